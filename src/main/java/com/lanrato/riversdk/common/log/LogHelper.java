/*
 * Sends every level to Android's log under a single tag, the SDK name, and moves the caller's tag
 * into the message, so d("Login", "ok") logs "Login: ok" under "RiverSDK".
 */
package com.lanrato.riversdk.common.log;

import android.util.Log;

/**
 * SDK日志输出，tag前加上SDK名称
 */
public final class LogHelper {

    /**
     * Static and shared by the whole process; init replaces it for every later call.
     */
    private static String sdkName = "RiverSDK";

    public static void init(String name) {
        sdkName = name;
    }

    public static void d(String tag, String msg) {
        Log.d(sdkName, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(sdkName, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(sdkName, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(sdkName, tag + ": " + msg);
    }
}
