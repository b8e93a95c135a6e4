/*
 * Exposes the SDK's public operations as static methods and forwards each one to a module
 * singleton. YSDKSystem handles startup, lifecycle and configuration, UserApi and
 * FreeLoginUserApiImpl handle login, PayApi handles payment, AntiAddictionApi handles the
 * anti-addiction session, and StatApi and StatHelper handle reporting. Many methods first pass
 * their own name to UserTips.showAndCheckIsYSDKInited and then delegate. Many others wrap the
 * delegate in try/catch and return a default (false, null or an empty string), so a failing module
 * gives the caller that value instead of an exception. This class holds no state of its own beyond
 * the log tag; all session state lives in the singletons it calls.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.cloud.ICloudSettingApi;
import com.tencent.ysdk.module.icon.IIconApi;
import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;
import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;
import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.stat.IDelayReportApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.framework.dynamic.PluginDownloadApiImpl;
import com.tencent.ysdk.shell.framework.verification.UserTips;
import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.file.ExternalStorage;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;
import com.tencent.ysdk.shell.module.bugly.BuglyApi;
import com.tencent.ysdk.shell.module.cloud.CloudSettingApiImpl;
import com.tencent.ysdk.shell.module.debug.DebugViewManager;
import com.tencent.ysdk.shell.module.icon.IconApiImpl;
import com.tencent.ysdk.shell.module.icon.impl.IconManager;
import com.tencent.ysdk.shell.module.immersiveicon.ImmersiveIconApiImpl;
import com.tencent.ysdk.shell.module.launchgift.LaunchGiftApiImpl;
import com.tencent.ysdk.shell.module.msgbox.MsgBoxApiImpl;
import com.tencent.ysdk.shell.module.pay.PayApi;
import com.tencent.ysdk.shell.module.sandbox.pipe.PipeEventHandler;
import com.tencent.ysdk.shell.module.share.ShareApiImpl;
import com.tencent.ysdk.shell.module.stat.StatApi;
import com.tencent.ysdk.shell.module.stat.StatConstants;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.stat.delayreport.DelayReportApiImpl;
import com.tencent.ysdk.shell.module.user.UserApi;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserApiImpl;
import com.tencent.ysdk.shell.module.user.impl.wx.qrcode.QRCodePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and the class is package-private and final, so only code in the same
 * package can call this facade, and it is never subclassed.
 */
final class YSDKInnerApi {
    /**
     * Default log tag; the login paths also log under separate tags such as YSDK_LOGIN and
     * YSDK_LOGIN_CORE.
     */
    private static final String TAG = "YSDK";

    /**
     * Hands the Application and the loaded plugin description to YSDKSystem. This is a different
     * entry point from the boolean init overloads below, which configure auto-login.
     */
    public static void init(Application application, LoadedPluginInfo loadedPluginInfo) {
        Log.d(TAG, "init: ");
        YSDKSystem.getInstance().init(application, loadedPluginInfo);
    }

    /**
     * Same as init(true), so auto-login by the SDK is on unless the caller asks otherwise.
     */
    public static void init() {
        Logger.d(TAG, "init");
        init(true);
    }

    public static void init(boolean autoLoginByYSDK) {
        Logger.d(TAG, "init autoLoginByYSDK " + autoLoginByYSDK);
        // Turning auto-login off is allowed but logged at error level; the message tells the
        // developer to call YSDKApi.autoLogin() themselves so that an expired login state does not
        // make payments fail.
        if (!autoLoginByYSDK) {
            Logger.e(TAG, "调用了YSDKApi.init(false)将关闭ysdk的自动登录能力，开发者需要手动调用YSDKApi.autoLogin()进行自动登录，避免因为登录态过期导致支付失败等问题");
        }
        YSDKSystem.getInstance().init(autoLoginByYSDK);
    }

    // /////////////////////////////系统接口///////////////////////////////////
    public static void onCreate(Activity context) {
        Logger.d(TAG, "onCreate");
        YSDKSystem.getInstance().onCreate(context);
    }

    public static void onResume(Activity context) {
        Logger.d(TAG, "onResume");
        YSDKSystem.getInstance().onResume(context);
    }

