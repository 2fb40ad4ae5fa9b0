/*
 * Records a payment failure as one custom_purchase_failed event in the device's event table. Its
 * value is a JSON object holding the codes, the message, the platform name and the request map.
 */
package com.lanrato.riversdk.core.purchase.dao;

import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.events.EventNames;
import com.lanrato.riversdk.core.purchase.utils.PurchaseAnalyzeHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把支付失败记录为 custom_purchase_failed 事件
 */
public class PurchaseAnalyzeHandlerImpl implements PurchaseAnalyzeHandler {

    @Override
    public void report(Context context, int code, int subCode, String msg, PlatformInfo.Platform platform, Map<String, String> purchaseRequest) {
        JSONObject extraValue = new JSONObject();
        try {
            extraValue.put("errorCode", code);
            extraValue.put("subCode", subCode);
            extraValue.put("msg", msg);
            // JSONObject.put with a null value removes the key, so a null platform or request
            // leaves that key out of the JSON.
            extraValue.put("platform", platform == null ? null : platform.name());
            extraValue.put("request", purchaseRequest == null ? null : new JSONObject(purchaseRequest));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventDao.insertEvent(context, EventNames.CUSTOM_PURCHASE_FAILED, extraValue.toString());
    }
}
