package com.tencent.ysdk.shell.module.launchgift;

import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;

/**
 * Stand-in for YSDK's launch gift module, which can't be had here.
 */
public class LaunchGiftApiImpl implements ILaunchGiftApi {
    private static final LaunchGiftApiImpl INSTANCE = new LaunchGiftApiImpl();

    public static LaunchGiftApiImpl getInstance() {
        return INSTANCE;
    }
}
