/*
 * A title-less dialog showing only a spinner. It cannot be dismissed by back or by an outside
 * touch, so callers must close it themselves.
 */
package com.lanrato.riversdk.core.view;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求中的加载框
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    public void showDialog() {
        show();
    }
}
