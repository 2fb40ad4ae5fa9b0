/*
 * Lets a component receive the host Activity's lifecycle callbacks and activity results, each
 * passed along with the Activity it belongs to.
 */
package com.lanrato.riversdk.core.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * 跟随宿主activity生命周期的组件
 */
public interface ActivityLifecycle {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
