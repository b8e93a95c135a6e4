package com.dalmeza.proxy;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;

/**
 * Hands the launch activity's events to the channel SDK of this build, YSDK.
 */
public class GameProxy {
	/**
	 * Built when the class loads, so getInstent returns the same instance on every thread without
	 * locking.
	 */
	private static final GameProxy INSTANCE = new GameProxy();

	public static GameProxy getInstent() {
		return INSTANCE;
	}

	public void launchActivityOnCreate(Activity activity) {
		YSDKApi.onCreate(activity);
	}

	public void launchActivityonOnNewIntent(Intent intent) {
		// Runs for each new intent the launch activity receives, not only the first.
		YSDKApi.handleIntent(intent);
	}
}
