package com.youxigu.zgh5.tanggu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ysdk.api.YSDKApi;

/**
 * The game's activity, started once the user has agreed: it starts the SDK.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate; calls guarded by init log a warning when they come before it.
		YSDKApi.init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded, whatever its request code.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
}
