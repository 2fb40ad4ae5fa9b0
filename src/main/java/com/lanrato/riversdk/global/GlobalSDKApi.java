/*
 * Entry points the game calls for the international SDK: init, login, logout, purchase, share, web
 * pages and server reporting, plus forwarding of Activity lifecycle events. Each call hands its
 * work to a singleton manager such as GlobalLoginManager, PurchaseManager, AdPluginManager or
 * FloatViewManager. It then turns that manager's callback into SDKCallback.onResult with a code
 * and a String map; success uses code 1, and failures carry only "msg". sqSDKInit comes first,
 * since it sets up the managers the other methods call into.
 */
package com.lanrato.riversdk.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.analytics.AdPluginManager;
import com.lanrato.riversdk.core.auth.RiverAuthHandler;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.http.HttpRequestUtil;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.purchase.PurchaseAction;
import com.lanrato.riversdk.core.purchase.PurchaseManager;
import com.lanrato.riversdk.core.purchase.action.NewResupplyAction;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.share.ShareHelper;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.constant.ApiConstants;
import com.lanrato.riversdk.global.floatview.FloatViewManager;
import com.lanrato.riversdk.global.listener.PrivacyListener;
import com.lanrato.riversdk.global.login.cache.LoginCache;
import com.lanrato.riversdk.global.login.manager.GlobalLoginManager;
import com.lanrato.riversdk.global.model.GlobalUserInfo;
import com.lanrato.riversdk.global.support.LanguageUtils;
import com.lanrato.riversdk.global.support.PrivacyDialogManager;
import com.lanrato.riversdk.global.webview.launcher.WebViewLauncher;
import com.lanrato.riversdk.router.RiverRouter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 国际版SDK接口实现。回调用具名类，分享的回调是 ShareResult
 */
public class GlobalSDKApi implements PrivacyListener {

    public static final String TAG = "GlobalSDKApi";

    public void sqSDKInit(Activity activity, SDKCallback callback) {
        GameConfig config = GameConfig.getInstance();
        // 首次启动时先保存设备id，初始化结果、sdkInit 和激活上报都带上它
        if (StringUtils.isEmpty(config.getDeviceId())) {
            config.setDeviceId(activity, ActivityUtils.getDeviceId(activity));
        }
        // Language setup and error messages run before the managers that follow, then the user
        // info, the router and the two privacy checks, with this object as the privacy listener.
        LanguageUtils.initLanguage(activity);
        LanguageUtils.putErrorMessages();
        GlobalUserInfo.getInstance().init(activity);
        RiverRouter.getInstance().init(activity);
        PrivacyDialogManager.getInstance().checkPrivacyRule(activity);
        PrivacyDialogManager.getInstance().checkPrivacy(activity, this);
        GlobalLoginManager.getInstance().init(activity, config.getSDKConfig().getStringData("RiverSDK.LoginType"));
        // 激活上报的地址和参数，AdPluginManager.onCreate 交给 TrackerManager.start
        Bundle launchBundle = requestBundle();
        // The launch bundle is the shared request bundle plus the add-server URL, the same
        // endpoint sqSDKReportServerCode posts to.
        launchBundle.putString("url", ApiConstants.getBaseUrl() + ApiConstants.ADD_SERVER_PATH);
        AdPluginManager.getInstance().init(activity, config.getSDKConfig(), launchBundle);
        FloatViewManager.getInstance().init(activity);

        // Code 1 is reported right after the setup calls return, without waiting for a privacy
        // answer. gid comes from PRODUCTID, pid from RiverSDK.PublishPlatform and ptCode from
        // GAMECODE.
        Map<String, String> result = new HashMap<>();
        result.put("packageName", config.getPackageName());
        result.put("gid", config.getGameParams().getStringData("PRODUCTID"));
        result.put("pid", config.getPlatformParams().getStringData("RiverSDK.PublishPlatform"));
        result.put("ptCode", config.getGameParams().getStringData("GAMECODE"));
        result.put("device", config.getDevice());
        callback.onResult(1, result);
    }

