/*
 * Collects the SKU details and owned purchases that IabHelper adds during an inventory query, each
 * keyed by product id.
 */
package com.lanrato.riversdk.functions.googleplay.billing.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询得到的商品详情与已购买商品
 */
public class Inventory {

    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        // Returns a new list, so callers can change it without affecting the inventory.
        return new ArrayList<Purchase>(purchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        skuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        // A later purchase with the same product id replaces the earlier one, even when one is
        // inapp and the other is subs.
        purchaseMap.put(p.getSku(), p);
    }
}
