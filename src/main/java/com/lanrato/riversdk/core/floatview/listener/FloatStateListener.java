/*
 * Two callbacks, onShow and onHide, with no arguments or return values.
 */
package com.lanrato.riversdk.core.floatview.listener;

/**
 * 当悬浮标状态改变时的监听接口
 */
public interface FloatStateListener {
    void onShow();
    void onHide();
}
