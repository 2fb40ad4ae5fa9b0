/*
 * Adds onUIProgress for bytes sent to the text-response callback. Unlike DownloadCallback, the
 * handler comes from the caller and is passed up to StringCallback.
 */
package com.lanrato.riversdk.net.okhttp.plus.transfer;

import com.lanrato.riversdk.net.okhttp.plus.callback.StringCallback;
import com.lanrato.riversdk.net.okhttp.plus.handler.ProgressHandler;
import com.lanrato.riversdk.net.okhttp.plus.model.Progress;

/**
 * 上传回调，另在主线程报告已发送的字节数
 */
public abstract class UploadCallback<T> extends StringCallback<T> {

    public UploadCallback(ProgressHandler handler) {
        super(handler);
    }

    public abstract void onUIProgress(Progress progress);
}
