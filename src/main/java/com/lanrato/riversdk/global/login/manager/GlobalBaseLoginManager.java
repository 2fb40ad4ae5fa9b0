/*
 * Routes logins for an SDK whose default setup has no account system of its own. autoLogin either
 * replays the cached last user type or opens the hosted login view. login sends account logins to
 * normalLogin, which fails by default, and every other type to the flow inherited from
 * DefaultLoginFlow. The overridden loginXxxServer hooks feed each platform's credentials into
 * loginServer, which signs and posts them, caches the user on success, and reports through
 * onLoginSuccess or onLoginFailure. The static viewCallback is the only state shared with the
 * login view, which reads it to hand results back to the autoLogin caller.
 */
package com.lanrato.riversdk.global.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.encrypt.SignUtils;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.http.HttpRequestUtil;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.login.base.DefaultLoginFlow;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.global.constant.ApiConstants;
import com.lanrato.riversdk.global.constant.ErrorCodes;
import com.lanrato.riversdk.global.constant.GlobalConstants;
import com.lanrato.riversdk.global.login.cache.LoginCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录管理基类：帐号登录由子类实现，第三方登录走登录流程并到服务器登录
 */
public abstract class GlobalBaseLoginManager extends DefaultLoginFlow {
    public static final String TAG = "GlobalBaseLoginManager";

    // 打开登录界面时保存调用者的回调，界面中登录的结果回调给它
    static RequestCallback<Map<String, String>> viewCallback;

    /**
     * GlobalLoginContentView reads this on success or back press. It is assigned only in
     * autoLogin, so it holds the caller of the latest autoLogin that fell through to the view, or
     * null if none did.
     */
    public static RequestCallback<Map<String, String>> getViewCallback() {
        return viewCallback;
    }

    /**
     * Without a cached type, the view opens and the callback is parked in viewCallback, so this
     * returns before any result arrives. With a cached type, login runs at once with an empty
     * DataBundle. Example: once GOOGLE_TYPE is cached, the next autoLogin goes straight to
     * login(GOOGLE_TYPE); if NORMAL_TYPE is cached, normalLogin gets no credentials and by default
     * fails.
     */
    public void autoLogin(Activity activity, RequestCallback<Map<String, String>> requestCallback) {
        if (canAutoLogin(activity)) {
            login(activity, UserType.toUserType(LoginCache.getInstance().getLastUserType(activity)), new DataBundle(), requestCallback);
        } else {
            viewCallback = requestCallback;
            openLoginView(activity);
        }
    }

    /**
     * Only NORMAL_TYPE uses the bundle; every other type goes to the three-argument login
     * inherited from DefaultLoginFlow, and the bundle is dropped.
     */
    public void login(Activity activity, UserType userType, DataBundle loginBundle, RequestCallback<Map<String, String>> requestCallback) {
        if (userType == UserType.NORMAL_TYPE) {
            normalLogin(activity, loginBundle, requestCallback);
        } else {
            login(activity, userType, requestCallback);
        }
    }

    /**
     * SDKLoginActivity picks the view it hosts from the IVIEW_CLASS_PATH extra; WebViewLauncher
     * starts the same activity with a different class.
     */
    public void openLoginView(Activity activity) {
        Intent intent = new Intent(activity, SDKLoginActivity.class);
        intent.putExtra(SDKLoginActivity.IVIEW_CLASS_PATH, GlobalConstants.LOGIN_VIEW_CLASS);
        activity.startActivity(intent);
    }

    /**
     * Local login state is cleared before the platform step, so it is gone even if an overriding
     * platformLogout reports failure.
     */
    public void logout(Context context, UserType userType, RequestCallback<Map<String, String>> requestCallback) {
        GlobalLoginManager.getInstance().clearLoginState(context);
        platformLogout(context, userType, requestCallback);
    }

    /**
     * The default reports success with code 1 and an empty map, and skips a null callback.
     */
    public void platformLogout(Context context, UserType userType, RequestCallback<Map<String, String>> requestCallback) {
        if (requestCallback != null) {
            requestCallback.onSuccess(1, new HashMap<String, String>());
        }
    }

    /**
     * GlobalLoginContentView forwards its activity results here, and handleActivityResult from
     * DefaultLoginFlow processes them.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        handleActivityResult(activity, requestCode, resultCode, data);
    }

    // 默认没有帐号体系
    public void register(Activity activity, DataBundle bundle, RequestCallback<Map<String, String>> requestCallback) {
        requestCallback.onFailure(ErrorCodes.ERROR_LOGIN, "register is not supported");
    }

    /**
     * The login view sends LOGIN_USERNAME and LOGIN_PWD in the bundle; this default always fails
     * with ERROR_LOGIN.
     */
    public void normalLogin(Activity activity, DataBundle loginBundle, RequestCallback<Map<String, String>> requestCallback) {
        requestCallback.onFailure(ErrorCodes.ERROR_LOGIN, "account login is not supported");
    }

    /**
     * True when the cache holds a last user type other than NULL_TYPE; loginServer saves the type
     * after each successful server login.
     */
    public boolean canAutoLogin(Activity activity) {
        return UserType.toUserType(LoginCache.getInstance().getLastUserType(activity)) != UserType.NULL_TYPE;
    }

