/*
 * Checks that YSDKDynamicUtil.invoke drops the plugin record when a call fails. A failing init
 * always clears it. Any other failing call clears it only within ten seconds of the start time
 * kept in YSDKInitProvider. Each test writes a record after the process starts, so it begins with
 * one present.
 */
package com.tencent.ysdk.framework.dynamic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.AndroidProcess;
import com.tencent.ysdk.framework.YSDKInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class YSDKDynamicUtilTest {
    private SharedPreferences preload;

    @Before
    public void startAndRecordAPlugin() throws Exception {
        AndroidProcess.start();
        preload = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE);
        preload.edit().putString("com.tencent.ysdkcore", "1;1;2;/p;m;u;false;/l;/d").commit();
    }

    @Test
    public void failingInitClearsThePluginRecord() {
        // No init overload takes a single string, so this call fails.
        YSDKDynamicUtil.invoke("init", "no such overload");

        assertTrue(preload.getAll().isEmpty());
    }

    @Test
    public void otherFailingCallClearsTheRecordOnlyWithinTenSecondsOfTheStart() {
        // Eleven seconds ago is outside the ten-second window, so the record survives. Setting the
        // time to now puts the next failing call inside the window.
        ReflectionHelpers.setStaticField(YSDKInitProvider.class, "mInitStartTime",
                System.currentTimeMillis() - 11_000);
        YSDKDynamicUtil.invoke("noSuchCall");
        assertFalse(preload.getAll().isEmpty());

        ReflectionHelpers.setStaticField(YSDKInitProvider.class, "mInitStartTime", System.currentTimeMillis());
        YSDKDynamicUtil.invoke("noSuchCall");
        assertTrue(preload.getAll().isEmpty());
    }
}
