/*
 * Initializes the store with the platform entry and, once the store reports success, passes that
 * same entry to the next action. The Integer result is ignored, and a failure ends the payment
 * through StepCallback.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

/**
 * 初始化商店，成功后把平台配置交给下一步
 */
public class InitAction extends BaseAction<PlatformInfo.PlatformEntry> {

    public InitAction(String name) {
        super(name);
    }

    @Override
    public void handle(ProceedCallback proceedCallback, final PlatformInfo.PlatformEntry platformEntry) {
        final ActionContext actionContext = (ActionContext) proceedCallback;
        actionContext.purchaseManager.initialize(actionContext.activityRef.get(), platformEntry, new StepCallback<Integer>(actionContext) {
            @Override
            public void onSuccess(Integer result) {
                actionContext.proceed(platformEntry);
            }
        });
    }
}
