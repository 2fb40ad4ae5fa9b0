/*
 * Routes authorization calls to the AuthHandler registered for the platform named in an
 * AuthConfig. It uses componentHandlers and the AUTH component config inherited from
 * ComponentCore. The config from the most recent init or authorize call is kept, and
 * onActivityResult and dispose go to that platform's handler. When the platform is not checked,
 * authorize reports failure through the callback, while the other methods do nothing.
 */
package com.lanrato.riversdk.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.ComponentCore;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.config.AuthConfig;

import java.lang.ref.WeakReference;

public class RiverAuthHandler extends ComponentCore {
    private static final String TAG = "RiverAuthHandler";
    private AuthConfig authConfig;

    private static volatile RiverAuthHandler instance = null;

    private RiverAuthHandler() {
    }

    public static RiverAuthHandler getInstance() {
        if (instance == null) {
            synchronized (RiverAuthHandler.class) {
                if (instance == null) {
                    instance = new RiverAuthHandler();
                }
            }
        }

        return instance;
    }

    public void init(Context context, AuthConfig authConfig) {
        LogHelper.d(TAG, "init");

        if (authConfig == null)
            return;

        this.authConfig = authConfig;

        // Only a checked platform is looked up and cast to AuthHandler; otherwise init returns
        // without invoking the callback.
        if (getComponentConfig(ComponentType.AUTH).checked(authConfig.getPlatform())) {
            AuthHandler authHandler = (AuthHandler) componentHandlers.get(authConfig.getPlatform());
            PlatformInfo.PlatformEntry platform = PlatformInfo.platformEntries.get(authConfig.getPlatform());
            authHandler.init(context, platform, authConfig.getCallback());
        }
    }

    public void authorize(final Activity activity, int authType, AuthConfig authConfig) {
        // Convenience overload that passes an empty Bundle as the extra parameters.
        authorize(activity, authType, new Bundle(), authConfig);
    }

    public void authorize(Activity activity, int authType, Bundle bundle, AuthConfig authConfig) {

        LogHelper.d(TAG, "auth type=" + authType);

        if (authConfig == null)
            return;

        // An invalid activity ends the call without notifying the callback, and authConfig stays
        // unchanged.
        if (!ActivityUtils.isActivityValid(activity))
            return;

        WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        this.authConfig = authConfig;

        if (getComponentConfig(ComponentType.AUTH).checked(authConfig.getPlatform())) {
            AuthHandler authHandler = (AuthHandler) componentHandlers.get(authConfig.getPlatform());
            PlatformInfo.PlatformEntry platform = PlatformInfo.platformEntries.get(authConfig.getPlatform());
            authHandler.authorize(activityRef.get(), platform, authType, bundle, authConfig.getCallback());
        } else if (authConfig.getCallback() != null) {
            authConfig.getCallback().onFailure(0, "params is empty or the " + authConfig.getPlatform().name() + " jar is not found!");
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, "onActivityResult");
        // Uses the config stored by the last init or authorize call, so a result is ignored until
        // one of them has run with a checked platform.
        if (authConfig != null && getComponentConfig(ComponentType.AUTH).checked(authConfig.getPlatform())) {
            AuthHandler authHandler = (AuthHandler) componentHandlers.get(authConfig.getPlatform());
            authHandler.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void dispose(Context context) {
        LogHelper.d(TAG, "dispose");
        if (authConfig != null && getComponentConfig(ComponentType.AUTH).checked(authConfig.getPlatform())) {
            AuthHandler authHandler = (AuthHandler) componentHandlers.get(authConfig.getPlatform());
            authHandler.dispose(context);
        }
    }
}
