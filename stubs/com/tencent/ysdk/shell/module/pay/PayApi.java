/*
 * Every purchase call passes its arguments to notPaid, which writes one debug line using
 * Arrays.deepToString, so byte arrays print by content. getPayProductId also returns an empty
 * string.
 */
package com.tencent.ysdk.shell.module.pay;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

import java.util.Arrays;

/**
 * Stand-in for YSDK's billing, which can't be had here: every purchase stays unpaid and no listener
 * is ever told of a payment. Each call is logged with its arguments in the order given.
 */
public class PayApi {
    private static final String TAG = "YSDK_PAY";
    private static final PayApi INSTANCE = new PayApi();

    public static PayApi getInstance() {
        return INSTANCE;
    }

    private static void notPaid(String call, Object... args) {
        Logger.d(TAG, call + " " + Arrays.deepToString(args) + ": not paid, no billing here");
    }

    public void recharge(String zoneId, String openUrl, boolean isCanChange, byte[] extras, String appmetadata,
                         PayListener payListener) {
        notPaid("recharge", zoneId, openUrl, isCanChange, extras, appmetadata);
    }

    public void bugGoods(String zoneId, String offerId, boolean isCanChange, byte[] extras, String appmetadata,
                         PayListener payListener) {
        notPaid("buyGoods", zoneId, offerId, isCanChange, extras, appmetadata);
    }

    public void buyGoods(String zoneId, PayItem item, String sessionId, byte[] extras, boolean isCanChange,
                         String midasEnv, String appmetadata, PayListener payListener) {
        notPaid("buyGoods", zoneId, item, sessionId, extras, isCanChange, midasEnv, appmetadata);
    }

    public void buyGoods(PayBuyGoodsPara payBuyGoodsPara, PayListener payListener) {
        notPaid("buyGoods", payBuyGoodsPara);
    }

    public String getPayProductId(boolean isCanChange, PayItem item, String sessionId, String sessionType) {
        notPaid("getPayProductId", isCanChange, item, sessionId, sessionType);
        return "";
    }
}
