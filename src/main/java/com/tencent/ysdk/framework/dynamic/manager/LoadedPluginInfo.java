package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

import com.tencent.ysdk.framework.dynamic.context.PluginContext;

/**
 * A plugin that PluginLoader has loaded: its contexts, the class loader over its dex and the
 * record it was loaded from.
 */
public class LoadedPluginInfo {
    /**
     * All fields are final and set once, so an instance never changes after construction.
     */
    private final Context mHostContext;
    private final PluginContext mPluginContext;
    private final ClassLoader mClassLoader;
    private final PluginFileInfo mPluginFileInfo;

    /**
     * Arguments are stored as given, without checks; the two contexts have no getter here.
     */
    public LoadedPluginInfo(Context hostContext, PluginContext pluginContext, ClassLoader classLoader,
                            PluginFileInfo pluginFileInfo) {
        mHostContext = hostContext;
        mPluginContext = pluginContext;
        mClassLoader = classLoader;
        mPluginFileInfo = pluginFileInfo;
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    public PluginFileInfo getPluginFileInfo() {
        return mPluginFileInfo;
    }
}
