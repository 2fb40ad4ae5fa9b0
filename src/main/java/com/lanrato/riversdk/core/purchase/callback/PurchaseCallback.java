/*
 * Result of one payment step: a single success with its value, or a failure, cancel, or error that
 * can carry extra data.
 */
package com.lanrato.riversdk.core.purchase.callback;

import java.util.Map;

/**
 * 支付各步骤的结果回调
 */
public interface PurchaseCallback<T> {

    void onSuccess(T t);

    void onFailure(int code, String msg);

    void onCancel();

    void onError(int code, String msg, Map<String, Object> extData);
}
