/*
 * Connects the Kgame and DalmeZa SDKs to the ZsPlatform hooks for initialization, login, payment,
 * role reporting, exit and Activity lifecycle forwarding. initPaltform must run first, because it
 * stores the listener that every later result goes through and reads isOpenDialog, which
 * loginPaltform dereferences. A Kgame login success is exchanged with the server through
 * loginToMy, and the reply is parsed by loginGetCallBack. Failures report code 2: to LoginCallback
 * when loginType is 1, otherwise to ChangeAccountCallback. Exit passes through Kgame's exit flow
 * into exit, which drops the session token and reports ExitCallback(1).
 */
package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.lanvadex.msdk.http.RequestParams;
import com.dalmeza.callback.YYWAnimCallBack;
import com.dalmeza.callback.YYWApiCallback;
import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.callback.YYWPayCallBack;
import com.dalmeza.callback.YYWUserCallBack;
import com.dalmeza.domain.YYWOrder;
import com.dalmeza.domain.YYWUser;
import com.dalmeza.main.Kgame;
import com.dalmeza.main.DalmeZa;

import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 千果SDK
 *
 */
public class QianGuo extends ZsPlatform {
    /**
     * Set by initPaltform; every callback in this class reports through it, so it is null until
     * initialization has run.
     */
    private TgPlatFormListener tgPlatFormListener;
    /**
     * Only used when isOpenDialog is not "0". It is replaced on each login attempt and dismissed
     * after a successful login.
     */
    private SimpleBaseDialog simpleBaseDialog;
    /**
     * Read from the ZSmultil asset; "0" means log in directly, any other value shows a dialog
     * first. It is "0" if the asset cannot be read.
     */
    private String isOpenDialog; //ZSmultil
    public QianGuo(Context cxt, InitBeanmayi initBeanmayi, TgPlatFormListener tgPlatFormListener) {
        super(cxt, initBeanmayi, tgPlatFormListener);
    }

    /**
     * 初始化回调
     */
    @Override
    protected void initPaltform(final TgPlatFormListener tgPlatFormListener, boolean isExit) {
        this.tgPlatFormListener=tgPlatFormListener;
        // Kgame onCreate runs first, then the animation, then initSdk, all on the host Activity.
        // The animation outcome is only logged and does not hold up initialization.
        Kgame.getInstance().onCreate((Activity)context);

        Kgame.getInstance().anim((Activity)context, new YYWAnimCallBack() {
            @Override
            public void onAnimSuccess(String s, Object o) {
                System.out.println("播放动画成功");
            }

            @Override
            public void onAnimFailed(String s, Object o) {
                System.out.println("播放动画失败");
            }

            @Override
            public void onAnimCancel(String s, Object o) {
                System.out.println("播放动画退出");
            }
        });
        Kgame.getInstance().initSdk((Activity)context);
        //回调接口
        Bundle dataBundle=new Bundle();
        // Passes the caller's isExit flag back unchanged in the init result.
        dataBundle.putBoolean("isexit", isExit);
        /**
         * 读取本地配置信息
         * */
        Properties pp=new Properties();
        try{
            pp.load(context.getAssets().open("ZSmultil"));
            isOpenDialog = pp.getProperty("isOpenDialog", "0"); //1打开
        }
        catch(IOException e){
            e.printStackTrace();
            isOpenDialog = "0";
        }
        // Init success (1) is reported even when the asset cannot be read, because that case only
        // falls back to direct login.
        tgPlatFormListener.InitCallback(1, dataBundle);
    }

