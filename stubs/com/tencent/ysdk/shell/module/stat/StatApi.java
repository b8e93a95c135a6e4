package com.tencent.ysdk.shell.module.stat;

import com.tencent.ysdk.libware.file.Logger;

import java.util.HashMap;

/**
 * Stand-in for YSDK's game event reports, which can't be had here: each event is logged with its
 * fields.
 */
public class StatApi {
    private static final StatApi INSTANCE = new StatApi();

    public static StatApi getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String eventName, HashMap<String, String> params, boolean realTime) {
        Logger.d(StatHelper.TAG, "event " + eventName + " params=" + params + " realTime=" + realTime);
    }
}
