/*
 * Wraps a Google Play BillingClient so callers can set up a connection, query purchases and
 * product details for in-app or subscription items, launch a purchase, and consume purchases, with
 * every outcome reported through a PurchaseCallback. Each operation is wrapped in a PendingTask
 * and passed to runWhenReady, which runs it at once when the client is connected or otherwise
 * connects first and runs it only after a successful setup. A purchase launch stores its callback,
 * product and application context in fields that the later onPurchasesUpdated callback reads, so a
 * launch must come before any purchase update can be reported. Just before launching, reflection
 * swaps the client's internal service object for a proxy that writes the order id into the
 * buy-intent calls.
 */
package com.lanrato.riversdk.functions.googleplay.billing.manager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.vending.billing.IInAppBillingService;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered as the PurchasesUpdatedListener of every BillingClient it builds, so purchase results
 * arrive in onPurchasesUpdated rather than in the launch call.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    /**
     * Null until startSetup or the first runWhenReady builds it, and set back to null by release,
     * after which runWhenReady builds a new one.
     */
    BillingClient billingClient;

    private Context appContext;

    /**
     * True only between a setup callback with an OK result and the next service disconnect;
     * runWhenReady reconnects whenever this is false.
     */
    private boolean setupComplete;

    /**
     * Both fields are overwritten on every purchase launch, so only the most recent launch's
     * callback and product are used when onPurchasesUpdated arrives.
     */
    private PurchaseCallback<Purchase> purchaseCallback;
    private SkuDetails skuDetails;

    /**
     * Key used for local signature checks; when it is null or empty, verifyPurchaseSignature
     * accepts every purchase without checking.
     */
    private String publicKey = null;

    public BillingManager() {
    }

    /**
     * 初始化BillingClient 并开启链接
     *
     * @param activity 用于创建BillingClient
     * @param rsaKey   校验使用的密钥
     */
    public void startSetup(final Activity activity, String rsaKey, final PurchaseCallback<Integer> callback) {
        // Replaces any existing client and then connects, so calling this again discards the
        // previous client object without ending its connection.
        LogHelper.d(TAG, "Creating Billing client.");
        this.publicKey = rsaKey;
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        LogHelper.d(TAG, "Starting setup.");
        // The application context is kept instead of the activity so that failure messages can
        // still be loaded from resources when the asynchronous setup callback arrives.
        final Context applicationContext = activity.getApplicationContext();
        startConnection(new PendingTask() {
            @Override
            public void run() {
                if (params == null) {
                    callback.onFailure(10003, applicationContext.getString(ResourceUtils.getStringId(applicationContext, "r1_gp_init_exception")));
                    return;
                }
                BillingResult result = (BillingResult) params;
                if (isResultOk(result)) {
                    callback.onSuccess(1);
                } else {
                    String msg;
                    if (StringUtils.isNotEmpty(result.getDebugMessage())) {
                        msg = result.getDebugMessage();
                    } else {
                        msg = BillingError.messageFor(result.getResponseCode());
                    }
                    // Failure text has the form "[code]:message"; for example, a response code of
                    // 3 with an empty debug message gives "[3]:" followed by
                    // BillingError.messageFor(3).
                    msg = "[" + result.getResponseCode() + "]" + ":" + msg;
                    callback.onFailure(10003, msg);
                }
            }
        });
    }

    /**
     * Shared connection step for setup and runWhenReady; the task receives the raw setup result
     * through setParams before any decision is made.
     */
    private void startConnection(final PendingTask task) {
        //Start setup. This is asynchronous and the specified listener will be called once setup completes.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogHelper.d(TAG, "Setup finished. Response code: " + (billingResult == null ? "null" : billingResult.getResponseCode()));
                LogHelper.d(TAG, "Setup finished. Response debugMsg: " + (billingResult == null ? "null" : billingResult.getDebugMessage()));

                // The result is stored even when it is not OK, but the task is run only in the OK
                // branch below.
                if (task != null) {
                    task.setParams(billingResult);
                }

                // Only an OK result marks setup complete; any other result leaves setupComplete
                // false, so the next runWhenReady call tries to connect again.
                if (isResultOk(billingResult)) {
                    LogHelper.d(TAG, "Setup successful. Continue the next step.");
                    setupComplete = true;
                    if (task != null) {
                        task.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next runWhenReady call reconnect before it runs its
                // task instead of using a disconnected client.
                setupComplete = false;
            }
        });
    }

    /**
     * Called by the billing client after a purchase flow ends; without a stored purchaseCallback
     * from a launch, the result is only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        LogHelper.d(TAG, "Purchase Updated. Response code: " + (billingResult == null ? "null" : billingResult.getResponseCode()));
        LogHelper.d(TAG, "Purchase Updated. Response msg: " + (billingResult == null ? "null" : billingResult.getDebugMessage()));
        LogHelper.d(TAG, "Purchase Updated. purchases size: " + (purchases == null ? "null" : purchases.size()));
        // The null-result and empty-list cases load text from resources through appContext, which
        // is set only by launchPurchaseFlowReplacing.
        if (purchaseCallback != null) {
            if (billingResult == null) {
                purchaseCallback.onFailure(10005, appContext.getString(ResourceUtils.getStringId(appContext, "r1_gp_billing_exception")));
                return;
            }
            if (!isResultOk(billingResult)) {
                String msg;
                if (StringUtils.isNotEmpty(billingResult.getDebugMessage())) {
                    msg = billingResult.getDebugMessage();
                } else {
                    msg = BillingError.messageFor(billingResult.getResponseCode());
                }
                msg = "[" + billingResult.getResponseCode() + "]" + ":" + msg;
                purchaseCallback.onFailure(10005, msg);
                return;
            }

            // An OK response that carries no purchases is still reported as a failure with code
            // 10005.
            if (purchases == null || purchases.size() == 0) {
                purchaseCallback.onFailure(10005, appContext.getString(ResourceUtils.getStringId(appContext, "r1_gp_billing_exception")));
                return;
            }
            // Each purchase is handled separately, so one update can call onSuccess or onFailure
            // several times, once per matching purchase.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Handle a new purchase made by either buying / subscribing to an item or via purchase from google play
     *
     * @param purchase the purchase made by google play upon purchase flow
     */
    private void handlePurchase(Purchase purchase) {
        // ignore purchases of other products
        if (!purchase.getSku().equals(skuDetails.getSku())) return;

        // verify that the purchase data has not been tampered
        boolean verified = verifyPurchaseSignature(purchase.getOriginalJson(), purchase.getSignature());
        // A bad signature is reported with the same code 10005 used for billing failures, and the
        // warning text includes the full purchase.
        if (!verified) {
            String warning = "Got a purchase: " + purchase.toString() + "; but signature is bad; please rechecked your RSA_KEY!!!";
            LogHelper.i(TAG, warning);
            if (purchaseCallback != null) {
                purchaseCallback.onFailure(10005, warning);
            }
            return;
        }

        //call purchase callback
        if (purchaseCallback != null) {
            // Success hands over the Purchase object itself; consuming it is left to the caller
            // through consumePurchases.
            purchaseCallback.onSuccess(purchase);
        }
    }

    /**
     * query in-app or subs purchases
     *
     * @param activity introduce google play BillingClient
     *                 {@link #startSetup(Activity, String, PurchaseCallback)}
     */
    public void queryPurchases(Activity activity, PurchaseCallback<List<Purchase>> callback) {
        queryPurchases(activity, BillingClient.SkuType.INAPP, callback);
    }

    public void querySubscriptionPurchases(Activity activity, PurchaseCallback<List<Purchase>> callback) {
        queryPurchases(activity, BillingClient.SkuType.SUBS, callback);
    }

    /**
     * Both public variants funnel here with the product type, INAPP or SUBS, that selects which
     * owned purchases are listed.
     */
    private void queryPurchases(Activity activity, final String type, final PurchaseCallback<List<Purchase>> callback) {
        final Context applicationContext = activity.getApplicationContext();
        runWhenReady(activity, new PendingTask() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // This query is synchronous and runs on whatever thread calls run, which is either
                // the caller's thread or the thread of the setup callback.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(type);
                LogHelper.i(TAG, "Querying purchases elapsed time: " + ((System.currentTimeMillis() - time) + "ms"));
                onQueryPurchasesFinished(applicationContext, purchasesResult, callback);
            }
        });
    }

    /**
     * Maps the query result to the callback: a missing result or billing result, or a non-OK code,
     * fails with code 10004, and anything else succeeds.
     */
    private void onQueryPurchasesFinished(Context context, Purchase.PurchasesResult result, PurchaseCallback<List<Purchase>> callback) {
        // no result to inspect
        if (result == null || result.getBillingResult() == null) {
            LogHelper.e(TAG, "onQueryPurchasesFinished result is null!");
            callback.onFailure(10004, context.getString(ResourceUtils.getStringId(context, "r1_gp_query_exception")));
            return;
        }

        if (!isResultOk(result.getBillingResult())) {
            LogHelper.d(TAG, "onQueryPurchasesFinished result response = " + result.getBillingResult().getResponseCode() + " msg = " + result.getBillingResult().getDebugMessage());
            String msg;
            if (StringUtils.isNotEmpty(result.getBillingResult().getDebugMessage())) {
                msg = result.getBillingResult().getDebugMessage();
            } else {
                msg = BillingError.messageFor(result.getBillingResult().getResponseCode());
            }
            msg = "[" + result.getBillingResult().getResponseCode() + "]" + ":" + msg;
            callback.onFailure(10004, msg);
            return;
        }

        LogHelper.d(TAG, "Query purchases was successful.");

        // hand the unconsumed purchases to the caller
        List<Purchase> purchaseDataList = result.getPurchasesList();
        // A null purchase list is turned into an empty list, so on success the callback never
        // receives null.
        if (null != purchaseDataList && purchaseDataList.size() > 0) {
            LogHelper.d(TAG, "query purchases finished unConsume purchaseDataList size=" + purchaseDataList.size());
            callback.onSuccess(purchaseDataList);
        } else {
            callback.onSuccess(new ArrayList<Purchase>());
        }
    }

    /**
     * query sku details info
     *
     * @param activity introduce google play BillingClient
     *                 {@link #startSetup(Activity, String, PurchaseCallback)}
     */
    public void querySkuDetails(Activity activity, List<String> list, PurchaseCallback<List<SkuDetails>> callback) {
        querySkuDetails(activity, list, BillingClient.SkuType.INAPP, callback);
    }

    public void querySubsSkuDetails(Activity activity, List<String> list, PurchaseCallback<List<SkuDetails>> callback) {
        querySkuDetails(activity, list, BillingClient.SkuType.SUBS, callback);
    }

    /**
     * The same type switch as queryPurchases; the list of product ids is passed to the client as
     * given.
     */
    private void querySkuDetails(Activity activity, final List<String> list, final String type, final PurchaseCallback<List<SkuDetails>> callback) {
        final Context applicationContext = activity.getApplicationContext();
        runWhenReady(activity, new PendingTask() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(list).setType(type);
                // Details arrive asynchronously; a null callback makes the response go unreported.
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
                        if (callback != null) {
                            onSkuDetailsFinished(applicationContext, billingResult, skuDetailsList, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports code 10004 for a null result or a non-OK response, using the same "[code]:message"
     * text form as the other failures.
     */
    private void onSkuDetailsFinished(Context context, BillingResult result, List<SkuDetails> skuDetailsList, PurchaseCallback<List<SkuDetails>> callback) {
        LogHelper.d(TAG, "Query SkuDetails finished. Response code: " + (result == null ? "null" : result.getResponseCode()));
        LogHelper.d(TAG, "Query SkuDetails finished. Response msg: " + (result == null ? "null" : result.getDebugMessage()));

        if (result == null) {
            LogHelper.e(TAG, "onSkuDetailsResponse result is null!");
            callback.onFailure(10004, context.getString(ResourceUtils.getStringId(context, "r1_gp_query_exception")));
            return;
        }

        if (!isResultOk(result)) {
            String msg;
            if (StringUtils.isNotEmpty(result.getDebugMessage())) {
                msg = result.getDebugMessage();
            } else {
                msg = BillingError.messageFor(result.getResponseCode());
            }
            callback.onFailure(10004, "[" + result.getResponseCode() + "]" + ":" + msg);
            return;
        }

        // An OK response with no details, for example when none of the requested ids exist, is
        // reported as a failure rather than as an empty success.
        if (skuDetailsList == null || skuDetailsList.size() == 0) {
            callback.onFailure(10004, context.getString(ResourceUtils.getStringId(context, "r1_gp_product_id_not_exists")));
            return;
        }
        callback.onSuccess(skuDetailsList);
    }

    /**
     * launch purchase flow to buy a product
     */
    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails, String orderId, String accountId, PurchaseCallback<Purchase> callback) {
        // A null oldSku means no existing subscription is replaced, so this is a plain purchase.
        launchPurchaseFlowReplacing(activity, skuDetails, null, orderId, accountId, callback);
    }

    /**
     * @param skuDetails  不能为空的参数，商品相关
     * @param oldSku      替换的信息，如果有需要在升降级等业务中使用到
     * @param orderId     创建成功后的订单号（前置请求）
     * @param accountId   账号信息
     */
    public void launchPurchaseFlowReplacing(final Activity activity, final SkuDetails skuDetails, final String oldSku,
                                            final String orderId, final String accountId,
                                            final PurchaseCallback<Purchase> callback) {
        LogHelper.d(TAG, "Start launching in-app purchase flow.............");
        LogHelper.d(TAG, "Launching in-app purchase flow. SkuDetails:" + (skuDetails == null ? "null" : skuDetails.toString()));
        LogHelper.d(TAG, "Launching in-app purchase flow. oldSku:" + (oldSku == null ? "null" : oldSku));
        LogHelper.d(TAG, "Launching in-app purchase flow. orderId:" + (orderId == null ? "null" : orderId));
        LogHelper.d(TAG, "Launching in-app purchase flow. accountId:" + (accountId == null ? "null" : accountId));

        // These three fields are written before the connection check, so they are already in place
        // when the asynchronous purchase update arrives.
        appContext = activity.getApplicationContext();
        purchaseCallback = callback;
        this.skuDetails = skuDetails;
        runWhenReady(activity, new PendingTask() {
            @Override
            public void run() {
                LogHelper.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSku != null));

                // orderId is passed both as the developer id here and to the service proxy
                // installed just below, before the flow is launched.
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setDeveloperId(orderId)
                        .setAccountId(accountId)
                        .setOldSku(oldSku)
                        .build();

                //使用动态代理的方式，拦截billing service的调用并写入orderId
                proxyBillingService(billingClient, orderId);

                // Launch the in-app purchase flow. This launch will trigger the PurchasesUpdated callback when the purchase completes
                billingClient.launchBillingFlow(activity, purchaseParams);
            }
        });
    }

    /**
     * 消费商品，该处提供了一个功能，逐步消费列表中的商品，最终返回消费成功的列表和消费失败的集合
     */
    public void consumePurchases(final Activity activity, List<Purchase> purchaseList, PurchaseCallback<Map<String, Object>> callback) {
        // The three containers are shared by every consume call in this batch and are filled in as
        // each asynchronous response comes back.
        final HashMap<Purchase, BillingError> failMap = new HashMap<>();
        final ArrayList<Purchase> successList = new ArrayList<>();
        final HashMap<String, Object> resultMap = new HashMap<>();

        for (int i = 0; i < purchaseList.size(); i++) {
            Purchase purchase = purchaseList.get(i);
            // The result map is delivered when the response for the last list entry arrives,
            // carrying whatever failMap and successList hold at that moment; an empty list starts
            // no consumption and never calls the callback.
            boolean isLast = (i == (purchaseList.size() - 1));
            consumePurchase(activity, purchase, failMap, successList, resultMap, isLast, callback);
        }
    }

    /**
     * Consumes one purchase and adds its outcome to the shared batch containers.
     */
    private void consumePurchase(final Activity activity, final Purchase purchase, final HashMap<Purchase, BillingError> failMap,
                                 final ArrayList<Purchase> successList, final HashMap<String, Object> resultMap, final boolean isLast,
                                 final PurchaseCallback<Map<String, Object>> callback) {
        LogHelper.d(TAG, "Start consume purchase flow.............");
        LogHelper.d(TAG, "Consume purchase flow. purchase:" + (purchase == null ? "null" : purchase.toString()));

        // A null entry is recorded under a null key in failMap and never reaches the client.
        if (purchase == null) {
            LogHelper.d(TAG, "Consume purchase flow. purchase is null!!!!");
            onConsumeFinished(null, null, failMap, successList, resultMap, isLast, callback);
            return;
        }

        // The listener is built before the connection check so the same instance serves whether
        // the task runs now or after setup.
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LogHelper.d(TAG, "Consume Purchase[" + purchase.getOriginalJson() + "] finished. Response code: " + (billingResult == null ? "null" : billingResult.getResponseCode()));
                LogHelper.d(TAG, "Consume Purchase[" + purchase.getOriginalJson() + "]finished. Response msg: " + (billingResult == null ? "null" : billingResult.getDebugMessage()));

                onConsumeFinished(billingResult, purchase, failMap, successList, resultMap, isLast, callback);
            }
        };

        runWhenReady(activity, new PendingTask() {
            @Override
            public void run() {
                // The purchase token identifies which purchase to consume.
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken());
                // A developer payload is forwarded only when the purchase carries a non-empty one.
                if (StringUtils.isNotEmpty(purchase.getDeveloperPayload())) {
                    consumeParams.setDeveloperPayload(purchase.getDeveloperPayload());
                }

                // Consume the purchase asynchronously.
                billingClient.consumeAsync(consumeParams.build(), listener);
            }
        });

    }

    /**
     * Sorts one response into successList or failMap, and on the last entry places both under
     * "consume_fail_map" and "consume_succ_list" and reports them as a success.
     */
    private void onConsumeFinished(BillingResult result, Purchase purchase, final HashMap<Purchase, BillingError> failMap,
                                   final ArrayList<Purchase> successList, final HashMap<String, Object> resultMap, boolean isLast,
                                   PurchaseCallback<Map<String, Object>> callback) {
        // This branch returns before the isLast check, so a null purchase or result in the last
        // position does not trigger the callback.
        if (purchase == null || result == null) {
            LogHelper.e(TAG, "Consume purchase failed!!!! the BillingResult or Purchase is null!!!");
            failMap.put(purchase, BillingErrors.NULL_RESULT);
            return;
        }

        if (isResultOk(result)) {
            successList.add(purchase);
        } else {
            failMap.put(purchase, BillingError.fromResponseCode(result.getResponseCode()));
        }

        // The batch always ends in onSuccess; per-purchase failures are reported only inside the
        // map.
        if (isLast) {
            resultMap.put("consume_fail_map", failMap);
            resultMap.put("consume_succ_list", successList);
            callback.onSuccess(resultMap);
        }
    }

    /**
     * Checks the current client synchronously and needs billingClient to be non-null, because it
     * is not routed through runWhenReady.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            LogHelper.w(TAG, "areSubscriptionsSupported() got an error response: " + result.getResponseCode());
        }
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * getSkuDetails from google server and parse json type result
     */
    public void queryInAppProductInfo(Activity activity, List<String> list, PurchaseCallback<JSONObject> callback) {
        querySkuDetailsJson(activity, list, BillingClient.SkuType.INAPP, callback);
    }

    public void querySubsProductInfo(Activity activity, List<String> list, PurchaseCallback<JSONObject> callback) {
        querySkuDetailsJson(activity, list, BillingClient.SkuType.SUBS, callback);
    }

    /**
     * 使用json数据格式返回相应的价格信息
     */
    private void querySkuDetailsJson(final Activity activity, final List<String> list, final String type, final PurchaseCallback<JSONObject> callback) {
        // The outer runWhenReady only makes sure of a connection; querySkuDetails runs its own
        // ready check again before querying.
        runWhenReady(activity, new PendingTask() {
            @Override
            public void run() {
                // Failures and errors are sent to EventTracker with their code and message before
                // being passed on, while a cancel is passed on without being reported.
                querySkuDetails(activity, list, type, new PurchaseCallback<List<SkuDetails>>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("errorCode", errorCode);
                        params.put("msg", msg);
                        // report the failure
                        EventTracker.getInstance().report(params);
                        callback.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onError(int errorCode, String msg, Map<String, Object> map) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("errorCode", errorCode);
                        params.put("msg", msg);
                        params.putAll(map);
                        // report the error
                        EventTracker.getInstance().report(params);
                        callback.onError(errorCode, msg, map);
                    }

                    @Override
                    public void onSuccess(List<SkuDetails> skuDetailsList) {
                        // Only the success path changes the result type, from a list of SkuDetails
                        // to a JSONObject.
                        buildSkuDetailsJson(skuDetailsList, callback);
                    }
                });
            }
        });
    }

    /**
     * 格式化请求下来的SkuDetails Json数据
     */
    private void buildSkuDetailsJson(List<SkuDetails> skuDetailsList, PurchaseCallback<JSONObject> callback) {
        // Result shape: one key per product id whose value is that product's original JSON string;
        // for ids "a" and "b" it gives {"a":"<json of a>","b":"<json of b>"}.
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < skuDetailsList.size(); i++) {
            try {
                SkuDetails skuDetails = skuDetailsList.get(i);
                String productId = skuDetails.getSku();
                // A product whose entry cannot be added is skipped, and the remaining products are
                // still added.
                jsonObject.put(productId, skuDetails.getOriginalJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onSuccess(jsonObject);
    }

    /**
     * Central gate for every operation: the task runs immediately only when a client exists and
     * setup has completed, and otherwise runs after the next successful connection.
     */
    private void runWhenReady(Activity activity, PendingTask task) {
        // When setup fails, startConnection never runs the task, so the operation's callback is
        // not called.
        if (billingClient == null || !setupComplete) {
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(activity)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build();
            }
            // The task is handed to startConnection, which runs it from the setup callback, so
            // queued work runs asynchronously.
            startConnection(task);
        } else {
            task.run();
        }
    }

    /**
     * 计算验证签名
     */
    private boolean verifyPurchaseSignature(String signedData, String signature) {
        // 参数提供一个设置的方式，如果设置为空，就不去原本核实签名的过程，这样到来后只能使用服务器来验证签名了
        if (StringUtils.isEmpty(publicKey)) {
            // An empty or null key skips local verification, which leaves signature checking to
            // the server.
            return true;
        }
        // Returns whatever SignatureVerifier reports; only an IOException is caught here and
        // counted as a failed check.
        try {
            return SignatureVerifier.verifyPurchase(publicKey, signedData, signature);
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }


    /**
     * Both a client instance and the client's own ready state are required; setupComplete is not
     * consulted.
     */
    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Ends the connection and drops the client so the next operation builds a new one through
     * runWhenReady.
     */
    public void release() {
        LogHelper.d(TAG, "Destroying the manager.");
        // A client that is not ready is kept as it is, and no endConnection call is made.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * A null result counts as not OK, which lets callers pass results straight in without checking
     * for null first.
     */
    public boolean isResultOk(BillingResult billingResult) {
        return billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    //使用动态代理的方式，替换google play sdk里binder对象为proxy对象，并修改其orderId
    public void proxyBillingService(Object billingClient, final String orderId) {
        // The field is looked up on the runtime class of the object passed in, so it has to
        // declare a field named mService itself.
        Class<?> clientClass = billingClient.getClass();
        try {
            // Any reflection failure, such as a missing field or a value that is not an
            // IInAppBillingService, is printed and leaves the client unchanged.
            Field mServiceField = clientClass.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            final Object oService = mServiceField.get(billingClient);
            // The proxy implements IInAppBillingService and forwards every call to the original
            // service object read from the field.
            IInAppBillingService pService = (IInAppBillingService) Proxy.newProxyInstance(IInAppBillingService.class.getClassLoader(), new Class[]{IInAppBillingService.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String name = method.getName();

                    // For the two getBuyIntent calls, the argument at index 4 is replaced with
                    // orderId; the argument array is copied first so the original stays available
                    // for the retry.
                    if ("getBuyIntent".equals(name)) {
                        Object[] newArgs = copyArgs(args);
                        newArgs[4] = orderId;
                        return invokeWithArgs(proxy, method, args, newArgs);
                    }

                    if ("getBuyIntentExtraParams".equals(name)) {
                        Object[] newArgs = copyArgs(args);
                        newArgs[4] = orderId;
                        return invokeWithArgs(proxy, method, args, newArgs);
                    }

                    // This variant takes the value at index 5 instead of index 4.
                    if ("getBuyIntentToReplaceSkus".equals(name)) {
                        Object[] newArgs = copyArgs(args);
                        newArgs[5] = orderId;
                        return invokeWithArgs(proxy, method, args, newArgs);
                    }

                    // Every other method goes to the original service unchanged.
                    return method.invoke(oService, args);
                }

                // falls back to the original arguments if the modified call fails
                private Object invokeWithArgs(Object proxy, Method method, Object[] args, Object[] newArgs) throws Throwable {
                    // If the call with the changed arguments throws, it is retried once with the
                    // original arguments, and a second failure propagates to the caller.
                    try {
                        return method.invoke(oService, newArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return method.invoke(oService, args);
                    }
                }

                private Object[] copyArgs(Object[] args) {
                    // A null or empty array is returned as it is.
                    if (args == null || args.length == 0) {
                        return args;
                    }
                    // Makes a shallow copy: the elements are shared, and only the array slot
                    // holding orderId differs afterwards.
                    Object[] newArgs = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        newArgs[i] = args[i];
                    }
                    return newArgs;
                }
            });
            // 替换
            mServiceField.set(billingClient, pService);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // task run once the billing client is connected; params holds the setup result
    abstract class PendingTask {
        /**
         * Filled by startConnection with the BillingResult from setup before run is called; tasks
         * run directly by runWhenReady see null here.
         */
        public Object params;

        /**
         * Called only from the setup callback, before run is called.
         */
        public void setParams(Object params) {
            this.params = params;
        }

        /**
         * Called at most once for each time the task is passed to runWhenReady.
         */
        public abstract void run();
    }
}
