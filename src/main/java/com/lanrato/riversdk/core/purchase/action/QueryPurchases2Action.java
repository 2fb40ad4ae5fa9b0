/*
 * Queries the store's existing purchases for the request's product id and routes the flow on the
 * result. A non-empty list is passed to proceed with the position from stepOf("ConsumeAction"). A
 * null or empty result goes to the normal next step. Here a failed or errored query ends the flow:
 * it is tracked through EventTracker, logged, and forwarded to the flow callback with the same
 * code, message and extData. Cancel is forwarded as is.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryPurchases2Action extends BaseAction<Object> {

    public static final String ACTION_NAME = "QueryPurchases2Action";

    public QueryPurchases2Action(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, final Object param) {
        final ActionContext actionContext = (ActionContext) proceedCallback;
        actionContext.purchaseManager.queryPurchases(actionContext.activityRef.get(), actionContext.purchaseRequest.getProductId(), new PurchaseCallback<List<StorePurchaseData>>() {
            @Override
            public void onFailure(int i, String s) {
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("errorCode", i);
                eventParams.put("msg", s);
                EventTracker.getInstance().track(eventParams);

                LogHelper.e(ACTION_NAME, "queryPurchase error = " + s);
                actionContext.callback.onFailure(i, s);
            }

            @Override
            public void onSuccess(List<StorePurchaseData> storePurchaseDatas) {
                proceedWithPurchases(actionContext, storePurchaseDatas, param);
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
                // extData is merged after errorCode and msg, so its own entries with those keys
                // win in the tracked event.
                eventParams.putAll(extData);
                EventTracker.getInstance().track(eventParams);

                LogHelper.e(ACTION_NAME, "queryPurchase error = " + msg);
                actionContext.callback.onError(code, msg, extData);
            }
        });
    }

    // Pending purchases jump straight to the consume step.
    private void proceedWithPurchases(ActionContext actionContext, List<StorePurchaseData> storePurchaseDatas, Object param) {
        // Any purchase found, even one whose product id differs, counts: a list of size 1 or more
        // skips to the ConsumeAction position.
        if (storePurchaseDatas != null && storePurchaseDatas.size() > 0) {
            actionContext.proceed(storePurchaseDatas, actionContext.stepOf("ConsumeAction"));
        } else {
            // The null or empty list itself is passed on, not the step's incoming param.
            actionContext.proceed(storePurchaseDatas);
        }
    }
}
