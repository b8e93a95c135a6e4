package com.tencent.ysdk.shell.module.bugly;

import com.tencent.ysdk.module.bugly.BuglyListener;

/**
 * Stand-in for YSDK's crash report module, which can't be had here: it keeps the listener.
 */
public class BuglyApi {
    private static final BuglyApi INSTANCE = new BuglyApi();
    private BuglyListener mBuglyListener;

    public static BuglyApi getInstance() {
        return INSTANCE;
    }

    public void setBuglyListener(BuglyListener listener) {
        mBuglyListener = listener;
    }
}
