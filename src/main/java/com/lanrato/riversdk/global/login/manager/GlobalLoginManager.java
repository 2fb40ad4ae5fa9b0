/*
 * Routes every login-related call from the game through one process-wide singleton to a concrete
 * login implementation chosen at init. It also turns login results into the flat map the game's
 * callback receives. init must run before the forwarding methods, because until loginManager is
 * set they all return without doing anything. switchAccount runs three steps in order: it wipes
 * local login state, requests a platform logout, and starts a new login with the same bundle only
 * when that logout succeeds. The two notify methods merge server fields with values held by
 * GameConfig and GlobalUserInfo, and always report result code 1.
 */
package com.lanrato.riversdk.global.login.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.track.manager.TrackerManager;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.global.login.cache.LoginCache;
import com.lanrato.riversdk.global.login.view.WelcomeDialog;
import com.lanrato.riversdk.global.model.GlobalUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GlobalLoginManager {
    public static final String LOG_TAG = "GlobalLoginManager";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile GlobalLoginManager sInstance;
    /**
     * Holds the implementation chosen by init. It is null before init, which is why every
     * forwarding method checks it first.
     */
    private GlobalBaseLoginManager loginManager;

    /**
     * 登陆类型工厂
     */
    private class LoginManagerFactory{
        /**
         * Only the exact string "1" selects SdkLoginManager; any other value, including null or
         * empty, falls back to DefaultLoginManager.
         */
        public GlobalBaseLoginManager getLoginManager(String loginType) {
            if("1".equals(loginType)) {
                return new SdkLoginManager();
            }else{
                return new DefaultLoginManager();
            }
        }
    }

    private GlobalLoginManager(){

    }

    /**
     * 获取GlobalLoginManager单例
     * @return 单例
     */
    public static GlobalLoginManager getInstance() {
        // The first null check avoids taking the lock on every call once the instance exists. The
        // second check, inside the lock, stops two threads that both saw null from creating two
        // instances.
        if(sInstance ==  null)
        {
            synchronized (GlobalLoginManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new GlobalLoginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     * @param activity 当前界面的Context
     * @param loginType 登陆类型
     */
    public void init(Context activity, String loginType){
        // An empty type means reuse the type saved by an earlier init, while a non-empty type is
        // stored for later runs. For example, init(ctx, "1") stores "1", and a later init(ctx, "")
        // reads it back and again builds SdkLoginManager.
        if(StringUtils.isEmpty(loginType)){
            loginType = LoginCache.getInstance().getLoginManagerType(activity);
        }else {
            LoginCache.getInstance().saveLoginManagerType(activity, loginType);
        }
        // Each init replaces the previous implementation with a fresh instance, so any state held
        // by the old one is dropped.
        loginManager = new LoginManagerFactory().getLoginManager(loginType);
    }


    /**
     * 自动登录接口
     */
    public void autoLogin(Activity activity, RequestCallback<Map<String, String>> requestCallback) {
        if(null != loginManager) {
            loginManager.autoLogin(activity, requestCallback);

        }
    }

    /**
     * 登陆接口
     */
    public void login(Activity activity, UserType userType ,DataBundle loginBundle, RequestCallback<Map<String, String>> requestCallback) {
        LogHelper.i(LOG_TAG, "login");
        if(null != loginManager) {
            loginManager.login(activity, userType, loginBundle, requestCallback);

        }
    }

    /**
     * 判断如果有相应的登陆界面，打开登陆界面。
     * @param activity 当前Activity
     */
    public void openLoginView(Activity activity){
        if(null != loginManager) {
            loginManager.openLoginView(activity);
        }
    }

    /**
     * 登出接口
     */
    public void logout(Context context, UserType userType ,RequestCallback<Map<String, String>> requestCallback) {
        LogHelper.i(LOG_TAG, "logout userType = " + userType);
        if(null != loginManager) {
            loginManager.logout(context, userType, requestCallback);
        }
    }

    /**
     * 平台登出接口
     */
    public void platformLogout(Context context, UserType userType ,RequestCallback<Map<String, String>> requestCallback) {
        LogHelper.i(LOG_TAG, "platformLogouts userType = " + userType);
        if(null != loginManager) {
            loginManager.platformLogout(context, userType, requestCallback);
        }
    }

    /**
     * 返回背调函数
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(null != loginManager) {
            loginManager.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 注册接口
     */
    public void register(Activity activity, final String userName, final String password, final RequestCallback<Map<String, String>> requestCallback) {
        if(null != loginManager) {
            // Packs the credentials under the same keys that SdkLoginManager.register reads back,
            // so register bundles and login bundles share one layout.
            DataBundle loginBundle = new DataBundle();
            loginBundle.putStringData("LOGIN_USERNAME", userName);
            loginBundle.putStringData("LOGIN_PWD", password);
            loginManager.register(activity, loginBundle, requestCallback);
        }
    }

    public void showLoginPanel(Activity activity) {
        showLoginDialog(activity, null);
    }

    public void showLoginDialog(Activity activity, WelcomeDialog.FinishListener finishListener) {
        // Shows no dialog at all when the activity is not valid for showing UI.
        if(ActivityUtils.isActivityValid(activity)) {
            String showUrl = GlobalUserInfo.getInstance().getWelcomeUrl();
            WelcomeDialog welcomeDialog = new WelcomeDialog(activity, finishListener);
            // The per-user welcome URL takes priority; the AppConfig default is used only when
            // that URL is empty.
            if(StringUtils.isNotEmpty(showUrl)) {
                welcomeDialog.show(showUrl);
            } else {
                welcomeDialog.show(AppConfig.getInstance().getDefaultWelcomeUrl());
            }
        }
    }

    /**
     * 登出之后
     * @param context 上下文
     */
    protected void clearLoginState(Context context) {
        // Resets config, in-memory user info and cached login data, then marks the cache as logged
        // out, blanks the tracker user id and stores NULL_TYPE as the user type.
        AppConfig.getInstance().reset();
        GlobalUserInfo.getInstance().clear();
        LoginCache.getInstance().clearLoginInfo(context);
        LoginCache.getInstance().setLoginState(context, false);
        TrackerManager.getInstance().setUserId(context, "");
        LoginCache.getInstance().saveUserType(context, UserType.NULL_TYPE);
    }

    /**
     * 切换账号接口
     */
    public void switchAccount(final Activity activity, final DataBundle bundle, final RequestCallback<Map<String, String>> callback) {
            // 切换帐号前，先登出
            clearLoginState(activity);
            // The user type for the platform logout comes from the bundle's USERTYPE entry, the
            // same key doSwitchAccountAction later uses for the new login. Local state has already
            // been cleared when this runs.
            platformLogout(activity, UserType.toUserType(bundle.getStringData("USERTYPE")), new RequestCallback<Map<String, String>>() {
                @Override
                public void onSuccess(int resultCode, Map<String, String> retMap) {
                    // The new login starts only after the platform logout reports success. Failure
                    // and error are passed straight to the caller's callback, and no login is
                    // attempted.
                    doSwitchAccountAction(activity, bundle, callback);
                }
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    callback.onFailure(errorCode, errorMsg);
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    callback.onError(errorCode, errorMsg);
                }
            });
    }

    /**
     * 切换账号(登陆)接口
     */
    private void doSwitchAccountAction(Activity activity, DataBundle loginBundle, RequestCallback<Map<String, String>> requestCallback) {
        // The whole bundle, including USERTYPE and any credentials, is passed on unchanged as the
        // login bundle.
        String loginType = loginBundle.getStringData("USERTYPE");
        UserType userType = UserType.toUserType(loginType);
        LogHelper.i(LOG_TAG, "doSwitchAccountAction loginType = " + userType);
        if(null != loginManager) {
            loginManager.login(activity, userType, loginBundle, requestCallback);
        }
    }

    /**
     * 将登录结果整理后回调
     * @param loginResult 返回数据
     * @param resultCallback 回调函数
     */
    public void notifyLoginResult(Map<String, String> loginResult, ResultCallback resultCallback) {
        // Renames server keys to the names the game expects, so UID becomes userId and GAME_TOKEN
        // becomes sign. It also adds device, gameCode and channelId from GameConfig.
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("userType", loginResult.get("USER_TYPE"));
        resultMap.put("msg", loginResult.get("msg"));
        resultMap.put("userId", loginResult.get("UID"));
        resultMap.put("sign", loginResult.get("GAME_TOKEN"));
        resultMap.put("timeStamp", loginResult.get("TIMESTAMP"));
        resultMap.put("device", GameConfig.getInstance().getDevice());
        resultMap.put("gameCode", GameConfig.getInstance().getGameParams().getStringData("GAMECODE"));
        // SID and pid default to an empty string when they are absent. The other server fields
        // keep whatever get returns for a missing key.
        resultMap.put("SID", loginResult.containsKey("SID") ? loginResult.get("SID"):"");
        resultMap.put("pid", loginResult.containsKey("PID") ? loginResult.get("PID"):"");
        resultMap.put("channelId", GameConfig.getInstance().getPlatformParams().getStringData("RiverSDK.PublishPlatform") );
        // 增加绑定状态
        resultMap.put("is_gp_bind", GlobalUserInfo.getInstance().getGpBindState());
        // The third-party binding states and display names come from GlobalUserInfo rather than
        // from loginResult.
        resultMap.put("gp_name", GlobalUserInfo.getInstance().getGpName());
        resultMap.put("is_fb_bind", GlobalUserInfo.getInstance().getFbBindState());
        resultMap.put("fb_name", GlobalUserInfo.getInstance().getFbName());
        resultMap.put("is_tw_bind", GlobalUserInfo.getInstance().getTwBindState());
        resultMap.put("tw_name", GlobalUserInfo.getInstance().getTwName());
        resultMap.put("is_line_bind", GlobalUserInfo.getInstance().getLineBindState());
        resultMap.put("line_name", GlobalUserInfo.getInstance().getLineName());
        resultMap.put("is_naver_bind", GlobalUserInfo.getInstance().getNaverBindState());
        resultMap.put("naver_name", GlobalUserInfo.getInstance().getNaverName());
        // The code passed to the game here is always 1, whatever the content of loginResult.
        resultCallback.onResult(1, resultMap);
    }

    /**
     * 将登录结果整理后回调
     * @param resultJSONObject 返回数据
     * @param resultCallback 回调函数
     */
    public void notifyJsonLoginResult(JSONObject resultJSONObject, ResultCallback resultCallback) {
        Map<String, String> resultMap = new HashMap<String, String>();
        // optString returns an empty string for a missing key, so every server field in this map
        // is "" rather than null when absent.
        resultMap.put("userType", resultJSONObject.optString("USER_TYPE"));
        resultMap.put("msg", resultJSONObject.optString("msg"));
        resultMap.put("userId", resultJSONObject.optString("UID"));
        resultMap.put("sign", resultJSONObject.optString("GAME_TOKEN"));
        resultMap.put("timeStamp", resultJSONObject.optString("TIMESTAMP"));
        resultMap.put("device", GameConfig.getInstance().getDevice());
        resultMap.put("gameCode", GameConfig.getInstance().getGameParams().getStringData("GAMECODE"));
        resultMap.put("SID", resultJSONObject.optString("SID"));
        // Unlike notifyLoginResult, this variant adds no pid and no binding fields.
        resultMap.put("channelId", GameConfig.getInstance().getPlatformParams().getStringData("RiverSDK.PublishPlatform") );

        resultCallback.onResult(1, resultMap);
    }

}
