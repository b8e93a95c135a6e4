package com.tencent.ysdk.shell.framework.verification;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.YSDKSystem;

/**
 * Stand-in for YSDK's tips to the game's developer, which can't be had here: a call made before
 * the SDK is initialised is logged as a warning naming it.
 */
public class UserTips {

    public static void showAndCheckIsYSDKInited(String apiName) {
        if (!YSDKSystem.getInstance().isInited()) {
            Logger.w("YSDKApi." + apiName + " called before YSDKApi.init");
        }
    }
}
