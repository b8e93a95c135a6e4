package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.framework.YSDKInitProvider;

/**
 * Resources of the app's package looked up by name.
 */
public class ResourceHelper {

    public static int getDrawableId(String name) {
        Context context = YSDKInitProvider.getApplicationContext();
        // Returns 0 when the app's package has no drawable of that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