    /**
     * Flattens the server's data into strings with optString, so a numeric UID 123 becomes "123".
     * USER_TYPE and msg are put last and overwrite server keys of the same name. The UID entry,
     * which is null when absent, is stored as both the user id and the login account before the
     * caller is told.
     */
    public void onLoginSuccess(UserType userType, String msg, JSONObject data, RequestCallback<Map<String, String>> requestCallback) {
        Map<String, String> result = new HashMap<String, String>();
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.put(key, data.optString(key));
            }
        }
        result.put("USER_TYPE", userType.name());
        result.put("msg", msg);
        AppConfig.getInstance().setUserId(result.get("UID"));
        AppConfig.getInstance().setLoginAccount(result.get("UID"));
        requestCallback.onSuccess(1, result);
    }

    /**
     * Only server rejections arrive here; transport errors go to onError in loginServer. The
     * failure is tracked with ERROR_LOGIN, and the server's msg is passed to the caller.
     */
    public void onLoginFailure(Activity activity, UserType userType, String msg, JSONObject data, RequestCallback<Map<String, String>> requestCallback) {
        LogHelper.i(TAG, "onLoginFailure userType = " + userType + " msg = " + msg);
        EventTracker.getInstance().trackEvent("custom_login_failed", "login", "{\"errorCode\":\"" + ErrorCodes.ERROR_LOGIN + "\"}", msg);
        requestCallback.onFailure(ErrorCodes.ERROR_LOGIN, msg);
    }

    /////////////////////////////////第三方登录到服务器/////////////////////////////////
    @Override
    protected void loginGoogleServer(Activity context, String authCode, String idToken, boolean isPhoneLogin, RequestCallback<Map<String, String>> callback) {
        // The Google authCode goes as an extra field, while the idToken is the signed token.
        Bundle params = new Bundle();
        params.putString("authCode", authCode);
        loginServer(context, UserType.GOOGLE_TYPE, ApiConstants.GOOGLE_LOGIN_PATH, idToken, null, params, callback);
    }

    @Override
    protected void loginTwitterServer(Activity context, String twitterId, String userName, String authToken, String authSecret, boolean isPhoneLogin, RequestCallback<Map<String, String>> callback) {
        // Twitter is the only hook here that supplies a name. The authToken is signed as the
        // token, and the id and secret are sent as extra fields.
        Bundle params = new Bundle();
        params.putString("twitterId", twitterId);
        params.putString("secret", authSecret);
        loginServer(context, UserType.TWITTER_TYPE, ApiConstants.TWITTER_LOGIN_PATH, authToken, userName, params, callback);
    }

    @Override
    protected void loginFacebookServer(Activity context, String token, String businessToken, boolean isPhoneLogin, RequestCallback<Map<String, String>> callback) {
        Bundle params = new Bundle();
        params.putString("businessToken", businessToken);
        loginServer(context, UserType.FACEBOOK_TYPE, ApiConstants.FACEBOOK_LOGIN_PATH, token, null, params, callback);
    }

    @Override
    protected void loginLineServer(Activity context, String accessToken, boolean isPhoneLogin, RequestCallback<Map<String, String>> callback) {
        // LINE and NAVER send only the access token, so they pass an empty Bundle.
        loginServer(context, UserType.LINE_TYPE, ApiConstants.LINE_LOGIN_PATH, accessToken, null, new Bundle(), callback);
    }

    @Override
    protected void loginNaverServer(Activity context, String accessToken, boolean isPhoneLogin, RequestCallback<Map<String, String>> callback) {
        loginServer(context, UserType.NAVER_TYPE, ApiConstants.NAVER_LOGIN_PATH, accessToken, null, new Bundle(), callback);
    }

    /**
     * Adds the common fields to the per-platform params and posts them to the base URL plus path.
     * The sign covers token, gameCode, timeStamp and the secret key, concatenated in that order;
     * the key itself is never sent. With token abc, gameCode g1 and timeStamp 100, the signed text
     * begins abcg1100. Changing these fields or their order changes the signature.
     */
    private void loginServer(final Activity activity, final UserType userType, String path, String token, String name,
                             Bundle params, final RequestCallback<Map<String, String>> callback) {
        String timeStamp = ActivityUtils.getTimestamp();
        String gameCode = GameConfig.getInstance().getGameParams().getStringData("GAMECODE");
        String secretKey = GameConfig.getInstance().getGameParams().getStringData("SECRETKEY");
        params.putString("token", token);
        params.putString("name", name);
        params.putString("timeStamp", timeStamp);
        params.putString("gameCode", gameCode);
        params.putString("gameId", GameConfig.getInstance().getGameParams().getStringData("PRODUCTID"));
        params.putString("sign", SignUtils.sign(token + gameCode + timeStamp + secretKey));
        HttpRequestUtil.getInstance().doPostRequest(activity, ApiConstants.getBaseUrl() + path, new RequestEntity(params), true, new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject object) {
                // data may be null; both the cache calls and onLoginSuccess receive it as it is.
                JSONObject data = object.optJSONObject("data");
                if (object.optInt("result") == 1) {
                    // Caching comes before onLoginSuccess, so a following autoLogin replays this
                    // type; a rejected login leaves the earlier cache untouched.
                    LoginCache.getInstance().saveUserInfo(activity, userType, data);
                    LoginCache.getInstance().saveUserType(activity, userType);
                    onLoginSuccess(userType, object.optString("msg"), data, callback);
                } else {
                    onLoginFailure(activity, userType, object.optString("msg"), data, callback);
                }
            }

            @Override
            public void callbackError(String errMsg) {
                // Network failures use onError with 10001 rather than onFailure, which keeps them
                // apart from server rejections.
                EventTracker.getInstance().trackEvent("custom_login_failed", "login", "{\"errorCode\":\"10001\"}", errMsg);
                callback.onError(10001, errMsg);
            }
        });
    }
}
