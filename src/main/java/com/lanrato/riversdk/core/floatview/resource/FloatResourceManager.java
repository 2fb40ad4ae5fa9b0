/*
 * Prefetches the floating button's images into Glide's cache on a background thread, then reports
 * completion on the main thread. download collects the logo, the background and every function
 * icon address and fetches them one by one. It stores whether all of them succeeded in
 * mSuccessFlag and only then posts the callback, so getSuccessFlag read inside onFinished reflects
 * that batch.
 */
package com.lanrato.riversdk.core.floatview.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 预下载浮标图片（logo、助手背景、功能图标）到 Glide 缓存
 */
public class FloatResourceManager {
    public static final String TAG = "FloatResourceManager";

    private static final FloatResourceManager sInstance = new FloatResourceManager();
    /**
     * Volatile because the worker thread writes it while other threads read it.
     */
    private volatile boolean mSuccessFlag;

    public interface FloatResourceCallback {
        void onFinished();
    }

    public static FloatResourceManager getInstance() {
        return sInstance;
    }

    public boolean getSuccessFlag() {
        return mSuccessFlag;
    }

    public void download(final Context context, FunctionInfo info, final FloatResourceCallback callback) {
        final List<String> urls = new ArrayList<>();
        urls.add(info.getSdk_icon());
        urls.add(info.getSdk_bg_url());
        if (info.getFunction_lists() != null) {
            for (MenuFunctionInfo function : info.getFunction_lists()) {
                urls.add(function.getFUNCTION_ICON());
            }
        }
        // A separate thread is needed because the blocking get below must not run on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (String url : urls) {
                    // Null or empty addresses, such as a function without an icon, are skipped and
                    // do not count as failures.
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    try {
                        Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (Exception e) {
                        LogHelper.e(TAG, "download " + url + " error:" + e.getMessage());
                        // One failure marks the batch as failed, but the loop keeps going. For
                        // example, with three images and one bad address, the other two are still
                        // cached and the flag ends false.
                        success = false;
                    }
                }
                mSuccessFlag = success;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished();
                    }
                });
            }
        }).start();
    }
}
