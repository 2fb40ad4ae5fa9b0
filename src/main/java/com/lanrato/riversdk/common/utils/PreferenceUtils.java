/*
 * Reads a key from the same default preferences file without knowing its type.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * 与SharedPreferencesUtil同一存储，按key读取任意类型的值，不存在时返回null
 */
public class PreferenceUtils extends SharedPreferencesUtil {

    public static Object getValue(Context context, String key) {
        // Returns the stored object (Boolean, String, Long and so on) as it was written, or null
        // when the key is absent.
        return getPrefs(context, DEFAULT_FILE).getAll().get(key);
    }
}
