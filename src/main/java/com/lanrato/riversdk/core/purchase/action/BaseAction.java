/*
 * Defines the common shape of a purchase step: each action carries a name and a handle method that
 * takes a ProceedCallback and a typed param. It also offers static helpers that end a flow by
 * reporting a fixed error to a PurchaseCallback.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.content.Context;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;

import java.util.Map;

public abstract class BaseAction<T> {
    public interface ProceedCallback {
        void proceed(Object newParam);
        void proceed(Object newParam, int position);
    }

    public final String name;

    public BaseAction(String name) {
        this.name = name;
    }

    public abstract void handle(ProceedCallback proceedCallback, T param);

    public static void failNetworkError(Context context, PurchaseCallback callback) {
        String errMsg = context.getString(ResourceUtils.getStringId(context, "r1_network_error"));
        callback.onFailure(10009, errMsg);
    }

    public static void failWithError(Context context,
                              Map<String, Object> extData,
                              PurchaseCallback callback) {
        // Reports through onError rather than onFailure so the caller's extData travels with it,
        // but uses the same "r1_network_error" text and code 10009 as failNetworkError.
        String errMsg = context.getString(ResourceUtils.getStringId(context, "r1_network_error"));
        callback.onError(10009, errMsg, extData);
    }

    public static void failUnknown(int errCode, PurchaseCallback callback) {
        callback.onFailure(errCode, "unknown error! please retry!");
    }
}