    /**
     * Both privacy choices are only logged here.
     */
    @Override
    public void onAcceptPrivacy() {
        LogHelper.i(TAG, "privacy accepted");
    }

    @Override
    public void onRefusePrivacy() {
        LogHelper.i(TAG, "privacy refused");
    }

    public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
        // A new LoginResult binds this activity and callback, so its success path can show the
        // login panel and the float view on this activity.
        GlobalLoginManager.getInstance().autoLogin(activity, new LoginResult(activity, callback));
    }

    public void sqSDKLogout(Activity activity, SDKCallback callback) {
        // The user type is restored from the name stored by LoginCache.saveUserType, so logout
        // acts on the account type of the last login.
        UserType userType = UserType.toUserType(LoginCache.getInstance().getLastUserType(activity));
        GlobalLoginManager.getInstance().logout(activity, userType, new LogoutResult(activity, callback));
    }

    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel, String serverId,
                                   String productId, String payId, String ext, SDKCallback callback) {
        // Purchase type 1 carries the role, server, pay id and ext values. Google Play is fixed as
        // the platform, and NewResupplyAction is attached with a null second argument.
        PurchaseInfo info = new PurchaseInfo().setPurchaseType(1).setProductId(productId).setRoleId(roleId)
                .setRoleName(roleName).setRoleLevel(roleLevel).setServerId(serverId).setPayId(payId).setExt(ext);
        PurchaseManager.getInstance().purchase(activity, new PurchaseAction().setPlatform(PlatformInfo.Platform.GOOGLEPLAY)
                .setPurchaseInfo(info).setExtraActions(new NewResupplyAction(NewResupplyAction.ACTION_NAME, null))
                .setBundleCallback(new PurchaseResult(callback)));
    }

    public void sqSDKShareToSocialAPP(Activity activity, SocialType socialType, String text, String link, String imagePath, SDKCallback callback) {
        // ShareResult turns ShareHelper's status code and text into the SDKCallback result.
        ShareHelper.share(activity, socialType, text, link, imagePath, new ShareResult(this, callback));
    }

    public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
        // The FAQ page is built on the SDK API URL, while the user center below uses the base URL.
        openWebView(activity, WebViewUtil.WebType.FAQ, ApiConstants.getSdkApiUrl() + ApiConstants.SUPPORT_MYLIST_PATH, callback);
    }

    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
        openWebView(activity, WebViewUtil.WebType.USER_CENTER, ApiConstants.getBaseUrl() + ApiConstants.PASSPORT_HOME_PATH, callback);
    }

    /**
     * Both web pages receive only their URL, under "url", in the arguments Bundle.
     */
    private static void openWebView(Activity activity, WebViewUtil.WebType type, String url, ShowViewCallback callback) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebViewLauncher.openWebView(activity, type, args, callback);
    }

    /**
     * 进服上报，并记为当前的服务器和角色
     */
    public void sqSDKReportServerCode(Activity activity, String serverId, String roleId, String roleName) {
        // The server and role are stored before the request, so they stay current even if the
        // report fails.
        GlobalUserInfo.getInstance().setServerId(serverId);
        AppConfig.getInstance().setRoleId(roleId);
        Bundle bundle = requestBundle();
        bundle.putString("uid", AppConfig.getInstance().getUserId());
        bundle.putString("serverId", serverId);
        bundle.putString("roleId", roleId);
        bundle.putString("roleName", roleName);
        HttpRequestUtil.getInstance().doPostRequest(activity, ApiConstants.getBaseUrl() + ApiConstants.ADD_SERVER_PATH,
                new RequestEntity(bundle), false, new ReportResult());
    }

    public void onCreate(Activity activity) {
        // The lifecycle methods forward to AdPluginManager. Resume and pause also reach
        // FloatViewManager, and onRestart does nothing.
        AdPluginManager.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        AdPluginManager.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        AdPluginManager.getInstance().onResume(activity);
        FloatViewManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        AdPluginManager.getInstance().onPause(activity);
        FloatViewManager.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        AdPluginManager.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        // onDestroy also tears down the float view and disposes RiverAuthHandler for this
        // activity.
        AdPluginManager.getInstance().onDestroy(activity);
        FloatViewManager.getInstance().destroy();
        RiverAuthHandler.getInstance().dispose(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each result goes to both managers, login first, with no request code filtering here.
        GlobalLoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        PurchaseManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    // 各接口共用的游戏参数
    private static Bundle requestBundle() {
        // A new Bundle is built on each call, so a caller can add keys such as url or uid without
        // touching another call's bundle.
        GameConfig config = GameConfig.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("gameCode", config.getGameParams().getStringData("GAMECODE"));
        bundle.putString("productId", config.getGameParams().getStringData("PRODUCTID"));
        bundle.putString("device", config.getDevice());
        return bundle;
    }

    private static Map<String, String> msgMap(String msg) {
        // Failure results carry only the text under "msg", the same key ShareResult uses.
        Map<String, String> result = new HashMap<>();
        result.put("msg", msg);
        return result;
    }

    /**
     * 登录成功：整理登录结果回调，显示欢迎条，拉取浮标功能后显示浮标；失败回调错误码和 msg
     */
    private static class LoginResult implements RequestCallback<Map<String, String>> {
        /**
         * Package-visible so LogoutResult can use them.
         */
        final Activity activity;
        final SDKCallback callback;

        LoginResult(Activity activity, SDKCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int code, Map<String, String> data) {
            // The success code is ignored. notifyLoginResult gets the login data and answers
            // through the game's callback.onResult.
            GlobalLoginManager.getInstance().notifyLoginResult(data, callback::onResult);
            GlobalLoginManager.getInstance().showLoginPanel(activity);
            FloatViewManager.getInstance().requestFunctionList(activity);
        }

        @Override
        public void onFailure(int code, String msg) {
            // Failure and error are handled alike: the code passes through, with the text under
            // "msg".
            callback.onResult(code, msgMap(msg));
        }

        @Override
        public void onError(int code, String msg) {
            callback.onResult(code, msgMap(msg));
        }
    }

    /**
     * Inherits LoginResult's failure and error handling; only success differs.
     */
    private static class LogoutResult extends LoginResult {

        LogoutResult(Activity activity, SDKCallback callback) {
            super(activity, callback);
        }

        @Override
        public void onSuccess(int code, Map<String, String> data) {
            // Success hides the float view and reports code 1 with the logout data unchanged. It
            // shows no login panel and does not request the function list.
            FloatViewManager.getInstance().hide(activity);
            callback.onResult(1, data);
        }
    }

    private static class PurchaseResult implements PurchaseCallback<Bundle> {
        final SDKCallback callback;

        PurchaseResult(SDKCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Bundle bundle) {
            // Only productId is taken from the purchase Bundle, and a missing key gives a null
            // value.
            Map<String, String> result = new HashMap<>();
            result.put("productId", bundle.getString("productId"));
            callback.onResult(1, result);
        }

        @Override
        public void onFailure(int code, String msg) {
            callback.onResult(code, msgMap(msg));
        }

        @Override
        public void onCancel() {
            // Cancel always reports the fixed code -1 with "purchase cancel".
            callback.onResult(-1, msgMap("purchase cancel"));
        }

        @Override
        public void onError(int code, String msg, Map<String, Object> extData) {
            callback.onResult(code, msgMap(msg));
        }
    }

    /**
     * Server reports are fire and forget: both outcomes are only logged, and nothing reaches the
     * game.
     */
    private static class ReportResult implements ResultCallback2<JSONObject> {
        @Override
        public void callbackSuccess(JSONObject data) {
            LogHelper.i(TAG, "add_server result:" + data);
        }

        @Override
        public void callbackError(String msg) {
            LogHelper.e(TAG, "add_server error:" + msg);
        }
    }
}
