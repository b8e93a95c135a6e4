package com.tencent.ysdk.libware.file;

import android.util.Log;

/**
 * The SDK's log: every line goes to the Android log under the caller's tag, or "YSDK" when none
 * is given.
 */
public class Logger {
    private static final String TAG = "YSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        // The stack trace goes into the log entry; a null throwable throws NullPointerException
        // here.
        Log.e(tag, throwable.toString(), throwable);
    }

    /**
     * Only this method uses the fixed YSDK tag.
     */
    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
