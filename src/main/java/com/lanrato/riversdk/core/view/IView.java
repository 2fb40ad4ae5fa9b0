/*
 * Base for screens hosted inside an activity. It is a FrameLayout that receives the activity's
 * lifecycle calls through ActivityLifecycle. Every hook except onBackPressed has an empty default.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.lanrato.riversdk.core.lifecycle.ActivityLifecycle;

/**
 * SDKLoginActivity 承载的界面，子类需要 (Activity, Bundle) 构造方法，只重写用到的生命周期方法
 */
public abstract class IView extends FrameLayout implements ActivityLifecycle {

    public IView(Context context) {
        super(context);
    }

    /**
     * There is no default back handling, so every screen must decide what the back press does.
     */
    public abstract void onBackPressed();

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
