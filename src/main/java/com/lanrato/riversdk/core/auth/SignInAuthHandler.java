/*
 * Auth handler base for platforms whose login, bind and link all mean one sign-in. authorize
 * ignores the auth type, apart from logging it, and ignores the bundle; it reads the app key from
 * the platform entry and passes it to the subclass's synchronous signIn. A null result becomes
 * onCancel and any other result becomes onSuccess; nothing here calls onFailure or onError.
 */
package com.lanrato.riversdk.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;

/**
 * A platform whose every auth type (login, bind, link) signs in through its SDK with the platform's app key.
 */
public abstract class SignInAuthHandler extends AuthHandler {

    /**
     * @return the sign-in result, or null when the user cancelled
     */
    protected abstract Bundle signIn(Activity activity, String appKey);

    /**
     * Nothing to prepare when the router creates the handler.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Context context, PlatformInfo.PlatformEntry config, AuthCallback<Integer> callback) {
        // Reports readiness at once with the value 1, without reading the config.
        if (callback != null) {
            callback.onSuccess(1);
        }
    }

    @Override
    public void authorizeWithCallback(Activity activity, PlatformInfo.PlatformEntry config, int authType, AuthCallback<Bundle> callback) {
        // Passes a new empty bundle, which authorize ignores anyway.
        authorize(activity, config, authType, new Bundle(), callback);
    }

    @Override
    public void authorize(Activity activity, PlatformInfo.PlatformEntry config, int authType, Bundle bundle, AuthCallback<Bundle> callback) {
        LogHelper.d(getName(), "auth type = " + authType);
        // Without a callback nobody could get the result, so signIn is not run at all.
        if (callback == null) {
            return;
        }
        // The config must be an AppKeyEntry; a plain PlatformEntry throws ClassCastException and a
        // null config throws NullPointerException before signIn runs.
        Bundle result = signIn(activity, ((PlatformInfo.AppKeyEntry) config).getAppKey());
        if (result == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void dispose(Context context) {
    }
}
