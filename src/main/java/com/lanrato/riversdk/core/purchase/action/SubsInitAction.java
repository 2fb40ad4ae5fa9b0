/*
 * Checks purchaseManager.isSubsAvailable() before a subscription flow. When subscriptions are
 * unavailable the flow fails with code 10011 and the "r1_gp_subscriptions_are_not_available"
 * string; otherwise the incoming param is passed on unchanged.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.utils.ResourceUtils;

public class SubsInitAction extends BaseAction<Object> {
    public static final String ACTION_NAME = "SubsInitAction";

    public SubsInitAction(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, Object param) {
        ActionContext actionContext = (ActionContext) proceedCallback;
        boolean subsAvailable = actionContext.purchaseManager.isSubsAvailable();
        if (!subsAvailable) {
            String errMsg = actionContext.activityRef.get().getString(ResourceUtils.getStringId(
                    actionContext.activityRef.get(), "r1_gp_subscriptions_are_not_available"));
            actionContext.callback.onFailure(10011, errMsg);
        } else {
            actionContext.proceed(param);
        }
    }
}
