/*
 * Routes SDK calls and loads native libraries. invoke calls a static method by name on the
 * plugin's core API through PluginCall when the plugin is loaded, or on the shell API through jOOR
 * reflection otherwise. A failed call returns null, and the cleanup depends on the method name.
 * loadSo loads a library from the app's own native directory. loadPatchLib searches a plugin
 * library folder in the device's ABI preference order, as built by getLibDirABI and mapABI.
 */
package com.tencent.ysdk.framework.dynamic;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.framework.dynamic.invoke.PluginCall;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import org.joor.Reflect;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class YSDKDynamicUtil {
    private static final String TAG = "YSDKDynamicUtil";
    private static final String CORE_API = "com.tencent.ysdk.core.framework.YSDKInnerApi";
    private static final String SHELL_API = "com.tencent.ysdk.shell.framework.YSDKInnerApi";
    private static final String INIT_METHOD = "init";
    private static final String REPORT_ERROR_METHOD = "reportStatError";

    /**
     * Returns the called method's result, or null when the lookup or the call throws.
     */
    public static Object invoke(String methodName, Object... objects) {
        Object obj = null;
        try {
            // The route is chosen on every call, so a call made before YSDKInitProvider.onCreate
            // sets the flag goes to the shell API.
            if (YSDKInitProvider.isLoadPlugin()) {
                //加载的插件
                obj = PluginCall.on(CORE_API).call(methodName, objects).get();
            } else {
                //未加载插件，调用shell包
                obj = Reflect.on(SHELL_API).call(methodName, objects).get();
            }
        } catch (Throwable e) {
            switch (methodName) {
                // A failed init clears the plugin record unconditionally, whereas the other
                // branches clear it only within the 10-second launch window.
                case INIT_METHOD:
                    //初始化失败，抹除已加载插件的记录
                    YSDKInitProvider.clearLoadedPlugin(YSDKInitProvider.getApplicationContext());
                    break;
                // Unlike the default branch, no error report is sent for this failure.
                case REPORT_ERROR_METHOD:
                    //上报error时异常，不再上报
                    YSDKInitProvider.dealWithLaunchCrash();
                    break;
                default:
                    //其它接口调用时出现异常，采用默认行为
                    YSDKInitProvider.dealWithLaunchCrash();
                    DynamicInnerApi.reportStatError(null, e);
                    break;
            }
        }

        return obj;
    }

    /**
     * 加载默认的So
     */
    private static void loadDefaultSo(String defaultSo) {
        Logger.d(TAG, "loadDefaultSo");
        try {
            System.loadLibrary(defaultSo);
            Logger.d(TAG, "YSDKSo module is OK");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(TAG, "YSDKSo module is bad");
        }
    }

    /**
     * 获取当前支持的abi
     */
    private static Set getLibDirABI() {
        Set abis;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = new LinkedHashSet();
            for (String abi : Build.SUPPORTED_ABIS) {
                abis.addAll(mapABI(abi));
            }
        } else {
            abis = mapABI(Build.CPU_ABI);
        }
        return abis;
    }

    /**
     * 加载Patch热更的库
     */
    private static boolean loadPatchLib(File libFolder, String libName) {
        if (libFolder == null || TextUtils.isEmpty(libName)) {
            Logger.d(TAG, "illegal parameter!");
            return false;
        }
        // Rejected because ".so" and the "lib" prefix are added here.
        if (libName.endsWith(".so")) {
            Logger.d(TAG, "illegal libName!");
            return false;
        }
        Set<String> abiSet = getLibDirABI();
        File dstLibFile = null;
        String libFileName = "lib" + libName + ".so";
        for (String abi : abiSet) {
            String libPath = libFolder.getAbsolutePath() + "/" + abi + "/" + libFileName;
            File libFile = new File(libPath);
            if (libFile.exists() && libFile.length() > 0) {
                dstLibFile = libFile;
                break;
            }
        }

        if (dstLibFile != null) {
            Logger.d(TAG, "find matched lib file : " + dstLibFile.getAbsolutePath());
            try {
                // System.load throws UnsatisfiedLinkError, an Error, so Throwable is caught and
                // the method returns false.
                System.load(dstLibFile.getAbsolutePath());
                Logger.d(TAG, "load patch lib success : " + libName);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 加载Patch热更的库
     */
    private static boolean loadPatchLib(String libName) {
        if (TextUtils.isEmpty(libName)) {
            Logger.d(TAG, "illegal parameter!");
            return false;
        }
        if (libName.endsWith(".so")) {
            Logger.d(TAG, "illegal libName!");
            return false;
        }
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        String pluginLibPath = loadedPluginInfo.getPluginFileInfo().getLibPath();
        File libFolder = new File(pluginLibPath);
        return loadPatchLib(libFolder, libName);
    }

    public static void loadSo(String defaultSo) {
        loadDefaultSo(defaultSo);
    }

    /**
     * Mapping ABI
     */
    private static Set mapABI(String abi) {
        Set abiSet = new LinkedHashSet();
        switch (abi) {
            case "armeabi-v7a":
            case "armeabi-v7a-hard":
                abiSet.add("armeabi-v7a");
                abiSet.add("armeabi");
                break;
            case "armeabi":
                abiSet.add("armeabi");
                break;
            case "arm64-v8a":
                abiSet.add("arm64-v8a");
                break;
            case "x86":
                abiSet.add("x86");
                break;
            case "x86_64":
                abiSet.add("x86_64");
                break;
            case "mips":
                abiSet.add("mips");
                break;
            case "mips64":
                abiSet.add("mips64");
                break;
            default:
                break;
        }
        return abiSet;
    }
}
