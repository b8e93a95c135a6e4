/*
 * Checks the YSDKApi facade after the manifest's providers have started. Logged reads the Android
 * log to see which layer each call reached. Robolectric gives each test a new application, so
 * @Before starts the providers again every time.
 */
package com.tencent.ysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.framework.AndroidProcess;
import com.tencent.ysdk.framework.Logged;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class YSDKApiTest {
    /**
     * Warning text that a guarded call logs when it runs before init.
     */
    private static final String NOT_INITED = "called before YSDKApi.init";
    /**
     * PayListener declares no methods, so an empty anonymous class is enough.
     */
    private final PayListener payListener = new PayListener() {
    };

    @Before
    public void startProcess() throws Exception {
        AndroidProcess.start();
    }

    @Test
    public void callsReachTheFacadeWithTheirArgumentsInTheOrderItDeclares() {
        PayItem item = new PayItem();
        byte[] sig = {1, 2};
        YSDKApi.buyGoods(true, "openId", item, "payId", sig, "accountType", "offerId", payListener);
        // The log puts the boolean last, after offerId, not first as the caller passed it.
        // deepToString prints sig's contents, so {1, 2} appears as [1, 2].
        assertTrue(Logged.contains("buyGoods "
                + Arrays.deepToString(new Object[] {"openId", item, "payId", sig, true, "accountType", "offerId"})));

        HashMap<String, String> ext = new HashMap<>();
        ext.put("k", "v");
        YSDKApi.reportGameRoleInfo("s1", "server", "r1", "role", 3, 4, 5, ext);
        // The int values 3, 4 and 5 keep their order, and HashMap.toString prints ext as {k=v}.
        assertTrue(Logged.contains("reportGameRoleInfo s1 server r1 role 3 4 5 {k=v}"));

        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
        });
        // The logged name has no Anti prefix, unlike the facade method called.
        assertTrue(Logged.contains("setRegisterWindowCloseListener"));
    }

    @Test
    public void loginLeavesARecordThatSaysNotSignedIn() {
        YSDKApi.login(ePlatform.WX);
        UserLoginRet record = YSDKApi.getLoginRecord();

        // Any non-zero ret passes; only the message text is checked exactly.
        assertNotEquals(0, record.ret);
        assertEquals("not signed in", record.msg);
    }

    @Test
    public void logoutEndsTheAntiAddictionSessionAndClearsTheVisitorState() {
        // A true result means a session started, which logout must end.
        assertTrue(YSDKApi.setAntiAddictGameStart());
        AntiAddictionApi.getInstance().setVisitorState(true);
        assertTrue(YSDKApi.isVisitorState());

        YSDKApi.logout();

        assertFalse(YSDKApi.isVisitorState());
        // False here means logout had already ended the session, so there is none left to end.
        assertFalse("the session was ended already", YSDKApi.setAntiAddictGameEnd());
    }

    @Test
    public void autoLoginWithoutFreeLoginGoesToTheLocalLogin() {
        YSDKApi.autoLogin();

        // Both layers are told apart only by their log text: the local path runs and the check
        // path never does.
        assertTrue(Logged.contains("localLogin"));
        assertFalse(Logged.contains("loginBeforeCheck"));
    }

    @Test
    public void buyGoodsReachesBillingAndNothingIsPaid() {
        YSDKApi.buyGoods(new PayBuyGoodsPara(), payListener);

        assertTrue(Logged.contains("not paid"));
    }

    @Test
    public void guardedCallBeforeInitLogsTheWarningAndNotAfterIt() {
        // Before init, a guarded call logs its own name followed by the warning.
        YSDKApi.switchUser(true);
        assertTrue(Logged.contains("YSDKApi.switchUser " + NOT_INITED));

        YSDKApi.init();
        // Clearing the log means the check below sees only what the second call writes.
        ShadowLog.clear();
        YSDKApi.switchUser(true);
        assertFalse(Logged.contains(NOT_INITED));
    }
}
