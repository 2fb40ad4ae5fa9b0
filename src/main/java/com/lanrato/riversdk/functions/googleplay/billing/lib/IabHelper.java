/*
 * Wraps the store's In-app Billing v3 service. startSetup binds the service and checks inapp and
 * subs support; inventory queries, purchase flows and consumption then run against the bound
 * service. Queries and consumes run on a new thread and deliver their listener callbacks on the
 * main thread through handler. Only one async operation runs at a time, tracked by flagStartAsync
 * and flagEndAsync. A purchase stays open from launchPurchaseFlow until the host passes its
 * activity result to handleActivityResult.
 */
package com.lanrato.riversdk.functions.googleplay.billing.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.functions.googleplay.billing.manager.SignatureVerifier;

import java.util.ArrayList;
import java.util.List;


/**
 * 绑定商店的计费服务(In-app Billing v3)，提供查询、购买与消耗
 */
public class IabHelper {

    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Negative codes belong to this helper and are kept apart from the service's non-negative
     * response codes.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final int API_VERSION = 3;

    private final Context context;
    private final String signatureBase64;
    /**
     * Posts listener callbacks from worker threads back to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected runs, so callers must wait for the setup listener before
     * querying or buying. It is cleared again on disconnect or dispose.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConn;
    private boolean debugLog;
    private boolean subscriptionsSupported;
    /**
     * Name of the running async operation, or null when idle; it is read and written only under
     * this object's monitor.
     */
    private String asyncOperation;
    /**
     * Set when dispose is requested during an operation, so that flagEndAsync disposes once the
     * operation ends.
     */
    private boolean disposeAfterAsync;
    /**
     * requestCode, purchasingItemType and purchaseListener describe the one open purchase flow.
     * handleActivityResult matches on requestCode and treats a non-null purchaseListener as a sign
     * that a flow is open.
     */
    private int requestCode;
    private String purchasingItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context outlives any activity, so binding and unbinding always use the
        // same context.
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String msg) {
        if (debugLog) {
            LogHelper.d(TAG, msg);
        }
    }

    /**
     * The listener is called synchronously below when the service cannot be found or bound.
     * Otherwise it is called from onServiceConnected, which runs again on every reconnect.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // This only drops the reference; the binding stays, so the system may reconnect
                // and call onServiceConnected again.
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                String packageName = context.getPackageName();
                try {
                    // Inapp support is required. Without it, setup fails with the service's
                    // response code and subscription support is never checked.
                    int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    // Subscriptions are optional. An unsupported answer only sets the flag to
                    // false, which later skips subs queries and refuses subscription purchases.
                    subscriptionsSupported = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                } catch (Exception e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, which bindService requires on newer
        // Android, and limits binding to the store app.
        serviceIntent.setPackage("com.android.vending");
        boolean hasService = !context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty();
        // A failed lookup or bind clears serviceConn, so a later dispose will not try to unbind
        // it.
        if (!hasService || !context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            logDebug("Billing service unavailable on device.");
            serviceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public boolean subscriptionsSupported() {
        return subscriptionsSupported;
    }

    public synchronized void disposeWhenFinished() {
        // While an operation runs, unbinding is deferred; flagEndAsync calls back here once it
        // clears the flag.
        if (asyncOperation != null) {
            disposeAfterAsync = true;
            return;
        }
        if (serviceConn != null) {
            context.unbindService(serviceConn);
        }
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // For example, a consume started during an inventory refresh throws an exception that
        // names both operations.
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        // The flag is cleared before the deferred dispose; otherwise disposeWhenFinished would
        // just defer again.
        asyncOperation = null;
        if (disposeAfterAsync) {
            disposeAfterAsync = false;
            disposeWhenFinished();
        }
    }

    private static int getResponseCode(Object o) {
        // A missing RESPONSE_CODE counts as success. Casting to Number accepts either an Integer
        // or a Long value.
        return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
    }

    /**
     * Any verification error, including an unparsable key, counts as an invalid signature.
     */
    private boolean verify(String data, String signature) {
        try {
            return SignatureVerifier.verifyPurchase(signatureBase64, data, signature);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * If querySkuDetails is true, product details for the extra SKUs are also fetched. It throws
     * before starting the thread if another operation is running.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus, final List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                int response;
                try {
                    // Each step runs only after an OK, so the first failing code becomes the
                    // result. For example, an OK inapp query followed by inapp details returning 5
                    // ends with 5, and subscriptions are never queried.
                    response = queryPurchases(inv, ITEM_TYPE_INAPP);
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                        response = querySkuDetails(inv, ITEM_TYPE_INAPP, moreItemSkus);
                    }
                    if (response == BILLING_RESPONSE_RESULT_OK && subscriptionsSupported) {
                        response = queryPurchases(inv, ITEM_TYPE_SUBS);
                        if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                            response = querySkuDetails(inv, ITEM_TYPE_SUBS, moreSubsSkus);
                        }
                    }
                } catch (Exception e) {
                    // A null service throws at the first call; that case is reported as billing
                    // unavailable rather than as a remote error.
                    response = service == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE : IABHELPER_REMOTE_EXCEPTION;
                }
                final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
                // On failure the listener gets a null inventory, even if some items were already
                // collected.
                final Inventory inventory = result.isFailure() ? null : inv;
                // The flag is cleared before posting, so the listener can start the next operation
                // from its callback.
                flagEndAsync();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Pages through owned items, repeating the call with each continuation token until the token
     * is null or empty.
     */
    private int queryPurchases(Inventory inv, String itemType) throws Exception {
        String continueToken = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
            int response = getResponseCode(owned.get("RESPONSE_CODE"));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Purchases with a bad signature are logged and left out of the inventory instead of
            // failing the query.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                if (verify(purchaseDataList.get(i), signatureList.get(i))) {
                    inv.addPurchase(new Purchase(itemType, purchaseDataList.get(i), signatureList.get(i)));
                } else {
                    logDebug("Purchase signature verification FAILED: " + purchaseDataList.get(i));
                }
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inv, String itemType, List<String> skus) throws Exception {
        // When no SKUs are asked for, there is no service call and the result is success.
        if (skus == null || skus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle skuDetails = service.getSkuDetails(API_VERSION, context.getPackageName(), itemType, query);
        // A missing list is an error even when the response is OK; that case becomes
        // IABHELPER_BAD_RESPONSE.
        if (!skuDetails.containsKey("DETAILS_LIST")) {
            int response = getResponseCode(skuDetails.get("RESPONSE_CODE"));
            return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
        }
        for (String json : skuDetails.getStringArrayList("DETAILS_LIST")) {
            // A JSON error here throws out to the caller's catch, where it is reported as
            // IABHELPER_REMOTE_EXCEPTION.
            inv.addSkuDetails(new SkuDetails(itemType, json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    private void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // The flag stays set while the store's purchase screen is open. handleActivityResult
        // clears it, and every early failure below clears it before calling the listener.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        if (service == null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        } else if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
            result = new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
        } else {
            try {
                Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
                int response = getResponseCode(buyIntentBundle.get("RESPONSE_CODE"));
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // Saved before launching so that handleActivityResult can match the returning
                    // result and knows the item type.
                    this.requestCode = requestCode;
                    purchaseListener = listener;
                    purchasingItemType = itemType;
                    act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    // Returns with the flag still set; the result arrives later through
                    // handleActivityResult.
                    return;
                }
                result = new IabResult(response, "Unable to buy item");
            } catch (Exception e) {
                purchaseListener = null;
                result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            }
        }
        flagEndAsync();
        listener.onIabPurchaseFinished(result, null);
    }

    /**
     * The host activity must pass its activity results here. The method returns false for other
     * request codes, or when no purchase is open, so the caller can handle those itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Clearing the listener and the flag first means a repeated result for the same request
        // code returns false.
        purchaseListener = null;
        flagEndAsync();
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int responseCode = getResponseCode(data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE"));
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Success needs both RESULT_OK and response 0. For example, RESULT_OK with response 7
        // falls to the last branch and reports 7.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            try {
                Purchase purchase = new Purchase(purchasingItemType, purchaseData, signature);
                if (!verify(purchaseData, signature)) {
                    // On a failed signature, the parsed purchase is still passed to the listener
                    // along with the failure result.
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                }
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        }
        return true;
    }

    /**
     * Wraps the one purchase in a list and passes the first purchase and result on to the
     * listener.
     */
    public void consumeAsync(Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        final List<Purchase> purchases = new ArrayList<Purchase>();
        purchases.add(purchase);
        consumeAsync(purchases, new OnConsumeMultiFinishedListener() {
            @Override
            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                listener.onConsumeFinished(purchases.get(0), results.get(0));
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        // Purchases are consumed one after another on a worker thread. Each gets its own result in
        // the same order, and a failure does not stop the rest.
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : purchases) {
                    results.add(consume(purchase));
                }
                flagEndAsync();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeMultiFinished(purchases, results);
                    }
                });
            }
        }).start();
    }

    private IabResult consume(Purchase purchase) {
        // Only inapp items can be consumed; subscriptions are refused without calling the service.
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            return new IabResult(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        }
        // getToken gives an empty string rather than null when there is no token, which this check
        // catches.
        if (TextUtils.isEmpty(purchase.getToken())) {
            return new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        try {
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
            return new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
        } catch (Exception e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
        }
    }
}
