package com.dalmeza.proxy;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {

	/**
	 * A length given for a 1920x1080 design, scaled to this screen by its short side: 900 on a
	 * screen 720 pixels across its short side gives 600.
	 */
	public static int dealWihtSize(int size, Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Multiplying first keeps the fraction; the division truncates, so 100 on 720 pixels gives
		// 66.
		return size * Math.min(metrics.widthPixels, metrics.heightPixels) / 1080;
	}
}
