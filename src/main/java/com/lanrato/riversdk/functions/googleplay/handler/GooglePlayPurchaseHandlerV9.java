/*
 * Adapts a Google Play billing manager to the SDK's generic purchase-handler contract, translating
 * between the store's Purchase and SkuDetails objects and the SDK's StorePurchaseData and
 * PurchaseProductDetails models. Each operation forwards to the manager with an anonymous callback
 * that converts store results on success. That callback reports failures and errors to
 * EventTracker before passing them on to the caller's callback. initialize starts the manager's
 * setup with the platform entry's API key, isReady and isSubsAvailable ask the manager for its
 * state, and release hands teardown to it. Going back to store types, products and purchases are
 * rebuilt from the original JSON (and signature) kept in the SDK models.
 */
package com.lanrato.riversdk.functions.googleplay.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.purchase.PurchaseHandler;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.functions.googleplay.billing.manager.BillingInfo;
import com.lanrato.riversdk.functions.googleplay.billing.manager.BillingManager;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.router.annotation.RiverRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RiverRoute(path = "/googleplay/purchasev9")
public class GooglePlayPurchaseHandlerV9 extends PurchaseHandler {

    private static final String TAG = "GooglePlayPurchaseHandlerV9";

    /**
     * Assigned only in the constructor and private, so it is not replaced later; every operation
     * delegates to it, and each guarded operation does nothing when it is null.
     */
    private BillingManager billingManager;
    private Purchase lastPurchase;

    public GooglePlayPurchaseHandlerV9() {
        super();
        billingManager = new BillingManager();
    }

    @Override
    public String getName() {
        return "GooglePlayPurchase2.0.0";
    }

