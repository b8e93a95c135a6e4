/*
 * Each getInstance call builds a new presenter for the given activity, and its three auth steps
 * only log.
 */
package com.tencent.ysdk.shell.module.user.impl.wx.qrcode;

import android.app.Activity;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.user.impl.wx.qrcode.IQRCodePresenter;

/**
 * Stand-in for YSDK's WeChat QR login, which can't be had here: it logs what its screen asks.
 */
public class QRCodePresenter implements IQRCodePresenter {
    private static final String TAG = "YSDK_LOGIN_WX";
    private final Activity mActivity;

    private QRCodePresenter(Activity activity) {
        mActivity = activity;
    }

    public static QRCodePresenter getInstance(Activity activity) {
        return new QRCodePresenter(activity);
    }

    @Override
    public void auth() {
        Logger.d(TAG, "auth " + mActivity);
    }

    @Override
    public void endAuth() {
        Logger.d(TAG, "endAuth " + mActivity);
    }

    @Override
    public void responseAuthCancel() {
        Logger.d(TAG, "responseAuthCancel " + mActivity);
    }
}
