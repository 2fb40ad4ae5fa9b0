/*
 * Sets the lifecycle contract that floating-button managers implement, with a shared mActivity
 * field for subclasses.
 */
package com.lanrato.riversdk.core.floatview;

import android.app.Activity;

/**
 * 浮标管理基类
 */
public abstract class BaseFloatViewManager {
    protected Activity mActivity;

    public abstract void init(Activity activity);

    public abstract void show(Activity activity);

    public abstract void hide(Activity activity);

    public abstract void destroy();
}
