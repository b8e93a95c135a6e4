package com.tencent.ysdk.shell.module.msgbox;

import com.tencent.ysdk.module.msgbox.IMsgBoxApi;

/**
 * Stand-in for YSDK's message box module, which can't be had here.
 */
public class MsgBoxApiImpl implements IMsgBoxApi {
    private static final MsgBoxApiImpl INSTANCE = new MsgBoxApiImpl();

    public static MsgBoxApiImpl getInstance() {
        return INSTANCE;
    }
}
