/*
 * Builds the text and link content for a game's share, chooses an image share when a path is
 * given, and turns the four social outcomes into one status code and message for the listener.
 */
package com.lanrato.riversdk.core.share;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.social.RiverSocialHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.model.ShareContent;

import java.util.Map;

/**
 * Shares an image, or else a text and link, to the routed social handler of the type. The result
 * ends in OnFinishListener: 1 success, -1 cancel, else the handler's failure code.
 */
public class ShareHelper {

    public interface OnFinishListener {
        void onFinished(int statusCode, String result);
    }

    /**
     * listener is called without a null check, so it must be given. Text and link are always set,
     * even for an image share.
     */
    public static void share(Activity activity, SocialType type, String text, String link, String imagePath, final OnFinishListener listener) {
        ShareContent content = new ShareContent();
        content.shareText = text;
        content.shareLink = link;
        RiverSocialHandler.getInstance().share(activity, type.platform, content,
                StringUtils.isEmpty(imagePath) ? null : imagePath, new SocialCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                listener.onFinished(1, "share success");
            }

            @Override
            public void onCancel() {
                listener.onFinished(-1, "share cancel");
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFinished(code, msg);
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> ext) {
                // Failure and error both pass the handler's own code through; the extra data of an
                // error is dropped.
                listener.onFinished(code, msg);
            }
        });
    }
}
