/*
 * Stores and reads string values in the private "street_frame" preferences file. set uses apply,
 * so get sees the new value at once while the disk write is queued in the background.
 */
package com.support.photoeditor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("street_frame", Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void set(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}
}
