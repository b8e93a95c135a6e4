package com.tencent.ysdk.shell.framework;

import com.tencent.ysdk.libware.file.Logger;

/**
 * Stand-in for YSDK's player state, which can't be had here: no player is ever signed in.
 */
public class YSDKPlayer {
    private static final YSDKPlayer INSTANCE = new YSDKPlayer();

    public static YSDKPlayer getInstance() {
        return INSTANCE;
    }

    public void logout() {
        Logger.d("YSDK_PLAYER", "logout");
    }
}
