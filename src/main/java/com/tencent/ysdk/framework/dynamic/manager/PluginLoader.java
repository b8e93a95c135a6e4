/*
 * Turns a PluginFileInfo into a loaded plugin. load checks the info, the path and the file, then
 * loadPlugin checks the file's MD5, builds a DexClassLoader over the archive, and wraps it in a
 * PluginContext bound to the application context. Each failure returns null and reports a
 * loadFailed event with a code. Code 1001 means missing info or path, 1002 a missing file, 1003 an
 * MD5 mismatch, and 1004 a failure building the class loader or the context.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.framework.dynamic.context.PluginContext;
import com.tencent.yybsdk.apkpatch.f.Md5Util;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PluginLoader {

    private static final String TAG = "YSDK_PLUGIN";

    /**
     * Clears the preload store whatever its version. It clears the download store only when its
     * stored version code equals the failed one, so a record of another version survives. An
     * unreadable download record makes readFromSp return null, and nothing more is cleared.
     */
    private static void deletePluginInfo(Context context, @NonNull PluginFileInfo pluginFileInfo) {
        // 清空保存的预加载插件信息
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
        // 如果下载信息的版本和当前插件一致，清除本地之前保存的下载信息
        sharedPreferences = context.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE);
        PluginFileInfo localInfo = new PluginFileInfo().readFromSp(sharedPreferences);
        if (localInfo != null && localInfo.getVersionCode() == pluginFileInfo.getVersionCode()) {
            sharedPreferences.edit().clear().commit();
        }
    }

    public static LoadedPluginInfo load(Context context, PluginFileInfo pluginInfo, boolean isPreload) {
        Logger.d(TAG, "LoadedPluginInfo load enter...");
        // Start time stamp; every report below passes the milliseconds elapsed since this point.
        long time = System.currentTimeMillis();
        LoadedPluginInfo loadedPluginInfo = null;
        if (pluginInfo == null) {
            reportLoadFailedEvent(System.currentTimeMillis() - time, isPreload, 1001);
            return loadedPluginInfo;
        }

        if (TextUtils.isEmpty(pluginInfo.getFilePath())) {
            Logger.e(TAG, "LoadedPluginInfo load return null. packageName=" +
                    PluginFileInfo.PACKAGE_NAME + ". filePath=" + pluginInfo.getFilePath());

            reportLoadFailedEvent(System.currentTimeMillis() - time, isPreload, 1001);
            return loadedPluginInfo;
        }

        File pluginFile = new File(pluginInfo.getFilePath());
        if (!pluginFile.exists()) {
            reportLoadFailedEvent(System.currentTimeMillis() - time, isPreload, 1002);
            Logger.e(TAG, "LoadedPluginInfo load return null. Plugin file not exist!");
            return loadedPluginInfo;
        }

        return loadPlugin(context, pluginInfo, isPreload, pluginFile, time);

    }

    /**
     * Package-private and skips the null, path and existence checks, so callers must pass an
     * existing file matching pluginInfo's path.
     */
    static LoadedPluginInfo loadPlugin(Context context, PluginFileInfo pluginInfo,
                                       boolean isPreload, File pluginFile, long time) {
        LoadedPluginInfo loadedPluginInfo = null;
        String md5 = Md5Util.md5OfFile(pluginFile.getPath());

        // An empty digest counts as a mismatch, and the comparison ignores case, so upper- and
        // lower-case hex from the server both match.
        if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(pluginInfo.getFileMd5())) {
            Context appContext = context.getApplicationContext();
            DexClassLoader dexClassLoader = null;
            try {
                // The loader takes the archive as its dex path, writes optimized output to the
                // per-version dex directory, and searches the lib directory for native libraries.
                // The host's loader is the parent, so parent-first delegation resolves host
                // classes before plugin classes.
                dexClassLoader = new DexClassLoader(pluginInfo.getFilePath(), pluginInfo.getDexPath(),
                        pluginInfo.getLibPath(), context.getClassLoader());
            } catch (Throwable thex) {
                Logger.e(TAG, "LoadedPluginInfo callable return null. Create classloader exception!");
                reportLoadFailedEvent(System.currentTimeMillis() - time, isPreload, 1004);
                return loadedPluginInfo;
            }

            PluginContext pluginContext = null;
            try {
                // The constructor throws if the archive's resources can't be built, which ends up
                // in the catch below.
                pluginContext = new PluginContext(appContext, pluginInfo, dexClassLoader);
            } catch (Throwable thex) {
                Logger.e(TAG, "LoadedPluginInfo callable return null. Create pluginContext exception!");
                reportLoadFailedEvent(System.currentTimeMillis() - time, isPreload, 1004);
                return loadedPluginInfo;
            }

            Logger.d(TAG, "Load plugin end. cost time: " + (System.currentTimeMillis() - time) + "ms");
            loadedPluginInfo = new LoadedPluginInfo(appContext, pluginContext, dexClassLoader, pluginInfo);
        } else {
            Logger.e(TAG, "LoadedPluginInfo callable return null. local file MD5 not match! localMd5=" +
                    md5 + ". serverMd5=" + pluginInfo.getFileMd5());
            // 清除之前的下载记录
            deletePluginInfo(context, pluginInfo);
            Logger.e(TAG, "delete plugin file. filepath:" + pluginInfo.getFilePath());
            reportLoadFailedEvent(System.currentTimeMillis() - time, isPreload, 1003);
        }
        return loadedPluginInfo;

    }

    /**
     * Every report carries loadResult -1 and the currently loaded plugin version, or -1 if none is
     * loaded. Non-preload failures go to YSDKInitProvider.addStatList, and preload failures go to
     * DynamicInnerApi along with device info.
     */
    private static void reportLoadFailedEvent(long costTime, boolean isPreLoad, int error_code) {
        final Map<String, String> map = new HashMap<>();
        map.put("loadResult", String.valueOf(-1));
        map.put("loadTime", String.valueOf(costTime));
        map.put("isPreload", String.valueOf(isPreLoad));
        map.put("errorCode", String.valueOf(error_code));
        map.put("plugin_ver", String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()));

        if (!isPreLoad) {
            YSDKInitProvider.addStatList("YSDK_PLUGIN_LOAD",
                    -1, "loadFailed",
                    map);
        } else {
            DynamicInnerApi.reportApiEventWithDeviceInfo(
                    "YSDK_PLUGIN_LOAD",
                    -1, "loadFailed", map);
        }
    }
}
