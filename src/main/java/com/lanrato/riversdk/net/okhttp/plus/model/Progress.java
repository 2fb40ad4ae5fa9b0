/*
 * Immutable pair of bytes moved so far and total bytes. No ratio is kept here, so callers divide
 * the two themselves and must handle a zero total.
 */
package com.lanrato.riversdk.net.okhttp.plus.model;

/**
 * 上传/下载进度
 */
public class Progress {

    private final long currentBytes;
    private final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
