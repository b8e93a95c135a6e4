package com.tencent.ysdk.framework.dynamic.invoke;

import com.tencent.ysdk.framework.dynamic.manager.PluginManager;

import org.joor.Reflect;

/**
 * Reflection on a class of the loaded plugin: the class is looked up on the plugin's class
 * loader, not the host's.
 */
public class PluginCall {

    public static Reflect on(String className) {
        // A plugin must be loaded first, since the lookup needs the loaded plugin's class loader.
        ClassLoader classLoader = PluginManager.getInstance().getLoadedPluginInfo().getClassLoader();
        return Reflect.onClass(className, classLoader);
    }
}
