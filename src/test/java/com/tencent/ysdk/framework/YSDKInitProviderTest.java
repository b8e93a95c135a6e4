package com.tencent.ysdk.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YSDKInitProviderTest {

    @Test
    public void startWithNoPluginRecordRunsTheShellAndLeavesNoRecord() throws Exception {
        AndroidProcess.start();

        assertFalse(YSDKInitProvider.isLoadPlugin());
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
