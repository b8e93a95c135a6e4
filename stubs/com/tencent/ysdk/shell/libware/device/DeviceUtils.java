package com.tencent.ysdk.shell.libware.device;

import com.tencent.ysdk.libware.file.Logger;

/**
 * Stand-in for YSDK's device identity service, which can't be had here: it has no device id.
 */
public class DeviceUtils {

    public static String getQImei() {
        Logger.d("YSDK_DEVICE", "getQImei: no device id service here");
        return "";
    }

    public static String getQImei36() {
        Logger.d("YSDK_DEVICE", "getQImei36: no device id service here");
        return "";
    }
}
