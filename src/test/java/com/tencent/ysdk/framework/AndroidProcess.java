package com.tencent.ysdk.framework;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * The Android host's part at process start, which Robolectric leaves out: each provider that the
 * manifest declares is created and attached to the application, before any activity.
 */
public final class AndroidProcess {

    public static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            // Each provider needs an accessible no-argument constructor, as the host also
            // requires.
            ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
            // attachInfo also runs the provider's onCreate, where its start work happens.
            provider.attachInfo(app, info);
        }
    }
}
