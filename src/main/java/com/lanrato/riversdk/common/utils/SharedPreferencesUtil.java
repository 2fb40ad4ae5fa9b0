/*
 * Key/value storage over SharedPreferences. The boolean and string methods always use
 * DEFAULT_FILE, while the long methods take a file name from the caller.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK本地配置存储，不指定文件名时使用默认文件
 */
public class SharedPreferencesUtil {

    public static final String DEFAULT_FILE = "RiverSDK";

    /**
     * Package-private, so it can be shared with PreferenceUtils; each call asks the Context for
     * the named file in private mode.
     */
    static SharedPreferences getPrefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context, DEFAULT_FILE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after the put already sees the new value.
        getPrefs(context, DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context, DEFAULT_FILE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context, DEFAULT_FILE).edit().putString(key, value).apply();
    }

    /**
     * Uses the file the caller names, unlike the string and boolean methods, so a long stored
     * under one file is not visible under another.
     */
    public static long getLong(Context context, String file, String key, long defValue) {
        return getPrefs(context, file).getLong(key, defValue);
    }

    public static void putLong(Context context, String file, String key, long value) {
        getPrefs(context, file).edit().putLong(key, value).apply();
    }
}
