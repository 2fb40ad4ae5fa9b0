/*
 * Two-way callback that reports success with a value, or failure with only a message.
 */
package com.lanrato.riversdk.functions.twitter.callback;

/**
 * 通用回调(不带结果码的)
 */
public interface SimpleCallback<T> {

    void onSuccess(T t);

    void onFailed(String message);

}
