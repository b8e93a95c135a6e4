/*
 * Writes debug messages to the Android log under the tag Yayalog.
 */
package com.dalmeza.utils;

import android.util.Log;

public class Yayalog {

	public static void loger(String msg) {
		Log.d("Yayalog", msg);
	}
}
