/*
 * Narrows the purchase list to the configured product ids before the normal consume step runs.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 只消耗指定商品的购买数据
 */
public class ConsumeProductsAction extends ConsumeAction {

    private final List<String> productIds;

    public ConsumeProductsAction(String name, List<String> productIds) {
        super(name);
        this.productIds = productIds;
    }

    @Override
    public void handle(ProceedCallback proceedCallback, List<StorePurchaseData> purchases) {
        List<StorePurchaseData> matched = new ArrayList<StorePurchaseData>();
        if (purchases != null) {
            for (StorePurchaseData data : purchases) {
                // Uses an exact match via List.contains; this step does not consume purchases for
                // other products.
                if (productIds.contains(data.getProductId())) {
                    matched.add(data);
                }
            }
        }
        // If nothing matches, or purchases is null, the empty list makes ConsumeAction fail with
        // 10006.
        super.handle(proceedCallback, matched);
    }
}
