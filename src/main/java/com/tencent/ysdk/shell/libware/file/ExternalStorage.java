package com.tencent.ysdk.shell.libware.file;

import android.content.Context;
import android.os.Environment;

public class ExternalStorage {

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isExternalStorageAvailable(Context context) {
        // Storage mounted read-only reports a different state, so it gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
