package com.tencent.ysdk.framework.dynamic.manager;

import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;

/**
 * The plugin download module, taken by name from the SDK that YSDKDynamicUtil reaches.
 */
public class PluginDownloadApi {

    public static IPluginDownloadApi getPluginDownloadApi() {
        // A null result passes the cast; any other type throws ClassCastException.
        return (IPluginDownloadApi) YSDKDynamicUtil.invoke("getPluginDownloadApi");
    }
}
