/*
 * Reads and writes string settings in the private preferences file NAME. Each write uses commit,
 * which saves synchronously before putSPstring returns.
 */
package com.dalmeza.utils;

import android.content.Context;

/**
 * The launcher's settings, kept in one SharedPreferences file.
 */
public class Sputils {
	private static final String NAME = "dalmeza";

	public static String getSPstring(String key, String defValue, Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putSPstring(String key, String value, Context ctx) {
		ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
