/*
 * Looks up product details for the request's product id through queryProductDetails, caches each
 * non-null result in ProductDetailsCache, and hands it on through proceed. Failures and errors are
 * tracked through EventTracker with the code and message, logged, and passed to retry. retry
 * depends on retryCount, which belongs to this action instance and is never reset here. The first
 * failure re-enters the previous step; later failures use cached details if there are any, or else
 * end the flow with the store's code and message. Cancel goes straight to the flow callback.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.utils.ProductDetailsCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class QueryAction extends BaseAction<Object> {

    public static final String ACTION_NAME = "QueryAction";
    /**
     * Only zero versus non-zero matters to retry; the value also appears in the failure logs.
     */
    protected AtomicInteger retryCount = new AtomicInteger(0);

    public QueryAction(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, Object param) {
        final ActionContext actionContext = (ActionContext) proceedCallback;
        actionContext.purchaseManager.queryProductDetails(actionContext.activityRef.get(), actionContext.purchaseRequest.getProductId(), new PurchaseCallback<PurchaseProductDetails>() {
            @Override
            public void onFailure(int code, String msg) {
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("errorCode", code);
                eventParams.put("msg", msg);
                EventTracker.getInstance().track(eventParams);

                // The retry count only goes into the log. The caller still gets the original
                // message msg.
                String newMsg = msg + " retryTimes=" + retryCount.get();
                LogHelper.w(ACTION_NAME, "queryInventory onFailure[" + actionContext.purchaseRequest.getProductId() + "] statusCode = " + code + " errorMsg = " + newMsg);
                retry(actionContext, code, msg);
            }

            @Override
            public void onSuccess(PurchaseProductDetails purchaseProductDetails) {
                onProductDetails(actionContext, purchaseProductDetails);
            }

            @Override
            public void onCancel() {
                actionContext.callback.onCancel();
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> extData) {
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("errorCode", code);
                eventParams.put("msg", msg);
                // extData is merged after errorCode and msg, so an extData entry with either key
                // replaces the tracked value.
                eventParams.putAll(extData);
                EventTracker.getInstance().track(eventParams);

                String newMsg = msg + " retryTimes=" + retryCount.get();
                LogHelper.w(ACTION_NAME, "queryInventory onError[" + actionContext.purchaseRequest.getProductId() + "] statusCode = " + code + " errorMsg = " + newMsg);
                retry(actionContext, code, msg);
            }
        });
    }

    // The first failure re-runs the previous step once; later failures fall back to cached details.
    protected void retry(ActionContext actionContext, int code, String msg) {
        // Worked case: on the first failure the count goes from 0 to 1 and proceed gets null with
        // position step - 1. A second failure finds 1 and takes the cache path.
        if (retryCount.get() == 0) {
            retryCount.getAndIncrement();
            actionContext.proceed(null, actionContext.step - 1);
        } else {
            // The cached object is passed as is, in the same form that onProductDetails passes on
            // success.
            PurchaseProductDetails purchaseProductDetails = ProductDetailsCache.get(actionContext.activityRef.get().getApplicationContext(), actionContext.purchaseRequest.getProductId());
            if (purchaseProductDetails != null) {
                actionContext.proceed(purchaseProductDetails);
            } else {
                // This bracketed text goes only to the log; the caller receives the bare code and
                // msg.
                String errMsg = "[ code = " + code + " ] " + msg;
                LogHelper.w(ACTION_NAME, "queryInventory onError msg = " + errMsg);
                actionContext.callback.onFailure(code, msg);
            }
        }
    }


    protected void onProductDetails(ActionContext actionContext, PurchaseProductDetails purchaseProductDetails) {
        // A successful query with null details fails with 10001 at once, with no retry and no
        // cache write.
        if (purchaseProductDetails == null) {
            LogHelper.w(ACTION_NAME, "query inventory error! productDetails is null");
            String errMsg = "query inventory error! productDetails is null";
            actionContext.callback.onFailure(10001, errMsg);
        } else {
            // Writing the cache before proceeding is what lets a later retry for this product fall
            // back to these details.
            ProductDetailsCache.put(actionContext.activityRef.get().getApplicationContext(), actionContext.purchaseRequest.getProductId(), purchaseProductDetails);
            actionContext.proceed(purchaseProductDetails);
        }
    }
}
