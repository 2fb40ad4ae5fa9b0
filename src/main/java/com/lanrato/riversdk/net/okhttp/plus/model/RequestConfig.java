/*
 * Holds the client's context and cache switch. setContext keeps the application context, not the
 * one passed in. Caching counts as on only when the flag is set and a context exists.
 */
package com.lanrato.riversdk.net.okhttp.plus.model;

import android.content.Context;

/**
 * 请求客户端配置
 */
public class RequestConfig {

    private Context context;
    private boolean cacheEnabled;

    /**
     * @param cacheEnabled true时在context的缓存目录下缓存响应
     */
    public void setContext(Context context, boolean cacheEnabled) {
        this.context = context == null ? null : context.getApplicationContext();
        this.cacheEnabled = cacheEnabled;
    }

    public Context getContext() {
        return context;
    }

    public boolean isCacheEnabled() {
        // A null context turns caching off even when cacheEnabled was set to true.
        return cacheEnabled && context != null;
    }
}
