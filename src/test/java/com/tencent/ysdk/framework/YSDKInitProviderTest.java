/*
 * Starts the providers against sp_preload_plugin, which holds a downloaded plugin's record under
 * PluginFileInfo.PACKAGE_NAME. With no record, the shell runs instead of a plugin and nothing is
 * written. When a record exists and the process crashes, the provider's uncaught-exception handler
 * clears the record and hands the crash to the handler that was set before it.
 */
package com.tencent.ysdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YSDKInitProviderTest {

    private static SharedPreferences preload() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE);
    }

    @Test
    public void startWithNoPluginRecordRunsTheShellAndLeavesNoRecord() throws Exception {
        AndroidProcess.start();

        assertFalse(YSDKInitProvider.isLoadPlugin());
        assertTrue(preload().getAll().isEmpty());
    }

    @Test
    public void earlyCrashClearsTheRecordAndReachesTheHandlerSetBefore() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handled = new ArrayList<>();
        // Installed before the providers start, so the handler they set sits in front of this one
        // and must forward the crash to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handled.add(e));
        try {
            AndroidProcess.start();
            // Written after the start, so the record exists when the crash comes.
            preload().edit().putString(PluginFileInfo.PACKAGE_NAME, "1;1;2;/p;m;u;false;/l;/d").commit();
            RuntimeException crash = new RuntimeException("crash");

            // Calls the handler directly instead of throwing, so the test thread keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(Collections.singletonList(crash), handled);
            assertTrue(preload().getAll().isEmpty());
        } finally {
            // Restores the JVM-wide handler so later tests do not inherit this one.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
