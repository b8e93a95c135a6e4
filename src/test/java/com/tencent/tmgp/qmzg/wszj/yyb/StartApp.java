package com.tencent.tmgp.qmzg.wszj.yyb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.ysdk.framework.AndroidProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app on Robolectric: mvn -q test -Dtest=StartApp. It does the Android host's part:
 * the providers at process start, then the manifest's launcher activity; it lets each screen's two
 * seconds pass, follows each activity started and prints each screen reached. Where the agreement
 * dialog waits for the player, it taps 同意 as the player would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Providers must be attached before the first activity, as the host does at process start.
        AndroidProcess.start();
        Application app = RuntimeEnvironment.getApplication();
        // The first screen is the manifest's launcher activity, found the way the home screen
        // finds it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String screen = null;
        // Stops at the first screen that starts no further activity.
        while (intent != null) {
            screen = intent.getComponent().getClassName();
            Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("screen: " + screen);
            // Two seconds covers each screen's delay, so its next start has already happened when
            // it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog is answered; one already closed by an earlier screen is
            // skipped.
            if (dialog != null && dialog.isShowing()) {
                WebView page = dialog.findViewById(R.id.yinsiwebview);
                System.out.println("dialog: agreement page " + shadowOf(page).getLastLoadedUrl());
                System.out.println("player taps 同意");
                dialog.findViewById(R.id.agree).performClick();
            }
            // getNextStartedActivity takes the intent off the queue, so each start is followed
            // once.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The chain must end at the game's activity, after the agreement has been given.
        assertEquals("com.youxigu.zgh5.tanggu.MainActivity", screen);
    }
}
