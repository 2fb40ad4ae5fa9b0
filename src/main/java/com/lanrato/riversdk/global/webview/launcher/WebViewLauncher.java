/*
 * Opens a page from args' url, either in an external app through ACTION_VIEW or in
 * SDKLoginActivity hosting the WEB_VIEW_CLASS view with args as intent extras. The in-app view's
 * ShowViewCallback is parked in a static field until the view takes it.
 */
package com.lanrato.riversdk.global.webview.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.constant.GlobalConstants;

/**
 * 打开网页：外部浏览器，或 SDK 的网页界面（args 中的 "url"）
 */
public class WebViewLauncher {
    public static final String TAG = "WebViewLauncher";

    private static ShowViewCallback sShowViewCallback;

    /**
     * The type is only logged; nothing but args' url picks the page.
     */
    public static void openBrowser(Activity activity, WebViewUtil.WebType type, Bundle args) {
        LogHelper.i(TAG, "openBrowser type=" + type);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("url"))));
    }

    public static void openWebView(Activity activity, WebViewUtil.WebType type, Bundle args) {
        openWebView(activity, type, args, null);
    }

    /**
     * callback 在网页界面显示和关闭时收到通知
     */
    public static void openWebView(Activity activity, WebViewUtil.WebType type, Bundle args, ShowViewCallback callback) {
        LogHelper.i(TAG, "openWebView type=" + type);
        // Overwritten on every open, so passing null also drops a callback left by an earlier open
        // that was never taken.
        sShowViewCallback = callback;
        Intent intent = new Intent(activity, SDKLoginActivity.class);
        intent.putExtras(args);
        // Set after putExtras, so it overrides any IVIEW_CLASS_PATH already in args.
        intent.putExtra(SDKLoginActivity.IVIEW_CLASS_PATH, GlobalConstants.WEB_VIEW_CLASS);
        activity.startActivity(intent);
    }

    /**
     * 网页界面取走本次打开时的回调
     */
    public static ShowViewCallback takeShowViewCallback() {
        // Clearing on take means each callback serves exactly one opened view.
        ShowViewCallback callback = sShowViewCallback;
        sShowViewCallback = null;
        return callback;
    }
}
