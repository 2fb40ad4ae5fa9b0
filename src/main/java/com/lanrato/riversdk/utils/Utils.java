/*
 * Keeps the live activities in order. init registers lifecycle callbacks: creation and resume move
 * an activity to the end, and destruction removes it. So once the top activity is destroyed, the
 * one before it becomes the top again.
 */
package com.lanrato.riversdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * 记录已打开的activity，最后一个为栈顶
 */
public final class Utils {

    // getLast() 在没有activity时返回null
    private static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<Activity>() {
        @Override
        public Activity getLast() {
            // This returns null instead of the NoSuchElementException that LinkedList throws on an
            // empty list.
            return isEmpty() ? null : super.getLast();
        }
    };

    public static void init(Context context) {
        // An activity passed to init is recorded at once, because the callbacks registered next
        // would miss its creation.
        if (context instanceof Activity) {
            setTopActivity((Activity) context);
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        setTopActivity(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        setTopActivity(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        ACTIVITY_LIST.remove(activity);
                    }
                });
    }

    /**
     * The live list itself is returned, so a caller that clears or changes it changes which
     * activity counts as the top.
     */
    public static LinkedList<Activity> getActivityList() {
        return ACTIVITY_LIST;
    }

    public static void setTopActivity(Activity activity) {
        // remove then addLast keeps each activity listed once and moves a repeat to the end: [A,
        // B] with setTopActivity(A) gives [B, A].
        ACTIVITY_LIST.remove(activity);
        ACTIVITY_LIST.addLast(activity);
    }
}
