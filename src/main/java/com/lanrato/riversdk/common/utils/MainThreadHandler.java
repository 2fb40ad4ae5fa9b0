/*
 * Process-wide singleton that runs work either on an unbounded cached thread pool or by posting it
 * to the main looper.
 */
package com.lanrato.riversdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程与后台线程的任务分发
 */
public class MainThreadHandler {

    private static final MainThreadHandler INSTANCE = new MainThreadHandler();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Threads are created when none is idle and reused after that; the pool is never shut down
     * here.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static MainThreadHandler getInstance() {
        return INSTANCE;
    }

    public void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public void execute(Runnable runnable) {
        runInBackground(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        // Always queues the runnable, even when the caller is already on the main thread, so it
        // runs later rather than inline.
        mainHandler.post(runnable);
    }
}
