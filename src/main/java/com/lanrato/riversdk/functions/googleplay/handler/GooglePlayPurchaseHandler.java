/*
 * Bridges the SDK's generic purchase interface to one GooglePlayBilling object. Every store call
 * is forwarded to it, and the billing-level results it returns are turned into the SDK's
 * StorePurchaseData and PurchaseProductDetails before they reach the caller. Those results are
 * Purchase, SkuDetails and maps keyed by strings such as "skuDetail" and "purchase_list". Only
 * success is rewritten, by small Forward subclasses; failure, cancel and error pass through
 * unchanged. Setup happens in initialize, since init and attach do nothing. isReady reflects the
 * billing setup, onActivityResult hands results to billing, and release disposes it.
 */
package com.lanrato.riversdk.functions.googleplay.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.PurchaseHandler;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.functions.googleplay.billing.GooglePlayBilling;
import com.lanrato.riversdk.functions.googleplay.billing.lib.IabHelper;
import com.lanrato.riversdk.functions.googleplay.billing.lib.IabResult;
import com.lanrato.riversdk.functions.googleplay.billing.lib.Purchase;
import com.lanrato.riversdk.functions.googleplay.billing.lib.SkuDetails;
import com.lanrato.riversdk.router.annotation.RiverRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 旧版 Google Play 支付(IabHelper)，路由 /googleplay/purchase
 */
@RiverRoute(path = "/googleplay/purchase")
public class GooglePlayPurchaseHandler extends PurchaseHandler {

    private static final String TAG = "GooglePlayPurchaseHandler";

    /**
     * One billing object per handler instance is shared by every call below and disposed in
     * release.
     */
    private final GooglePlayBilling billing = new GooglePlayBilling();

    @Override
    public String getName() {
        return "GooglePlayPurchase";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void initialize(Activity activity, PlatformInfo.PlatformEntry platformEntry, PurchaseCallback<Integer> callback) {
        // A null platform entry sends a null API key to billing.init instead of failing here. The
        // callback receives the setup outcome as an Integer.
        billing.init(activity, platformEntry == null ? null : platformEntry.getApiKey(), callback);
    }

    @Override
    public void attach(Context context) {
    }

    @Override
    public boolean isReady() {
        return billing.isSetupComplete();
    }

    @Override
    public boolean isSubsAvailable() {
        return billing.isSubscriptionSupported();
    }

    @Override
    public void queryProductDetails(Activity activity, String productId, PurchaseCallback<PurchaseProductDetails> callback) {
        // The inventory query answers with a map, and toDetailsCallback picks the SkuDetails out
        // of it.
        billing.queryInventory(activity, productId, toDetailsCallback(callback));
    }

    @Override
    public void querySubsProductDetails(Activity activity, String productId, PurchaseCallback<PurchaseProductDetails> callback) {
        // Subscriptions use the same conversion as in-app products, so both routes return the same
        // PurchaseProductDetails shape.
        billing.querySubscriptionInventory(activity, productId, toDetailsCallback(callback));
    }

    @Override
    public void queryPurchases(Activity activity, String productId, final PurchaseCallback<List<StorePurchaseData>> callback) {
        // Reuses the in-app inventory query and keeps only its "purchase_list" entry. A missing
        // list becomes an empty result through toStorePurchases, never null.
        billing.queryInventory(activity, productId, new Forward<Map<String, Object>>(callback) {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Map<String, Object> result) {
                callback.onSuccess(toStorePurchases((List<Purchase>) result.get("purchase_list")));
            }
        });
    }

    @Override
    public void queryPurchases(Activity activity, int purchaseType, List<String> productIds, PurchaseCallback<JSONObject> callback) {
        // Only the product id list reaches billing. The JSON result goes to the caller's callback
        // without any conversion.
        billing.queryInventoryDetails(activity, productIds, callback);
    }

    @Override
    public void purchase(Activity activity, PurchaseOrder purchaseOrder, PurchaseCallback<StorePurchaseData> callback) {
        // The purchase flow gets the product id and the SDK order id. The Purchase it completes
        // with is converted by toStoreCallback.
        billing.launchPurchaseFlow(activity, purchaseOrder.getProductDetails().getProductId(), purchaseOrder.getOrderId(), toStoreCallback(callback));
    }

    @Override
    public void launchSubsPurchase(Activity activity, PurchaseOrder purchaseOrder, PurchaseCallback<StorePurchaseData> callback) {
        billing.launchSubscriptionPurchaseFlow(activity, purchaseOrder.getProductDetails().getProductId(), purchaseOrder.getOrderId(), toStoreCallback(callback));
    }

