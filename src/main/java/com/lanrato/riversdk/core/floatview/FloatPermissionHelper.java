/*
 * Checks the overlay permission and places a floating view either as a system overlay or as a
 * window tied to the current Activity. createLayoutParams picks the window type from the
 * permission state. addView, updateView and removeView must be given the same view so that they
 * all reach the same WindowManager.
 */
package com.lanrato.riversdk.core.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗权限检查，以及浮标窗口的添加、更新、移除
 */
public class FloatPermissionHelper {
    private Context mContext;

    public FloatPermissionHelper(Context context) {
        mContext = context;
    }

    public boolean hasPermission(Context context) {
        // Before API 23 there is no runtime check, so this returns true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void requestPermission(Activity activity) {
        // Only opens the system settings screen for this package and returns no answer, so
        // hasPermission must be checked again when the user comes back.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /**
     * 有权限时用悬浮窗类型，否则用依附于当前 Activity 的应用窗口
     */
    public WindowManager.LayoutParams createLayoutParams(int width, int height) {
        // Example: permission on API 26 or later gives TYPE_APPLICATION_OVERLAY, permission on API
        // 23 to 25 gives TYPE_PHONE, and no permission gives TYPE_APPLICATION on any version.
        int type = !hasPermission(mContext) ? WindowManager.LayoutParams.TYPE_APPLICATION
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input and the back button still go to the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes the params' x and y plain offsets from the top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    public void addView(View view, WindowManager.LayoutParams params) {
        getWindowManager(view).addView(view, params);
    }

    public void updateView(View view, WindowManager.LayoutParams params) {
        getWindowManager(view).updateViewLayout(view, params);
    }

    public void removeView(View view) {
        getWindowManager(view).removeView(view);
    }

    // 用 View 所在 Activity 的 WindowManager，应用窗口才能拿到 Activity 的 token
    private WindowManager getWindowManager(View view) {
        return (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
