/*
 * Each GlobalSDKApi share call creates one of these around the game's SDKCallback, so the game
 * receives ShareHelper's outcome in the same code-and-map form as the other results.
 */
package com.lanrato.riversdk.global;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.share.ShareHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a share finish event into an SDKCallback result, passing statusCode as is and putting the
 * text under the key "msg".
 */
class ShareResult implements ShareHelper.OnFinishListener {

    final GlobalSDKApi api;
    final SDKCallback callback;

    ShareResult(GlobalSDKApi api, SDKCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onFinished(int statusCode, String result) {
        Map<String, String> resultMap = new HashMap<>();
        // A null result text is kept as a null value under "msg", since HashMap accepts null
        // values.
        resultMap.put("msg", result);
        callback.onResult(statusCode, resultMap);
    }

}
