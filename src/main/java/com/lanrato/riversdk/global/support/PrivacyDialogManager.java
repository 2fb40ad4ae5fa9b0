/*
 * Decides whether privacy consent must be shown and drives the dialog flow. checkPrivacyRule
 * fetches the rule style from the SDK init API and caches it in LoginCache. checkPrivacy later
 * reads that rule and the cached acceptance flag, then either reports acceptance at once or opens
 * the native or web consent dialog. Rejecting a consent dialog opens a refusal dialog: its confirm
 * records the refusal and ends the process, and its cancel returns to the native dialog unless the
 * web rule is in force.
 */
package com.lanrato.riversdk.global.support;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.DialogCallback;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.global.listener.PrivacyListener;
import com.lanrato.riversdk.global.login.cache.LoginCache;
import com.lanrato.riversdk.global.login.view.GlobalPrivacyDialog;
import com.lanrato.riversdk.global.login.view.GlobalRefusePrivacyDialog;
import com.lanrato.riversdk.global.login.view.GlobalWebPrivacyDialog;

import org.json.JSONObject;

//隐私弹窗管理类
public class PrivacyDialogManager {

    public final static String TAG  = PrivacyDialogManager.class.getSimpleName();

    //无需显示隐私弹框
    public static final int STATE_ACCEPTED = 0;
    //SDK显示隐私弹框
    public static final int STATE_SHOW_DIALOG = 1;
    //SDK显示网页的隐私弹框
    public static final int STATE_WEB_DIALOG = 3;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static PrivacyDialogManager INSTANCE = null;

    //当前隐私弹框是否已经显示
    private boolean dialogShowing;

    private PrivacyDialogManager(){

    }

    public static PrivacyDialogManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PrivacyDialogManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PrivacyDialogManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 检测并记录隐私规则
     * @param activity
     */
    public void checkPrivacyRule(final Activity activity){
        // The request is asynchronous, so a checkPrivacy call made before the reply arrives sees
        // the rule cached earlier.
        SdkInitApi.getSdkInitInfo(activity, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, JSONObject data) {
                if (data != null) {
                    // optInt yields 0 when RULE_STYLE is missing or not numeric, and checkPrivacy
                    // treats 0 as STATE_ACCEPTED.
                    int privacyRule = data.optInt("RULE_STYLE");
                    LogHelper.d(TAG, "getSDKInitInfo privacyRule=" + privacyRule);
                    LoginCache.getInstance().setPrivacyRule(activity, privacyRule);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // On failure or error the cached rule is left unchanged, and only a log line is
                // written.
                LogHelper.d(TAG, "getSDKInitInfo onFailure statusCode=" + statusCode + ",errorMsg"+errorMsg);
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogHelper.d(TAG, "getSDKInitInfo onFailure statusCode=" + errorCode + ",errorMsg"+msg);
            }
        });
    }

    public void checkPrivacy(final Activity activity, final PrivacyListener listener){
        if (listener == null){
            return;
        }
        int state = LoginCache.getInstance().getPrivacyRule(activity);
        // Rule 0 means no consent is needed, so acceptance is reported without checking the cached
        // flag.
        if (state == STATE_ACCEPTED){
            listener.onAcceptPrivacy();
            return;
        }
        //之前已经接受了使用条款
        if (LoginCache.getInstance().isPrivacyAccepted(activity)){
            listener.onAcceptPrivacy();
        } else if(!dialogShowing) {
            // 兼容处理:当没下发条件或者下发参数错误或者缺失的情况下默认显示隐私弹框
            if (state == STATE_SHOW_DIALOG){
                dialogShowing = true;
                showPrivacyDialog(activity, listener);
            } else if (state == STATE_WEB_DIALOG) {
                dialogShowing = true;
                showWebPrivacyDialog(activity, listener);
            } else {
                dialogShowing = true;
                showPrivacyDialog(activity, listener);
            }
        }
    }

    /**
     * 显示初始隐私弹框
     * @param activity
     */
    private void showPrivacyDialog(final Activity activity, final PrivacyListener listener){
        if (listener == null){
            return;
        }
        LogHelper.d(TAG, "showPrivacyDialog");
        new GlobalPrivacyDialog(activity, new DialogCallback() {
            @Override
            public void onConfirm() {
                EventTracker.getInstance().trackEvent("custom_privacy_dialog_clicked", "accept", "{}");
                dialogShowing = false;
                // Acceptance is persisted, so later checkPrivacy calls pass straight through
                // without a dialog.
                LoginCache.getInstance().setPrivacyAccepted(activity.getApplicationContext(),true);
                listener.onAcceptPrivacy();
            }

            @Override
            public void onCancel() {
                EventTracker.getInstance().trackEvent("custom_privacy_dialog_clicked", "reject", "{}");
                dialogShowing = false;
                showRefusePrivacyDialog(activity, listener);
            }
        }).show();
    }

    private void showWebPrivacyDialog(final Activity activity, final PrivacyListener listener){
        if (listener == null){
            return;
        }
        LogHelper.d(TAG, "showWebPrivacyDialog");
        new GlobalWebPrivacyDialog(activity, new DialogCallback() {
            @Override
            public void onConfirm() {
                EventTracker.getInstance().trackEvent("custom_privacy_dialog_clicked", "accept", "{}");
                dialogShowing = false;
                LoginCache.getInstance().setPrivacyAccepted(activity.getApplicationContext(),true);
                listener.onAcceptPrivacy();
            }

            @Override
            public void onCancel() {
                EventTracker.getInstance().trackEvent("custom_privacy_dialog_clicked", "reject", "{}");
                dialogShowing = false;
                showRefusePrivacyDialog(activity, listener);
            }
        }).show();
    }

    /**
     * 显示拒绝隐私弹框
     * @param activity
     */
    private void showRefusePrivacyDialog(final Activity activity, final PrivacyListener listener){
        if (listener == null){
            return;
        }
        LogHelper.d(TAG, "showRefusePrivacyDialog");
        new GlobalRefusePrivacyDialog(activity, new DialogCallback() {
            @Override
            public void onConfirm() {
                EventTracker.getInstance().trackEvent("custom_privacy_dialog_clicked", "close", "{}");
                LoginCache.getInstance().setPrivacyAccepted(activity.getApplicationContext(), false);
                listener.onRefusePrivacy();
                // System.exit(0) ends the whole app process as soon as the listener returns, so
                // onRefusePrivacy must finish its work synchronously.
                System.exit(0);
            }

            @Override
            public void onCancel() {
                // Under the web rule, cancelling the refusal dialog leaves no consent dialog open.
                // Under any other rule, the native dialog is shown again.
                if (LoginCache.getInstance().getPrivacyRule(activity) != STATE_WEB_DIALOG){
                    showPrivacyDialog(activity, listener);
                }
            }
        }).show();
    }
}
