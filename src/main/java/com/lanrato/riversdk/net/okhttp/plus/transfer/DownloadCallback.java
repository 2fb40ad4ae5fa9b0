/*
 * Abstract download callback that fixes its target as new File(saveDir, fileName) when it is
 * built. It creates its own main-looper ProgressHandler, so the success, failure and progress
 * callbacks can be posted to the UI thread.
 */
package com.lanrato.riversdk.net.okhttp.plus.transfer;

import com.lanrato.riversdk.net.okhttp.plus.handler.ProgressHandler;
import com.lanrato.riversdk.net.okhttp.plus.model.Progress;

import java.io.File;

/**
 * 下载回调：文件保存到saveDir/fileName，结果和进度在主线程回调
 */
public abstract class DownloadCallback {

    private final ProgressHandler handler = new ProgressHandler();
    private final File file;

    public DownloadCallback(String saveDir, String fileName) {
        this.file = new File(saveDir, fileName);
    }

    public File getFile() {
        return file;
    }

    public ProgressHandler getHandler() {
        return handler;
    }

    public abstract void onSuccess(File file);

    public abstract void onFailure(Exception e);

    public abstract void onUIProgress(Progress progress);
}