    @Override
    public void consumePurchases(Activity activity, List<StorePurchaseData> purchaseList, final PurchaseCallback<Map<String, Object>> callback) {
        // Each StorePurchaseData is rebuilt into an in-app Purchase from its original JSON and
        // signature. Entries that fail to build are logged and dropped, so they appear in neither
        // the success list nor the fail map handed back.
        List<Purchase> purchases = new ArrayList<Purchase>();
        for (StorePurchaseData data : purchaseList) {
            try {
                purchases.add(new Purchase(IabHelper.ITEM_TYPE_INAPP, data.getOriginPurchaseData(), data.getSignature()));
            } catch (Exception e) {
                LogHelper.e(TAG, "consumePurchases bad purchase data:" + data);
            }
        }
        billing.consumePurchases(activity, purchases, new Forward<Map<String, Object>>(callback) {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Map<String, Object> result) {
                // Billing reports failures as Purchase to IabResult. Each is re-keyed by a new
                // StorePurchaseData and carries the IabResult response code and message in a
                // PurchaseInfo.
                Map<StorePurchaseData, PurchaseInfo> failMap = new HashMap<>();
                for (Map.Entry<Purchase, IabResult> entry : ((Map<Purchase, IabResult>) result.get("consume_fail_map")).entrySet()) {
                    PurchaseInfo info = new PurchaseInfo();
                    info.setCode(entry.getValue().getResponse());
                    info.setMessage(entry.getValue().getMessage());
                    failMap.put(toStorePurchaseData(entry.getKey()), info);
                }
                // The caller gets upper-case keys, translated from billing's lower-case
                // consume_fail_map and consume_succ_list.
                Map<String, Object> consumeResult = new HashMap<>();
                consumeResult.put("CONSUME_FAIL_MAP", failMap);
                consumeResult.put("CONSUME_SUCCESS_LIST", toStorePurchases((List<Purchase>) result.get("consume_succ_list")));
                callback.onSuccess(consumeResult);
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to billing; no request code is checked here.
        billing.handleActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void release(Context context) {
        billing.dispose();
    }

    /**
     * Wraps the caller's callback so a completed Purchase arrives as StorePurchaseData, while
     * failure, cancel and error pass through Forward.
     */
    private PurchaseCallback<Purchase> toStoreCallback(final PurchaseCallback<StorePurchaseData> callback) {
        return new Forward<Purchase>(callback) {
            @Override
            public void onSuccess(Purchase purchase) {
                callback.onSuccess(toStorePurchaseData(purchase));
            }
        };
    }

    /**
     * Reads the SkuDetails stored under "skuDetail" in billing's result map. If it is absent,
     * toProductDetails gives null and the caller's onSuccess receives null.
     */
    private static PurchaseCallback<Map<String, Object>> toDetailsCallback(final PurchaseCallback<PurchaseProductDetails> callback) {
        return new Forward<Map<String, Object>>(callback) {
            @Override
            public void onSuccess(Map<String, Object> result) {
                callback.onSuccess(toProductDetails((SkuDetails) result.get("skuDetail")));
            }
        };
    }

    /**
     * The SKU type fills both itemType and type, and the raw JSON from getmJson is kept as
     * jsonData. Null input gives null.
     */
    private static PurchaseProductDetails toProductDetails(SkuDetails skuDetails) {
        if (skuDetails == null) {
            return null;
        }
        PurchaseProductDetails details = new PurchaseProductDetails(PlatformInfo.Platform.GOOGLEPLAY);
        details.setProductId(skuDetails.getSku());
        details.setItemType(skuDetails.getType());
        details.setType(skuDetails.getType());
        details.setPrice(skuDetails.getPrice());
        details.setJsonData(skuDetails.getmJson());
        return details;
    }

    /**
     * Always returns a list, empty for null input, with items in the same order as the purchases.
     */
    private static List<StorePurchaseData> toStorePurchases(List<Purchase> purchases) {
        List<StorePurchaseData> list = new ArrayList<StorePurchaseData>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                list.add(toStorePurchaseData(purchase));
            }
        }
        return list;
    }

    /**
     * Keeps the original JSON and signature, which consumePurchases needs later to rebuild the
     * Purchase for billing.
     */
    private static StorePurchaseData toStorePurchaseData(Purchase purchase) {
        StorePurchaseData data = new StorePurchaseData(PlatformInfo.Platform.GOOGLEPLAY);
        data.setOrderId(purchase.getOrderId());
        data.setProductId(purchase.getSku());
        data.setDeveloperPayload(purchase.getDeveloperPayload());
        data.setPurchaseToken(purchase.getToken());
        data.setSignature(purchase.getSignature());
        data.setOriginPurchaseData(purchase.getOriginalJson());
        return data;
    }

    /**
     * 失败、取消与错误原样转给 target
     */
    private abstract static class Forward<S> implements PurchaseCallback<S> {
        /**
         * Typed with a wildcard because only the non-generic methods go through it; each subclass
         * keeps its own typed reference for onSuccess.
         */
        private final PurchaseCallback<?> target;

        Forward(PurchaseCallback<?> target) {
            this.target = target;
        }

        @Override
        public void onFailure(int code, String msg) {
            target.onFailure(code, msg);
        }

        @Override
        public void onCancel() {
            target.onCancel();
        }

        @Override
        public void onError(int code, String msg, Map<String, Object> extData) {
            target.onError(code, msg, extData);
        }
    }
}