    /**
     * 平台的登录
     */
    @Override
    protected void loginPaltform(final RequestParams parms, final LoginInfomayi info, final int loginType) {
        // Inherited flag, cleared at the start of every login attempt.
        upingData25g=false;
        /** 1. 默认0 不开启按钮   1标示开启按钮
         2. 点击开启按钮弹框，然后弹框点击才接入sdk*/
        if (!isOpenDialog.equals("0")){
            //开启
            // A new dialog each call, so its listener holds this call's params, info and login type.
            if (simpleBaseDialog!=null) {
                simpleBaseDialog.dismiss();
                simpleBaseDialog = null;
            }
            if (simpleBaseDialog==null) {
                simpleBaseDialog = new SimpleBaseDialog(context,
                        new TgSdkResultListener() {

                            @Override
                            public void onCallback(int what, Bundle data) {
                                // Tapping the dialog's button starts the Kgame login. This code
                                // dismisses the dialog only on success, so after a failure or
                                // cancel it stays up and the button can be pressed again.
                                Kgame.getInstance().login((Activity)context, new YYWUserCallBack() {
                                    @Override
                                    public void onLogout(Object o) {
                                        tgPlatFormListener.LoginOutCallback(1,new Bundle());
                                    }

                                    @Override
                                    public void onLoginSuccess(YYWUser yywUser, Object o) {
                                        // Real-name verification is started, but its result is
                                        // only logged; the server login below proceeds without
                                        // waiting for it.
                                        DalmeZa.getInstance().doGetVerifiedInfo((Activity) context, new YYWApiCallback() {
                                            @Override
                                            public void onVerifySuccess(String info) {
                                                System.out.println( "千果实名认证成功");
                                            }

                                            @Override
                                            public void onVerifyCancel() {
                                                System.out.println( "千果实名认证取消");
                                            }
                                        });
                                        // Hands the platform uid, user name, token and playid to
                                        // the server exchange. The final result arrives later
                                        // through loginGetCallBack or as a code 2 failure.
                                        loginToMy(parms, info, yywUser.uid, yywUser.userName, yywUser.token, loginType,yywUser.playid);
                                        simpleBaseDialog.dismiss();
                                    }

                                    @Override
                                    public void onLoginFailed(String s, Object o) {
                                        // Failure and cancel both report code 2 with an empty
                                        // Bundle; the same loginType routing recurs in every
                                        // failure path of this class.
                                        if(loginType==1){
                                            tgPlatFormListener.LoginCallback(2, new Bundle());
                                        }else{
                                            tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if(loginType==1){
                                            tgPlatFormListener.LoginCallback(2, new Bundle());
                                        }else{
                                            tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                                        }
                                    }
                                });
                            }


                        });
            }
            simpleBaseDialog.setCancelable(false);
            simpleBaseDialog.show();
        }else{
            // Direct path, taken when isOpenDialog is "0". It uses the same callbacks as the
            // dialog path, without the dialog handling.
            Kgame.getInstance().login((Activity)context, new YYWUserCallBack() {
                @Override
                public void onLogout(Object o) {
                    tgPlatFormListener.LoginOutCallback(1,new Bundle());
                }

                @Override
                public void onLoginSuccess(YYWUser yywUser, Object o) {
                    DalmeZa.getInstance().doGetVerifiedInfo((Activity) context, new YYWApiCallback() {
                        @Override
                        public void onVerifySuccess(String info) {
                            System.out.println( "千果实名认证成功");
                        }

                        @Override
                        public void onVerifyCancel() {
                            System.out.println( "千果实名认证取消");
                        }
                    });
                    loginToMy(parms, info, yywUser.uid, yywUser.userName, yywUser.token, loginType,yywUser.playid);
                }

                @Override
                public void onLoginFailed(String s, Object o) {
                    if(loginType==1){
                        tgPlatFormListener.LoginCallback(2, new Bundle());
                    }else{
                        tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                    }
                }

                @Override
                public void onCancel() {
                    if(loginType==1){
                        tgPlatFormListener.LoginCallback(2, new Bundle());
                    }else{
                        tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                    }
                }
            });
        }
    }

    /**
     * 平台的支付
     */
    @Override
    protected void payPaltform(RequestParams parms, Context payContext, HashMap<String, String> parmsMap, JSONObject jsonObject) {
        try{
            String orderNo = jsonObject.getString("order");
            // The money entry is parsed as a whole number and multiplied by 100, so "6" becomes
            // 600. A value such as "6.00", or a missing entry, throws and is reported below as a
            // payment failure. The order number fills both the first and last constructor
            // arguments.
            YYWOrder yywOrder = new YYWOrder(orderNo, parmsMap.get("goodName"), Long.parseLong(parmsMap.get("money")) * 100,orderNo);
            yywOrder.setGoods_id(parmsMap.get("goodsId"));

            // Uses the Activity stored at construction, not payContext.
            Kgame.getInstance().pay((Activity)context, yywOrder, new YYWPayCallBack() {
                @Override
                public void onPaySuccess(YYWUser yywUser, YYWOrder yywOrder, Object o) {
                    tgPlatFormListener.payCallback(1,new Bundle());
                }

                @Override
                public void onPayFailed(String s, Object o) {
                    tgPlatFormListener.payCallback(2,new Bundle());
                }

                @Override
                public void onPayCancel(String s, Object o) {
                    tgPlatFormListener.payCallback(2,new Bundle());
                }
            });
		}catch (Exception e){
			// Any error while building the order, including a missing "order" key in the server
			// JSON, ends as payCallback(2), so the game still gets an answer.
			e.printStackTrace();
            tgPlatFormListener.payCallback(2,new Bundle());
		}
    }

    @Override
    public void exitGame(Context context) {
        // The game receives ExitCallback only after Kgame calls onExit; if Kgame never calls it,
        // nothing is reported.
        Kgame.getInstance().exit((Activity)context, new YYWExitCallback() {
            @Override
            public void onExit() {
                exit(tgPlatFormListener);
            }
        });
    }
    /**
     * Left as a no-op for this platform.
     */
    @Override
    public void openLeDouUserCenter(Context context) {

    }
    @Override
    public void tgpla_qq_members(HashMap<String, String> maps, TgQQvipListener tgQQvipListener) {
    }

    @Override
    public void sendInfoAboutGame(String code, HashMap<String, String> map) {
        super.sendInfoAboutGame(code,map);
        // Each recognized code forwards the role fields from map to DalmeZa.setData with its own
        // last argument: "2" for createRoleInfo, "3" for postRoleLevel, "1" for enterGameView.
        // loginServer and unknown codes only reach the superclass. Keys absent from map are passed
        // as null.
        try {
            if("loginServer".equals(code)){

            }else if("createRoleInfo".equals(code)){
                DalmeZa.getInstance().setData((Activity)context, map.get("roleid"), map.get("rolename"), map.get("roleLevel"), map.get("serverId"), map.get("serverName"), map.get("roleCTime"), "2");

            }else if("postRoleLevel".equals(code)){
                DalmeZa.getInstance().setData((Activity)context, map.get("roleid"), map.get("rolename"), map.get("roleLevel"), map.get("serverId"), map.get("serverName"), map.get("roleCTime"), "3");

            }else if("enterGameView".equals(code)){
                // enterGameView also sends the role through setRoleData before setData.
                DalmeZa.getInstance().setRoleData((Activity)context,map.get("roleid"), map.get("rolename"), map.get("roleLevel"), map.get("serverId"), map.get("serverName"));
                DalmeZa.getInstance().setData((Activity)context, map.get("roleid"), map.get("rolename"), map.get("roleLevel"), map.get("serverId"), map.get("serverName"), map.get("roleCTime"), "1");
            }
        } catch (Exception e) {
            // A failed report is only logged; no payment is involved.
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        // Each lifecycle hook runs the superclass first, then forwards to Kgame with the stored
        // Activity.
        super.onRestart();
        Kgame.getInstance().onRestart((Activity)context);
    }

    @Override
    public void onResume() {
        super.onResume();
        Kgame.getInstance().onResume((Activity)context);
    }

    @Override
    public void onPause() {
        super.onPause();
        Kgame.getInstance().onPause((Activity)context);
    }

    @Override
    public void onStop() {
        super.onStop();
        Kgame.getInstance().onStop((Activity)context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Kgame.getInstance().onDestroy((Activity)context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Kgame.getInstance().onActivityResult((Activity)context,requestCode,resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the other hooks, no Activity is passed here.
        Kgame.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to DalmeZa rather than Kgame.
        DalmeZa.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 游戏服务器验证token
     */
    private void loginToMy(RequestParams parms, final LoginInfomayi info, String uid,
                           String paccount, String ptoken, final int loginType,final String hwPlayerId) {
        // The init field and false are passed through to the request. On success, the server reply
        // is handed to loginGetCallBack with the same loginType and the platform playid.
        requestManager.loginPlatformRequst(parms, uid, ptoken, paccount, info, new RequestCallBack() {

            @Override
            public void onRequestTimeout(String content) {
                // Timeout and error report code 2, exactly like a platform login failure.
                if(loginType==1){
                    tgPlatFormListener.LoginCallback(2, new Bundle());
                }else{
                    tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                }
            }

            @Override
            public void onRequestSuccess(String content) {
                try {
                    loginGetCallBack(content, loginType,hwPlayerId);
                } catch (Exception e) {
                    // A parse failure is reported as failure, like a request error.
                    e.printStackTrace();
                    onRequestError(e.toString());
                }

            }

            @Override
            public void onRequestError(String arg0) {
                if(loginType==1){
                    tgPlatFormListener.LoginCallback(2, new Bundle());
                }else{
                    tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                }
            }
        }, init, false);

    }

    /** 注销*/
    public void exit(final TgPlatFormListener tgPlatFormListener) {
        // The token is read here, before it is cleared below, so the logout request carries the
        // current session.
        requestManager.logout(LoginInfomayi.zhognshangToken, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String s) {

            }

            @Override
            public void onRequestSuccess(String s) {
                System.out.println("注销Token成功");
            }

            @Override
            public void onRequestError(String s) {

            }
        }, false);
        // Reports online statistics with false as its first argument; like the logout request, its
        // outcome is ignored.
        requestManager.statisticsOnline(false, context, init, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String s) {

            }

            @Override
            public void onRequestError(String s) {

            }

            @Override
            public void onRequestTimeout(String s) {

            }
        });
        // The token is cleared and ExitCallback(1) is sent right away, without waiting for either
        // request to finish.
        LoginInfomayi.zhognshangToken="";
        tgPlatFormListener.ExitCallback(1, new Bundle());
    }
    /**
     * These polling, timeout and real-name hooks do nothing for this platform.
     */
    @Override
    protected void polling_judge() {

    }

    @Override
    protected void overTimePlatfromDeal() {

    }

    @Override
    protected void game_more_realname() {

    }

    @Override
    protected void game_more_realname_login(Bundle bundle, int flag) {

    }
}
