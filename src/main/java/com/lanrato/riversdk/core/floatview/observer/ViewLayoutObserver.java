/*
 * Wraps a global layout listener that registers itself on construction. Subclasses supply
 * onGlobalLayout and must call dispose to stop the callbacks; otherwise the listener stays
 * attached to the view tree.
 */
package com.lanrato.riversdk.core.floatview.observer;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听 View 的全局布局变化，创建即注册，dispose 时注销
 */
public abstract class ViewLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener, Disposable {
    private View view;

    public ViewLayoutObserver(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void dispose() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
