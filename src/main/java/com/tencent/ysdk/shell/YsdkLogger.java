/*
 * Forwards shell log lines to the SDK Logger at debug level.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.libware.file.Logger;

public class YsdkLogger {

    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
