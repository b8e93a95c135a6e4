package com.tencent.ysdk.shell.framework.dynamic;

import android.content.Context;

import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.libware.file.Logger;

/**
 * Stand-in for YSDK's plugin download module, which can't be had here: it logs what it is asked.
 */
public class PluginDownloadApiImpl implements IPluginDownloadApi {
    private static final PluginDownloadApiImpl INSTANCE = new PluginDownloadApiImpl();

    public static PluginDownloadApiImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void pluginOdex(Context context, PluginFileInfo pluginFileInfo) {
        Logger.d("YSDK_PLUGIN", "pluginOdex " + pluginFileInfo);
    }
}
