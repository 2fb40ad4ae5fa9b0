/*
 * Connects the TwitterSdk wrapper to the SDK's auth-handler contract under the route
 * /twitter/auth. Callers enter through authorize, or through authorizeWithCallback, which supplies
 * an empty Bundle. authorize first pushes the app key, secret and extra from the platform entry
 * into TwitterSdk. It then dispatches on authType: 0 logs in, 1 logs out, and 2 answers
 * NOT_SUPPORTED. Activity results must be passed through onActivityResult so that they reach the
 * wrapper.
 */
package com.lanrato.riversdk.functions.twitter.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.AuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.functions.twitter.TwitterSdk;
import com.lanrato.riversdk.functions.twitter.callback.SimpleCallback;
import com.lanrato.riversdk.functions.twitter.constant.ResultCode;
import com.lanrato.riversdk.router.annotation.RiverRoute;

@RiverRoute(path = "/twitter/auth")
public class TwitterAuthHandlder extends AuthHandler {

    public static final String TAG = "TwitterAuthHandlder";


    private TwitterSdk api;

    /**
     * api is assigned once here from TwitterSdk.getInstance() and is never reassigned in this
     * class.
     */
    public TwitterAuthHandlder() {
        api = TwitterSdk.getInstance();
    }

    @Override
    public String getName() {
        return "TwitterAuth";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Context context, PlatformInfo.PlatformEntry config, AuthCallback<Integer> callback) {
        LogHelper.i(TAG, "init config = " + (config == null ? "null" : config.toString()));
        // A null config skips both the SDK setup and the callback, so the caller gets no outcome
        // at all.
        if (config != null) {
            // config must be a PlatformInfo.AppKeyEntry; any other PlatformEntry subtype makes
            // this cast throw ClassCastException.
            PlatformInfo.AppKeyEntry info = (PlatformInfo.AppKeyEntry) config;
            api.init(context, info.getAppKey(), info.getAppSecret(), info.extra);
            if (callback != null) {
                callback.onSuccess(ResultCode.SUCCESS);
            }
        }
    }

    @Override
    public void authorizeWithCallback(Activity activity, PlatformInfo.PlatformEntry config, int authType, AuthCallback<Bundle> callback) {
        // Both entry points share the dispatch in authorize, so changes to login or logout routing
        // only need to be made there.
        authorize(activity, config, authType, new Bundle(), callback);
    }

    @Override
    public void authorize(Activity activity, PlatformInfo.PlatformEntry config, int authType, Bundle bundle, AuthCallback<Bundle> callback) {
        LogHelper.d(TAG, "auth type = " + authType + " config = " + (config == null ? "null" : config.toString()));
        if (api == null) {
            return;
        }
        // Config is reapplied on every authorize call, and the callback is withheld so the SUCCESS
        // code from init does not reach the auth caller.
        init(activity.getApplicationContext(), config, null);
        // An authType other than 0, 1 or 2 matches no case, so the callback is never invoked.
        switch (authType) {
            case 0: //执行登录
                login(activity, callback);
                break;
            case 1: //执行登出
                logout(callback);
                break;
            case 2: //获取用户信息
                // Profile lookup is answered at once with NOT_SUPPORTED (-2), without calling api.
                if (callback != null) {
                    callback.onFailure(ResultCode.NOT_SUPPORTED, "TWITTER NOT SUPPORT GET_PROFILE!!");
                }
                break;
        }
    }

    private void login(Activity activity, final AuthCallback<Bundle> callback) {
        // The Twitter login starts only when a callback is present; with a null callback this
        // method does nothing.
        if (callback != null) {
            api.login(activity, new SimpleCallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    callback.onSuccess(bundle);
                }

                @Override
                public void onFailed(String message) {
                    // SimpleCallback failures carry only a message, so every login failure is
                    // reported with the fixed code FAILED (-1).
                    callback.onFailure(ResultCode.FAILED, message);
                }
            });
        }
    }

    private void logout(AuthCallback<Bundle> callback) {
        api.logout();
        if (callback != null) {
            // Success with an empty Bundle is reported as soon as api.logout() returns; no result
            // from the logout is awaited or checked.
            callback.onSuccess(new Bundle());
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every activity result is passed on, whatever its requestCode.
        if (api != null) {
            api.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dispose(Context context) {

    }
}
