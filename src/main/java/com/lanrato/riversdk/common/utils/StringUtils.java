package com.lanrato.riversdk.common.utils;

/**
 * Null-safe emptiness checks; a string of only spaces counts as not empty.
 */
public final class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
