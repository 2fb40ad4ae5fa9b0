/*
 * Implements the SDK's own account login. Credentials come from a bundle or the local cache, are
 * signed with game parameters from GameConfig, and are posted to the login or register endpoint.
 * The JSON reply is then checked before the base class success or failure hooks run. When auto
 * login is not possible or credentials are missing, the pending callback is parked in the
 * inherited viewCallback and the login screen opens instead. Login and register build the same
 * parameter set and share one reply handler.
 */
package com.lanrato.riversdk.global.login.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.encrypt.SignUtils;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.http.HttpRequestUtil;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.global.constant.ApiConstants;
import com.lanrato.riversdk.global.login.cache.LoginCache;

import java.util.Map;

import org.json.JSONObject;

public class SdkLoginManager extends GlobalBaseLoginManager {
    /**
     * 自动登录接口
     */
    @Override
    public void autoLogin(final Activity activity, RequestCallback<Map<String, String>> requestCallback) {
        // When auto login is refused, the caller's callback is stored in viewCallback before the
        // screen opens, because this method returns at once and gives no result of its own.
        boolean canAutoLogin = canAutoLogin(activity);
        if(!canAutoLogin) {
            LogHelper.i("GlobalBaseLoginManager", "doAutoLoginAction canAutoLogin=" + canAutoLogin);
            viewCallback = requestCallback;
            openLoginView(activity);
            return ;
        }
        // A missing cached type, or one that maps to NULL_TYPE, ends up as NORMAL_TYPE. For
        // example, an empty cached string leaves NULL_TYPE, which the next check turns into
        // NORMAL_TYPE with the stored username and password.
        String loginType = LoginCache.getInstance().getLastUserType(activity);
        UserType userType = UserType.NULL_TYPE;
        if(StringUtils.isNotEmpty(loginType)) {
            userType = UserType.toUserType(loginType);
        }

        if (userType == UserType.NULL_TYPE) {
            userType = UserType.NORMAL_TYPE;
        }
        final DataBundle loginBundle = new DataBundle();
        // Only normal accounts get cached credentials; every other type passes an empty bundle to
        // login.
        if(userType == UserType.NORMAL_TYPE) {
            String userName = LoginCache.getInstance().getUserName(activity);
            String password = LoginCache.getInstance().getPassword(activity);
            loginBundle.putStringData("LOGIN_USERNAME", userName);
            loginBundle.putStringData("LOGIN_PWD", password);
        }
        login(activity, userType, loginBundle, requestCallback);
    }

    /**
     * 判断如果有相应的登陆界面，打开登陆界面。
     * @param activity 当前Activity
     */
    @Override
    public void openLoginView(Activity activity) {
        Intent intent = new Intent(activity, SDKLoginActivity.class);
        // Tells SDKLoginActivity which content view to load by its full class name, so this string
        // must match that class's fully qualified name.
        intent.putExtra("IVIEW_CLASS_PATH", "com.lanrato.riversdk.global.login.view.GlobalLoginContentView");
        activity.startActivity(intent);
    }

    @Override
    public void normalLogin(final Activity activity, DataBundle loginBundle, final RequestCallback<Map<String, String>> listener) {
        // A null bundle or a missing key gives an empty string. Either empty field sends the user
        // to the login screen, with the listener kept in viewCallback.
        final String username = null == loginBundle ? "" : loginBundle.getStringData("LOGIN_USERNAME", "");
        final String pwd = (null == loginBundle) ? "" : loginBundle.getStringData("LOGIN_PWD", "");
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(pwd)) {
            // 如果没有无用户名，没有密码
            LogHelper.i("GlobalBaseLoginManager", "normalLogin the username or pwd is empty!");
            viewCallback = listener;
            openLoginView(activity);
            return;
        }
        // Sets the device id type on the shared AppConfig before the request parameters are built.
        AppConfig.getInstance().setDeviceIdType("mac");
        String timeStamp = ActivityUtils.getTimestamp();
        String gameCode = GameConfig.getInstance().getGameParams().getStringData("GAMECODE");
        String gameId = GameConfig.getInstance().getGameParams().getStringData("PRODUCTID");
        String secretKey = GameConfig.getInstance().getGameParams().getStringData("SECRETKEY");
        // The sign input is the plain concatenation of username, pwd, gameCode, timeStamp and
        // secretKey, in that order and with no separators. The same timeStamp and gameCode values
        // are then posted, so the signed values and the sent values always match.
        String sign = com.lanrato.riversdk.common.encrypt.SignUtils.sign(username + pwd + gameCode + timeStamp + secretKey);
        // 传递参数
        Bundle bundle = new Bundle();
        bundle.putString("loginName", username);
        bundle.putString("loginPwd", pwd);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("gameCode", gameCode);
        bundle.putString("gameId", gameId);
        bundle.putString("sign", sign);

