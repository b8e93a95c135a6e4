/*
 * Carries the values for a new PluginFileInfo: the range of host versions a plugin accepts, its
 * version code, the MD5 of its file, the file path, the download URL and a preload flag. Each
 * value is read through a getter.
 */
package com.tencent.ysdk.framework.dynamic.manager;

/**
 * The values a new PluginFileInfo is built from.
 */
public class PluginFileInfoBuilder {
    /**
     * Upper bound of the host range; mMinHostVersion is the lower one.
     */
    private int mMaxHostVersion;
    private int mMinHostVersion;
    private int mVersionCode;
    private String mFileMd5;
    private String mFilePath;
    private String mDownloadUrl;
    private boolean mHasPreload;

    public int getMaxHostVersion() {
        return mMaxHostVersion;
    }

    public int getMinHostVersion() {
        return mMinHostVersion;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public boolean isHasPreload() {
        return mHasPreload;
    }
}
