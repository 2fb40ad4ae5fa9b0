package com.lanrato.riversdk.core.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.lanrato.riversdk.core.lifecycle.ActivityLifecycle;

/**
 * SDKLoginActivity 承载的界面，子类需要 (Activity, Bundle) 构造方法
 */
public abstract class IView extends FrameLayout implements ActivityLifecycle {

    public IView(Context context) {
        super(context);
    }

    public abstract void onBackPressed();
}
