package com.tencent.ysdk.shell.module.debug;

import android.app.Activity;

import com.tencent.ysdk.libware.file.Logger;

/**
 * Stand-in for YSDK's debug view, which can't be had here: it logs what it is asked to show.
 */
public class DebugViewManager {
    private static final DebugViewManager INSTANCE = new DebugViewManager();

    public static DebugViewManager getInstance() {
        return INSTANCE;
    }

    public void showDebugIconView(Activity activity) {
        Logger.d("YSDK_DEBUG", "showDebugIconView " + activity);
    }
}
