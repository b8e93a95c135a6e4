/*
 * Full-screen activity that shows a QR-code login screen and hands the login work to a presenter
 * fetched at runtime. onCreate loads the layout and starts auth, a back press reports
 * cancellation, and onDestroy ends auth. Each presenter call is skipped when none was obtained.
 */
package com.tencent.ysdk.module.user.impl.wx.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.libware.ui.res.Res;

public class QRActivity extends Activity {
    public static final String TAG = "QRCode";
    private IQRCodePresenter qrCodePresenter;


    /**
     * Any exception from starting the activity is swallowed and only logged as an error banner, so
     * callers get no failure signal.
     */
    public static void enterActivity(final Context context){
         try{
             Intent intent = new Intent(context, QRActivity.class);
             // NEW_TASK lets a non-Activity context, such as an application context, start this
             // activity.
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             context.startActivity(intent);
         } catch (Exception e){
             Logger.e(TAG,"******************* 游戏接入过程中请重点关注  *********************");
             Logger.e(TAG,"* 扫码登录Activity未声明，请对照YSDKDemo Mainfest文件中微信接入关于QRActivity的声明");
             Logger.e(TAG,"***************************************************************");
         }
    }
    @Override
    public void onBackPressed() {
        // Cancellation is reported before finishing, so the presenter hears of it before endAuth
        // runs in onDestroy.
        if (qrCodePresenter != null) {
            qrCodePresenter.responseAuthCancel();
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("YSDK_LOGIN_WX", "wx start qr");
        // Must come before setContentView, since Android throws when a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(Res.layout(getResources(), "com_tencent_ysdk_qr", getPackageName()));
        // The presenter is provided by the dynamically loaded module
        qrCodePresenter = (IQRCodePresenter) YSDKDynamicUtil.invoke("getQRPresenter", this);
        if (qrCodePresenter == null) {
            Logger.e("YSDK_LOGIN_WX", "qrCodePresenter is null");
        } else {
            qrCodePresenter.auth();
        }
    }

    @Override
    protected void onDestroy() {
        if (qrCodePresenter != null) {
            qrCodePresenter.endAuth();
        }
        super.onDestroy();
    }
}
