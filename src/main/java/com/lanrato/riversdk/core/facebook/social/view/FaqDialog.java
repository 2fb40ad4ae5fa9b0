/*
 * Builds a plain AlertDialog from a title and a message, with a single OK button.
 */
package com.lanrato.riversdk.core.facebook.social.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * FAQ 弹框: 标题, 内容, 一个关闭按钮
 */
public class FaqDialog extends AlertDialog
{
    public FaqDialog(Activity activity, String title, String content)
    {
        super(activity);
        setTitle(title);
        setMessage(content);
        // The cast picks the listener overload; with no listener, a click just dismisses the
        // dialog.
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (OnClickListener) null);
    }
}
