/*
 * Connects the TwitterSdk wrapper to the SDK's social-handler contract under the route
 * /twitter/social. It supports text-and-link sharing and image sharing. Each share call logs its
 * inputs and returns silently if any required argument is null. Otherwise it reapplies the app
 * key, secret and extra from the platform entry before handing the content to TwitterSdk. The
 * wrapper's ResultCallback outcomes are forwarded one-to-one to the SocialCallback. dispose
 * releases the wrapper, and onActivityResult forwards activity results to it.
 */
package com.lanrato.riversdk.functions.twitter.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.SocialHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;
import com.lanrato.riversdk.functions.twitter.TwitterSdk;
import com.lanrato.riversdk.functions.twitter.callback.ResultCallback;
import com.lanrato.riversdk.router.annotation.RiverRoute;

@RiverRoute(path = "/twitter/social")
public class TwitterSocialHandler extends SocialHandler {

    public static final String TAG = "TwitterSocialHandler";


    private TwitterSdk api;

    public TwitterSocialHandler() {
        api = TwitterSdk.getInstance();
    }

    @Override
    public String getName() {
        return "TwitterSocial";
    }

    @Override
    public void init(Context context) {

    }

    private void initConfig(Context context, PlatformInfo.PlatformEntry config) {
        // config must be a PlatformInfo.AppKeyEntry, or this cast throws ClassCastException; both
        // callers reject a null config before reaching here.
        PlatformInfo.AppKeyEntry info = (PlatformInfo.AppKeyEntry) config;
        api.init(context, info.getAppKey(), info.getAppSecret(), info.extra);
    }

    @Override
    public void share(Activity activity, PlatformInfo.PlatformEntry config, ShareContent shareContent, final SocialCallback<Bundle> callback) {
        LogHelper.i(TAG, "share config = " + (config == null ? "null" : config.toString()));
        LogHelper.i(TAG, "share content = " + (shareContent == null ? "null" : shareContent.toString()));
        // Returning here means the callback is never called, so a caller who passes a null config
        // or null content receives no outcome.
        if (config == null || shareContent == null || callback == null) {
            return;
        }
        // init(Context) is empty, so this per-call setup is the only path in this class by which
        // the app key and secret reach the SDK.
        initConfig(activity.getApplicationContext(), config);
        // Only shareText and shareLink are read from ShareContent.
        api.share(activity, shareContent.shareText, shareContent.shareLink, new ResultCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // resultCode is passed through unchanged, unlike the auth handler, which replaces
                // failures with FAILED.
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void shareImage(Activity activity, PlatformInfo.PlatformEntry config, String imgPath, final SocialCallback<Bundle> callback) {
        LogHelper.i(TAG, "share config = " + (config == null ? "null" : config.toString()));
        LogHelper.i(TAG, "share imgPath = " + (imgPath == null ? "null" : imgPath.toString()));
        // As in share, a null imgPath silently skips the call; no emptiness or file-existence
        // check is made here.
        if (config == null || imgPath == null || callback == null) {
            return;
        }
        initConfig(activity.getApplicationContext(), config);
        api.shareImage(activity, imgPath, new ResultCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void dispose(Context context) {
        api.release(context);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result goes to the wrapper, with no filtering by requestCode.
        if (api != null) {
            api.onActivityResult(requestCode, resultCode, data);
        }

    }
}
