/*
 * Reuses the privacy dialog with the refusal text; exit is the confirm button and fires onConfirm,
 * while back fires onCancel.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;

import com.lanrato.riversdk.core.callback.DialogCallback;

/**
 * 拒绝隐私协议后的弹框：退出游戏或返回
 */
public class GlobalRefusePrivacyDialog extends GlobalPrivacyDialog {
    public GlobalRefusePrivacyDialog(Activity activity, DialogCallback callback) {
        super(activity, callback, "g1_sdk_privacy_refuse_content", "g1_sdk_privacy_exit", "g1_sdk_privacy_back");
    }
}
