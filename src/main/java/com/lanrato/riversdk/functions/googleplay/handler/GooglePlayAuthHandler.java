package com.lanrato.riversdk.functions.googleplay.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthClient;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.AuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.router.annotation.RiverRoute;

/**
 * Every auth type (login, bind, link) signs in; the result carries idToken and authCode.
 */
@RiverRoute(path = "/googleplay/auth")
public class GooglePlayAuthHandler extends AuthHandler {

    public static final String TAG = "GooglePlayAuthHandler";

    @Override
    public String getName() {
        return "GooglePlayAuth";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Context context, PlatformInfo.PlatformEntry config, AuthCallback<Integer> callback) {
        if (callback != null) {
            callback.onSuccess(1);
        }
    }

    @Override
    public void authorizeWithCallback(Activity activity, PlatformInfo.PlatformEntry config, int authType, AuthCallback<Bundle> callback) {
        authorize(activity, config, authType, new Bundle(), callback);
    }

    @Override
    public void authorize(Activity activity, PlatformInfo.PlatformEntry config, int authType, Bundle bundle, AuthCallback<Bundle> callback) {
        LogHelper.d(TAG, "auth type = " + authType);
        if (callback == null) {
            return;
        }
        if (!GoogleAuthClient.signIn(activity, ((PlatformInfo.AppKeyEntry) config).getAppKey())) {
            callback.onCancel();
            return;
        }
        Bundle result = new Bundle();
        result.putString("idToken", GoogleAuthClient.idToken);
        result.putString("authCode", GoogleAuthClient.authCode);
        callback.onSuccess(result);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void dispose(Context context) {
    }
}
