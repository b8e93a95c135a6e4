/*
 * Holds the agreement state and the consent dialog. The flag is stored through Sputils under
 * ISAGREEXIEYI. The dialog loads a bundled HTML page in a WebView with JavaScript and a GameApi
 * bridge enabled. Its two buttons either save "yes", start the game activity and finish the host,
 * or show a toast and close the host on the second refusal. One shared instance keeps the dialog,
 * but mActivity is replaced on every getXieyiUtils call, so the dialog is built on the activity
 * passed most recently.
 */
package com.dalmeza.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.tmgp.qmzg.wszj.yyb.R;
import com.dalmeza.proxy.DisplayUtils;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Sputils;
import com.dalmeza.utils.Yayalog;

public class ZhuGongXieyiUtils {
	public static Activity mActivity  ;
	public static ZhuGongXieyiUtils mXiewyiutils;
	public static String ISAGREEXIEYI = "isagreexieyi";
	public static String ISNEEDXIEYI = "isneedxieyi";
	/**
	 * The activity argument is ignored; the rest of the class reaches the activity through the
	 * static mActivity.
	 */
	private ZhuGongXieyiUtils(Activity activity) {
	}

	public static ZhuGongXieyiUtils getXieyiUtils(Activity activity) {
		
		mActivity = activity;
		if (mXiewyiutils != null) {
			return mXiewyiutils;
		}
		mXiewyiutils = new ZhuGongXieyiUtils(activity);
		return mXiewyiutils;
	}

	/**
	 * Only the exact stored string "yes" returns true; an unset key falls back to "no".
	 */
	public static boolean isagreexieyi(Activity ac) {
		String agree = Sputils.getSPstring(ISAGREEXIEYI, "no", ac);
		if (agree.equals("yes")) {
			return true;
		} else {
			return false;
		}
	}

	class GameApi {
		public Activity mGameApiActivity;
		public GameApi(Activity ac) {
			mGameApiActivity = ac;
		}

		@JavascriptInterface
		public void getToast(final String msg) {
			// Bridge calls arrive off the UI thread, so the toast is posted to it.
			mGameApiActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mGameApiActivity, msg, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

		@JavascriptInterface
		public String getCompanyInfo() {
			Yayalog.loger("getCompanyInfo");
			return DeviceUtil.getGameInfoNeed(mGameApiActivity,
					"companyinfo");
		}
	}

	Dialog dialog;
	// counts refusals; the second one closes the game
	public static int k;

	public void createXieyiDialog() {
		// Resetting here gives each fresh dialog one refusal that only shows a toast.
		k = 0;
		// Prevents stacking a second dialog on the shared instance, and prevents showing it at all
		// once agreement is stored.
		if (dialog != null && dialog.isShowing()) {
			Yayalog.loger("dialog.isShowing");
			return;
		}
		boolean isagree = Sputils.getSPstring(ISAGREEXIEYI, "no", mActivity).equals("yes");
		if (isagree) {
			return ;
		}

		dialog = new Dialog(mActivity);
		// 无title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(mActivity).inflate(R.layout.yinsixieyi,
				null);
		WebView yinsiwebview = view.findViewById(R.id.yinsiwebview);
		WebSettings setting = yinsiwebview.getSettings();
		setting.setJavaScriptEnabled(true);

		yinsiwebview.addJavascriptInterface(new GameApi(mActivity),
				"GameApi");
		Button agree_button = view.findViewById(R.id.agree);

		agree_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before anything else, so a later launch goes straight to the
				// game; if the game class cannot be found, the host is still finished.
				Sputils.putSPstring(ISAGREEXIEYI, "yes", mActivity);
				dialog.dismiss();

			
	                try {
	                	 Intent start = new Intent(mActivity, Class.forName("com.youxigu.zgh5.tanggu.MainActivity"));
						mActivity.startActivity(start);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
	        
	            mActivity.finish();

			}

		});

		Button noagree_button = view.findViewById(R.id.noagree);

		noagree_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mActivity, "亲爱的玩家，请阅读用户协议并同意进入游戏哦~！",
						Toast.LENGTH_SHORT).show();
				// With k starting at 0, the first refusal only shows a toast and sets k to 1; the
				// second also dismisses the dialog and finishes the host.
				if (k == 1) {
					dialog.dismiss();
					mActivity.finish();
				}
				k++;
			}
		});
		yinsiwebview.loadUrl("file:///android_asset/xiaomiyinsi.html");
		dialog.setContentView(view);

		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		boolean landscape = DeviceUtil.isLandscape(mActivity);
		// Size is chosen by orientation, wider than tall in landscape and the reverse in portrait,
		// and each value passes through DisplayUtils for this activity.
		if (landscape) {
			lp.width = DisplayUtils.dealWihtSize(1200,mActivity); 
			lp.height = DisplayUtils.dealWihtSize(900, mActivity);
		} else {
			lp.width = DisplayUtils.dealWihtSize(900, mActivity);
			lp.height = DisplayUtils.dealWihtSize(1500 , mActivity);
		}

		window.setGravity(Gravity.CENTER);
		lp.alpha = 1.0f;// 设置整个窗口的透明度

		lp.dimAmount = 0.5f;// 背景的暗度 0为全透明
		window.setAttributes(lp);
		// Touching outside the window does not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.show();// 显示对话框

	}
}
