/*
 * Starts the store purchase for the server order. On success it wraps the single StorePurchaseData
 * in a new list, because DeliverAction takes a list of purchases.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起商店购买，购买数据放进列表交给消耗步骤
 */
public class InAppPurchaseAction extends BaseAction<PurchaseOrder> {

    public InAppPurchaseAction(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, PurchaseOrder purchaseOrder) {
        final ActionContext actionContext = (ActionContext) proceedCallback;
        actionContext.purchaseManager.purchase(actionContext.activityRef.get(), purchaseOrder, new StepCallback<StorePurchaseData>(actionContext) {
            @Override
            public void onSuccess(StorePurchaseData storePurchaseData) {
                // With a one-element list, DeliverAction reports this purchase's product id on
                // success.
                List<StorePurchaseData> purchaseDataList = new ArrayList<StorePurchaseData>();
                purchaseDataList.add(storePurchaseData);
                actionContext.proceed(purchaseDataList);
            }
        });
    }
}
