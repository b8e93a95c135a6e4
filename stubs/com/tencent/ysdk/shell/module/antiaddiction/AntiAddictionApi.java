package com.tencent.ysdk.shell.module.antiaddiction;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;

/**
 * Stand-in for YSDK's anti-addiction module, which can't be had here. It keeps the listeners, the
 * log switch and the visitor state, and whether a game session runs: start opens one, end closes
 * the one that runs. There is no certification server, so a query is answered as failed.
 */
public class AntiAddictionApi {
    private static final String TAG = "YSDK_ANTI_ADDICTION";
    private static final AntiAddictionApi INSTANCE = new AntiAddictionApi();
    private AntiAddictListener mAntiAddictListener;
    private AntiRegisterWindowCloseListener mRegisterWindowCloseListener;
    private boolean mLogEnable;
    private boolean mVisitorState;
    private boolean mGameStarted;

    public static AntiAddictionApi getInstance() {
        return INSTANCE;
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        mAntiAddictListener = listener;
    }

    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        mRegisterWindowCloseListener = listener;
    }

    public void setLogEnable(boolean enabled) {
        mLogEnable = enabled;
    }

    public void setVisitorState(boolean visitorState) {
        mVisitorState = visitorState;
    }

    public boolean isVisitorState() {
        return mVisitorState;
    }

    public boolean setGameStart() {
        mGameStarted = true;
        return true;
    }

    public boolean setGameEnd() {
        boolean ended = mGameStarted;
        mGameStarted = false;
        return ended;
    }

    public void reportExecuteInstruction(AntiAddictRet ret, long resultValue) {
        Logger.d(TAG, "reportExecuteInstruction ret=" + ret + " resultValue=" + resultValue);
    }

    public void queryCertification(QueryCertificationCallback callback) {
        callback.onQueryCertification(new CertificationRect(-1, "no certification server here"));
    }
}
