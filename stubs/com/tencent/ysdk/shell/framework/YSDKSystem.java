/*
 * Only init(boolean) sets the initialised flag and calls YSDKInitProvider.reportStatList. Until
 * the game makes that call, isInited stays false, held start-up reports stay unsent, and UserTips
 * warns on each API call.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.libware.file.Logger;

/**
 * Stand-in for YSDK's system module, which can't be had here. The provider's init keeps the
 * application; the game's init marks the SDK as initialised and hands the held start-up reports on.
 * It knows no other platform app, version or channel, and logs the lifecycle calls it is given.
 */
public class YSDKSystem {
    private static final String TAG = "YSDK_SYSTEM";
    private static final YSDKSystem INSTANCE = new YSDKSystem();
    private Application mApplication;
    private LoadedPluginInfo mLoadedPluginInfo;
    private boolean mInited;
    private boolean mAutoLogin;
    private String mMainActivity;
    private boolean mSensitivePermissionStatus;

    public static YSDKSystem getInstance() {
        return INSTANCE;
    }

    public void init(Application application, LoadedPluginInfo loadedPluginInfo) {
        mApplication = application;
        mLoadedPluginInfo = loadedPluginInfo;
    }

    public void init(boolean autoLogin) {
        mAutoLogin = autoLogin;
        mInited = true;
        YSDKInitProvider.reportStatList();
    }

    public boolean isInited() {
        return mInited;
    }

    public void onCreate(Activity activity) {
        Logger.d(TAG, "onCreate " + activity);
    }

    public void onResume(Activity activity) {
        Logger.d(TAG, "onResume " + activity);
    }

    public void onPause(Activity activity) {
        Logger.d(TAG, "onPause " + activity);
    }

    public void onDestroy(Activity activity) {
        Logger.d(TAG, "onDestroy " + activity);
    }

    public void handleIntent(Intent intent) {
        Logger.d(TAG, "handleIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public String getVersion() {
        return "";
    }

    public String getChannelId() {
        return "";
    }

    public boolean isPlatformInstalled(ePlatform platform) {
        return false;
    }

    public String getPlatformAppVersion(ePlatform platform) {
        return "";
    }

    public void setMainActivity(String mainActivity) {
        mMainActivity = mainActivity;
    }

    public void setSensitivePermissionStatus(boolean status) {
        mSensitivePermissionStatus = status;
    }

    public void sendConfigRequest() {
        Logger.d(TAG, "sendConfigRequest: no config server here");
    }

    public boolean isDebug() {
        return false;
    }
}
