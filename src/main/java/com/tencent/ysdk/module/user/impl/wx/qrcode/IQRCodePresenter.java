package com.tencent.ysdk.module.user.impl.wx.qrcode;

/**
 * Runs a WeChat QR login for QRActivity: auth when the screen opens, responseAuthCancel on Back and
 * endAuth when it closes.
 */
public interface IQRCodePresenter {
    /**
     * Called when the screen opens, before responseAuthCancel or endAuth.
     */
    void auth();

    void endAuth();

    void responseAuthCancel();
}
