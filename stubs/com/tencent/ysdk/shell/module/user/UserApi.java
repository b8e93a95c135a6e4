/*
 * Both getLoginRecord forms set ret to NOT_SIGNED_IN with a fixed message and return that code;
 * the no-argument form fills a new UserLoginRet through the other. switchUser returns false,
 * getRegisterChannelId gives an empty string, and the other calls only log.
 */
package com.tencent.ysdk.shell.module.user;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;

/**
 * Stand-in for YSDK's sign-in module, which can't be had here: nobody is ever signed in, so every
 * login record says so. It keeps the user listener and logs the calls and reports it is given.
 */
public class UserApi {
    private static final String TAG = "YSDK_USER";
    private static final int NOT_SIGNED_IN = 1;
    private static final UserApi INSTANCE = new UserApi();
    private UserListener mUserListener;

    public static UserApi getInstance() {
        return INSTANCE;
    }

    public void setUserListener(UserListener listener) {
        mUserListener = listener;
    }

    public void login(ePlatform platform) {
        Logger.d(TAG, "login " + platform + ": no sign-in service here");
    }

    public void localLogin() {
        Logger.d(TAG, "localLogin: no stored login");
    }

    public void logout() {
        Logger.d(TAG, "logout");
    }

    public int getLoginRecord(UserLoginRet userLoginRet) {
        userLoginRet.ret = NOT_SIGNED_IN;
        userLoginRet.msg = "not signed in";
        return userLoginRet.ret;
    }

    public UserLoginRet getLoginRecord() {
        UserLoginRet userLoginRet = new UserLoginRet();
        getLoginRecord(userLoginRet);
        return userLoginRet;
    }

    public boolean switchUser(boolean isLaunchSwitch) {
        Logger.d(TAG, "switchUser " + isLaunchSwitch + ": not signed in");
        return false;
    }

    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        Logger.d(TAG, "queryUserInfo " + platform + ": not signed in");
    }

    public String getRegisterChannelId() {
        return "";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void reportGameRoleInfo(String gameId, String zoneId, String roleId, String roleNickname,
                                          long serverCTime, long roleLevel, long roleCTime,
                                          HashMap<String, String> extras) {
        Logger.d(TAG, "reportGameRoleInfo " + gameId + " " + zoneId + " " + roleId + " " + roleNickname + " "
                + serverCTime + " " + roleLevel + " " + roleCTime + " " + extras);
    }
}
