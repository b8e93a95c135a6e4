/*
 * Drives QRActivity through its Robolectric lifecycle and checks the shared Logged record after
 * each step: the presenter's auth runs on create, the cancel is sent only after back is pressed,
 * and endAuth runs on destroy.
 */
package com.tencent.ysdk.module.user.impl.wx.qrcode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.framework.Logged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {

    @Test
    public void authOnCreateCancelOnBackEndOnDestroy() {
        ActivityController<QRActivity> controller = Robolectric.buildActivity(QRActivity.class).setup();
        // The lower case and trailing space in "auth " match only the auth line, not endAuth or
        // responseAuthCancel.
        assertTrue(Logged.contains("auth "));
        assertFalse(Logged.contains("responseAuthCancel"));

        controller.get().onBackPressed();
        assertTrue(Logged.contains("responseAuthCancel"));
        assertTrue(controller.get().isFinishing());

        // Destroy comes after the back press, so endAuth is checked on an activity that is already
        // finishing.
        controller.destroy();
        assertTrue(Logged.contains("endAuth"));
    }
}
