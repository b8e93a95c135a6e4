/*
 * Drives SplashActivity on Robolectric's main looper, advancing time by hand to show that nothing
 * starts before two seconds and what starts at that mark. The activity to start comes from the
 * gameactivity setting. DeviceUtil caches that setting in a static field, so the second test puts
 * its own properties there before the activity reads them.
 */
package com.dalmeza.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmeza.utils.DeviceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void forgetGameInfo() {
        // Needed because loadGameInfo reads the asset only while the field is null. Without the
        // reset, properties put there by one test would carry over to the next.
        ReflectionHelpers.setStaticField(DeviceUtil.class, "gameInfo", null);
    }

    @Test
    public void startsTheGameInfoActivityAfterTwoSecondsAndFinishes() {
        // setup runs create, start and resume; the delayed start then waits on the main looper
        // until time is advanced.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms stops just short of the delay, and the 100 ms below reaches exactly 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With the asset's own settings, the activity started is ZhuGongSplashActivity.
        assertEquals(ZhuGongSplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aClassNameThatCannotBeLoadedOnlyFinishes() {
        Properties gameInfo = new Properties();
        gameInfo.setProperty("gameactivity", "com.dalmeza.impl.NoSuchActivity");
        ReflectionHelpers.setStaticField(DeviceUtil.class, "gameInfo", gameInfo);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A class that cannot be loaded means nothing is started, but the splash still finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