    /**
     * Setup needs an Activity and a platform entry, so it happens in initialize; this hook does
     * nothing.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void initialize(Activity activity, PlatformInfo.PlatformEntry platView, PurchaseCallback<Integer> callback) {
        // The null check keeps the log line from calling toString on a missing entry.
        LogHelper.i(TAG, "PlatformConfig : " + (null == platView ? "null" : platView.toString()));
        // With a null entry nothing is started and the callback is not invoked at all.
        if(billingManager != null&&platView!=null){
            // The entry's API key is handed to the manager's setup as its license key.
            String licenseKey = platView.getApiKey();
            billingManager.startSetup(activity,licenseKey,callback);
        }
    }

    @Override
    public void queryPurchases(Activity activity, String productId,final PurchaseCallback<List<StorePurchaseData>> callback) {
        if(billingManager != null){
            billingManager.queryPurchases(activity, new PurchaseCallback<List<Purchase>>() {
                @Override
                public void onSuccess(List<Purchase> entity) {
                    // The success value is always a list, empty when the store returns null or no
                    // purchases, so callers never receive null here.
                    List<StorePurchaseData> storePurchases = new ArrayList<>();
                    if(entity != null &&entity.size()>0){
                        for (Purchase purchase:entity){
                            LogHelper.e(TAG,"queryPurchases :" + purchase.toString());
                            storePurchases.add(toStorePurchaseData(purchase));
                        }
                    }
                    callback.onSuccess(storePurchases);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Failures are reported to EventTracker with the code and message before being
                    // forwarded, so error tracking sees every store failure from this query.
                    Map<String, Object> logData = new HashMap<>();
                    logData.put("errorCode", errorCode);
                    logData.put("msg", msg);
                    EventTracker.getInstance().reportError(logData);
                    callback.onFailure(errorCode, msg);
                }

                @Override
                public void onError(int errorCode, String msg, Map<String, Object> logData) {
                    // The manager's extra log data is merged after errorCode and msg, so keys of
                    // the same name in logData overwrite them; logData must be non-null, since
                    // putAll of a null map throws NullPointerException. The caller still receives
                    // the original logData, not the merged map.
                    Map<String, Object> logDataEx = new HashMap<>();
                    logDataEx.put("errorCode", errorCode);
                    logDataEx.put("msg", msg);
                    logDataEx.putAll(logData);
                    EventTracker.getInstance().reportError(logDataEx);
                    callback.onError(errorCode, msg, logData);
                }
            });
        }
    }

    @Override
    public void queryProductDetails(Activity activity, final String productId, final PurchaseCallback<PurchaseProductDetails> callback) {
        if(billingManager != null){
            // The manager queries by list, so the single requested id is wrapped in a one-element
            // list.
            ArrayList<String> productIds = new ArrayList<>();
            productIds.add(productId);
            billingManager.querySkuDetails(activity, productIds, new PurchaseCallback<List<SkuDetails>>() {
                @Override
                public void onSuccess(List<SkuDetails> entity) {
                    SkuDetails mySkuDetail = null;
                    // The returned list is searched for the requested id instead of taking its
                    // first element; a null list here would throw NullPointerException.
                    for(SkuDetails skuDetails: entity){
                        if(productId.equals(skuDetails.getSku())){
                            mySkuDetail = skuDetails;
                            break;
                        }
                    }
                    PurchaseProductDetails productDetails = null;
                    // When no detail matches, success is still reported with an empty GOOGLEPLAY
                    // details object, so callers must check its fields rather than expect a
                    // failure callback.
                    if(mySkuDetail != null){
                        productDetails = toProductDetails(mySkuDetail);
                        callback.onSuccess(productDetails);
                    }else {
                        productDetails = new PurchaseProductDetails(PlatformInfo.Platform.GOOGLEPLAY);
                        callback.onSuccess(productDetails);
                    }
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Map<String, Object> logData = new HashMap<>();
                    logData.put("errorCode", errorCode);
                    logData.put("msg", msg);
                    EventTracker.getInstance().reportError(logData);
                    callback.onFailure(errorCode, msg);
                }

                @Override
                public void onError(int errorCode, String msg, Map<String, Object> logData) {
                    Map<String, Object> logDataEx = new HashMap<>();
                    logDataEx.put("errorCode", errorCode);
                    logDataEx.put("msg", msg);
                    logDataEx.putAll(logData);
                    EventTracker.getInstance().reportError(logDataEx);
                    callback.onError(errorCode, msg, logData);
                }
            });
        }

    }


    @Override
    public void purchase(Activity activity, PurchaseOrder purchaseOrder,final PurchaseCallback<StorePurchaseData> callback) {
        // The store product is rebuilt from the order's product JSON by toSkuDetails; missing
        // details or invalid JSON pass null to the purchase flow.
        if (billingManager != null) {
            billingManager.launchPurchaseFlow(activity,
                    toSkuDetails(purchaseOrder.getProductDetails()),
                    purchaseOrder.getOrderId(),
                    purchaseOrder.getUserId(), new PurchaseCallback<Purchase>() {
                       @Override
                       public void onSuccess(Purchase entity) {
                           // The completed store purchase is converted so the caller only sees the
                           // SDK model.
                           StorePurchaseData storePurchaseData = toStorePurchaseData(entity);
                           callback.onSuccess(storePurchaseData);
                       }

                       @Override
                       public void onCancel() {
                           callback.onCancel();
                       }

                       @Override
                       public void onFailure(int errorCode, String msg) {
                           Map<String, Object> logData = new HashMap<>();
                           logData.put("errorCode", errorCode);
                           logData.put("msg", msg);
                           EventTracker.getInstance().reportError(logData);
                           callback.onFailure(errorCode, msg);
                       }

                       @Override
                       public void onError(int errorCode, String msg, Map<String, Object> logData) {
                           Map<String, Object> logDataEx = new HashMap<>();
                           logDataEx.put("errorCode", errorCode);
                           logDataEx.put("msg", msg);
                           logDataEx.putAll(logData);
                           EventTracker.getInstance().reportError(logDataEx);
                           callback.onError(errorCode, msg, logData);
                       }
                   }
            );
        }
    }

    @Override
    public void consumePurchases(Activity activity, List<StorePurchaseData> purchaseList, final PurchaseCallback<Map<String, Object>> callback) {
        if (billingManager != null) {
            // Each SDK purchase is turned back into a store Purchase from its saved JSON and
            // signature; an entry that fails to parse becomes a null element in this list.
            billingManager.consumePurchases(activity, toPlatPurchases(purchaseList),new PurchaseCallback<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> entity) {
                    // The manager's raw result map is re-keyed and converted before it reaches the
                    // caller.
                    handleConsumeResult(entity,callback);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Map<String, Object> logData = new HashMap<>();
                    logData.put("errorCode", errorCode);
                    logData.put("msg", msg);
                    EventTracker.getInstance().reportError(logData);
                    callback.onFailure(errorCode, msg);
                }

                @Override
                public void onError(int errorCode, String msg, Map<String, Object> logData) {
                    Map<String, Object> logDataEx = new HashMap<>();
                    logDataEx.put("errorCode", errorCode);
                    logDataEx.put("msg", msg);
                    logDataEx.putAll(logData);
                    EventTracker.getInstance().reportError(logDataEx);
                    callback.onError(errorCode, msg, logData);
                }
            });
        }
    }

    /**
     * Reads the manager's result under the lowercase keys and returns SDK types under uppercase
     * keys. Example: {consume_fail_map: {p1 → info1}, consume_succ_list: [p2]} becomes
     * {CONSUME_FAIL_MAP: {store(p1) → purchaseInfo(info1)}, CONSUME_SUCCESS_LIST: [store(p2)]}.
     * The casts are unchecked, so a wrong value type only shows up as ClassCastException when the
     * value is used.
     */
    private void handleConsumeResult(Map<String, Object> entity,final PurchaseCallback<Map<String, Object>> callback){
        Map<String, Object> result = new HashMap<>();
        // A missing fail map makes convertPurchaseMap iterate null and throw NullPointerException,
        // so the manager must always supply this entry.
        Map<Purchase, BillingInfo> failPurchaseMap = (Map<Purchase, BillingInfo>) entity.get("consume_fail_map");
        Map <StorePurchaseData, PurchaseInfo>failMap = new HashMap<>();
        failMap.putAll(convertPurchaseMap(failPurchaseMap));
        result.put("CONSUME_FAIL_MAP",failMap);//Map<StorePurchaseData, PurchaseInfo>
        // A missing success list is tolerated: toStorePurchases returns an empty list for null.
        List<Purchase> succs =(List<Purchase>) entity.get("consume_succ_list");
        List<StorePurchaseData> succslist = new ArrayList<>();
        succslist.addAll(toStorePurchases(succs));
        result.put("CONSUME_SUCCESS_LIST",succslist);
        callback.onSuccess(result);
    }



