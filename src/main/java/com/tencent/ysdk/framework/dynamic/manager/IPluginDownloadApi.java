/*
 * Contract of the download module that PluginDownloadApi obtains by name.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

public interface IPluginDownloadApi {
    void pluginOdex(Context context, PluginFileInfo pluginFileInfo);
}
