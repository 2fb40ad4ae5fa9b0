/*
 * Full-screen WebView page inside the SDK activity. The constructor builds it and loads the url
 * extra from the hosting activity's intent, and onCreate claims the launcher's callback and
 * reports the show. Back walks page history before closing, and onDestroy frees the WebView and
 * then reports the dismiss.
 */
package com.lanrato.riversdk.global.webview.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.global.webview.launcher.WebViewLauncher;

/**
 * SDK 的网页界面，由 SDKLoginActivity 承载，显示 intent 中 "url" 的网页
 */
public class GlobalWebContentView extends IView {
    private WebView mWebView;
    private ShowViewCallback mCallback;

    public GlobalWebContentView(Activity activity, Bundle bundle) {
        super(activity);
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接留在本界面内打开
        mWebView.setWebViewClient(new WebViewClient());
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(activity.getIntent().getStringExtra("url"));
    }

    @Override
    public void onCreate(Activity activity) {
        // Taken once, so only this instance reports show and dismiss for the callback given when
        // the page was opened.
        mCallback = WebViewLauncher.takeShowViewCallback();
        if (mCallback != null) {
            mCallback.onViewShow();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first; the activity finishes only when no earlier page
        // remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        mWebView.destroy();
        if (mCallback != null) {
            mCallback.onViewDismiss();
        }
    }
}
