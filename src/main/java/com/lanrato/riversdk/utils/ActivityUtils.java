/*
 * Finds the activity currently in front. The list kept by Utils is consulted first; only when its
 * last element is null does the code read ActivityThread's private record map by reflection. An
 * activity found that way is passed to Utils.setTopActivity before it is returned, and any
 * reflective failure yields null.
 */
package com.lanrato.riversdk.utils;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public final class ActivityUtils {


    public static Activity getTopActivity() {
        Activity topActivity = Utils.getActivityList().getLast();
        // A non-null last element is returned as is, with no check of whether it is paused.
        if (topActivity != null) {
            return topActivity;
        } else {// fall back to the first unpaused record in ActivityThread, read via reflection
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");

                Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                        .invoke(null);
                Field activitiesField =
                        activityThreadClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                Map<Object, Object> activities =
                        (Map<Object, Object>) activitiesField.get(activityThread);
                // When the field holds null there are no records to scan, so null is returned at
                // once.
                if (activities == null) {
                    return null;
                }
                // The first record whose paused flag is false wins; which one comes first follows
                // the iteration order of the map's values view.
                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);

                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Activity activity =
                                (Activity) activityField.get(activityRecord);
                        Utils.setTopActivity(activity);
                        return activity;
                    }
                }
            } catch (ClassNotFoundException e) {
                // Each reflective failure is printed and then reaches the null return below;
                // unchecked exceptions, such as a failed cast, are not caught here and propagate
                // to the caller.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // A failed lookup or a case with every record paused returns null.
            return null;
        }
    }
}
