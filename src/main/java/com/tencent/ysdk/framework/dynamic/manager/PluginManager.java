/*
 * A process-wide singleton that decides whether a plugin may be loaded and remembers the one that
 * was. load reads the preload record from "sp_preload_plugin" and passes it to loadPlugin.
 * loadPlugin checks the host-version range, requires a version above the built-in one, and then
 * delegates to PluginLoader. Only a successful non-preload load is kept as the current plugin,
 * while a preload load only reports success. The static base directory is cached on first use and
 * shared by makePluginDir, which PluginFileInfo uses to derive its lib and dex paths.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.libware.file.Logger;

import java.io.File;

public class PluginManager {

    public static final int PLUGIN_HOST_VERSION = 1;
    public static final int LOCAL_PLUGIN_VERSION = 1;
    private static final int UN_LOADED_VERSION = -1;
    private static final String TAG = "YSDK_PLUGIN_PluginManager";
    public static final boolean IS_DEBUG = false;
    private static PluginManager sInstance;
    private static String mPluginBaseDir;
    private LoadedPluginInfo mLoadedPluginInfo = null;

    private PluginManager() {

    }

    /**
     * Both bounds are inclusive. With host version 1, min 1 and max 2 pass, but min 2 or max 0
     * fail.
     */
    private boolean checkHostVersion(PluginFileInfo pluginFileInfo) {
        int maxHostVersion = pluginFileInfo.getMaxHostVersion();
        int minHostVersion = pluginFileInfo.getMinHostVersion();

        if (PLUGIN_HOST_VERSION > maxHostVersion || PLUGIN_HOST_VERSION < minHostVersion) {
            return false;
        }

        return true;
    }

    /**
     * Creates the instance lazily. The second check inside the lock stops two threads that both
     * passed the first check from each constructing one.
     */
    public static PluginManager getInstance() {
        if (sInstance == null) {
            synchronized (PluginManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * The path is cached in a static field, so the context passed on later calls is ignored. The
     * result is the "ysdkplugins" directory plus PACKAGE_NAME. Only the outer directory is created
     * here; makePluginDir's mkdirs creates the package level later.
     */
    public static String getPluginBaseDir(Context context) {
        if (!TextUtils.isEmpty(mPluginBaseDir)) {
            return mPluginBaseDir;
        }

        File pluginDir = context.getDir("ysdkplugins", Context.MODE_PRIVATE);
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }
        mPluginBaseDir = pluginDir.getAbsolutePath() + File.separator + PluginFileInfo.PACKAGE_NAME;

        return mPluginBaseDir;
    }

    private PluginFileInfo getPreLoadPluginInfo(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE);
        return new PluginFileInfo().readFromSp(sharedPreferences);
    }

    /**
     * Uses YSDKInitProvider's application context, not a caller's, so that context must already be
     * available. Version 2 with name "dex" gives <base>/2/dex, and mkdirs also creates any missing
     * parents.
     */
    public static String makePluginDir(int versionCode, String name) {
        String pluginBaseDir = getPluginBaseDir(YSDKInitProvider.getApplicationContext());
        String dexDir = pluginBaseDir + File.separator + versionCode + File.separator + name;
        File dexDirFile = new File(dexDir);
        if (!dexDirFile.exists()) {
            dexDirFile.mkdirs();
        }
        return dexDir;
    }

    private void preload(Context context, PluginFileInfo pluginInfo) {
        PluginDownloadApi.getPluginDownloadApi().pluginOdex(context, pluginInfo);
    }

    public LoadedPluginInfo getLoadedPluginInfo() {
        return mLoadedPluginInfo;
    }


    /**
     * Returns -1 when nothing has been loaded, and PluginLoader puts this value in its failure
     * reports.
     */
    public int getLoadedPluginVersion() {
        if (null != mLoadedPluginInfo) {
            return mLoadedPluginInfo.getPluginFileInfo().getVersionCode();
        } else {
            return UN_LOADED_VERSION;
        }

    }

    /**
     * Returns false when no preload record is stored. The record is loaded as non-preload, so
     * success replaces the current plugin.
     */
    public boolean load(Context context) {

        PluginFileInfo preloadPluginInfo = getPreLoadPluginInfo(context);
        if (preloadPluginInfo != null) {
            return loadPlugin(context, preloadPluginInfo, false);
        }
        return false;
    }

    public boolean loadPlugin(Context context, PluginFileInfo pluginInfo, boolean isPreLoad) {
        Logger.d(TAG, "loadPluginAsync enter...");
        boolean loadPluginSuccess = false;

        if (context == null || pluginInfo == null) {
            Logger.e(TAG, "loadPlugin return. context=" + context + ". pluginInfo=" + pluginInfo);
            return loadPluginSuccess;
        }

        // This check and the version check below return false without logging or reporting. With
        // host version 1 and built-in version 1, a plugin needs min ≤ 1 ≤ max and a version code
        // of at least 2.
        if (!checkHostVersion(pluginInfo)) {
            // 不满足主版本加载要求
            return loadPluginSuccess;
        }

        // 判断需要加载的插件版本是否高于本地插件版本
        if (pluginInfo.getVersionCode() <= LOCAL_PLUGIN_VERSION) {
            // 需要加载的插件版本不高于本地插件版本，直接return
            return loadPluginSuccess;
        }

        try {
            // PluginLoader reports its own failures, so a null here just yields false. A Throwable
            // thrown past it is printed and also gives false, without changing the current plugin.
            LoadedPluginInfo loadedPluginInfo = PluginLoader.load(context, pluginInfo, isPreLoad);
            if (loadedPluginInfo != null) {
                loadPluginSuccess = true;
                if (!isPreLoad) {
                    mLoadedPluginInfo = loadedPluginInfo;
                    Logger.d(TAG, "loadSuccess plugin="
                            + mLoadedPluginInfo.getPluginFileInfo().getVersionCode());
                }

            } else {
                loadPluginSuccess = false;
            }
        } catch (Throwable thex) {
            thex.printStackTrace();
            return false;
        }

        Logger.d(TAG, "LoadPlugin done. result:" + loadPluginSuccess);
        return loadPluginSuccess;

    }
}
