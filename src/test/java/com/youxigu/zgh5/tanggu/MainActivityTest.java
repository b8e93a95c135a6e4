/*
 * Starts the process, runs MainActivity through its full Robolectric setup, and checks the logged
 * line showing that the SDK was initialised with auto-login on.
 */
package com.youxigu.zgh5.tanggu;

import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.framework.AndroidProcess;
import com.tencent.ysdk.framework.Logged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void initialisesTheSdk() throws Exception {
        AndroidProcess.start();
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(Logged.contains("init autoLoginByYSDK true"));
    }
}
