/*
 * Base for the per-platform social handlers that RiverSocialHandler looks up and casts. Each one
 * must implement text share, image share, dispose and activity results. Friends lookup and game
 * requests fail the callback by default with code 0 and the handler's name, so only platforms that
 * support them override these.
 */
package com.lanrato.riversdk.core.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;

/**
 * One implementation per social platform. RiverSocialHandler casts the handler registered for the
 * platform to this type.
 */
public abstract class SocialHandler implements ComponentHandler {

    /**
     * config is the platform's entry from PlatformInfo, read after RiverSocialHandler has loaded
     * any Twitter or LINE keys.
     */
    public abstract void share(Activity activity, PlatformInfo.PlatformEntry config, ShareContent shareContent, SocialCallback<Bundle> callback);

    public abstract void shareImage(Activity activity, PlatformInfo.PlatformEntry config, String imgPath, SocialCallback<Bundle> callback);

    public abstract void dispose(Context context);

    /**
     * Friends lookups and game requests: only the platforms that have them override these.
     */
    public void getFriends(Context context, boolean invitable, SocialCallback<Bundle[]> callback) {
        callback.onFailure(0, getName() + " has no friends lookup");
    }

    public void sendGameRequest(Activity activity, String message, String title, String[] recipients, SocialCallback<Bundle> callback) {
        callback.onFailure(0, getName() + " has no game request");
    }

    /**
     * RiverSocialHandler forwards a result here only when this handler's platform was the one used
     * in its latest call.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
