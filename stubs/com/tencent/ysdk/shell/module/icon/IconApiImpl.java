package com.tencent.ysdk.shell.module.icon;

import com.tencent.ysdk.module.icon.IIconApi;

/**
 * Stand-in for YSDK's floating icon module, which can't be had here.
 */
public class IconApiImpl implements IIconApi {
    private static final IconApiImpl INSTANCE = new IconApiImpl();

    public static IconApiImpl getInstance() {
        return INSTANCE;
    }
}
