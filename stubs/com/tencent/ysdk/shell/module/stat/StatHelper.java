/*
 * Each report method only writes one debug line under TAG, which StatApi reuses through package
 * access.
 */
package com.tencent.ysdk.shell.module.stat;

import com.tencent.ysdk.libware.file.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for YSDK's report sender, which can't be had here: each report is logged with its fields.
 */
public class StatHelper {
    static final String TAG = "YSDK_STAT";

    public static void reportEventData(String eventName, int ret, String msg, HashMap<String, String> params,
                                       long time, boolean realTime, StatConstants.EventType type, String ext) {
        Logger.d(TAG, "event " + eventName + " ret=" + ret + " msg=" + msg + " params=" + params + " time=" + time
                + " realTime=" + realTime + " type=" + type + " ext=" + ext);
    }

    public static void reportStatError(Map<String, String> extOptions, Throwable throwable) {
        Logger.d(TAG, "error " + throwable + " ext=" + extOptions);
    }

    public static void reportApiEventWithDeviceInfo(String eventName, int errorCode, String errorInfo,
                                                    Map<String, String> extMap) {
        Logger.d(TAG, "event " + eventName + " errorCode=" + errorCode + " errorInfo=" + errorInfo + " ext=" + extMap);
    }
}