    @Override
    public void queryPurchasesLegacy(Activity activity, List<String> purchases, final PurchaseCallback<JSONObject> callback) {
        // The legacy query is the in-app case, query type 1.
        queryPurchases(activity,1,purchases,callback);
    }

    @Override
    public void queryPurchases(Activity activity, int queryType, List<String> productIdList, final PurchaseCallback<JSONObject> callback) {
        if(billingManager != null){
            // query types other than 1 and 2 are ignored
            if (1 == queryType) {
                // The caller's callback goes straight to the manager here, so these queries get no
                // EventTracker reporting, unlike the wrapped queries above.
                billingManager.queryInAppProductInfo(activity,productIdList,callback);
            } else if (2 == queryType) {
                billingManager.querySubsProductInfo(activity, productIdList, callback);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Without a manager the handler reports not ready instead of throwing.
        if(billingManager != null){
            return billingManager.isReady();
        }
        return false;
    }

    @Override
    public boolean isSubsAvailable() {
        // Short-circuits to false when there is no manager.
        return billingManager != null && billingManager.areSubscriptionsSupported();
    }

    @Override
    public void attach(Context context) {
    }

    @Override
    public void querySubsProductDetails(Activity activity, final String productId, final PurchaseCallback<PurchaseProductDetails> callback) {
        // Same flow as queryProductDetails but against subscription products, including the
        // empty-details fallback when no returned item matches.
        if(billingManager != null) {
            List<String> productIds = new ArrayList<String>();
            productIds.add(productId);
            billingManager.querySubsSkuDetails(activity, productIds, new PurchaseCallback<List<SkuDetails>>() {
                @Override
                public void onSuccess(List<SkuDetails> entity) {
                    SkuDetails mySkuDetail = null;
                    // A null result list from the manager would throw NullPointerException here.
                    for (SkuDetails skuDetails : entity) {
                        if (productId.equals(skuDetails.getSku())) {
                            mySkuDetail = skuDetails;
                            break;
                        }
                    }
                    PurchaseProductDetails productDetails = null;
                    if (mySkuDetail != null) {
                        productDetails = toProductDetails(mySkuDetail);
                        callback.onSuccess(productDetails);
                    } else {
                        // An unmatched subscription id still ends in onSuccess with empty
                        // GOOGLEPLAY details, not onFailure.
                        productDetails = new PurchaseProductDetails(PlatformInfo.Platform.GOOGLEPLAY);
                        callback.onSuccess(productDetails);
                    }
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Map<String, Object> logData = new HashMap<>();
                    logData.put("errorCode", errorCode);
                    logData.put("msg", msg);
                    EventTracker.getInstance().reportError(logData);
                    callback.onFailure(errorCode, msg);
                }

                @Override
                public void onError(int errorCode, String msg, Map<String, Object> logData) {
                    Map<String, Object> logDataEx = new HashMap<>();
                    logDataEx.put("errorCode", errorCode);
                    logDataEx.put("msg", msg);
                    logDataEx.putAll(logData);
                    EventTracker.getInstance().reportError(logDataEx);
                    callback.onError(errorCode, msg, logData);
                }
            });
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void launchSubsPurchase(Activity activity, PurchaseOrder purchaseOrder, PurchaseCallback<StorePurchaseData> callback) {
        // Subscriptions go through the same purchase flow; nothing here tells them apart from
        // in-app items, so the product details in the order decide what is bought.
        purchase(activity, purchaseOrder, callback);
    }

    @Override
    public void release(Context context) {
        // Teardown is left to the manager; the context argument is not used.
        if (billingManager != null)
            billingManager.release();
    }

    /**
     * Each failed purchase and its billing info are converted pairwise; a null map throws
     * NullPointerException, while null keys or values become empty SDK objects through the
     * converters.
     */
    public Map<StorePurchaseData, PurchaseInfo> convertPurchaseMap(Map<Purchase, BillingInfo> purchaseBillingInfoMap) {
        Map<StorePurchaseData, PurchaseInfo> result = new HashMap<>();
        for (Map.Entry<Purchase, BillingInfo> entry : purchaseBillingInfoMap.entrySet()) {
            Purchase purchase = entry.getKey();
            BillingInfo billingInfo = entry.getValue();
            result.put(toStorePurchaseData(purchase), toPurchaseInfo(billingInfo));
        }
        return result;
    }

    /**
     * A null billing info yields an empty PurchaseInfo rather than null, so the fail map always
     * has a value object.
     */
    public PurchaseInfo toPurchaseInfo(BillingInfo billingInfo) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        if (null != billingInfo) {
            purchaseInfo.setCode(billingInfo.getCode());
            purchaseInfo.setMessage(billingInfo.getMessage());
            purchaseInfo.setData(billingInfo.getData());
        }
        return purchaseInfo;
    }

    /**
     * Null or empty input returns an empty list; purchases whose saved JSON cannot be parsed
     * appear as null elements.
     */
    public List<Purchase> toPlatPurchases(List<StorePurchaseData> purchases) {
        List<Purchase> platPurchases = new ArrayList<>();
        if (purchases != null && purchases.size() > 0) {
            for (StorePurchaseData storePurchaseData : purchases) {
                platPurchases.add(toPlatPurchase(storePurchaseData));
            }
        }
        return platPurchases;
    }

    /**
     * Null or empty input returns an empty list; a null element becomes an empty GOOGLEPLAY
     * purchase record.
     */
    public List<StorePurchaseData> toStorePurchases(List<Purchase> purchases) {
        List<StorePurchaseData> storePurchases = new ArrayList<>();
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                storePurchases.add(toStorePurchaseData(purchase));
            }
        }
        return storePurchases;
    }


    /**
     * Entries with missing details or unparsable JSON are added as null, so the result keeps the
     * input's size and order.
     */
    public List<SkuDetails> toSkuDetailsList(List<PurchaseProductDetails> storeSkuDetails) {
        List<SkuDetails> platSkuDetails = new ArrayList<>();
        if (storeSkuDetails != null && storeSkuDetails.size() > 0) {
            for (PurchaseProductDetails storeSkuDetail : storeSkuDetails) {
                SkuDetails skuDetails = toSkuDetails(storeSkuDetail);
                platSkuDetails.add(skuDetails);
            }
        }
        return platSkuDetails;

    }

    /**
     * Null or empty input returns an empty list; null elements become empty GOOGLEPLAY details.
     */
    public List<PurchaseProductDetails> toProductDetailsList(List<SkuDetails> platSkuDetails) {
        List<PurchaseProductDetails> storeSkuDetails = new ArrayList<>();
        if (platSkuDetails != null && platSkuDetails.size() > 0) {
            for (SkuDetails skuDetails : platSkuDetails) {
                PurchaseProductDetails productDetails = toProductDetails(skuDetails);
                storeSkuDetails.add(productDetails);
            }
        }
        return storeSkuDetails;
    }

    /**
     * A null detail still yields a GOOGLEPLAY-tagged object with no fields set, which the query
     * fallbacks also rely on.
     */
    public PurchaseProductDetails toProductDetails(SkuDetails skuDetail) {
        PurchaseProductDetails purchaseProductDetails = new PurchaseProductDetails(PlatformInfo.Platform.GOOGLEPLAY);
        if (null != skuDetail) {
            // Both item type and type take the store's product type, so either can be read
            // downstream.
            purchaseProductDetails.setItemType(skuDetail.getType());

            purchaseProductDetails.setProductId(skuDetail.getSku());
            purchaseProductDetails.setType(skuDetail.getType());
            purchaseProductDetails.setPrice(skuDetail.getPrice());
            purchaseProductDetails.setTitle(skuDetail.getTitle());
            purchaseProductDetails.setDescription(skuDetail.getDescription());
            // The original JSON is kept because toSkuDetails rebuilds the store product from it;
            // without it the purchase flow would receive null.
            purchaseProductDetails.setJsonData(skuDetail.getOriginalJson());
            purchaseProductDetails.setCurrencyCode(skuDetail.getPriceCurrencyCode());
            // The price in micros is stored as text, for example 1990000 for a price of 1.99 in
            // the given currency code.
            purchaseProductDetails.setPriceMicros(String.valueOf(skuDetail.getPriceAmountMicros()));
        }
        return purchaseProductDetails;
    }

    /**
     * Only the saved JSON is used; other fields such as price or title changed on the SDK object
     * do not reach the rebuilt product, and a parse failure prints the stack trace and returns
     * null.
     */
    public SkuDetails toSkuDetails(PurchaseProductDetails purchaseProductDetails) {
        if (null != purchaseProductDetails) {
            try {
                return new SkuDetails(purchaseProductDetails.getJsonData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null purchase gives an empty GOOGLEPLAY record rather than null.
     */
    public StorePurchaseData toStorePurchaseData(Purchase purchase) {
        StorePurchaseData storePurchaseData = new StorePurchaseData(PlatformInfo.Platform.GOOGLEPLAY);
        if (null != purchase) {
            storePurchaseData.setOrderId(purchase.getOrderId());
            storePurchaseData.setPackageName(purchase.getPackageName());
            storePurchaseData.setProductId(purchase.getSku());
            // The purchase time is the store's milliseconds value written as a decimal string.
            storePurchaseData.setPurchaseTime(String.valueOf(purchase.getPurchaseTime()));
            storePurchaseData.setPurchaseState(purchase.getPurchaseState());
            storePurchaseData.setDeveloperPayload(purchase.getDeveloperPayload());
            storePurchaseData.setPurchaseToken(purchase.getPurchaseToken());
            storePurchaseData.setSignature(purchase.getSignature());
            // The original JSON and the signature are both kept so toPlatPurchase can rebuild the
            // exact store purchase for consumption.
            storePurchaseData.setOriginPurchaseData(purchase.getOriginalJson());
        }
        return storePurchaseData;
    }

    public Purchase toPlatPurchase(StorePurchaseData storePurchaseData) {
        if (null != storePurchaseData) {
            try {
                // The Purchase is rebuilt only from the saved JSON and signature, so edits to
                // fields such as orderId or productId on the SDK record do not affect what the
                // store receives.
                return new Purchase(storePurchaseData.getOriginPurchaseData(), storePurchaseData.getSignature());
            } catch (JSONException e) {
                // On a parse failure the record is logged and null is returned, and that null is
                // what ends up in the list passed to consumption.
                LogHelper.e(TAG, "toPlatPurchase storePurchaseData:" + (null == storePurchaseData ? "null" : storePurchaseData.toString()));
                e.printStackTrace();
            }
        }
        return null;
    }

}
