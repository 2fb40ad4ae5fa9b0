/*
 * Base callback for the payment actions: each action overrides only onSuccess, and the other
 * outcomes end the payment by forwarding to the ActionContext's callback. Failures and errors are
 * tracked as an event first; a cancel is forwarded without tracking.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 步骤的回调: 失败与错误记录后交给支付回调，成功由各步骤处理
 */
abstract class StepCallback<T> implements PurchaseCallback<T> {

    final ActionContext actionContext;

    StepCallback(ActionContext actionContext) {
        this.actionContext = actionContext;
    }

    @Override
    public void onFailure(int code, String msg) {
        track(code, msg, null);
        actionContext.callback.onFailure(code, msg);
    }

    @Override
    public void onCancel() {
        actionContext.callback.onCancel();
    }

    @Override
    public void onError(int code, String msg, Map<String, Object> extData) {
        track(code, msg, extData);
        actionContext.callback.onError(code, msg, extData);
    }

    /**
     * Builds the event map from errorCode and msg, then adds extData, so extData keys with the
     * same names replace those two values.
     */
    private static void track(int code, String msg, Map<String, Object> extData) {
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("errorCode", code);
        eventParams.put("msg", msg);
        if (extData != null) {
            eventParams.putAll(extData);
        }
        EventTracker.getInstance().track(eventParams);
    }
}
