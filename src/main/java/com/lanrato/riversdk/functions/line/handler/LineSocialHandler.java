/*
 * Sends share requests to LINE through LineClient.share. A text-and-link share passes no image
 * path, and an image share passes only the path. Neither call looks at an outcome: the callback
 * gets onSuccess with an empty Bundle as soon as LineClient.share returns. init, dispose and
 * onActivityResult do nothing, so no state is kept between calls.
 */
package com.lanrato.riversdk.functions.line.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.social.SocialHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;
import com.lanrato.riversdk.router.annotation.RiverRoute;
import com.linecorp.linesdk.LineClient;

/**
 * Shares a text and link, or an image, to LINE.
 */
@RiverRoute(path = "/line/social")
public class LineSocialHandler extends SocialHandler {

    public static final String TAG = "LineSocialHandler";

    @Override
    public String getName() {
        return "LineSocial";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void share(Activity activity, PlatformInfo.PlatformEntry config, ShareContent shareContent, SocialCallback<Bundle> callback) {
        LogHelper.i(TAG, "share content = " + shareContent);
        // shareContent must be non-null, since its shareText and shareLink fields are read
        // directly.
        LineClient.share(activity, shareContent.shareText, shareContent.shareLink, null);
        callback.onSuccess(new Bundle());
    }

    @Override
    public void shareImage(Activity activity, PlatformInfo.PlatformEntry config, String imgPath, SocialCallback<Bundle> callback) {
        LogHelper.i(TAG, "share imgPath = " + imgPath);
        // Text and link are null here, so the image path is the only content sent.
        LineClient.share(activity, null, null, imgPath);
        callback.onSuccess(new Bundle());
    }

    @Override
    public void dispose(Context context) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
