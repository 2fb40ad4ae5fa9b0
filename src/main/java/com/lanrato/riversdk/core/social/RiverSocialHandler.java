/*
 * Routes social calls to the handler registered for a platform in componentHandlers, but only when
 * the SOCIAL component config has that platform checked; otherwise the callback gets a failure
 * with code 0. Before a share it loads the Twitter or LINE keys from string resources. The
 * platform of the latest share or getHandler call is kept in one shared field, and
 * onActivityResult forwards results only to that platform's handler.
 */
package com.lanrato.riversdk.core.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.component.core.ComponentCore;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;

/**
 * Singleton that forwards shares to the social handler of the platform, only when the SOCIAL
 * component has that platform checked.
 */
public class RiverSocialHandler extends ComponentCore {
    private static final String TAG = "RiverSocialHandler";

    /**
     * volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile RiverSocialHandler instance = null;
    /**
     * Shared by all callers: share and getHandler set it, and onActivityResult reads it.
     */
    private PlatformInfo.Platform platform;

    private RiverSocialHandler() {
    }

    public static RiverSocialHandler getInstance() {
        if (instance == null) {
            synchronized (RiverSocialHandler.class) {
                if (instance == null) {
                    instance = new RiverSocialHandler();
                }
            }
        }
        return instance;
    }

    /**
     * imgPath set: shares the image; else the text and link of content.
     */
    public void share(Activity activity, PlatformInfo.Platform platform, ShareContent content, String imgPath, SocialCallback<Bundle> callback) {
        LogHelper.d(TAG, "share platform=" + platform);
        // Stored before the check, so a later activity result is routed to this platform.
        this.platform = platform;
        // Runs on every share, before the handler reads its platform entry.
        loadConfig(activity, platform);
        if (getComponentConfig(ComponentType.SOCIAL).checked(platform)) {
            // The cast assumes the handler registered for a checked platform is a SocialHandler.
            SocialHandler handler = (SocialHandler) componentHandlers.get(platform);
            PlatformInfo.PlatformEntry config = PlatformInfo.platformEntries.get(platform);
            if (imgPath != null) {
                handler.shareImage(activity, config, imgPath, callback);
            } else {
                handler.share(activity, config, content, callback);
            }
        } else {
            callback.onFailure(0, "params is empty or the " + platform.name() + " jar is not found!");
        }
    }

    /**
     * Twitter and LINE share with the app keys of their sign-in, read as LoginFlow reads them before an auth.
     */
    private static void loadConfig(Activity activity, PlatformInfo.Platform platform) {
        // No other platform needs config here.
        if (platform == PlatformInfo.Platform.TWITTER) {
            PlatformInfo.setTwitterConfig(string(activity, "com.twitter.sdk.android.CONSUMER_KEY"),
                    string(activity, "com.twitter.sdk.android.CONSUMER_SECRET"), true);
        } else if (platform == PlatformInfo.Platform.LINE) {
            PlatformInfo.setLineChannelId(string(activity, "riversdk_line_channel_id"));
        }
    }

    private static String string(Activity activity, String name) {
        // Reads a string resource by its name through ResourceUtils.
        return activity.getString(ResourceUtils.getStringId(activity, name));
    }

    /**
     * The handler of the platform, or null after failing the callback.
     */
    public SocialHandler getHandler(PlatformInfo.Platform platform, SocialCallback<?> callback) {
        // Sets the shared platform just as share does, so activity results then go to this
        // handler.
        this.platform = platform;
        if (getComponentConfig(ComponentType.SOCIAL).checked(platform)) {
            return (SocialHandler) componentHandlers.get(platform);
        }
        callback.onFailure(0, "params is empty or the " + platform.name() + " jar is not found!");
        return null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A null platform means no share or handler lookup has run yet, so the result is dropped.
        if (platform != null && getComponentConfig(ComponentType.SOCIAL).checked(platform)) {
            ((SocialHandler) componentHandlers.get(platform)).onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
