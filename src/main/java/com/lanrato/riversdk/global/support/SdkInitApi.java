/*
 * Fetches SDK init data in one request with the game id, game code and device id, then unpacks the
 * JSON reply for the caller.
 */
package com.lanrato.riversdk.global.support;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.http.HttpRequestUtil;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.global.constant.ApiConstants;

import org.json.JSONObject;

/**
 * SDK初始化接口：获取隐私规则等初始化信息
 */
public class SdkInitApi {

    public static final String TAG = SdkInitApi.class.getSimpleName();

    public static void getSdkInitInfo(Activity activity, final RequestCallback<JSONObject> callback) {
        Bundle params = new Bundle();
        params.putString("gameId", GameConfig.getInstance().getGameParams().getStringData("PRODUCTID"));
        params.putString("gameCode", GameConfig.getInstance().getGameParams().getStringData("GAMECODE"));
        params.putString("device", GameConfig.getInstance().getDeviceId());
        HttpRequestUtil.getInstance().doRequest(activity.getApplicationContext(), ApiConstants.getBaseUrl() + ApiConstants.SDK_INIT_PATH,
                new RequestEntity(params), new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {
                LogHelper.i(TAG, "getSdkInitInfo result = " + jsonObject);
                // result 1 means success, and only the data object is passed on, null if absent.
                // Otherwise the server's code and msg go to onFailure, and optInt gives 0 when
                // code is missing. Example: {"result":0,"code":5,"msg":"x"} gives onFailure(5,
                // "x").
                if (jsonObject.optInt("result") == 1) {
                    callback.onSuccess(1, jsonObject.optJSONObject("data"));
                } else {
                    callback.onFailure(jsonObject.optInt("code"), jsonObject.optString("msg"));
                }
            }

            @Override
            public void callbackError(String message) {
                // Transport errors use onError with code 10001, kept apart from server refusals.
                callback.onError(10001, message);
            }
        });
    }
}
