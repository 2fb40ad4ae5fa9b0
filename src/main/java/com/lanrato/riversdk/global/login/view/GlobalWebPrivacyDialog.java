/*
 * Privacy dialog with the default texts and callbacks that also shows the wv_privacy WebView from
 * the shared layout. The WebView loads the privacy page from the API base URL.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.DialogCallback;
import com.lanrato.riversdk.global.constant.ApiConstants;

/**
 * 网页隐私协议弹框：显示服务端的隐私协议页面
 */
public class GlobalWebPrivacyDialog extends GlobalPrivacyDialog {
    public GlobalWebPrivacyDialog(Activity activity, DialogCallback callback) {
        super(activity, callback);
        WebView webView = contentView.findViewById(ResourceUtils.getResourceId(activity, "wv_privacy"));
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(ApiConstants.getBaseUrl() + ApiConstants.SERVICE_PRIVACY_PRIVACY_PATH);
    }
}
