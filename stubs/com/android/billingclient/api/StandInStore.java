// Stand-in for the Play store behind the billing client: unpaid; only a test's own allowPurchase lets one purchase through.
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

public class StandInStore extends IInAppBillingService.Stub {
    private static final Map<String, String[]> products = new HashMap<>(); // sku -> {type, details json}
    private static final Set<String> allowed = new HashSet<>();
    private static final Map<String, String[]> owned = new LinkedHashMap<>(); // token -> {sku, type, json, signature}
    private static PrivateKey signingKey;
    private static int orders;
    // the purchase screen that the last BUY_INTENT starts
    static Intent lastScreen;
    private final Context context;

    public StandInStore(Context context) {
        this.context = context.getApplicationContext();
    }

    // test hook: a product that the store sells
    public static void addProduct(String sku, String type, String price, long priceMicros, String currency) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", sku);
        m.put("type", type);
        m.put("price", price);
        m.put("price_amount_micros", priceMicros);
        m.put("price_currency_code", currency);
        m.put("title", sku);
        m.put("description", sku);
        products.put(sku, new String[]{type, new JSONObject(m).toString()});
    }

    // test hook: the next purchase of sku is paid
    public static void allowPurchase(String sku) {
        allowed.add(sku);
    }

    // test hook: a purchase made earlier and not yet consumed
    public static void own(String packageName, String sku, String developerPayload) {
        String[] product = products.get(sku);
        buy(packageName, sku, product == null ? BillingClient.SkuType.INAPP : product[0], developerPayload);
    }

    // test hook: purchases are signed SHA1withRSA with this key; unsigned without one
    public static void setSigningKey(PrivateKey key) {
        signingKey = key;
    }

    // test hook
    public static void reset() {
        products.clear();
        allowed.clear();
        owned.clear();
        signingKey = null;
    }

    /**
     * Subscriptions always answer FEATURE_NOT_SUPPORTED here, so none can be bought, whereas the
     * Play store supports them; apiVersion and packageName go unchecked in every call of this
     * stub.
     */
    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return BillingClient.SkuType.SUBS.equals(type) ? FEATURE_NOT_SUPPORTED : OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String[] product = products.get(sku);
            if (product != null && product[0].equals(type)) {
                details.add(product[1]);
            }
        }
        Bundle answer = answer(OK, "");
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        String[] product = products.get(sku);
        if (product == null || !product[0].equals(type)) {
            return answer(ITEM_UNAVAILABLE, "Item unavailable: " + sku);
        }
        if (isBillingSupported(apiVersion, packageName, type) != OK) {
            return answer(FEATURE_NOT_SUPPORTED, "Subscriptions are not supported");
        }
        for (String[] purchase : owned.values()) {
            if (purchase[0].equals(sku)) {
                return answer(ITEM_ALREADY_OWNED, "Item already owned: " + sku);
            }
        }
        lastScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("packageName", packageName).putExtra("sku", sku).putExtra("type", type)
                .putExtra("developerPayload", developerPayload);
        Bundle answer = answer(OK, "");
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, lastScreen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    // the purchase screen's part: the data it finishes with (RESULT_OK); paid only when a test allowed the product
    public static Intent pay(Intent screen) {
        String sku = screen.getStringExtra("sku");
        if (!allowed.remove(sku)) {
            return new Intent().putExtras(answer(USER_CANCELED, "Purchase not paid: " + sku));
        }
        String[] purchase = buy(screen.getStringExtra("packageName"), sku, screen.getStringExtra("type"), screen.getStringExtra("developerPayload"));
        Bundle answer = answer(OK, "");
        answer.putString("INAPP_PURCHASE_DATA", purchase[2]);
        answer.putString("INAPP_DATA_SIGNATURE", purchase[3]);
        return new Intent().putExtras(answer);
    }

    /**
     * The continuation token is ignored and every matching purchase comes back in one answer,
     * never with an INAPP_CONTINUATION_TOKEN for more; packageName is ignored too, so all packages
     * share one set of purchases.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            if (purchase[1].equals(type)) {
                skus.add(purchase[0]);
                data.add(purchase[2]);
                signatures.add(purchase[3]);
            }
        }
        Bundle answer = answer(OK, "");
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }

    private static String[] buy(String packageName, String sku, String type, String developerPayload) {
        String token = UUID.randomUUID().toString();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", "GPA.STANDIN-" + (++orders));
        m.put("packageName", packageName);
        m.put("productId", sku);
        m.put("purchaseTime", System.currentTimeMillis());
        m.put("purchaseState", 0);
        m.put("developerPayload", developerPayload == null ? "" : developerPayload);
        m.put("purchaseToken", token);
        String json = new JSONObject(m).toString();
        String[] purchase = {sku, type, json, sign(json)};
        owned.put(token, purchase);
        return purchase;
    }

    private static String sign(String json) {
        if (signingKey == null) {
            return "";
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKey);
            signature.update(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bundle answer(int code, String message) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        answer.putString("DEBUG_MESSAGE", message);
        return answer;
    }
}
