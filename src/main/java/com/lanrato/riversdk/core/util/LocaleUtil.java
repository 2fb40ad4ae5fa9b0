/*
 * Maps integer language codes to locales and applies a chosen locale both to the process default
 * and to an app's resources.
 */
package com.lanrato.riversdk.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LocaleUtil {

    /** 语言码(从1开始)对应的Locale，0为未指定 */
    private static final Locale[] LOCALES = {null, Locale.SIMPLIFIED_CHINESE, Locale.US,
            Locale.TRADITIONAL_CHINESE, Locale.JAPAN, Locale.KOREA, new Locale("vi", "VN"), new Locale("th", "TH")};

    public static Locale getLocale(int langCode) {
        // Code 0, negative codes and codes of 8 or more fall back to the device default. For
        // example, 2 gives US English and 6 gives Vietnamese.
        return langCode > 0 && langCode < LOCALES.length ? LOCALES[langCode] : Locale.getDefault();
    }

    public static void setAppLocale(Context context, Locale locale) {
        // This changes the JVM-wide default, so all later locale-sensitive formatting in the
        // process is affected, not just this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
