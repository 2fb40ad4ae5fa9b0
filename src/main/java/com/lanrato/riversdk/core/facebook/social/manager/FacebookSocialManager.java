/*
 * Sends Facebook invite reports to a server address that is given at construction. The constructor
 * splits the supplied Bundle into the target url and the common parameters. reportInvite merges
 * those with per-call values, posts them through HttpRequestUtil and maps the JSON reply onto the
 * RequestCallback.
 */
package com.lanrato.riversdk.core.facebook.social.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.http.HttpRequestUtil;
import com.lanrato.riversdk.core.model.RequestEntity;

import org.json.JSONObject;

/**
 * Facebook 社交的服务端接口. params 带上报地址 "url" 和每次请求都带的公共参数
 */
public class FacebookSocialManager
{
    public static final String TAG = "FacebookSocialManager";

    private String url;
    private Bundle params;

    public FacebookSocialManager(Bundle params)
    {
        // Copied first, so removing url does not change the caller's Bundle.
        this.params = new Bundle(params);
        this.url = this.params.getString("url");
        // Removed so the address is not also sent as a request parameter.
        this.params.remove("url");
    }

    /**
     * 上报邀请: requestId 和逗号分隔的好友 id, 加上 placeholders 的键值
     */
    public void reportInvite(Activity activity, String requestId, String friendIds, Bundle placeholders, final RequestCallback<JSONObject> callback)
    {
        // A fresh copy on each call keeps one call's placeholders out of the next call.
        Bundle bundle = new Bundle(params);
        if (placeholders != null)
        {
            bundle.putAll(placeholders);
        }
        // Put last, so these two keys override any placeholder with the same name.
        bundle.putString("request_id", requestId);
        bundle.putString("friend_ids", friendIds);
        HttpRequestUtil.getInstance().doRequest(activity, url, new RequestEntity(bundle), new ResultCallback2<JSONObject>()
        {
            @Override
            public void callbackSuccess(JSONObject result)
            {
                LogHelper.i(TAG, "reportInvite result = " + result);
                // Only result 1 counts as success; a missing field reads as 0 and is treated as a
                // failure.
                if (result.optInt("result") == 1)
                {
                    callback.onSuccess(1, result);
                }
                else
                {
                    callback.onFailure(result.optInt("code"), result.optString("msg"));
                }
            }

            @Override
            public void callbackError(String message)
            {
                // Transport errors always surface as code 10001 with the raw message.
                callback.onError(10001, message);
            }
        });
    }
}
