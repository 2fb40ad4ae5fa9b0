/*
 * A Handler bound to the main looper, so anything posted to it runs on the UI thread whichever
 * thread posts it.
 */
package com.lanrato.riversdk.net.okhttp.plus.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 把请求结果和进度投递到主线程
 */
public class ProgressHandler extends Handler {

    public ProgressHandler() {
        super(Looper.getMainLooper());
    }
}
