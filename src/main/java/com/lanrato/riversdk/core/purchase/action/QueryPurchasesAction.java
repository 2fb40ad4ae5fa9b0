/*
 * Queries existing purchases for the request's product id, as QueryPurchases2Action does, but a
 * failed query does not stop the flow. onFailure and onError are tracked and logged, then the
 * step's incoming param is passed on unchanged, so the flow continues as if nothing was found. A
 * non-empty result moves to the ConsumeAction position. Only cancel ends the flow from this step.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryPurchasesAction extends BaseAction<Object> {

    public static final String ACTION_NAME = "QueryPurchasesAction";

    public QueryPurchasesAction(String name) {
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
                // The failure code and message go only to tracking and the log; the flow callback
                // never sees them.
                actionContext.proceed(param);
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
                eventParams.putAll(extData);
                EventTracker.getInstance().track(eventParams);

                LogHelper.e(ACTION_NAME, "queryPurchase error = " + msg);
                // The error's extData is tracked but not forwarded, since the flow carries on with
                // param.
                actionContext.proceed(param);
            }
        });
    }

    // Pending purchases jump straight to the consume step.
    private void proceedWithPurchases(ActionContext actionContext, List<StorePurchaseData> storePurchaseDatas, Object param) {
        // A list of size 1 or more jumps to the position from stepOf("ConsumeAction").
        if (storePurchaseDatas != null && storePurchaseDatas.size() > 0) {
            actionContext.proceed(storePurchaseDatas, actionContext.stepOf("ConsumeAction"));
        } else {
            // An empty or null result passes on the step's own param, as a failed query does.
            actionContext.proceed(param);
        }
    }
}