    public static void onPause(Activity context) {
        Logger.d(TAG, "onPause");
        YSDKSystem.getInstance().onPause(context);
    }

    public static void onDestroy(Activity context) {
        Logger.d(TAG, "onDestroy");
        YSDKSystem.getInstance().onDestroy(context);
    }

    public static void handleIntent(Intent intent) {
        Logger.d(TAG, "handleIntent");
        YSDKSystem.getInstance().handleIntent(intent);
    }

    /**
     * One activity result is fanned out to three receivers in a fixed order: YSDKSystem, then
     * UserApi, then ShareApi. Each gets the same unchanged arguments.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult");
        // The last value logged is data == null, so "true" in this line means no result Intent was
        // delivered.
        Logger.d(" YSDK_LOGIN_QQ", "onActivityResult , requestCode " + requestCode + " , resultCode " + resultCode + " , " + (data == null));
        YSDKSystem.getInstance().onActivityResult(requestCode, resultCode, data);
        UserApi.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static String getVersion() {
        Logger.d(TAG, "getVersion");
        return YSDKSystem.getInstance().getVersion();
    }

    public static String getChannelId() {
        Logger.d(TAG, "getChannelId");
        return YSDKSystem.getInstance().getChannelId();
    }

    /**
     * Unlike getChannelId, which asks YSDKSystem, the registration channel comes from the user
     * module.
     */
    public static String getRegisterChannelId() {
        Logger.d(TAG, "getRegisterChannelId");
        return UserApi.getInstance().getRegisterChannelId();
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        Logger.d(TAG, "isPlatformInstalled");
        return YSDKSystem.getInstance().isPlatformInstalled(platform);
    }

    public static String getPlatformAppVersion(ePlatform platform) {
        Logger.d(TAG, "getPlatformAppVersion");
        return YSDKSystem.getInstance().getPlatformAppVersion(platform);
    }

    public static void setUserListener(UserListener listener) {
        Logger.d(TAG, "setUserListener");
        UserApi.getInstance().setUserListener(listener);
    }

    // /////////////////////////////登陆及相关操作///////////////////////////////////
    public static void login(ePlatform platform) {
        Logger.d(TAG, "login");
        // The init check runs before the platform is logged and the login is forwarded.
        UserTips.showAndCheckIsYSDKInited("login");
        Logger.d("YSDK_LOGIN_CORE", "login " + platform.name());
        UserApi.getInstance().login(platform);
    }

    /**
     * Picks one of two login paths. When FreeLoginUserApiImpl reports a valid free auto-login, it
     * runs loginBeforeCheck with the platform returned by getLoginPlatformFormInfo and a fresh,
     * empty UserLoginRet. Otherwise it runs the init check and a local login through UserApi. The
     * init check happens only on the second path.
     */
    public static void autoLogin() {
        if(FreeLoginUserApiImpl.getInstance().isFreeAutoLoginValid()){
            Logger.d("YSDK_LOGIN", "start getLoginRecordWithAutoLogin");
            FreeLoginUserApiImpl.getInstance().loginBeforeCheck(FreeLoginUserApiImpl.getInstance().getLoginPlatformFormInfo(), new UserLoginRet());
        }else{
            UserTips.showAndCheckIsYSDKInited("autoLogin");
            UserApi.getInstance().localLogin();
        }

    }

    /**
     * Teardown runs in this order: report a logout click event, end the anti-addiction game
     * session, log out YSDKPlayer, log out UserApi, then clear the visitor flag.
     * setAntiAddictGameEnd catches its own exceptions, so a failure there does not stop the later
     * steps.
     */
    public static void logout() {
        Logger.d(TAG, "logout");
        UserTips.showAndCheckIsYSDKInited("logout");
        HashMap<String, String> metas = null;
        // Sends null metadata, the current wall-clock time in milliseconds, event type Click and
        // an empty final argument.
        StatHelper.reportEventData("YSDK_User_Logout", 0, "logout", metas, System.currentTimeMillis(), true, StatConstants.EventType.Click, "");
        setAntiAddictGameEnd();
        YSDKPlayer.getInstance().logout();
        UserApi.getInstance().logout();
        AntiAddictionApi.getInstance().setVisitorState(false);
    }

