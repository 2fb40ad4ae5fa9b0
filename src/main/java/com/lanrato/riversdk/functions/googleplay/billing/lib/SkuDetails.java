/*
 * Parses one product's details JSON and reads the product id, type and price from it, keeping the
 * raw string.
 */
package com.lanrato.riversdk.functions.googleplay.billing.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费服务返回的商品详情，mJson 为原始数据
 */
public class SkuDetails {

    private final String itemType;
    private final String mJson;
    private final JSONObject json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.mJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        // The type in the JSON wins; the caller's item type is used only when that key is missing.
        return json.optString("type", itemType);
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getmJson() {
        return mJson;
    }
}
