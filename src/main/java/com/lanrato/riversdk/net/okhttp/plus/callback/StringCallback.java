/*
 * Abstract callback for text responses: subclasses receive the status code with the body, or the
 * error. The ProgressHandler passed to the constructor is kept so callers can post results onto
 * it.
 */
package com.lanrato.riversdk.net.okhttp.plus.callback;

import com.lanrato.riversdk.net.okhttp.plus.handler.ProgressHandler;

/**
 * 文本响应回调，onSuccess/onFailure经handler在主线程回调
 */
public abstract class StringCallback<T> {

    private final ProgressHandler handler;

    public StringCallback(ProgressHandler handler) {
        this.handler = handler;
    }

    public ProgressHandler getHandler() {
        return handler;
    }

    public abstract void onSuccess(int code, String result);

    public abstract void onFailure(Throwable e);
}
