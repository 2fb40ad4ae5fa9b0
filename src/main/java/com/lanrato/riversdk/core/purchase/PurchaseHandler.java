/*
 * Base class for a per-platform store adapter, which PurchaseManager fetches from its handler map
 * by platform and casts to this type. initialize reports through its callback, and the manager
 * starts a purchase query only from that callback's onSuccess. Store launches, queries and
 * consumption are likewise asynchronous and answer through PurchaseCallback. The manager also
 * forwards onActivityResult and attach to the handler of its most recent request.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class PurchaseHandler implements ComponentHandler {

    /**
     * 发起支付前的初始化工作
     */
    public abstract void initialize(Activity activity, PlatformInfo.PlatformEntry platformEntry, PurchaseCallback<Integer> callback);

    /**
     * PurchaseManager.attach forwards here only for the platform of its most recent request, and
     * only when that platform passes the purchase check.
     */
    public abstract void attach(Context context);

    public abstract boolean isReady();

    public abstract boolean isSubsAvailable();

    public abstract void queryProductDetails(Activity activity, String productInfo, PurchaseCallback<PurchaseProductDetails> callback);

    /**
     * Does nothing by default, like the overload below.
     */
    @Deprecated
    public void queryPurchasesLegacy(Activity activity, List<String> productIds, PurchaseCallback<JSONObject> callback){};

    /**
     * The manager calls this overload after initialization succeeds. This default does nothing, so
     * unless a subclass overrides it the callback is never invoked.
     */
    public void queryPurchases(Activity activity, int purchaseType, List<String> productIds, PurchaseCallback<JSONObject> callback){};

    /**
     * 商品购买
     */
    public abstract void purchase(Activity activity, PurchaseOrder purchaseOrder,
                                  PurchaseCallback<StorePurchaseData> callback);

    /**
     * 查询订阅可用商品
     */
    public abstract void querySubsProductDetails(Activity context, String itemId,
                                                  PurchaseCallback<PurchaseProductDetails> callback);


    /**
     * 订阅商品
     */
    public abstract void launchSubsPurchase(Activity activity, PurchaseOrder purchaseOrder,
                                              PurchaseCallback<StorePurchaseData> callback);

    /**
     * 查询用户的购买历史
     */
    public abstract void queryPurchases(Activity context, String itemId,
                                              PurchaseCallback<List<StorePurchaseData>> callback);

    /**
     * 消耗购买成功商品
     */
    public abstract void consumePurchases(Activity context, List<StorePurchaseData> purchaselist,
                                          PurchaseCallback<Map<String, Object>> callback);

    /**
     * 在Activity 的onActivityResult()执行过程中通知library
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Empty by default, so subclasses need not override it.
     */
    public void release(Context context) {
    }

}
