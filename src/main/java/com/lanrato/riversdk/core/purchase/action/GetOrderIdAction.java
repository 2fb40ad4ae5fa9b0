/*
 * Creates an order on the server from the product details it is given, then passes the returned
 * PurchaseOrder to the next action. Failure, cancel and error end the payment through
 * StepCallback.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;

import java.util.List;

/**
 * 用查询到的商品详情向服务器下单，把订单交给下一步
 */
public class GetOrderIdAction extends BaseAction<Object> {

    public GetOrderIdAction(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, Object param) {
        final ActionContext actionContext = (ActionContext) proceedCallback;
        // SubsQueryAction 使用缓存时传入的是只有一个元素的列表
        PurchaseProductDetails details = (PurchaseProductDetails) (param instanceof List ? ((List<?>) param).get(0) : param);
        actionContext.purchaseFlow.requestPurchase(actionContext.activityRef.get(), actionContext.purchaseRequest, details, new StepCallback<PurchaseOrder>(actionContext) {
            @Override
            public void onSuccess(PurchaseOrder purchaseOrder) {
                actionContext.proceed(purchaseOrder);
            }
        });
    }
}
