/*
 * Acts as a launch screen that passes its creation and any new intents to the GameProxy instance,
 * then hands off to another activity. It sets no content view itself. After a fixed delay it reads
 * the target activity's class name from the game info and starts it.
 */
package com.dalmeza.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalmeza.proxy.GameProxy;
import com.dalmeza.utils.DeviceUtil;

public class SplashActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameProxy.getInstent().launchActivityOnCreate(this);
		// The 2000 ms delay is counted from onCreate. The Runnable runs on the main thread, so the
		// Intent is built and started there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("跳转的onSplashStop：");
				String mainactname=DeviceUtil.getGameInfo(SplashActivity.this, "gameactivity");
				try {
					System.out.println("跳转的activity："+mainactname);
					Intent intent = new Intent(SplashActivity.this, Class
							.forName(mainactname));
					SplashActivity.this.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// Finishing sits outside the try, so the splash closes even when the class name
				// cannot be loaded and nothing is started.
				SplashActivity.this.finish();


			}
		}, 2000);
		System.out.println("onCreate");
	}
	@Override
	protected void onNewIntent(Intent intent) {
		System.out.println("SplashActivity onNewIntent");
		GameProxy.getInstent().launchActivityonOnNewIntent(intent);
		super.onNewIntent(intent);
	}


}
