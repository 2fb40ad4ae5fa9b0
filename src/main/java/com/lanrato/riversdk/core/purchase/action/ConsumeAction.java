/*
 * Consumes store purchases through the PurchaseHandler and passes only the consumed ones on to the
 * next step; otherwise it ends the chain with an error.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;
import java.util.Map;

/**
 * 消耗购买数据，消耗成功的交给发货步骤，全部失败时以 10006 结束
 */
public class ConsumeAction extends BaseAction<List<StorePurchaseData>> {

    public ConsumeAction(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, List<StorePurchaseData> purchases) {
        final ActionContext actionContext = (ActionContext) proceedCallback;
        Activity activity = actionContext.activityRef.get();
        // A null or empty list fails at once without calling the handler.
        if (purchases == null || purchases.isEmpty()) {
            actionContext.callback.onFailure(10006, activity.getString(ResourceUtils.getStringId(activity, "r1_gp_consume_exception")));
            return;
        }
        actionContext.purchaseManager.consumePurchases(activity, purchases, new StepCallback<Map<String, Object>>(actionContext) {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Map<String, Object> result) {
                // The handler's result map is read through the CONSUME_SUCCESS_LIST and
                // CONSUME_FAIL_MAP keys.
                List<StorePurchaseData> consumed = (List<StorePurchaseData>) result.get("CONSUME_SUCCESS_LIST");
                if (!consumed.isEmpty()) {
                    // Partial success still proceeds: with three purchases and two consumed, the
                    // next step gets those two and the failed one is dropped.
                    actionContext.proceed(consumed);
                    return;
                }
                // When none were consumed, only the first failure taken from the map is reported,
                // formatted as [code]:message.
                PurchaseInfo fail = ((Map<StorePurchaseData, PurchaseInfo>) result.get("CONSUME_FAIL_MAP")).values().iterator().next();
                actionContext.callback.onFailure(10006, "[" + fail.getCode() + "]:" + fail.getMessage());
            }
        });
    }
}
