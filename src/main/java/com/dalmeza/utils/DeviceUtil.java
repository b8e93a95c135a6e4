package com.dalmeza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game-info settings, read once from the gameinfo.properties asset, and the device's
 * orientation.
 */
public class DeviceUtil {
	private static Properties gameInfo;

	/**
	 * Synchronized, so first calls on several threads at once read the asset only once.
	 */
	private static synchronized Properties loadGameInfo(Context ctx) {
		if (gameInfo == null) {
			Properties properties = new Properties();
			// Only the context of the first call is used; later calls return the cached set.
			try (Reader reader = new InputStreamReader(ctx.getAssets().open("gameinfo.properties"),
					StandardCharsets.UTF_8)) {
				properties.load(reader);
			} catch (IOException e) {
				// A failed read still caches whatever was loaded, possibly nothing, and the asset
				// is never read again in this process.
				e.printStackTrace();
			}
			gameInfo = properties;
		}
		return gameInfo;
	}

	/**
	 * The value of a game-info entry, or the empty string when there is none.
	 */
	public static String getGameInfo(Context ctx, String key) {
		// A missing key and a missing asset both give the empty string, never null.
		return loadGameInfo(ctx).getProperty(key, "");
	}

	public static String getGameInfoNeed(Context ctx, String key) {
		return getGameInfo(ctx, key);
	}

	public static boolean isLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
