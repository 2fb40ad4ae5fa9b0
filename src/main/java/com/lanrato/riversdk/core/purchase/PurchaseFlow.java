/*
 * Contract that a PurchaseAction carries through setPurchaseFlow for the steps around a store
 * purchase. It builds string parameters from purchase info and store data, requests an order for
 * queried product details, and turns a completed store purchase into a delivery result, each
 * answered through a PurchaseCallback.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.DeliverResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.Map;

public interface PurchaseFlow {

    Map<String, String> buildParams(Context context, PurchaseInfo info, StorePurchaseData purchaseData);

    void requestPurchase(Activity activity, PurchaseInfo info, PurchaseProductDetails orderDetails, PurchaseCallback<PurchaseOrder> payCallback);

    void completePurchase(Activity activity, PurchaseInfo purchaseInfo, StorePurchaseData purchaseData, PurchaseCallback<DeliverResult> callback);
}
