/*
 * Float-view permission dialog built on the core dialog with an added never-show link. Tapping the
 * link dismisses the dialog and calls onNeverShow on the same DialogCallback the core dialog gets
 * as its listener.
 */
package com.lanrato.riversdk.global.floatview.view;

import android.app.Activity;
import android.view.View;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.DialogCallback;

/**
 * 浮标权限申请对话框：即 core 的对话框，另加“不再提示”
 */
public class PermissionDialog extends com.lanrato.riversdk.core.floatview.view.PermissionDialog {

    public PermissionDialog(Activity activity, final DialogCallback callback) {
        super(activity, params(callback));
        // tv_never_show must be in the dialog's content once the super constructor returns;
        // otherwise findViewById gives null and setting the listener throws.
        findViewById(ResourceUtils.getResourceId(activity, "tv_never_show")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onNeverShow();
            }
        });
    }

    /**
     * Static because the params are built before the super constructor runs, when no instance
     * member may be used.
     */
    private static PermissionDialogParams params(DialogCallback callback) {
        PermissionDialogParams params = new PermissionDialogParams();
        params.listener = callback;
        return params;
    }
}