    /**
     * This overload fills the caller's UserLoginRet and returns an int result from UserApi. The
     * no-argument overload below returns the record object itself.
     */
    public static int getLoginRecord(UserLoginRet userLoginRet) {
        Logger.d(TAG, "getLoginRecord");
        UserTips.showAndCheckIsYSDKInited("getLoginRecord");
        return UserApi.getInstance().getLoginRecord(userLoginRet);
    }

    public static UserLoginRet getLoginRecord() {
        Logger.d(TAG, "getLoginRecord");
        UserTips.showAndCheckIsYSDKInited("getLoginRecord");
        return UserApi.getInstance().getLoginRecord();
    }

    /**
     * Reads pf_key from the current login record on every call; nothing is cached here. getPf does
     * the same for the pf field.
     */
    public static String getPfKey() {
        Logger.d(TAG, "getPfKey");
        UserTips.showAndCheckIsYSDKInited("getPfKey");
        UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
        return userLoginRet.pf_key;
    }

    /**
     * 云游戏自动登录使用
     *
     * @deprecated 此方法已废弃;云游戏的自动登录能力已经整合到YSDKApi.autoLogin()中
     */
    @Deprecated
    public static int getLoginRecordWithAutoLogin(UserLoginRet userLoginRet) {
        // This is a stub now: it starts no login. It sets ret to 7001 with an explanatory message
        // and returns that same code. For example, a caller gets 7001 as the return value and also
        // in userLoginRet.ret.
        Logger.d("YSDK_LOGIN", "getLoginRecordWithAutoLogin");
        userLoginRet.ret = 7001;
        userLoginRet.msg = "此方法已废弃;云游戏的自动登录能力已经整合到YSDKApi.autoLogin()中";
        return userLoginRet.ret;
    }

    public static String getPf() {
        Logger.d(TAG, "getPf");
        UserTips.showAndCheckIsYSDKInited("getPf");
        UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
        return userLoginRet.pf;
    }

    /**
     * The flag is passed through unchanged, and the boolean result comes from UserApi.
     */
    public static boolean switchUser(boolean isLaunchSwitch) {
        Logger.d(TAG, "switchUser");
        UserTips.showAndCheckIsYSDKInited("switchUser");
        return UserApi.getInstance().switchUser(isLaunchSwitch);
    }

    /**
     * Same as the two-argument form with a null relation listener.
     */
    public static void queryUserInfo(ePlatform platform) {
        Logger.d(TAG, "queryUserInfo");
        UserTips.showAndCheckIsYSDKInited("queryUserInfo");
        UserApi.getInstance().queryUserInfo(platform, null);
    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener userRelationListener) {
        Logger.d(TAG, "queryUserInfo");
        UserTips.showAndCheckIsYSDKInited("queryUserInfo");
        UserApi.getInstance().queryUserInfo(platform, userRelationListener);
    }

    // /////////////////////////////数据上报///////////////////////////////////
    public static void reportEvent(String eventName, HashMap<String, String> paramsMap, boolean userRealTime) {
        Logger.d(TAG, "reportEvent");
        StatApi.getInstance().reportEvent(eventName, paramsMap, userRealTime);
    }

    public static void setBuglyListener(BuglyListener listener) {
        Logger.d(TAG, "setBuglyListener");
        BuglyApi.getInstance().setBuglyListener(listener);
    }

    // ////////////////////////////支付接口////////////////////////////////////
    public static void recharge(String zoneId, String openUrl, boolean isCanChange, byte[] extras, String appmetadata, PayListener payListener) {
        Logger.d(TAG, "recharge");
        UserTips.showAndCheckIsYSDKInited("recharge");
        PayApi.getInstance().recharge(zoneId, openUrl, isCanChange, extras, appmetadata, payListener);
    }

