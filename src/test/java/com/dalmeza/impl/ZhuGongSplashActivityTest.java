/*
 * Each test builds ZhuGongSplashActivity on Robolectric and drives the dialog it shows. A stored
 * "yes" under ISAGREEXIEYI sends the player straight to MainActivity. Without it the dialog shows
 * a bundled page, and Back or two refusals finish the gate. The dialog's shape follows the
 * orientation, and the page's GameApi bridge returns the companyinfo setting.
 */
package com.dalmeza.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Sputils;
import com.tencent.tmgp.qmzg.wszj.yyb.R;
import com.youxigu.zgh5.tanggu.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The agreement gate and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class ZhuGongSplashActivityTest {
    private ZhuGongSplashActivity gate;
    private Dialog dialog;

    @Before
    public void newProcess() {
        // The helper is a static singleton. Clearing it gives each test the state of a fresh
        // process, so no helper from an earlier test is reused.
        ZhuGongXieyiUtils.mXiewyiutils = null;
    }

    /**
     * Preferences start empty in each Robolectric test, so no agreement is stored here and the
     * dialog is shown.
     */
    private void openTheGateNotAgreed() {
        gate = Robolectric.buildActivity(ZhuGongSplashActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
    }

    /**
     * Throws NullPointerException if the gate started no activity, since getNextStartedActivity
     * then returns null.
     */
    private static String startedClass(ZhuGongSplashActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreedGoesToMainActivity() {
        // The value is stored before the activity is built, so onCreate already sees agreement and
        // no dialog appears.
        Sputils.putSPstring(ZhuGongXieyiUtils.ISAGREEXIEYI, "yes", RuntimeEnvironment.getApplication());
        gate = Robolectric.buildActivity(ZhuGongSplashActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), startedClass(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void notAgreedShowsTheDialogWithThePageLoaded() {
        openTheGateNotAgreed();

        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.yinsiwebview);
        assertEquals("file:///android_asset/xiaomiyinsi.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(gate.isFinishing());
    }

    @Test
    public void backFinishes() {
        openTheGateNotAgreed();
        // Delivers a Back key-down event by calling onKeyDown directly, as the system would.
        gate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(gate.isFinishing());
    }

    @Test
    public void agreeStoresYesStartsMainActivityAndFinishes() {
        openTheGateNotAgreed();
        dialog.findViewById(R.id.agree).performClick();

        // Agreement is persisted, so the next start of the gate would skip the dialog.
        assertTrue(ZhuGongXieyiUtils.isagreexieyi(gate));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), startedClass(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void firstRefusalOnlyShowsTheToastTheSecondClosesAndFinishes() {
        openTheGateNotAgreed();
        // The first refusal only warns: the dialog stays up and the gate stays open.
        dialog.findViewById(R.id.noagree).performClick();

        assertEquals("亲爱的玩家，请阅读用户协议并同意进入游戏哦~！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(gate.isFinishing());

        // A second tap on the same button closes the dialog and finishes the gate, and nothing is
        // stored.
        dialog.findViewById(R.id.noagree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ZhuGongXieyiUtils.isagreexieyi(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void dialogIsTallerThanWideInPortrait() {
        openTheGateNotAgreed();
        // The window attributes hold the width and height the dialog was given.
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();

        assertTrue(size.height > size.width);
    }

    /**
     * The land qualifier gives the activity a landscape configuration, which reverses the expected
     * shape.
     */
    @Test
    @Config(qualifiers = "land")
    public void dialogIsWiderThanTallInLandscape() {
        openTheGateNotAgreed();
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();

        assertTrue(size.width > size.height);
    }

    @Test
    public void bridgeGivesTheCompanyInfoOfTheGameInfo() {
        openTheGateNotAgreed();
        WebView page = dialog.findViewById(R.id.yinsiwebview);
        // Fetches the object the WebView registered under the name GameApi and calls it directly,
        // as the page's script would.
        ZhuGongXieyiUtils.GameApi bridge = (ZhuGongXieyiUtils.GameApi) shadowOf(page).getJavascriptInterface("GameApi");

        String companyInfo = bridge.getCompanyInfo();
        // A non-empty result shows the asset has a companyinfo entry, because getGameInfoNeed
        // returns the empty string for a missing key.
        assertNotEquals("", companyInfo);
        assertEquals(DeviceUtil.getGameInfoNeed(gate, "companyinfo"), companyInfo);
    }
}
