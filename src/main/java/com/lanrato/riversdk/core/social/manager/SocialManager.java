/*
 * Social calls bound to one platform, set with withPlatform, which returns this for chaining.
 * Share goes through RiverSocialHandler.share with text and link only. Friends and game requests
 * first call RiverSocialHandler.getHandler, which fails the callback itself when the platform is
 * not checked, so these methods call the handler only when it is non-null.
 */
package com.lanrato.riversdk.core.social.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.RiverSocialHandler;
import com.lanrato.riversdk.core.social.SocialHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;
import com.lanrato.riversdk.core.social.model.ShareParams;

/**
 * Social calls for one platform.
 */
public class SocialManager {
    /**
     * Null until withPlatform is called, and calls made before that pass a null platform on.
     */
    private PlatformInfo.Platform platform;

    public SocialManager withPlatform(PlatformInfo.Platform platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The handler shares the description as text, with the link.
     */
    public void share(Activity activity, ShareParams params, SocialCallback<Bundle> callback) {
        ShareContent content = new ShareContent();
        content.shareText = params.description;
        content.shareLink = params.link;
        // The null image path means this always shares text and link, never an image.
        RiverSocialHandler.getInstance().share(activity, platform, content, null, callback);
    }

    public void getFriends(Context context, SocialCallback<Bundle[]> callback) {
        SocialHandler handler = RiverSocialHandler.getInstance().getHandler(platform, callback);
        if (handler != null) {
            // false asks for friends; getInvitableFriends passes true for invitable friends.
            handler.getFriends(context, false, callback);
        }
    }

    public void getInvitableFriends(Context context, SocialCallback<Bundle[]> callback) {
        SocialHandler handler = RiverSocialHandler.getInstance().getHandler(platform, callback);
        if (handler != null) {
            handler.getFriends(context, true, callback);
        }
    }

    public void sendGameRequest(Activity activity, String message, String title, String[] recipients, SocialCallback<Bundle> callback) {
        SocialHandler handler = RiverSocialHandler.getInstance().getHandler(platform, callback);
        if (handler != null) {
            handler.sendGameRequest(activity, message, title, recipients, callback);
        }
    }
}
