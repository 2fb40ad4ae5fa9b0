/*
 * Request outcome: success carries a code and typed data, while failure and error each carry a
 * code and a message through separate methods.
 */
package com.lanrato.riversdk.core.callback;

public interface RequestCallback<T> {
    void onSuccess(int code, T data);

    void onFailure(int code, String msg);

    void onError(int code, String msg);
}
