package com.tencent.ysdk.shell.module.icon.impl;

import com.tencent.ysdk.libware.file.Logger;

/**
 * Stand-in for YSDK's floating icon, which can't be had here: it keeps and logs what it is asked.
 */
public class IconManager {
    private static final IconManager INSTANCE = new IconManager();
    private boolean mNotchSupport;

    public static IconManager getInstance() {
        return INSTANCE;
    }

    public void setNotchSupport(boolean notchSupport) {
        mNotchSupport = notchSupport;
        Logger.d("YSDK_ICON", "setNotchSupport " + notchSupport);
    }
}
