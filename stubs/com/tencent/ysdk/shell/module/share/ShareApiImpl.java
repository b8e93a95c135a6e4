package com.tencent.ysdk.shell.module.share;

import com.tencent.ysdk.module.share.IShareApi;

/**
 * Stand-in for YSDK's share module, which can't be had here.
 */
public class ShareApiImpl implements IShareApi {
    private static final ShareApiImpl INSTANCE = new ShareApiImpl();

    public static ShareApiImpl getInstance() {
        return INSTANCE;
    }
}
