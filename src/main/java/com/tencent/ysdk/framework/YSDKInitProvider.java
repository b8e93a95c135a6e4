/*
 * Bootstraps the SDK from a ContentProvider that holds no data: when the platform creates it,
 * onCreate records the start time and the Application, installs a crash handler, loads the plugin
 * through PluginManager, loads the native library and calls "init" through YSDKDynamicUtil. The
 * static fields are shared state. mHasLoadPlugin must be set before YSDKDynamicUtil.invoke runs,
 * because invoke reads it to pick the plugin or the shell API. mInitStartTime and mApplication
 * feed dealWithLaunchCrash, which wipes the stored plugin preferences after an early crash. Load
 * statistics are buffered by addStatList and only sent when reportStatList is called.
 */
package com.tencent.ysdk.framework;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.stat.DelayReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YSDKInitProvider extends ContentProvider {
    public static final String TAG = "YSDK_INIT";
    public static final String DYNAMIC_TAG = "YSDK_PLUGIN";
    private static final String YSDK_DEFAULT_SO = "YSDK";
    /**
     * A crash within 10,000 ms of mInitStartTime is treated as a launch crash.
     */
    private static final long MIN_CRASH_INTERVAL = 10 * 1000;
    private static final String STAT_PARAM_EVENT_NAME = "eventName";
    private static final String STAT_PARAM_FLAG = "flag";
    private static final String STAT_PARAM_RET_DETAIL = "retDetail";
    private static final String STAT_PARAM_EVENT_PARAMS = "eventParams";
    private static long mInitStartTime;
    private static Application mApplication;
    private static boolean mHasInitYSDK;
    private static boolean mHasLoadPlugin;
    /**
     * Holds one HashMap per addStatList call, keyed by the STAT_PARAM_* names; it is created on
     * first use.
     */
    private static ArrayList mStatList;

    /**
     * reportStatList later casts eventParams to HashMap, so a Map of any other class would throw
     * ClassCastException there; flag is boxed to Integer to match its cast.
     */
    public static void addStatList(String eventName, int flag, String retDetail, Map eventParams) {
        if (mStatList == null) {
            mStatList = new ArrayList();
        }
        HashMap statMap = new HashMap();
        statMap.put(STAT_PARAM_EVENT_NAME, eventName);
        statMap.put(STAT_PARAM_FLAG, flag);
        statMap.put(STAT_PARAM_RET_DETAIL, retDetail);
        statMap.put(STAT_PARAM_EVENT_PARAMS, eventParams);
        mStatList.add(statMap);
    }

    /**
     * Erases every entry in the "sp_preload_plugin" preferences; context must be non-null.
     */
    public static void clearLoadedPlugin(Context context) {
        // commit writes synchronously, so the clear is on disk before a crashing process dies.
        context.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Example: with init at T, a crash at T+4000 gives 4000 ≤ 10000 and clears the plugin record,
     * while a crash at T+15000 leaves it. Before onCreate, mInitStartTime is 0, so the duration is
     * huge and nothing is cleared.
     */
    public static void dealWithLaunchCrash() {
        long lastLaunchDuration = System.currentTimeMillis() - mInitStartTime;
        if (lastLaunchDuration <= MIN_CRASH_INTERVAL) {
            // 在10s中之内发生Crash,有可能为Plugin原因导致，所以清除掉
            clearLoadedPlugin(mApplication);
        }
    }

    public static Context getApplicationContext() {
        return mApplication;
    }

    public static boolean isLoadPlugin() {
        return mHasLoadPlugin;
    }

    private void registerCrashHandler() {
        // Clears plugin state on an early crash, then hands the crash on to the handler set
        // before, which reports it and ends the process.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                dealWithLaunchCrash();
                // With no earlier handler, the exception goes no further than the plugin cleanup.
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * All values are passed as strings: loadResult and errorCode are "0" and isPreload is "false".
     * The entry is only queued and is not sent until reportStatList runs.
     */
    private void reportLoadSuccess(long timeSpent) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("loadResult", String.valueOf(0));
        paramsMap.put("loadTime", String.valueOf(timeSpent));
        paramsMap.put("isPreload", String.valueOf(false));
        paramsMap.put("errorCode", String.valueOf(0));
        paramsMap.put("plugin_ver", String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()));
        addStatList("YSDK_PLUGIN_LOAD", 0, "loadSuccess", paramsMap);
    }

    /**
     * Nothing is reported here; the Runnable is handed to the delay-report API, and the event call
     * happens whenever that API runs it.
     */
    private static void reportPluginLoadEventDelay(final String eventName, final int flag, final String retDetail, final Map eventParams) {
        DynamicInnerApi.getDelayReportApiInstance().addDelayReport(
                new DelayReport(new Runnable() {
                    @Override
                    public void run() {
                        DynamicInnerApi.reportApiEventWithDeviceInfo(eventName, flag, retDetail, eventParams);
                    }
                }));
    }

    /**
     * Iterates on a new thread and does not clear mStatList, so a second call queues every entry
     * again.
     */
    public static void reportStatList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mStatList != null) {
                    Iterator iterator = mStatList.iterator();
                    while (iterator.hasNext()) {
                        HashMap statMap = (HashMap) iterator.next();
                        reportPluginLoadEventDelay((String) statMap.get(STAT_PARAM_EVENT_NAME), (Integer) statMap.get(STAT_PARAM_FLAG), (String) statMap.get(STAT_PARAM_RET_DETAIL), (HashMap) statMap.get(STAT_PARAM_EVENT_PARAMS));
                    }
                }
            }
        }).start();
    }

    /**
     * The provider serves no data, so delete, update, insert, getType and the plain query all
     * return 0 or null.
     */
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    public boolean onCreate() {
        try {
            Logger.d(TAG, "YSDK init provider");
            // Taken first, so that timeSpent and the final log both measure from the very start of
            // startup.
            mInitStartTime = System.currentTimeMillis();
            mApplication = (Application) getContext();
            // Registered before the plugin is loaded, so a crash during load or init still
            // triggers the 10-second cleanup.
            registerCrashHandler();
            // The static flag stops a second onCreate in the same process from loading and
            // initialising again; the start time and crash handler are still reset.
            if (!mHasInitYSDK) {
                // Must be assigned before the invoke call below, because invoke reads
                // isLoadPlugin() to choose the core (plugin) or the shell API.
                mHasLoadPlugin = PluginManager.getInstance().load(getContext());
                // Covers only the plugin load; the later YSDK_INIT log covers load, native library
                // and init together.
                long timeSpent = System.currentTimeMillis() - mInitStartTime;
                Logger.d(DYNAMIC_TAG, "load result: " + mHasLoadPlugin);
                Logger.d(DYNAMIC_TAG, "load time: " + timeSpent);
                LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
                YSDKDynamicUtil.loadSo(YSDK_DEFAULT_SO);
                // invoke catches its own failures, and a failed "init" clears the plugin
                // preferences there instead of reaching the catch below.
                YSDKDynamicUtil.invoke("init", mApplication, loadedPluginInfo);
                Logger.d(TAG, "onCreate: YSDK_INIT: " + String.valueOf(System.currentTimeMillis() - mInitStartTime));
                mHasInitYSDK = true;
                if (mHasLoadPlugin) {
                    reportLoadSuccess(timeSpent);
                }
            }
        } catch (Exception e) {
            // Any exception before this point leaves mHasInitYSDK false and erases the stored
            // plugin preferences.
            Logger.e(TAG, e);
            clearLoadedPlugin(mApplication);
        }
        return false;
    }

    /**
     * This overload, unlike the five-argument one, delegates to the ContentProvider default.
     */
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal) {
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
