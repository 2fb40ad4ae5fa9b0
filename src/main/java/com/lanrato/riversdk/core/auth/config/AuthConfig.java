/*
 * Builder for one auth request that holds the target platform and the callback, and hands itself
 * to the shared RiverAuthHandler.
 */
package com.lanrato.riversdk.core.auth.config;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.RiverAuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;

/**
 * An auth request for one platform, run by RiverAuthHandler.
 */
public class AuthConfig {
    private PlatformInfo.Platform platform;
    /**
     * Kept raw so that one object can serve both as the Integer callback and as the Bundle
     * callback.
     */
    private AuthCallback callback;

    /**
     * Returns this so that calls can be chained.
     */
    public AuthConfig withPlatform(PlatformInfo.Platform platform) {
        this.platform = platform;
        return this;
    }

    public AuthConfig setCallback(AuthCallback<Bundle> callback) {
        this.callback = callback;
        return this;
    }

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    /**
     * Raw: RiverAuthHandler hands it to the handler's init as AuthCallback<Integer> and to
     * authorize as AuthCallback<Bundle>.
     */
    public AuthCallback getCallback() {
        return callback;
    }

    public void execute(Activity activity, int authType) {
        // The auth type goes through unchanged, together with this object, to the four-argument
        // authorize of the singleton.
        RiverAuthHandler.getInstance().authorize(activity, authType, this);
    }
}
