package com.lanrato.riversdk.core.floatview.observer;

import android.view.View;

/**
 * 控件尺寸发生变化时的通知接口
 */
public interface ViewSizeListener {
    /**
     * View 尺寸发生变化时回调该方法
     * @param view 发生尺寸变化的View
     * @param width View变化后的宽度，单位：像素
     * @param height View发生变化后的高度，单位：像素
     */
    void onViewSizeChanged(View view, int width, int height);
}
