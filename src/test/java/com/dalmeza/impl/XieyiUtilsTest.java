/*
 * Checks on a plain activity that tapping agree in the dialog from createXieyiDialog records
 * agreement, as read back by isagreexieyi, and then finishes the activity.
 */
package com.dalmeza.impl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.tmgp.qmzg.wszj.yyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class XieyiUtilsTest {

    @Test
    public void agreeStoresYesAndFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XieyiUtils.getXieyiUtils(activity).createXieyiDialog();
        // getLatestDialog returns the dialog just shown, and performClick runs its handler at
        // once.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();

        assertTrue(XieyiUtils.isagreexieyi(activity));
        assertTrue(activity.isFinishing());
    }
}
