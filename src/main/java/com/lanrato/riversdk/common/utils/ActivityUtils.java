/*
 * Static helpers for activity state, dialogs, time and the device id.
 */
package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;

public final class ActivityUtils {

    /** activity不为空且未结束、未销毁 */
    public static boolean isActivityValid(Activity activity) {
        // An activity that is finishing counts as invalid even before it is destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityAlive(Activity activity) {
        return isActivityValid(activity);
    }

    public static boolean isValid(Activity activity) {
        return isActivityValid(activity);
    }

    /** 秒级时间戳 */
    public static String getTimestamp() {
        // Integer division drops the milliseconds, so 12999 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static void dismissDialog(Dialog dialog) {
        // Does nothing for a null dialog or one that is already hidden, so calling it twice is
        // harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 从给定时间(毫秒)到现在的天数 */
    public static int getDaysSince(long millis) {
        // Counts whole days and truncates, so 36 hours gives 1; a time in the future gives 0 or a
        // negative number.
        return (int) ((System.currentTimeMillis() - millis) / (24L * 60 * 60 * 1000));
    }

    /**
     * Reads the Settings.Secure ANDROID_ID on every call; nothing is cached.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
