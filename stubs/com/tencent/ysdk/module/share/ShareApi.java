package com.tencent.ysdk.module.share;

import android.content.Intent;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * Stand-in for YSDK's share module, which can't be had here: it keeps the screen capturer and logs
 * the results it is handed.
 */
public class ShareApi {
    private static final ShareApi INSTANCE = new ShareApi();
    private IScreenImageCapturer mScreenCapturer;

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("YSDK_SHARE", "onActivityResult " + requestCode + " " + resultCode);
    }

    public void setScreenCapturer(IScreenImageCapturer screenCapturer) {
        mScreenCapturer = screenCapturer;
    }
}
