/*
 * AuthConfig with LoginFlow's method names. Both setters return AuthRequest for chaining, and
 * start goes to the authorize overload that also takes a params bundle.
 */
package com.lanrato.riversdk.core.auth.request;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.RiverAuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.core.auth.config.AuthConfig;

/**
 * AuthConfig under the names that LoginFlow uses.
 */
public class AuthRequest extends AuthConfig {

    public AuthRequest setPlatform(PlatformInfo.Platform platform) {
        // Just calls withPlatform under another name.
        withPlatform(platform);
        return this;
    }

    /**
     * Narrows the return type, so new AuthRequest().setCallback(cb).setPlatform(p) compiles;
     * AuthConfig's setCallback returns AuthConfig, which has no setPlatform.
     */
    @Override
    public AuthRequest setCallback(AuthCallback<Bundle> callback) {
        super.setCallback(callback);
        return this;
    }

    public void start(Activity activity, int authAction, Bundle params) {
        // Unlike execute, this passes the caller's params bundle on to the handler.
        RiverAuthHandler.getInstance().authorize(activity, authAction, params, this);
    }
}
