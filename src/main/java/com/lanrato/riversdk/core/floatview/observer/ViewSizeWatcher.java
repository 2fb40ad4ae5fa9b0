/*
 * Reports a View's width and height to one ViewSizeListener whenever they change. setup caches the
 * current size, reports it at once unless both are 0, and builds a ViewLayoutObserver whose
 * onGlobalLayout compares the view's size with that cache. Set the listener before setup to get
 * the first report, and call dispose only after setup, since the observer exists only from then.
 */
package com.lanrato.riversdk.core.floatview.observer;

import android.view.View;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * 用于监听 View 尺寸变更的的方法
 */
public class ViewSizeWatcher implements Disposable {
    public static final String TAG = "ViewSizeWatcher";

    private ViewSizeListener listener;

    private View view;
    private int width;
    private int height;
    private ViewLayoutObserver sizeObserver;

    public ViewSizeWatcher(View view) {
        this.view = view;
    }

    public void setup() {
        LogHelper.d(TAG, "setup: ");
        sizeObserver = new ViewLayoutObserver(view) {
            @Override
            public void onGlobalLayout() {
                int w = view.getWidth();
                int h = view.getHeight();
                if (w != width || h != height) {
                    // The listener runs before the cache is updated; for example, a change from
                    // 0x0 to 200x100 fires once, and the next layout at 200x100 fires nothing.
                    notifySizeChanged(w, h);
                    width = w;
                    height = h;
                }
            }
        };

        width = view.getWidth();
        height = view.getHeight();
        // 宽高都为 0 表示还未布局，此时不回调
        if (height != 0 || width != 0) {
            notifySizeChanged(width, height);
        }
    }

    public void setListener(ViewSizeListener listener) {
        this.listener = listener;
    }

    private void notifySizeChanged(int width, int height) {
        LogHelper.d(TAG, "invokeViewSizeChangedListener: (" + width + ", " + height + ")");
        if (listener != null) {
            listener.onViewSizeChanged(view, width, height);
        }
    }

    @Override
    public void dispose() {
        LogHelper.d(TAG, "dispose: ");
        this.listener = null;
        this.sizeObserver.dispose();
    }
}
