/*
 * Holds the JSON data the server returns for a delivery.
 */
package com.lanrato.riversdk.core.purchase.model;

import org.json.JSONObject;

/**
 * 服务器发货接口返回的数据
 */
public class DeliverResult {

    public final JSONObject data;

    public DeliverResult(JSONObject data) {
        this.data = data;
    }
}
