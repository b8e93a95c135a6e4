/*
 * Shows a consent dialog once per install, until the user agrees. A WebView in the dialog loads a
 * local HTML page and exposes a small JavaScript bridge to it. Agreement is stored as the string
 * "yes" through Sputils, and isagreexieyi reads it back. The dialog depends on the static
 * mActivity, so getXieyiUtils must be called before createXieyiDialog.
 */
package com.dalmeza.impl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.tmgp.qmzg.wszj.yyb.R;

import com.dalmeza.proxy.DisplayUtils;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Sputils;
import com.dalmeza.utils.Yayalog;

public class XieyiUtils {
	public static XieyiUtils mXiewyiutils;
	public static Activity mActivity;
	private XieyiUtils(Activity activity) {
	}
	/**
	 * mActivity is replaced on every call, even when the instance already exists. The dialog and
	 * its buttons therefore act on the activity passed most recently, and the constructor ignores
	 * its argument.
	 */
	public static XieyiUtils getXieyiUtils (Activity activity){
		mActivity=activity;
		if (mXiewyiutils == null) {
			mXiewyiutils = new XieyiUtils(activity);
		}
		return mXiewyiutils;
	}
	Dialog dialog;

	/**
	 * Counts taps on the refuse button and is reset to 0 each time createXieyiDialog runs.
	 */
	public static int k = 0;
	public static String ISNEEDXIEYI = "isneedxieyi";
	public static String ISAGREEXIEYI = "isagreexieyi";

	/**
	 * 判断是否同意了协议
	 */
	public static boolean isagreexieyi(Activity activity) {
        // An unset key yields "no", so this returns false until the agree button has written
        // "yes".
        String isagreexieyi = Sputils.getSPstring(ISAGREEXIEYI, "no", activity);
        return isagreexieyi.equals("yes") ? true : false;
    }

    public void createXieyiDialog (){
		k=0;
		// An open dialog is never stacked. Once agreement is stored, nothing is shown at all.
		if(dialog!=null&&dialog.isShowing()){
			Yayalog.loger("dialog.isShowing");
			return;
		}else if (!Sputils.getSPstring(ISAGREEXIEYI, "no", mActivity).equals("yes")) {
			dialog = new Dialog(mActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


			View view = LayoutInflater.from(mActivity).inflate(R.layout.yinsixieyi, null);
			WebView mwebview = view.findViewById(R.id.yinsiwebview);
			mwebview.getSettings().setJavaScriptEnabled(true);
			// Scripts in the loaded page reach the GameApi methods under the name "GameApi".
			mwebview.addJavascriptInterface(new GameApi(mActivity),"GameApi");

			Button mbutagree = view.findViewById(R.id.agree);

			mbutagree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Sputils.putSPstring(ISAGREEXIEYI, "yes",mActivity);
					dialog.dismiss();
					mActivity.finish();
				}
			});

			Button mbutnoagree = view.findViewById(R.id.noagree);
			mbutnoagree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(
							mActivity,
							"亲爱的玩家，请阅读用户协议并同意进入游戏哦~！",
							Toast.LENGTH_SHORT).show();
					// On the first refusal k is 0, so only the toast shows and k becomes 1. On the
					// second, the dialog is dismissed and the activity finishes.
					if (k == 1) {
						dialog.dismiss();
						mActivity.finish();
					}
					k++;
				}
			});

			mwebview.loadUrl("file:///android_asset/xiaomiyinsi.html");

			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The sizes pass through DisplayUtils.dealWihtSize. Landscape asks for 1200 by 900 and
			// portrait for 900 by 1500.
			if (DeviceUtil.isLandscape(mActivity)) {
				lp.width = DisplayUtils.dealWihtSize(1200, mActivity);
				lp.height = DisplayUtils.dealWihtSize(900,
						mActivity);
			}else {
				lp.width = DisplayUtils.dealWihtSize(900, mActivity);
				lp.height = DisplayUtils.dealWihtSize(1500,
						mActivity);
			}
			dialogWindow.setGravity(Gravity.CENTER);
			lp.alpha = 1.0f; // 透明度
			lp.dimAmount = 0.5f; // 黑暗度
			dialogWindow.setAttributes(lp);
			// Outside touches cannot dismiss the dialog, so only the two buttons close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
			dialog.show();
		}
	}

	class GameApi {

		public Activity mGameApiActivity;

		public GameApi(Activity activity) {
			mGameApiActivity = activity;
		}

		@JavascriptInterface
		public void getToast(final String msg) {
			// JavaScript bridge calls do not arrive on the UI thread, so the toast is posted to
			// it.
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
			// Hands the page the game info value stored under "companyinfo".
			return DeviceUtil.getGameInfoNeed(mGameApiActivity,"companyinfo");
		}
	}
}
