/*
 * Resends the stored delivery request of a failed purchase by posting its parameter map to the
 * server's callback URL. The singleton is created lazily and holds no state, so each call is
 * independent. The result is always logged. When a callback is given, it gets success with the
 * server JSON or failure with the error message; the two-argument form without a callback leaves
 * the outcome in the log only.
 */
package com.lanrato.riversdk.core.resupply.manager;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.http.HttpRequestUtil;
import com.lanrato.riversdk.core.purchase.DefaultPurchaseFlow;
import com.lanrato.riversdk.core.resupply.callback.ResupplyCallback;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;
import com.lanrato.riversdk.global.constant.ApiConstants;

import org.json.JSONObject;

/**
 * 补单: 把发货失败的请求重新发给服务器
 */
public class ResupplyManager {

    private static final String TAG = "ResupplyManager";

    /**
     * volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile ResupplyManager instance;

    private ResupplyManager() {
    }

    public static ResupplyManager getInstance() {
        if (instance == null) {
            synchronized (ResupplyManager.class) {
                if (instance == null) {
                    instance = new ResupplyManager();
                }
            }
        }
        return instance;
    }

    public void resupply(Context context, ResupplyPurchaseInfo info) {
        resupply(context, info, null);
    }

    public void resupply(Context context, ResupplyPurchaseInfo info, final ResupplyCallback<JSONObject> callback) {
        // The URL is the same for every call; only the request map changes.
        String url = DefaultPurchaseFlow.url(ApiConstants.GOOGLE_PLAY_CALLBACK_PATH);
        // The map is posted as stored, so the server receives the same parameters as in the failed
        // delivery.
        HttpRequestUtil.getInstance().doPostRequest(context, url, info.getPurchaseRequestEntity(), new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {
                LogHelper.i(TAG, "resupply result = " + jsonObject);
                if (callback != null) {
                    callback.onResupplySuccess(jsonObject);
                }
            }

            @Override
            public void callbackError(String message) {
                LogHelper.w(TAG, "resupply callbackError! msg = " + message);
                if (callback != null) {
                    callback.onResupplyFailure(message);
                }
            }
        });
    }
}
