// Stand-in for the Play Billing client (2.x): passes each call to the store's billing service (StandInStore).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static final int API = 3;
    private final Context context;
    private final PurchasesUpdatedListener listener;
    // the store's service once connected
    private IInAppBillingService mService;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing in this stub, while the real 2.x builder's build throws unless pending
         * purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * Connects and calls onBillingSetupFinished before returning, whereas the real client connects
     * in the background and answers later; onBillingServiceDisconnected is never called here.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mService = new StandInStore(context);
        BillingResult result;
        try {
            result = new BillingResult(mService.isBillingSupported(API, context.getPackageName(), SkuType.INAPP), "");
        } catch (Exception e) {
            result = failed(e);
        }
        stateListener.onBillingSetupFinished(result);
    }

    public boolean isReady() {
        return mService != null;
    }

    public void endConnection() {
        mService = null;
    }

    /**
     * The feature argument is ignored and subscription support is always what gets checked, unlike
     * the real client, which answers for the feature it is given.
     */
    public BillingResult isFeatureSupported(String feature) {
        try {
            return new BillingResult(mService.isBillingSupported(API, context.getPackageName(), SkuType.SUBS), "");
        } catch (Exception e) {
            return failed(e);
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        try {
            Bundle answer = mService.getPurchases(API, context.getPackageName(), skuType, null);
            List<String> data = answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            List<Purchase> purchases = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                purchases.add(new Purchase(data.get(i), signatures.get(i)));
            }
            return new Purchase.PurchasesResult(result(answer), purchases);
        } catch (Exception e) {
            return new Purchase.PurchasesResult(failed(e), null);
        }
    }

    /**
     * Calls the listener before returning, whereas the real client runs the query in the
     * background and answers later; consumeAsync below does the same.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        BillingResult result;
        try {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(params.skus));
            Bundle answer = mService.getSkuDetails(API, context.getPackageName(), params.type, query);
            for (String json : answer.getStringArrayList("DETAILS_LIST")) {
                details.add(new SkuDetails(json));
            }
            result = result(answer);
        } catch (Exception e) {
            result = failed(e);
        }
        responseListener.onSkuDetailsResponse(result, details);
    }

    // the store and its purchase screen answer at once; the result also goes to the PurchasesUpdatedListener
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = null;
        BillingResult result;
        try {
            SkuDetails sku = params.skuDetails;
            result = result(mService.getBuyIntent(API, context.getPackageName(), sku.getSku(), sku.getType(), null));
            if (result.getResponseCode() == BillingResponseCode.OK) {
                Bundle answer = StandInStore.pay(StandInStore.lastScreen).getExtras();
                result = result(answer);
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    purchases = Collections.singletonList(new Purchase(answer.getString("INAPP_PURCHASE_DATA"), answer.getString("INAPP_DATA_SIGNATURE")));
                }
            }
        } catch (Exception e) {
            result = failed(e);
        }
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result;
        try {
            result = new BillingResult(mService.consumePurchase(API, context.getPackageName(), params.purchaseToken), "");
        } catch (Exception e) {
            result = failed(e);
        }
        responseListener.onConsumeResponse(result, params.purchaseToken);
    }

    private static BillingResult result(Bundle answer) {
        return new BillingResult(answer.getInt("RESPONSE_CODE"), answer.getString("DEBUG_MESSAGE", ""));
    }

    private static BillingResult failed(Exception e) {
        return new BillingResult(e instanceof RemoteException ? BillingResponseCode.SERVICE_DISCONNECTED : BillingResponseCode.DEVELOPER_ERROR, String.valueOf(e));
    }
}
