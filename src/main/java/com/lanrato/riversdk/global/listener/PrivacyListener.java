/*
 * Callback pair that reports whether the user accepted or refused the privacy agreement.
 */
package com.lanrato.riversdk.global.listener;

/**
 * 隐私协议回调接口
 */

public interface PrivacyListener {
    void onAcceptPrivacy();

    void onRefusePrivacy();
}
