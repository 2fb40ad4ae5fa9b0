/*
 * Caches product details in private SharedPreferences as Gson JSON, one entry per product id. put
 * overwrites any earlier entry for that id and writes asynchronously with apply. get returns null
 * when nothing is stored, and each call creates a new Gson.
 */
package com.lanrato.riversdk.core.purchase.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;

/**
 * 按商品id缓存查询到的商品详情，查询失败时使用
 */
public class ProductDetailsCache {

    private static final String PREF_NAME = "river_product_details";

    public static PurchaseProductDetails get(Context appCtx, String productId) {
        String json = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(productId, null);
        return json == null ? null : new Gson().fromJson(json, PurchaseProductDetails.class);
    }

    public static void put(Context appCtx, String productId, PurchaseProductDetails details) {
        appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(productId, new Gson().toJson(details)).apply();
    }
}
