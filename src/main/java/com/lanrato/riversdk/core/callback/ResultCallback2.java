/*
 * Typed success or a message-only error; unlike RequestCallback, no code is carried.
 */
package com.lanrato.riversdk.core.callback;

public interface ResultCallback2<T> {
    void callbackSuccess(T result);

    void callbackError(String errorMsg);
}
