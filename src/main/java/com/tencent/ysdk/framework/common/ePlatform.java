/*
 * Maps each login platform to its numeric id, its platform string and its "pf" string. The
 * constructor derives both strings from the id passed by each constant, and the two getEnum
 * overloads map an id or a pf string back to a constant. Unknown input falls back to None rather
 * than null.
 */
package com.tencent.ysdk.framework.common;

import android.text.TextUtils;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.file.Logger;

/**
 * val() returns the number stored by the constructor, not the ordinal, though the two match for
 * the current order of constants.
 */
public enum ePlatform {
    None(0),
    QQ(1),
    WX(2),
    QZone(3),
    MyApp(4),
    QQBrowser(5),
    Game3366(6),
    @YSDKSupportVersion("1.2.3")
    Guest(7),
    @YSDKSupportVersion("1.3.3")
    FreeLogin(8);

    // 平台号 Integer
    public static final int PLATFORM_ID_NONE = 0;
    public static final int PLATFORM_ID_QQ = 1;
    public static final int PLATFORM_ID_WX = 2;
    public static final int PLATFORM_ID_QZONE = 3;
    public static final int PLATFORM_ID_MYAPP = 4;
    public static final int PLATFORM_ID_QQBROWER = 5;
    public static final int PLATFORM_ID_3366 = 6;
    public static final int PLATFORM_ID_GUEST = 7; // 游客登录 支持版本：1.2.3
    public static final int PLATFORM_ID_FREE_LOGIN = 8; // 免登录 支持版本：1.3.3

    // 平台 String
    public static final String PLATFORM_STR_NONE = "desktop";
    public static final String PLATFORM_STR_QQ = "qq";
    public static final String PLATFORM_STR_WX = "wx";
    public static final String PLATFORM_STR_QZONE = "qzone";
    public static final String PLATFORM_STR_MYAPP = "myapp";
    /**
     * No constructor case assigns this value, and getEnum(String) never tests PF_STR_QQHALL, so
     * "mobile" maps to None.
     */
    public static final String PLATFORM_STR_QQHALL = "mobile";
    public static final String PLATFORM_STR_QQBROWSER = "qqbrowser";
    public static final String PLATFORM_STR_3366 = "3366";
    @YSDKSupportVersion("1.2.3")
    public static final String PLATFORM_STR_GUEST = "guest"; // 游客登录 支持版本：1.2.3
    @YSDKSupportVersion("1.3.3")
    public static final String PLATFORM_STR_FREE_LOGIN = "freelogin"; // 免登录 支持版本：1.3.3

    // 平台 pf String
    public static final String PF_STR_NONE = PLATFORM_STR_NONE + "_m";
    public static final String PF_STR_QQ = PLATFORM_STR_QQ + "_m";
    public static final String PF_STR_WX = PLATFORM_STR_WX + "chat";
    public static final String PF_STR_QZONE = PLATFORM_STR_QZONE + "_m";
    public static final String PF_STR_MYAPP = PLATFORM_STR_MYAPP + "_m";
    public static final String PF_STR_QQBROWSER = PLATFORM_STR_QQBROWSER + "_m";
    public static final String PF_STR_QQHALL = PLATFORM_STR_QQHALL;
    public static final String PF_STR_3366 = PLATFORM_STR_3366 + "_m";
    @YSDKSupportVersion("1.2.3")
    public static final String PF_STR_GUEST = PLATFORM_STR_GUEST;
    @YSDKSupportVersion("1.3.3")
    public static final String PF_STR_FREE_LOGIN = PLATFORM_STR_FREE_LOGIN;


    /**
     * Every branch of the constructor's switch assigns both strings, so these initial values never
     * survive.
     */
    private int value = 0;
    private String platformStr = "";
    private String pfStr = "";

