package com.lanrato.riversdk.common.utils;

import java.util.Locale;

/**
 * 系统当前的语言和国家
 */
public final class LocaleInfo {

    /**
     * Reads the JVM default locale on every call, so a change to the default shows up in the next
     * result; either part may be an empty string.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