        RequestEntity requestEntity = new RequestEntity(bundle);
        // The endpoint path is appended to the base URL from ApiConstants.
        String requestUrl = ApiConstants.getBaseUrl() + "login/sdk_login";
        // 添加回调
        ResultCallback2<JSONObject> requestCallback = new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                // Reply handling always records the account as NORMAL_TYPE, with the username and
                // password that were sent.
                handleCallbackSuccess(activity, UserType.NORMAL_TYPE, username, pwd, result, listener);
            }

            @Override
            public void callbackError(String errMsg) {
                // A request error is tracked as a login failure and reported to the listener as
                // onError with code 10001.
                EventTracker.getInstance().trackEvent("custom_login_failed", "login", "{\"errorCode\":\"10001\"}", errMsg);
                listener.onError(10001, errMsg);
            }
        };
        // 开始请求
        HttpRequestUtil.getInstance().doPostRequest(activity, requestUrl, requestEntity, true, requestCallback);
    }

    /**
     * sdk注册处理
     *
     * @param activity    当前Activity
     * @param bundle      注册数据
     * @param listener 接口请求回调
     */
    @Override
    public void register(final Activity activity, DataBundle bundle, final RequestCallback<Map<String, String>> listener) {
        // Uses the same empty-field check as normalLogin, but here an empty username or password
        // only logs and returns, without opening the login screen.
        final String username = null == bundle ? "" : bundle.getStringData("LOGIN_USERNAME", "");
        final String pwd = (null == bundle) ? "" : bundle.getStringData("LOGIN_PWD", "");
        if(StringUtils.isEmpty(username) || StringUtils.isEmpty(pwd)) {
            //用户账号或密码为空提示
            LogHelper.i("GlobalBaseLoginManager", "register the username or pwd is empty!");
            return;
        }
        AppConfig.getInstance().setDeviceIdType("mac");
        String timestamp = ActivityUtils.getTimestamp();
        String gameCode = GameConfig.getInstance().getGameParams().getStringData("GAMECODE");
        String gameId = GameConfig.getInstance().getGameParams().getStringData("PRODUCTID");
        String secret = GameConfig.getInstance().getGameParams().getStringData("SECRETKEY");
        // Built exactly like the login sign, so a register request differs from a login request
        // only in its path.
        String sign = SignUtils.sign(username + pwd + gameCode + timestamp + secret);
        // 传递参数
        Bundle paramBundle = new Bundle();
        paramBundle.putString("loginName", username);
        paramBundle.putString("loginPwd", pwd);
        paramBundle.putString("timeStamp", timestamp);
        paramBundle.putString("gameCode", gameCode);
        paramBundle.putString("gameId", gameId);
        paramBundle.putString("sign", sign);

        RequestEntity requestEntity = new RequestEntity(paramBundle);
        String requestUrl = ApiConstants.getBaseUrl() + "register/sdk_register";
        // 添加回调
        ResultCallback2<JSONObject> mRequestCallback = new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject object) {
                // A registration reply goes through the same handling as a login reply, so on
                // result 1 it also caches the account and fires onLoginSuccess.
                handleCallbackSuccess(activity, UserType.NORMAL_TYPE, username, pwd, object, listener);
            }

            @Override
            public void callbackError(String errorMsg) {
                //统计注册失败事件
                EventTracker.getInstance().trackEvent("custom_login_failed", "register", "{\"errorCode\":\"10001\"}", errorMsg);
                // Register errors are tracked under the same event name as login errors; the
                // "register" category tells them apart.
                listener.onError(10001, errorMsg);
            }
        };
        // 开始请求
        HttpRequestUtil.getInstance().doPostRequest(activity, requestUrl,requestEntity,true,mRequestCallback);
    }

    /**
     * 处理登陆、注册请求的回调并检查各个字段是否正确
     *
     * @param activity 当前Activity
     * @param userType 传入的已经登陆过得用户类型，如果有
     * @param userName 传入的已经登陆过得用户名
     * @param pwd 传入的登陆密码
     * @param object 接口请求后获取到的json对象
     * @param listener 接口请求回调
     */
    private void handleCallbackSuccess(Activity activity, UserType userType, String userName,
                                       String pwd, JSONObject object, RequestCallback<Map<String, String>> listener) {
        // Logs the user name but never the password, then examines the reply only when it is
        // non-null.
        LogHelper.i("GlobalBaseLoginManager", " handleCallbackSuccess userType = " + userType+" username = "+userName+" result = "+(null == object ? "null" : object.optString("result")));
        if (null != object) { // 数据正常
            // optInt returns 0 when result is missing or not a number, so such a reply is treated
            // as a failure.
            int result =  object.optInt("result");
            String msg = object.optString("msg");
            JSONObject data = object.optJSONObject("data");
            if(result == 1) { // 成功
                // On success, the user info from data and the credentials are cached before
                // onLoginSuccess runs, so later reads of the cache see the new account.
                LoginCache.getInstance().saveUserInfo(activity, userType, data);
                LoginCache.getInstance().saveAccount(activity, userName, pwd, userType);
                onLoginSuccess(userType, msg, data, listener);
            } else { // 失败
                // Any other result code, including 0, goes to onLoginFailure together with the
                // server's msg and data.
                onLoginFailure(activity, userType, msg, data, listener);
            }
        }
    }
}
