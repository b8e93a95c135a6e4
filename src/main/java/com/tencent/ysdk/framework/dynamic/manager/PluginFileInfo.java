/*
 * Describes one plugin archive: the host-version range it accepts, its version code, file path,
 * expected MD5, download URL, preload flag, and lib and dex directories derived from the version
 * code. Instances are built by a builder or filled from SharedPreferences by readFromSp. writeToSp
 * stores them back as one semicolon-joined string under the PACKAGE_NAME key, so the two methods
 * must keep the same nine-field order.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.libware.file.Logger;

import java.io.Serializable;

public class PluginFileInfo implements Serializable {

    public static final String PACKAGE_NAME = "com.tencent.ysdkcore";
    public static final String PLUGIN_NAME = "ysdkcore-debug";

    private int mMaxHostVersion;
    private int mMinHostVersion;
    private int mVersionCode;
    private String mFileMd5;
    private String mFilePath;
    private String mLibPath;
    private String mDexPath;
    private String mDownloadUrl;
    private boolean mHasPreload = false;

    public PluginFileInfo() {
    }

    /**
     * The lib and dex paths are not taken from the builder. makePluginDir derives them from the
     * version code and creates them on disk as a side effect, so version 3 gives <base>/3/lib and
     * <base>/3/dex.
     */
    PluginFileInfo(PluginFileInfoBuilder builder) {
        this.mMaxHostVersion = builder.getMaxHostVersion();
        this.mMinHostVersion = builder.getMinHostVersion();
        this.mVersionCode = builder.getVersionCode();
        this.mFileMd5 = builder.getFileMd5();
        this.mFilePath = builder.getFilePath();
        this.mLibPath = PluginManager.makePluginDir(mVersionCode, "lib");
        this.mDexPath = PluginManager.makePluginDir(mVersionCode, "dex");
        this.mDownloadUrl = builder.getDownloadUrl();

        this.mHasPreload = builder.isHasPreload();
    }

    public String getDexPath() {
        return mDexPath;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getLibPath() {
        return mLibPath;
    }

    public int getMaxHostVersion() {
        return mMaxHostVersion;
    }

    public int getMinHostVersion() {
        return mMinHostVersion;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public boolean isHasPreload() {
        return mHasPreload;
    }

    /**
     * Overwrites this instance's fields and returns this. It returns null when the prefs are null,
     * lack the key, or hold an empty string, so callers use new PluginFileInfo().readFromSp(...)
     * and test for null. A stored string with fewer than nine fields throws from the array access.
     * A non-numeric field among the first three throws NumberFormatException.
     */
    public PluginFileInfo readFromSp(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            Logger.d("YSDK_PLUGIN", "readFromSp sp null");
            return null;
        }

        if (!sharedPreferences.contains(PACKAGE_NAME)) {
            return null;
        }

        String pluginDownloadInfos = sharedPreferences.getString(PACKAGE_NAME, "");
        if (!TextUtils.isEmpty(pluginDownloadInfos)) {
            String[] values = pluginDownloadInfos.split(";");
            mMaxHostVersion = Integer.parseInt(values[0]);
            mMinHostVersion = Integer.parseInt(values[1]);
            mVersionCode = Integer.parseInt(values[2]);
            mFilePath = values[3];
            mFileMd5 = values[4];
            mDownloadUrl = values[5];
            // parseBoolean yields true only for "true" in any case; any other text gives false.
            mHasPreload = Boolean.parseBoolean(values[6]);
            mLibPath = values[7];
            mDexPath = values[8];
        } else {
            return null;
        }

        return this;
    }

    public void setPreload(boolean preload) {
        this.mHasPreload = preload;
    }

    @Override
    @NonNull
    public String toString() {
        // Leaves out the host-version range and the lib and dex paths.
        return "PluginInfo{" +
                "pluginName='" + PLUGIN_NAME + '\'' +
                ", packageName='" + PACKAGE_NAME + '\'' +
                ", versionCode=" + mVersionCode +
                ", filePath='" + mFilePath + '\'' +
                ", fileMd5='" + mFileMd5 + '\'' +
                ", downloadUrl='" + mDownloadUrl + '\'' +
                ", hasPreload=" + mHasPreload +
                '}';
    }

    /**
     * Field order is max host, min host, version, path, MD5, URL, preload, lib, dex, for example
     * "2;1;3;/p.apk;ab12;url;false;/lib;/dex". A null field is written as the text "null", and
     * readFromSp reads it back as that string.
     */
    public void writeToSp(SharedPreferences sharedPreferences) {
        StringBuilder pluginDownloadInfos = new StringBuilder();
        pluginDownloadInfos.append(mMaxHostVersion)
                .append(";")
                .append(mMinHostVersion)
                .append(";")
                .append(mVersionCode)
                .append(";")
                .append(mFilePath)
                .append(";")
                .append(mFileMd5)
                .append(";")
                .append(mDownloadUrl)
                .append(";")
                .append(mHasPreload)
                .append(";").append(mLibPath)
                .append(";").append(mDexPath);
        // commit writes synchronously and replaces any earlier entry under the same key.
        sharedPreferences.edit().putString(PACKAGE_NAME, pluginDownloadInfos.toString()).commit();
    }
}
