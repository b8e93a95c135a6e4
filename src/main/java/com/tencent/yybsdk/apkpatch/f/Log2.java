/*
 * Writes debug messages to the Android log under the caller's tag.
 */
package com.tencent.yybsdk.apkpatch.f;

import android.util.Log;

public class Log2 {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
