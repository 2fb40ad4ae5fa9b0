/*
 * Talks to the game server for the two server-side steps of a Google Play purchase.
 * requestPurchase sends the common identity fields plus the product and its store price, and gets
 * back an order. completePurchase sends the same identity fields plus the store's purchase data,
 * and gets back a delivery result. Both calls go through post, which unwraps the server's result,
 * code, msg and data envelope and calls the matching PurchaseCallback.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.http.HttpRequestUtil;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.purchase.action.BaseAction;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.DeliverResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.global.constant.ApiConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 默认的支付流程: 向服务器下单(google_play/submit)与通知发货(google_play/callback)
 */
public class DefaultPurchaseFlow implements PurchaseFlow {

    private static final String TAG = "DefaultPurchaseFlow";

    /**
     * Joins the SDK API base and the path by plain concatenation, with no separator added.
     */
    public static String url(String path) {
        return ApiConstants.getSdkApiUrl() + path;
    }

    /**
     * Reads the config and user singletons at call time. Before login, uid is null and is later
     * sent as an empty string.
     */
    private Map<String, String> baseParams(PurchaseInfo info) {
        Map<String, String> params = new HashMap<String, String>();
        // gameId comes from the SDK config key PRODUCTID, not from the purchase.
        params.put("gameId", GameConfig.getInstance().getSDKConfig().getStringData("PRODUCTID"));
        params.put("device", GameConfig.getInstance().getDeviceId());
        params.put("uid", AppConfig.getInstance().getUserId());
        params.put("roleId", info.getRoleId());
        params.put("roleName", info.getRoleName());
        params.put("roleLevel", info.getRoleLevel());
        params.put("serverId", info.getServerId());
        params.put("payId", info.getPayId());
        params.put("ext", info.getExt());
        return params;
    }

    @Override
    public Map<String, String> buildParams(Context context, PurchaseInfo info, StorePurchaseData purchaseData) {
        Map<String, String> params = baseParams(info);
        // Taken from the store's purchase record rather than from PurchaseInfo.
        params.put("productId", purchaseData.getProductId());
        // 下单时的订单号随购买数据的 developerPayload 返回
        params.put("developerPayload", purchaseData.getDeveloperPayload());
        params.put("gpOrderId", purchaseData.getOrderId());
        params.put("purchaseToken", purchaseData.getPurchaseToken());
        params.put("purchaseData", purchaseData.getOriginPurchaseData());
        params.put("signature", purchaseData.getSignature());
        return clean(params);
    }

    @Override
    public void requestPurchase(Activity activity, PurchaseInfo info, final PurchaseProductDetails orderDetails, final PurchaseCallback<PurchaseOrder> payCallback) {
        Map<String, String> params = baseParams(info);
        // At order time no store purchase exists yet, so the product id comes from PurchaseInfo.
        params.put("productId", info.getProductId());
        params.put("price", orderDetails.getPrice());
        params.put("currency", orderDetails.getCurrencyCode());
        params.put("priceMicros", orderDetails.getPriceMicros());
        // clean runs before sending, so no parameter value is null.
        post(activity, ApiConstants.GOOGLE_PLAY_SUBMIT_PATH, clean(params), payCallback, new DataHandler() {
            @Override
            public void onData(JSONObject data) {
                // A reply without orderId or userId yields empty strings, not nulls.
                payCallback.onSuccess(new PurchaseOrder(data.optString("orderId"), data.optString("userId"), orderDetails));
            }
        });
    }

    @Override
    public void completePurchase(Activity activity, PurchaseInfo purchaseInfo, StorePurchaseData purchaseData, final PurchaseCallback<DeliverResult> callback) {
        post(activity, ApiConstants.GOOGLE_PLAY_CALLBACK_PATH, buildParams(activity, purchaseInfo, purchaseData), callback, new DataHandler() {
            @Override
            public void onData(JSONObject data) {
                callback.onSuccess(new DeliverResult(data));
            }
        });
    }

    // 空值以空字符串发送
    private static Map<String, String> clean(Map<String, String> params) {
        // Values are changed in place while iterating, which entrySet allows because the map's
        // structure does not change; the same map is returned.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return params;
    }

    /**
     * Lets each caller say what to do with the data object once post has checked the result.
     */
    private interface DataHandler {
        void onData(JSONObject data);
    }

    /**
     * result 为 1 时把 data 交给 handler，否则以服务器的 code 与 msg 回调失败，网络错误为 10009
     */
    private void post(final Context context, final String path, Map<String, String> params, final PurchaseCallback<?> callback, final DataHandler handler) {
        HttpRequestUtil.getInstance().doPostRequest(context, url(path), params, new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {
                LogHelper.i(TAG, path + " result = " + jsonObject);
                // Only result 1 is success; any other value, or a missing field read as 0, is a
                // failure.
                if (jsonObject.optInt("result") == 1) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A missing data object is replaced by an empty one, so handlers never receive
                    // null.
                    handler.onData(data == null ? new JSONObject() : data);
                } else {
                    // Missing code or msg fields arrive as 0 and an empty string.
                    callback.onFailure(jsonObject.optInt("code"), jsonObject.optString("msg"));
                }
            }

            @Override
            public void callbackError(String message) {
                LogHelper.w(TAG, path + " callbackError! msg = " + message);
                // Network errors are passed, together with the context, to
                // BaseAction.failNetworkError.
                BaseAction.failNetworkError(context, callback);
            }
        });
    }
}
