package com.tencent.ysdk.framework;

import org.robolectric.shadows.ShadowLog;

/**
 * What the app wrote to the Android log during a test.
 */
public final class Logged {

    public static boolean contains(String text) {
        // Matches a substring of any message, whatever its tag or level.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }
}
