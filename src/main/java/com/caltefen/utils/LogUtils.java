/*
 * Writes error and info messages to Android's log under one fixed tag, only while SgtConfig.DEBUG
 * is true.
 */
package com.caltefen.utils;

import android.util.Log;

import com.caltefen.data.SgtConfig;

public class LogUtils {

	public static void e(String msg) {
		if (SgtConfig.DEBUG) {
			Log.e("examplegame", msg);
		}
	}

	public static void i(String msg) {
		if (SgtConfig.DEBUG) {
			Log.i("examplegame", msg);
		}
	}

}
