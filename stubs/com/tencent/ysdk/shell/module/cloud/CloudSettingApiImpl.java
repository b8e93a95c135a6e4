package com.tencent.ysdk.shell.module.cloud;

import com.tencent.ysdk.module.cloud.ICloudSettingApi;

/**
 * Stand-in for YSDK's cloud setting module, which can't be had here.
 */
public class CloudSettingApiImpl implements ICloudSettingApi {
    private static final CloudSettingApiImpl INSTANCE = new CloudSettingApiImpl();

    public static CloudSettingApiImpl getInstance() {
        return INSTANCE;
    }
}
