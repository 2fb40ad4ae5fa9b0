/*
 * Facebook social handler registered at /facebook/social. Link shares, image shares, friend lists
 * and game requests all go through FacebookClient, and each result is packed into Bundles for the
 * SocialCallback. Sharing always reports success with whatever post id comes back. getFriends and
 * sendGameRequest treat a null from FacebookClient as not logged in and report failure code 0.
 * init, dispose and onActivityResult do nothing.
 */
package com.lanrato.riversdk.functions.facebook.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookClient;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.SocialHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;
import com.lanrato.riversdk.router.annotation.RiverRoute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shares a link or an image; the result carries the postId.
 */
@RiverRoute(path = "/facebook/social")
public class FacebookSocialHandler extends SocialHandler {

    public static final String TAG = "FacebookSocialHandler";

    @Override
    public String getName() {
        return "FacebookSocial";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void share(Activity activity, PlatformInfo.PlatformEntry config, ShareContent shareContent, SocialCallback<Bundle> callback) {
        // Only shareLink is taken from the content; config is ignored and no image is sent.
        share(activity, shareContent.shareLink, null, callback);
    }

    @Override
    public void shareImage(Activity activity, PlatformInfo.PlatformEntry config, String imgPath, SocialCallback<Bundle> callback) {
        // Image shares pass a null link.
        share(activity, null, imgPath, callback);
    }

    private void share(Activity activity, String link, String imgPath, SocialCallback<Bundle> callback) {
        LogHelper.i(TAG, "share link = " + link + " imgPath = " + imgPath);
        Bundle result = new Bundle();
        // The post id may be null; it is stored as-is and onSuccess is still called, because this
        // method has no failure path.
        result.putString("postId", FacebookClient.share(activity, link, imgPath));
        callback.onSuccess(result);
    }

    /**
     * Each friend: fbid, name, picture; an invitable one carries its inviteToken instead of the fbid.
     */
    @Override
    public void getFriends(Context context, boolean invitable, SocialCallback<Bundle[]> callback) {
        List<String[]> friends = FacebookClient.getFriends(invitable);
        if (friends == null) {
            callback.onFailure(0, "facebook not logged in");
            return;
        }
        Bundle[] result = new Bundle[friends.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Bundle();
            // Each friend array is read as [id, name, picture]. An array with fewer than three
            // elements throws ArrayIndexOutOfBoundsException.
            result[i].putString(invitable ? "inviteToken" : "fbid", friends.get(i)[0]);
            result[i].putString("name", friends.get(i)[1]);
            result[i].putString("picture", friends.get(i)[2]);
        }
        callback.onSuccess(result);
    }

    /**
     * The result carries the request id and the ids of the friends it went to.
     */
    @Override
    public void sendGameRequest(Activity activity, String message, String title, String[] recipients, SocialCallback<Bundle> callback) {
        String requestId = FacebookClient.sendGameRequest(activity, message, title, recipients);
        if (requestId == null) {
            callback.onFailure(0, "facebook not logged in");
            return;
        }
        Bundle result = new Bundle();
        result.putString("request", requestId);
        // This echoes the recipients the caller passed in, not ids returned by FacebookClient.
        result.putStringArrayList("friendsId", new ArrayList<>(Arrays.asList(recipients)));
        callback.onSuccess(result);
    }

    @Override
    public void dispose(Context context) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
