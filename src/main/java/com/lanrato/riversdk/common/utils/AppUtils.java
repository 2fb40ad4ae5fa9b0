package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * Loads the application's label through the package manager, so a label set from a resource comes
 * back as its text.
 */
public final class AppUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