    public static void buyGoods(String zoneId, String offerId, boolean isCanChange, byte[] extras, String appmetadata, PayListener payListener) {
        Logger.d(TAG, "buyGoods");
        UserTips.showAndCheckIsYSDKInited("buyGoods");
        // Forwards the six string-and-flag arguments to PayApi's bugGoods method. The overloads
        // below pass a PayItem with session data, or a single PayBuyGoodsPara object, to
        // PayApi.buyGoods.
        PayApi.getInstance().bugGoods(zoneId, offerId, isCanChange, extras, appmetadata, payListener);
    }

    public static void buyGoods(String zoneId, PayItem item, String sessionId, byte[] extras,
                         boolean isCanChange, String midas_env, String appmetadata,
                         PayListener payListener) {
        Logger.d(TAG, "buyGoods");
        UserTips.showAndCheckIsYSDKInited("buyGoods");
        PayApi.getInstance().buyGoods(zoneId, item, sessionId, extras, isCanChange, midas_env, appmetadata, payListener);
    }

    public static void buyGoods(PayBuyGoodsPara payBuyGoodsPara, PayListener payListener) {
        Logger.d(TAG, "buyGoods");
        UserTips.showAndCheckIsYSDKInited("buyGoods");
        PayApi.getInstance().buyGoods(payBuyGoodsPara, payListener);
    }

    /**
     * Returns whatever product id PayApi builds from the item and session values; nothing is
     * checked or changed here.
     */
    public static String getPayProductId(boolean isCanChange, PayItem item, String sessionID, String sessionType) {
        Logger.d(TAG, "getPayProductId");
        UserTips.showAndCheckIsYSDKInited("getPayProductId");
        return PayApi.getInstance().getPayProductId(isCanChange, item, sessionID, sessionType);
    }

