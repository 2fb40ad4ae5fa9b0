/*
 * Base for the SDK's dialogs. Every instance has no title bar, and subclasses may call fullScreen
 * to hide the status bar and stretch the window to full width.
 */
package com.lanrato.riversdk.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        // Theme 0 lets Dialog use its default theme.
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // requestWindowFeature must run before setContentView, so it is done here, ahead of any
        // subclass setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 全屏显示，隐藏状态栏 */
    protected void fullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Only the width fills the screen; the height follows the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