    /**
     * The constructor may read the static constants only because they are compile-time constants,
     * inlined by the compiler; a non-constant static field would not yet be set when the enum
     * constants are built.
     */
    ePlatform(int value) {
        this.value = value;

        switch (value) {
            case PLATFORM_ID_NONE:
                platformStr = PLATFORM_STR_NONE;
                pfStr = PF_STR_NONE;
                break;
            case PLATFORM_ID_WX:
                platformStr = PLATFORM_STR_WX;
                pfStr = PF_STR_WX;
                break;
            case PLATFORM_ID_MYAPP:
                platformStr = PLATFORM_STR_MYAPP;
                pfStr = PF_STR_MYAPP;
                break;
            case PLATFORM_ID_QQBROWER:
                platformStr = PLATFORM_STR_QQBROWSER;
                pfStr = PF_STR_QQBROWSER;
                break;
            case PLATFORM_ID_QZONE:
                platformStr = PLATFORM_STR_QZONE;
                pfStr = PF_STR_QZONE;
                break;
            case PLATFORM_ID_QQ:
                platformStr = PLATFORM_STR_QQ;
                pfStr = PF_STR_QQ;
                break;
            case PLATFORM_ID_3366:
                platformStr = PLATFORM_STR_3366;
                pfStr = PF_STR_3366;
                break;
            case PLATFORM_ID_GUEST:
                platformStr = PLATFORM_STR_GUEST;
                pfStr = PF_STR_GUEST;
                break;
            case PLATFORM_ID_FREE_LOGIN:
                platformStr = PLATFORM_STR_FREE_LOGIN;
                pfStr = PF_STR_FREE_LOGIN;
                break;
            // None of the declared constants reaches this branch, since each passes an id that has
            // its own case.
            default:
                platformStr = PLATFORM_STR_NONE;
                pfStr = PF_STR_NONE;
                break;

        }

    }

    public int val() {
        return this.value;
    }

    public String pfStr() {
        return pfStr;
    }

    public String platformStr() {
        return platformStr;
    }

    /**
     * Example: 2 → WX; 9 or -1 → None. The result is never null despite the null start value.
     */
    public static ePlatform getEnum(int value) {
        ePlatform platform = null;

        switch (value) {
            case PLATFORM_ID_WX:
                platform = WX;
                break;
            case PLATFORM_ID_MYAPP:
                platform = MyApp;
                break;
            case PLATFORM_ID_QQ:
                platform = QQ;
                break;
            case PLATFORM_ID_QZONE:
                platform = QZone;
                break;
            case PLATFORM_ID_QQBROWER:
                platform = QQBrowser;
                break;
            case PLATFORM_ID_NONE:
                platform = None;
                break;
            case PLATFORM_ID_3366:
                platform = Game3366;
                break;
            case PLATFORM_ID_GUEST:
                platform = Guest;
                break;
            case PLATFORM_ID_FREE_LOGIN:
                platform = FreeLogin;
                break;
            default:
                platform = None;
        }

        return platform;
    }

    /**
     * Matches pf strings by case-sensitive equals, not platform strings. For example, "wxchat" →
     * WX, but "wx" → None with a warning; null or "" → None without a warning.
     */
    public static ePlatform getEnum(String str) {
        ePlatform platform;
        if (TextUtils.isEmpty(str)) {
            platform = None;
        } else if (str.equals(PF_STR_QQ)) {
            platform = QQ;
        } else if (str.equals(PF_STR_WX)) {
            platform = WX;
        } else if (str.equals(PF_STR_MYAPP)) {
            platform = MyApp;
        } else if (str.equals(PF_STR_QZONE)) {
            platform = QZone;
        } else if (str.equals(PF_STR_QQBROWSER)) {
            platform = QQBrowser;
        } else if (str.equals(PF_STR_3366)) {
            platform = Game3366;
        } else if (str.equals(PF_STR_GUEST)) {
            platform = Guest;
        } else if (str.equals(PF_STR_FREE_LOGIN)) {
            platform = FreeLogin;
        } else {
            Logger.w("Bad platformStr:" + str);
            platform = None;
        }
        return platform;
    }
}
