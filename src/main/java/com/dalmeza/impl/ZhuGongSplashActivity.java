/*
 * Shows a splash layout, then goes one of two ways. If agreement was stored earlier, it starts the
 * game activity, looked up by class name, and finishes. Otherwise it asks the agreement helper to
 * show its consent dialog, which starts the same activity once the player accepts.
 */
package com.dalmeza.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.tmgp.qmzg.wszj.yyb.R;
import com.dalmeza.utils.Yayalog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ZhuGongSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhugongsplash);
		closeAndroidPDialog();
		Yayalog.loger("start createXieyiDialog");
		boolean xiee = ZhuGongXieyiUtils.isagreexieyi(this);
		if (xiee) {
				try {
					Log.d("TAG", "onCreate: startActivity");
				    // If that class cannot be loaded, the error is only printed and the splash
				    // stays open.
				    Intent start = new Intent(this, Class.forName("com.youxigu.zgh5.tanggu.MainActivity"));
				    startActivity(start);
					finish();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
  
		} else {
			ZhuGongXieyiUtils
					.getXieyiUtils(ZhuGongSplashActivity.this).createXieyiDialog();
		}
	}
	/**
	 * Two reflective steps run in separate try blocks, so a failure in the first does not skip the
	 * second; any exception is printed and swallowed.
	 */
	private static void closeAndroidPDialog() {
        try {

            Class aClass = Class.forName("android.content.pm.PackageParser$Package");

            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);

            declaredConstructor.setAccessible(true);

        } catch (Exception e) {

            e.printStackTrace();

        }

        try {

            Class cls = Class.forName("android.app.ActivityThread");

            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");

            declaredMethod.setAccessible(true);

            Object activityThread = declaredMethod.invoke(null);

            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");

            mHiddenApiWarningShown.setAccessible(true);

            // Marks the hidden-API warning as already shown on the current ActivityThread
            // instance.
            mHiddenApiWarningShown.setBoolean(activityThread, true);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// After finishing, the key still goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
