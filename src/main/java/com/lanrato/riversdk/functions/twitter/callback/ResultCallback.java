/*
 * Callback that reports success with a value, failure with a code and message, or cancellation.
 */
package com.lanrato.riversdk.functions.twitter.callback;

/**
 * 带结果码的回调
 */
public interface ResultCallback<T> {

    void onSuccess(T t);

    void onFailed(int resultCode, String message);

    void onCancel();

}