    // 分享/////////////////////////////////////////////////////
    public static void setScreenCapturer(IScreenImageCapturer screenGetter) {
        Logger.d(TAG, "setScreenCapturer");
        try{
            ShareApi.getInstance().setScreenCapturer(screenGetter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 防沉迷/////////////////////////////////////////////////////////
    public static void setAntiAddictListener(AntiAddictListener antiAddictListener) {
        // The init check runs outside the try, and only the listener registration is guarded.
        Logger.d(TAG, "setAntiAddictListener");
        UserTips.showAndCheckIsYSDKInited("setAntiAddictListener");
        try{
            AntiAddictionApi.getInstance().setAntiAddictListener(antiAddictListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener antiRegisterWindowCloseListener) {
        Logger.d(TAG, "setRegisterWindowCloseListener");
        UserTips.showAndCheckIsYSDKInited("setRegisterWindowCloseListener");
        try{
            AntiAddictionApi.getInstance().setRegisterWindowCloseListener(antiRegisterWindowCloseListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 游戏开始
     * return true:setGameStart , false: not set or failed
     */
    public static boolean setAntiAddictGameStart() {
        Logger.d(TAG, "setAntiAddictGameStart");
        UserTips.showAndCheckIsYSDKInited("setAntiAddictGameStart");
        boolean ret = false;
        try {
            ret = AntiAddictionApi.getInstance().setGameStart();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 游戏结束
     * return true:setGameEnd , false: not set or failed
     *
     */
    public static boolean setAntiAddictGameEnd() {
        Logger.d(TAG, "setAntiAddictGameEnd");
        UserTips.showAndCheckIsYSDKInited("setAntiAddictGameEnd");
        boolean ret = false;
        try {
            ret = AntiAddictionApi.getInstance().setGameEnd();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 防沉迷 - 结果上报接口
     */
    public static void reportAntiAddictExecute(AntiAddictRet ret, long resultValue) {
        Logger.d(TAG, "reportAntiAddictExecute");
        UserTips.showAndCheckIsYSDKInited("reportAntiAddictExecute");
        try{
            AntiAddictionApi.getInstance().reportExecuteInstruction(ret, resultValue);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置是否允许防沉迷模块日志输出
     *
     * @param enabled true:允许输出防沉迷日志
     */
    public static void setAntiAddictLogEnable(boolean enabled) {
        Logger.d(TAG, "setAntiAddictLogEnable");
        try {
            AntiAddictionApi.getInstance().setLogEnable(enabled);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为游客登陆
     *
     * @return true:游客登陆
     */
    public static boolean isVisitorState() {
        Logger.d(TAG, "isVisitorState");
        UserTips.showAndCheckIsYSDKInited("isVisitorState");
        boolean ret = false;
        try {
            ret = AntiAddictionApi.getInstance().isVisitorState();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Calls a static method on UserApi rather than going through getInstance(). All eight values
     * are passed in the same order they arrive.
     */
    public static void reportGameRoleInfo(
            String gameId,
            String zoneId,
            String roleId,
            String roleNickname,
            long serverCTime,
            long roleLevel,
            long roleCTime,
            HashMap<String, String> extras) {
        Logger.d(TAG, "reportGameRoleInfo");
        UserTips.showAndCheckIsYSDKInited("reportGameRoleInfo");
        try{
            UserApi.reportGameRoleInfo(gameId,zoneId,roleId,roleNickname,serverCTime,roleLevel,roleCTime,extras);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when DeviceUtils throws, and the exception is discarded without
     * logging. An empty result therefore cannot be told apart from a failed lookup.
     */
    public static String getQImei() {
        Logger.d(TAG, "getQImei");
        UserTips.showAndCheckIsYSDKInited("getQImei");
        String ret = "";
        try {
            ret = DeviceUtils.getQImei();
        }catch (Exception ignored){

        }
        return ret;
    }

    /**
     * Same fallback as getQImei: the exception is dropped and an empty string is returned.
     */
    public static String getQImei36() {
        Logger.d(TAG, "getQImei36");
        UserTips.showAndCheckIsYSDKInited("getQImei36");
        String ret = "";
        try {
            ret = DeviceUtils.getQImei36();
        }catch (Exception ignored){

        }
        return ret;
    }


    /**
     * The callback gets an answer on both paths. If AntiAddictionApi throws, the callback is
     * invoked directly with CertificationRect(-1, "query certification fail").
     */
    public static void queryCertification(QueryCertificationCallback queryCertificationCallback) {
        Logger.d(TAG, "queryCertification");
        UserTips.showAndCheckIsYSDKInited("queryCertification");
        try{
            AntiAddictionApi.getInstance().queryCertification(queryCertificationCallback);
        }catch (Exception e){
            CertificationRect certificationRect = new CertificationRect(-1,"query certification fail");
            queryCertificationCallback.onQueryCertification(certificationRect);
        }
    }

    /**
     * Takes the activity as a fully qualified class name string, not as a Class or Activity
     * instance.
     */
    public static void setMainActivity(String gameActivityClassName) {
        Logger.d(TAG, "setMainActivity");
        YSDKSystem.getInstance().setMainActivity(gameActivityClassName);
    }


    /**
     * setNotchSupport
     * @param isNotchSupport 游戏是否适配了刘海屏幕
     */
    public static void setNotchSupport(boolean isNotchSupport) {
        Logger.d(TAG, "setNotchSupport " + isNotchSupport);
        UserTips.showAndCheckIsYSDKInited("setNotchSupport");
        try{
            IconManager.getInstance().setNotchSupport(isNotchSupport);
        }catch (Exception e){
            Logger.e(TAG, e);
        }

    }

    /**
     * Forwards to YSDKSystem.setSensitivePermissionStatus without a guard or an init check.
     */
    public static void setSensitivePermissionSwitchStatus(boolean isSwitchOpen) {
        Logger.d(TAG, "setSensitivePermissionSwitchStatus " + isSwitchOpen);
        YSDKSystem.getInstance().setSensitivePermissionStatus(isSwitchOpen);
    }

    /**
     * 通用类 - 显示调试用信息icon
     */
    public static void showDebugIcon(Activity callerActivity) {
        Logger.d(TAG, "showDebugIcon");
        DebugViewManager.getInstance().showDebugIconView(callerActivity);
    }

    /**
     * Forwards directly to YSDKSystem with no try/catch.
     */
    public static void sendConfigRequest() {
        Logger.d(TAG, "sendConfigRequest");
        YSDKSystem.getInstance().sendConfigRequest();
    }

    /**
     * Returns null if QRCodePresenter.getInstance throws, so callers must handle a null presenter.
     */
    public static QRCodePresenter getQRPresenter(Activity activity){
        Logger.d(TAG, "getQRPresenter");
        QRCodePresenter ret = null;
        try{
            ret = QRCodePresenter.getInstance(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The getters from here on share one pattern. Each returns a module singleton typed as its
     * public interface, or null if getInstance throws. They do no init check.
     */
    public static IShareApi getShareApiInstance(){
        Logger.d(TAG, "getShareApiInstance");
        ShareApiImpl ret = null;
        try {
            ret = ShareApiImpl.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    public static ILaunchGiftApi getLaunchGiftApiInstance(){
        Logger.d(TAG, "getLaunchGiftApiInstance");
        LaunchGiftApiImpl ret = null;
        try {
            ret = LaunchGiftApiImpl.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    public static IImmersiveIconApi getImmersiveIconApiInstance(){
        Logger.d(TAG, "getImmersiveIconApiInstance");
        ImmersiveIconApiImpl ret = null;
        try {
            ret = ImmersiveIconApiImpl.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    public static IIconApi getIconApiInstance(){
        Logger.d(TAG, "getIconApiInstance");
        IconApiImpl ret = null;
        try {
            ret = IconApiImpl.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    public static IFreeLoginUserApi getFreeLoginUserApiInstance(){
        Logger.d(TAG, "getFreeLoginUserApiInstance");
        FreeLoginUserApiImpl ret = null;
        try {
            ret = FreeLoginUserApiImpl.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    public static ICloudSettingApi getCloudSettingApiInstance(){
        Logger.d(TAG, "getCloudSettingApiInstance");
        CloudSettingApiImpl ret = null;
        try {
            ret = CloudSettingApiImpl.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Declared with the interface type directly, unlike the neighbouring getters, which hold the
     * implementation type. It logs under the same message as getCloudSettingApiInstance.
     */
    public static IDelayReportApi getDelayReportApiInstance(){
        Logger.d(TAG, "getCloudSettingApiInstance");
        IDelayReportApi ret = null;
        try {
            ret = DelayReportApiImpl.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Logs the same message as getCloudSettingApiInstance, so the log line alone does not tell
     * these getters apart.
     */
    public static IMsgBoxApi getMsgBoxApiInstance() {
        Logger.d(TAG, "getCloudSettingApiInstance");
        MsgBoxApiImpl ret = null;
        try {
            ret = MsgBoxApiImpl.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns the plugin download singleton, or null when its getInstance throws.
     */
    public static IPluginDownloadApi getPluginDownloadApi(){
        Logger.d(TAG, "IPluginDownloadApi");
        IPluginDownloadApi ret = null;
        try {
            ret = PluginDownloadApiImpl.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    // 判断是否是debug版本
    public static boolean isDebugVersion(){
        // Defaults to false, so an exception from YSDKSystem makes the build read as non-debug.
        boolean isDebug = false;
        try{
            isDebug = YSDKSystem.getInstance().isDebug();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  isDebug;
    }

    /**
     * Uses raw Map types: the event id and message map go to PipeEventHandler unchanged. Null is
     * returned when dispatch throws, which callers cannot tell apart from a handler that returns
     * null.
     */
    public static Map pipeEventDispatchEvent(int pipeEvent, Map msgMap){
        Map ret =  null;
        try{
            ret = PipeEventHandler.dispatchEvent(pipeEvent, msgMap);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns false both when storage is unavailable and when the check throws.
     */
    public static boolean isExternalStorageAvailable(Context context){
        boolean ret = false;
        try{
            ret = ExternalStorage.isExternalStorageAvailable(context);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Exceptions raised while reporting an error are printed and dropped, so reporting never
     * throws back into the code that reported.
     */
    public static void reportStatError(Map<String, String> extOptions, Throwable throwable){
        try{
            StatHelper.reportStatError(extOptions, throwable);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Passes the event name, code, message and extra map to StatHelper. Like reportStatError, a
     * failing report is swallowed.
     */
    public static void reportApiEventWithDeviceInfo(
            String eventName,
            int errorCode,
            String errorInfo,
            Map<String, String> extMap) {
        try{
            StatHelper.reportApiEventWithDeviceInfo(eventName,errorCode,errorInfo,extMap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
