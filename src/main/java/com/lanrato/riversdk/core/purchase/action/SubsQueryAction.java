/*
 * Looks up subscription product details for the request's product id with querySubsProductDetails,
 * working like QueryAction. A non-null result is cached in ProductDetailsCache and passed on.
 * Failures and errors are tracked, logged with the current retry count, and handed to retry. The
 * first failure re-enters the previous step; later failures fall back to the cache or end the
 * flow. Null details fail with code 10012 instead of QueryAction's 10001.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.utils.ProductDetailsCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SubsQueryAction extends BaseAction<Object> {

    public static final String ACTION_NAME = "SubsQueryAction";
    /**
     * Held per action instance and not reset in this class; once it is 1, every later failure
     * takes the cache path.
     */
    protected AtomicInteger retryCount = new AtomicInteger(0);

    public SubsQueryAction(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, Object param) {
        final ActionContext actionContext = (ActionContext) proceedCallback;
        actionContext.purchaseManager.querySubsProductDetails(actionContext.activityRef.get(), actionContext.purchaseRequest.getProductId(), new PurchaseCallback<PurchaseProductDetails>() {

            @Override
            public void onFailure(int code, String msg) {
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("errorCode", code);
                eventParams.put("msg", msg);
                EventTracker.getInstance().track(eventParams);

                String newMsg = msg + " retryTimes=" + retryCount.get();
                LogHelper.w(ACTION_NAME, "querySubsInventory onFailure[" + actionContext.purchaseRequest.getProductId() + "] statusCode = " + code + " errorMsg = " + newMsg);
                retry(actionContext, code, msg);
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> extData) {
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("errorCode", code);
                eventParams.put("msg", msg);
                // extData entries are merged last, so an extData key named errorCode or msg
                // replaces the one put just before.
                eventParams.putAll(extData);
                EventTracker.getInstance().track(eventParams);

                String newMsg = msg + " retryTimes=" + retryCount.get();
                LogHelper.w(ACTION_NAME, "querySubsInventory onError[" + actionContext.purchaseRequest.getProductId() + "] statusCode = " + code + " errorMsg = " + newMsg);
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
        });
    }

    // The first failure re-runs the previous step once; later failures fall back to cached details.
    protected void retry(ActionContext actionContext, int code, String msg) {
        if (retryCount.get() == 0) {
            retryCount.getAndIncrement();
            // Worked case: count 0 becomes 1 and proceed gets null with position step - 1; the
            // next failure finds 1 and checks the cache.
            actionContext.proceed(null, actionContext.step - 1);
        } else {
            PurchaseProductDetails purchaseProductDetails = ProductDetailsCache.get(actionContext.activityRef.get().getApplicationContext(), actionContext.purchaseRequest.getProductId());
            if (purchaseProductDetails != null) {
                // The fallback wraps the cached details in a one-element list, while the success
                // path passes the bare PurchaseProductDetails, so the next step can receive either
                // form.
                List<PurchaseProductDetails> purchaseProductDetailsList = new ArrayList<PurchaseProductDetails>();
                purchaseProductDetailsList.add(purchaseProductDetails);
                actionContext.proceed(purchaseProductDetailsList);
            } else {
                // Only logged; the flow callback gets the store's code and bare msg.
                String errMsg = "[ code = " + code + " ] " + msg;
                LogHelper.w(ACTION_NAME, "querySubsInventory onError msg = " + errMsg);
                actionContext.callback.onFailure(code, msg);
            }
        }
    }

    private void onProductDetails(ActionContext actionContext, PurchaseProductDetails purchaseProductDetails) {
        // Null details on a successful query end the flow at once, with no retry and no cache
        // write.
        if (purchaseProductDetails == null) {
            LogHelper.w(ACTION_NAME, "query subs inventory error! productDetails is null");
            String errMsg = "query subs inventory error! productDetails is null";
            actionContext.callback.onFailure(10012, errMsg);
        } else {
            // Caching before proceeding is what gives a later retry of this product a fallback.
            ProductDetailsCache.put(actionContext.activityRef.get().getApplicationContext(), actionContext.purchaseRequest.getProductId(), purchaseProductDetails);

            actionContext.proceed(purchaseProductDetails);
        }
    }
}
