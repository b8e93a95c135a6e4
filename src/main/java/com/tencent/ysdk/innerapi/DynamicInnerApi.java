package com.tencent.ysdk.innerapi;

import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;
import com.tencent.ysdk.module.stat.IDelayReportApi;

import java.util.Map;

/**
 * The SDK's inner calls for the framework: each is forwarded by name through
 * YSDKDynamicUtil.invoke, to the loaded plugin or to the shell.
 */
public class DynamicInnerApi {

    /**
     * A null result passes the cast; any other type throws ClassCastException.
     */
    public static IDelayReportApi getDelayReportApiInstance() {
        return (IDelayReportApi) YSDKDynamicUtil.invoke("getDelayReportApiInstance");
    }

    public static void reportApiEventWithDeviceInfo(String eventName, int errorCode, String errorInfo,
                                                    Map<String, String> extMap) {
        // A forwarded call that fails within ten seconds of the start clears the preload plugin
        // record.
        YSDKDynamicUtil.invoke("reportApiEventWithDeviceInfo", eventName, errorCode, errorInfo, extMap);
    }

    public static void reportStatError(Map<String, String> extOptions, Throwable throwable) {
        YSDKDynamicUtil.invoke("reportStatError", extOptions, throwable);
    }
}
