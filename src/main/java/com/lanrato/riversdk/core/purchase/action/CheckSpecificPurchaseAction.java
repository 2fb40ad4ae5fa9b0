/*
 * Asks the PurchaseHandler for owned purchases of one product and ends the purchase chain with
 * that answer, never moving on to a later step.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;

/**
 * 检查用户是否持有指定商品的购买
 */
public class CheckSpecificPurchaseAction extends BaseAction<Object> {

    private final String productId;

    public CheckSpecificPurchaseAction(String name, String productId) {
        super(name);
        this.productId = productId;
    }

    @Override
    public void handle(ProceedCallback proceedCallback, Object param) {
        final ActionContext actionContext = (ActionContext) proceedCallback;
        actionContext.purchaseManager.queryPurchases(actionContext.activityRef.get(), productId, new StepCallback<List<StorePurchaseData>>(actionContext) {
            @Override
            public void onSuccess(List<StorePurchaseData> purchases) {
                for (StorePurchaseData data : purchases) {
                    // The first purchase with a matching product id ends the search with a Bundle
                    // holding that id.
                    if (productId.equals(data.getProductId())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", productId);
                        actionContext.callback.onSuccess(bundle);
                        return;
                    }
                }
                Activity activity = actionContext.activityRef.get();
                // No match is reported as 10004 with the localized r1_gp_product_id_not_exists
                // text.
                actionContext.callback.onFailure(10004, activity.getString(ResourceUtils.getStringId(activity, "r1_gp_product_id_not_exists")));
            }
        });
    }
}
