/*
 * Wraps the host context so that code loaded from a plugin archive sees the archive's own
 * resources, assets, class loader, theme and code path, while the application context and op
 * package name still come from the host. The constructor builds everything eagerly: it parses the
 * archive's package info, points its source directories at the archive path to get a Resources
 * object, and then builds a theme from those resources. Storage calls for directories, files,
 * cache, shared preferences and file output are renamed with a plugin prefix. This keeps the
 * plugin's data apart from the host's inside the same host data area.
 */
package com.tencent.ysdk.framework.dynamic.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import org.joor.Reflect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class PluginContext extends android.view.ContextThemeWrapper {

    private PluginFileInfo mPluginFileInfo;
    /**
     * Filled lazily by getApplicationInfo and null until its first call.
     */
    private ApplicationInfo mPluginApplicationInfo;
    private Context mHostContext;
    private Resources mPluginResources;
    private ClassLoader mPluginClassLoader;
    private Resources.Theme mPluginTheme;

    /**
     * The order matters because createResources needs the file path and the theme needs the
     * resources. If resources can't be built, a RuntimeException leaves the constructor, and
     * PluginLoader catches it as load error 1004.
     */
    public PluginContext(Context base, PluginFileInfo pluginInfo, ClassLoader dexClassLoader) {
        super(base, 0);
        mHostContext = base;
        mPluginFileInfo = pluginInfo;
        mPluginClassLoader = dexClassLoader;
        mPluginResources = createResources(pluginInfo.getFilePath(), mHostContext);
        mPluginTheme = getPluginTheme(mPluginResources);
    }


    private Resources createResources(String pluginPath, Context context) {
        Resources pluginResource;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(pluginPath, PackageManager.GET_META_DATA);
            // Setting both directories to the archive path makes getResourcesForApplication read
            // resources from that file instead of from an installed package. If the archive can't
            // be parsed, pi is null and the dereference throws, which is wrapped below.
            pi.applicationInfo.publicSourceDir = pluginPath;
            pi.applicationInfo.sourceDir = pluginPath;

            pluginResource = pm.getResourcesForApplication(pi.applicationInfo);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return pluginResource;
    }

    /**
     * Turns a dotted name into a reflective read of a static int. For
     * com.android.internal.R.style.Theme, the prefix through ".R" gives com.android.internal.R,
     * the last segment gives field Theme, and the segment before it gives inner class style, so it
     * reads com.android.internal.R$style.Theme. Any exception is printed and -1 is returned.
     */
    private int getInnerRIdValue(String fieldName) {
        int id = -1;
        try {
            String rClassPath = fieldName.substring(0, fieldName.indexOf(".R.") + 2);

            int lastSepIndex = fieldName.lastIndexOf(".");
            String innerFieldName = fieldName.substring(lastSepIndex + 1, fieldName.length());
            String className = fieldName.substring(0, lastSepIndex);
            int innerClassStartPos = className.lastIndexOf(".");
            className = className.substring(innerClassStartPos + 1, className.length());

            Class<?> clazz = Class.forName(rClassPath + "$" + className);
            Field field = clazz.getDeclaredField(innerFieldName);
            id = field.getInt(null);
        } catch (Throwable thex) {
            thex.printStackTrace();
        }

        return id;
    }

    /**
     * Returns null when there are no resources, which makes getTheme fall back to the wrapper's
     * own theme.
     */
    private Resources.Theme getPluginTheme(Resources pluginResource) {

        Resources.Theme theme = null;
        if (pluginResource != null) {
            theme = pluginResource.newTheme();
            theme.applyStyle(getInnerRIdValue("com.android.internal.R.style.Theme"), true);
        }

        return theme;
    }

    @Override
    public Context getApplicationContext() {
        return mHostContext;
    }

    /**
     * Parses the archive once and caches its ApplicationInfo. If parsing yields nothing, the
     * host's ApplicationInfo is cached instead, so later calls never parse the archive again.
     */
    @Override
    public ApplicationInfo getApplicationInfo() {
        if (mPluginApplicationInfo == null) {
            PackageInfo pi = mHostContext.getPackageManager().getPackageArchiveInfo(mPluginFileInfo.getFilePath(), 0);
            if (pi != null) {
                mPluginApplicationInfo = pi.applicationInfo;
            }
        }

        if (mPluginApplicationInfo == null) {
            mPluginApplicationInfo = mHostContext.getApplicationInfo();
        }

        return mPluginApplicationInfo;
    }

    @Override
    public AssetManager getAssets() {
        return mPluginResources.getAssets();
    }

    @Override
    public File getCacheDir() {
        // Calls super.getDir rather than this.getDir so the name doesn't also get the plugin_dir_
        // prefix. The name is "plugin_cache_" plus PACKAGE_NAME.
        return super.getDir("plugin_cache_" + getPackageName(), MODE_PRIVATE);
    }

    @Override
    public ClassLoader getClassLoader() {
        // Falls back to the host's loader when none was passed in.
        if (mPluginClassLoader == null) {
            return super.getClassLoader();
        }

        return mPluginClassLoader;
    }

    @Override
    public File getDir(String name, int mode) {
        // For example, getDir("x") asks the host for "plugin_dir_" + PACKAGE_NAME + "_x".
        name = "plugin_dir_" + getPackageName() + "_" + name;

        return super.getDir(name, mode);
    }

    @Override
    public File getFilesDir() {
        return super.getDir("plugin_files_" + getPackageName(), MODE_PRIVATE);
    }

    @Override
    public String getOpPackageName() {
        // Makes a reflective call through jOOR to the host context's getOpPackageName and returns
        // its result as is.
        return Reflect.on(mHostContext).call("getOpPackageName").get();
    }

    @Override
    public String getPackageCodePath() {
        return mPluginFileInfo.getFilePath();
    }

    @Override
    public String getPackageName() {
        // A fixed constant, not read from the archive. It is also part of every prefixed storage
        // name.
        return PluginFileInfo.PACKAGE_NAME;
    }

    @Override
    public Resources getResources() {
        return mPluginResources;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Keeps the plugin's preference files separate from host files that have the same name.
        name = "plugin_prefs_" + getPackageName() + "_" + name;

        return super.getSharedPreferences(name, mode);
    }

    @Override
    public Resources.Theme getTheme() {

        if (mPluginTheme == null) {
            return super.getTheme();
        }

        return mPluginTheme;
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        // Adds only "plugin_output_" here, without the package name that the other storage methods
        // include.
        name = "plugin_output_" + name;

        return super.openFileOutput(name, mode);
    }
}
