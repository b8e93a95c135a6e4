package com.tencent.ysdk.shell.module.immersiveicon;

import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;

/**
 * Stand-in for YSDK's immersive icon module, which can't be had here.
 */
public class ImmersiveIconApiImpl implements IImmersiveIconApi {
    private static final ImmersiveIconApiImpl INSTANCE = new ImmersiveIconApiImpl();

    public static ImmersiveIconApiImpl getInstance() {
        return INSTANCE;
    }
}
