package com.tencent.ysdk.shell.module.user.impl.freelogin;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;

/**
 * Stand-in for YSDK's free (cloud game) login, which can't be had here: no free login is ever
 * valid and none has a platform.
 */
public class FreeLoginUserApiImpl implements IFreeLoginUserApi {
    private static final FreeLoginUserApiImpl INSTANCE = new FreeLoginUserApiImpl();

    public static FreeLoginUserApiImpl getInstance() {
        return INSTANCE;
    }

    public boolean isFreeAutoLoginValid() {
        return false;
    }

    public ePlatform getLoginPlatformFormInfo() {
        return ePlatform.None;
    }

    public void loginBeforeCheck(ePlatform platform, UserLoginRet userLoginRet) {
        Logger.d("YSDK_LOGIN", "loginBeforeCheck " + platform + ": no free login here");
    }
}
