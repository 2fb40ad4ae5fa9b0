/*
 * Public SDK facade: each method passes its arguments unchanged to one GlobalSDKApi, whose results
 * reach the game only through the callbacks it is given. The lifecycle methods do the same,
 * handing over the activity whose callback fired.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.global.GlobalSDKApi;

/**
 * SDK对外接口，按平台("global")交给对应的实现
 */
public class RiverSDKApi {

    /**
     * Each facade creates its own GlobalSDKApi, so two facades do not share that object's instance
     * fields.
     */
    private final GlobalSDKApi sdkApi;

    /**
     * The platform argument is never read, so any string, including null, gives the same
     * behaviour.
     */
    public RiverSDKApi(String platform) {
        // 目前只有国际版("global")一种实现
        sdkApi = new GlobalSDKApi();
    }

    public void sqSDKInit(Activity activity, SDKCallback callback) {
        sdkApi.sqSDKInit(activity, callback);
    }

    public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
        sdkApi.sqSDKAutoLogin(activity, callback);
    }

    public void sqSDKLogout(Activity activity, SDKCallback callback) {
        sdkApi.sqSDKLogout(activity, callback);
    }

    /**
     * All eight values are strings passed in order, so swapping two of them, such as productId and
     * payId, still compiles; only the order keeps them apart.
     */
    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel, String serverId,
                                   String productId, String payId, String ext, SDKCallback callback) {
        sdkApi.sqSDKInAppPurchase(activity, roleId, roleName, roleLevel, serverId, productId, payId, ext, callback);
    }

    /**
     * socialType selects the target app; text, link and imagePath are passed along as given,
     * without any check here.
     */
    public void sqSDKShareToSocialAPP(Activity activity, SocialType socialType, String text, String link, String imagePath, SDKCallback callback) {
        sdkApi.sqSDKShareToSocialAPP(activity, socialType, text, link, imagePath, callback);
    }

    public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
        sdkApi.sqSDKPresentFAQView(activity, callback);
    }

    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
        sdkApi.sqSDKPresentUserCenterView(activity, callback);
    }

    /**
     * Returns no result and takes no callback.
     */
    public void sqSDKReportServerCode(Activity activity, String serverId, String roleId, String roleName) {
        sdkApi.sqSDKReportServerCode(activity, serverId, roleId, roleName);
    }

    public void onCreate(Activity activity) {
        sdkApi.onCreate(activity);
    }

    public void onStart(Activity activity) {
        sdkApi.onStart(activity);
    }

    public void onRestart(Activity activity) {
        sdkApi.onRestart(activity);
    }

    public void onResume(Activity activity) {
        sdkApi.onResume(activity);
    }

    public void onPause(Activity activity) {
        sdkApi.onPause(activity);
    }

    public void onStop(Activity activity) {
        sdkApi.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        sdkApi.onDestroy(activity);
    }

    /**
     * The request code, result code and intent are passed through exactly as the activity received
     * them.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdkApi.onActivityResult(activity, requestCode, resultCode, data);
    }
}
