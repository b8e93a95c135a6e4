package com.tencent.ysdk.libware.ui.res;

import android.content.res.Resources;

/**
 * Resources looked up by name, so that SDK code needs no R class of the package it runs in.
 */
public class Res {

    public static int layout(Resources resources, String name, String packageName) {
        // Returns 0 when the package has no layout of that name.
        return resources.getIdentifier(name, "layout", packageName);
    }
}
