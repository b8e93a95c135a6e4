/*
 * Static entry points for the SDK. Every public method with a non-empty body forwards its
 * arguments under a method-name string to YSDKDynamicUtil.invoke, then casts the returned Object
 * to its declared type. Each forward is wrapped in a try/catch for Exception, so failures from the
 * dispatch stay inside this class. The method returns a preset default instead, mostly false, 0,
 * an empty string or a fresh object. The class keeps no state, so any needed order among init,
 * setUserListener, login and the rest is not enforced here. The deprecated lifecycle hooks have
 * empty bodies and never reach invoke.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;
import com.tencent.ysdk.framework.verification.YSDKDeletedVersion;
import com.tencent.ysdk.framework.verification.YSDKDeprecatedVersion;
import com.tencent.ysdk.framework.verification.YSDKDescription;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;

/**
 * YSDK对外接口，所有调用都通过YSDKDynamicUtil按方法名转发到动态加载的实现，
 * 调用失败时打印异常并返回默认值。
 **/
public final class YSDKApi {

	/**
	 * 触发主界面Activity的onCreate回调(已废弃，空实现)
	 * 
	 * @param context
	 *            主界面Activity 示例：YSDKApi.onCreate(this);
	 */
	@Deprecated
	@YSDKSupportVersion("1.0.0")
	public static void onCreate(Activity context) {
	}

	/**
	 * 触发主界面Activity的onRestart回调(已废弃，空实现)
	 * 
	 * @param context
	 *            主界面Activity 示例：YSDKApi.onRestart(this);
	 */
	@Deprecated
	@YSDKSupportVersion("1.0.0")
	public static void onRestart(Activity context) {
	}

	/**
	 * 触发主界面Activity的onResume回调(已废弃，空实现)
	 * 
	 * @param context
	 *            主界面Activity 示例：YSDKApi.onResume(this);
	 */
	@Deprecated
	@YSDKSupportVersion("1.0.0")
	public static void onResume(Activity context) {
	}

	/**
	 * 触发主界面Activity的onPause回调(已废弃，空实现)
	 * 
	 * @param context
	 *            主界面Activity 示例：YSDKApi.onPause(this);
	 */
	@Deprecated
	@YSDKSupportVersion("1.0.0")
	public static void onPause(Activity context) {
	}

	/**
	 * 触发主界面Activity的onStop回调(已废弃，空实现)
	 * 
	 * @param context
	 *            主界面Activity 示例：YSDKApi.onStop(this);
	 */
	@Deprecated
	@YSDKSupportVersion("1.0.0")
	public static void onStop(Activity context) {
	}

	/**
	 * 触发主界面Activity的onDestroy回调(已废弃，空实现)
	 * 
	 * @param context
	 *            主界面Activity 示例：YSDKApi.onDestroy(this);
	 */
	@Deprecated
	@YSDKSupportVersion("1.0.0")
	public static void onDestroy(Activity context) {
	}

	/**
	 * 将Activity的onActivityResult回调转交给YSDK处理
	 * 
	 * 示例：YSDKApi.onActivityResult(requestCode, resultCode, data);
	 */
	@YSDKSupportVersion("1.0.0")
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two ints and the Intent go over unchanged and in this order. Because dispatch is by
		// a string name, the compiler cannot check that the name matches the implementation.
		try {
			YSDKDynamicUtil.invoke("onActivityResult", requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置游戏主Activity
	 * 
	 * @param defaultAct
	 *            主Activity的类名，如"com.demo.GameMainActivity"
	 */
	public static void setMainActivity(String defaultAct) {
		try {
			// The class name is forwarded as a plain string, with no check here that such an
			// Activity class exists.
			YSDKDynamicUtil.invoke("setMainActivity", defaultAct);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置防沉迷日志开关。示例：YSDKApi.setAntiAddictLogEnable(true)
	 * 
	 * @param loged
	 */
	public static void setAntiAddictLogEnable(boolean loged) {
		try {
			// The boolean is boxed for the dispatch, and nothing is returned to show whether the
			// switch took effect.
			YSDKDynamicUtil.invoke("setAntiAddictLogEnable", loged);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param platform
	 * @Note 检查平台是否安装
	 */
	@YSDKSupportVersion("1.0.0")
	public static boolean isPlatformInstalled(ePlatform platform) {
		boolean ret = false;
		try {
			// The cast to Boolean and the unboxing both happen inside the try. A null or
			// non-Boolean result therefore ends in the catch as a NullPointerException or
			// ClassCastException, and the preset false is returned.
			ret = (Boolean) YSDKDynamicUtil.invoke("isPlatformInstalled", platform);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @param intent
	 *            被拉起activity的Intent
	 * @Note 处理分享回调数据(已废弃，空实现)
	 */
	@Deprecated
	@YSDKSupportVersion("1.0.0")
	public static void handleIntent(Intent intent) {
	}

	/**
	 * @note 拉起某平台登录
	 * @param platform
	 *            需要拉起的平台类型枚举：qq/wechat
	 */
	@YSDKSupportVersion("1.0.0")
	public static void login(ePlatform platform) {
		try {
			// The platform enum is forwarded as is. The login outcome is not returned here, so the
			// caller has no result from this method.
			YSDKDynamicUtil.invoke("login", platform);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Note 退出当前帐号
	 */
	@YSDKSupportVersion("1.0.0")
	public static void logout() {
		try {
			// This forward takes no arguments, and the caller gets no result back from it.
			YSDKDynamicUtil.invoke("logout");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getQImei() {
		// The empty string survives only when invoke throws. A null result is returned as null,
		// because casting null to String succeeds.
		String qImei = "";
		try {
			qImei = (String) YSDKDynamicUtil.invoke("getQImei");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qImei;
	}

	public static String getQImei36() {
		String qImei = "";
		try {
			// This works like getQImei but uses a different target name. An empty return cannot be
			// told apart from a failed call.
			qImei = (String) YSDKDynamicUtil.invoke("getQImei36");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qImei;

	}

	/**
	 * @Note 获取用户上次登录的相关信息
	 * @return 返回UserLoginRet，调用失败时返回空的UserLoginRet
	 */
	@YSDKSupportVersion("1.0.0")
	public static UserLoginRet getLoginRecord() {
		// loginRet starts as null and only the catch replaces it with a new UserLoginRet. A null
		// returned by invoke itself therefore reaches the caller as null.
		UserLoginRet loginRet = null;
		try {
			loginRet = (UserLoginRet) YSDKDynamicUtil.invoke("getLoginRecord");
		} catch (Exception e) {
			e.printStackTrace();
			loginRet = new UserLoginRet();
		}
		return loginRet;
	}

	/**
	 * @param userRet
	 *            应用中注册的userRet
	 * @Note 将上次的登录信息填充到传入的登录信息实例
	 * @return 实现返回的结果值，调用失败时返回0
	 */
	@YSDKSupportVersion("1.0.0")
	public static int getLoginRecord(UserLoginRet userRet) {
		int ret = 0;
		try {
			// This uses the same target name as the no-argument overload and differs only by the
			// extra UserLoginRet argument. The Integer is unboxed inside the try, so a null result
			// also falls back to 0.
			ret = (Integer) YSDKDynamicUtil.invoke("getLoginRecord", userRet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @param listener
	 *            应用中定义的listener
	 * @Note 注册用户登陆信息监听器
	 */
	@YSDKSupportVersion("1.0.0")
	public static void setUserListener(UserListener listener) {
		try {
			// The listener is registered through the implementation. Passing null is not
			// intercepted here.
			YSDKDynamicUtil.invoke("setUserListener", listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param toLoginState
	 *            传给实现的切换参数
	 * @Note 切换用户
	 * @return 实现返回的结果，调用失败时返回false
	 */
	@YSDKSupportVersion("1.0.0")
	public static boolean switchUser(boolean toLoginState) {
		boolean isLogin = false;
		try {
			// The (boolean) cast on an Object is a Boolean cast plus unboxing. A null result lands
			// in the catch, so false means either a real false or a failed call.
			isLogin = (boolean) YSDKDynamicUtil.invoke("switchUser", toLoginState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLogin;
	}

	/**
	 * @param platform
	 *            应用中需要查询用户资料的类型
	 * @Note 查询用户基本信息
	 * @deprecated 1.2.4版本以后废弃
	 */
	@Deprecated
	@YSDKDeletedVersion("1.2.4")
	public static void queryUserInfo(final ePlatform platform) {
		try {
			// This deprecated one-argument form still dispatches to "queryUserInfo", the same name
			// the listener overload uses.
			YSDKDynamicUtil.invoke("queryUserInfo", platform);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param platform
	 *            应用中需要查询用户资料的类型
	 * @param listner
	 *            查询结果回调
	 * @Note 查询用户基本信息
	 */
	@YSDKSupportVersion("1.2.4")
	public static void queryUserInfo(final ePlatform platform, UserRelationListener listner) {
		try {
			// On failure, nothing here calls listner, unlike queryCertification, which reports
			// failures to its callback.
			YSDKDynamicUtil.invoke("queryUserInfo", platform, listner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Note 返回pf相关参数
	 * @return 返回pf
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getPf() {
		String result = "";
		try {
			// This follows the same string-fallback pattern as the other getters: the result is
			// empty only if the call throws, and a null result passes through.
			result = (String) YSDKDynamicUtil.invoke("getPf");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @Note 返回pfKey相关参数
	 * @return 返回pfKey
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getPfKey() {
		String result = "";
		try {
			result = (String) YSDKDynamicUtil.invoke("getPfKey");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取平台版本号
	 * 
	 * @param platform
	 *            平台类型
	 * @return 平台版本号，调用失败时返回空串
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getPlatformAppVersion(ePlatform platform) {
		String result = "";
		try {
			// The platform enum is the only argument, and a failed lookup is indistinguishable
			// from an empty version string.
			result = (String) YSDKDynamicUtil.invoke("getPlatformAppVersion", platform);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @Note 获取渠道号
	 * @return 返回渠道号
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getChannelId() {
		String channelId = "";
		try {
			channelId = (String) YSDKDynamicUtil.invoke("getChannelId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelId;
	}

	/**
	 * @Note 获取注册渠道号
	 * @return 返回注册渠道号
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getRegisterChannelId() {
		String registerid = "";
		try {
			// The registration channel comes from a separate target from getChannelId, so the two
			// values may differ.
			registerid = (String) YSDKDynamicUtil.invoke("getRegisterChannelId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return registerid;
	}

	/**
	 * @Note 获取YSDK版本号
	 * @return 返回版本号
	 */
	@YSDKSupportVersion("1.0.0")
	public static String getVersion() {
		String version = "";
		try {
			// An empty string here means the version call threw.
			version = (String) YSDKDynamicUtil.invoke("getVersion");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 购买道具，不可修改数量
	 * 
	 * @param goodsTokenUrl
	 *            道具充值url
	 * @param goodsMetaData
	 *            道具信息
	 * @param mListener
	 *            充值回调listener
	 */
	@YSDKSupportVersion("1.2.3")
	public static void buyGoods(String goodsTokenUrl, final String goodsMetaData, byte[] resData, String resImageUrl,
                                final PayListener mListener) {
		// This fixed-quantity variant reuses the "buyGoods" target of the six-argument overload,
		// with Boolean.FALSE in the third position as isCanChange. Both overloads therefore send
		// the same shape: url, metadata, flag, resData, resImageUrl, listener.
		try {
			YSDKDynamicUtil.invoke("buyGoods", goodsTokenUrl, goodsMetaData, Boolean.FALSE, resData, resImageUrl,
					mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param goodsTokenUrl
	 *            道具充值url
	 * @param goodsMetaData
	 *            道具信息
	 * @param mListener
	 *            充值回调listener
	 * @Note 平台间游戏币购买道具
	 */
	public static void buyGoods(String goodsTokenUrl, final String goodsMetaData, boolean isCanChange, byte[] resData,
                                String resImageUrl, final PayListener mListener) {
		try {
			// isCanChange is boxed and sent in third place. This order must stay the same as in
			// the fixed-quantity overload above.
			YSDKDynamicUtil.invoke("buyGoods", goodsTokenUrl, goodsMetaData, isCanChange, resData, resImageUrl,
					mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 购买道具
	 * 
	 * @param bSandbox
	 *            沙箱测试开关 true代表开启沙箱测试 false为关闭沙箱测试
	 * @param openId
	 *            支付用户openId
	 * @param itemObj
	 *            商品信息包含商品名和数量
	 * @param payId
	 *            自定义商品id（即商品付费代号 非计费code）
	 * @param sig
	 *            玩家身份信息一致性验证所需确认信息
	 * @param midasOfferId
	 *            米大师offerId
	 * @param mPayListener
	 *            监听购买道具的接口回调 需要传入PayListener对象，否则无法得到接口返回的数据
	 */
	@YSDKSupportVersion("1.2.4")
	public static void buyGoods(boolean bSandbox, String openId, final PayItem itemObj, String payId, byte[] sig,
                                String accountType, String midasOfferId,
			final PayListener mPayListener) {
		try {
			// The arguments are reordered for the implementation: bSandbox moves from first place
			// in the signature to fifth, after sig. The order sent is openId, itemObj, payId, sig,
			// bSandbox, accountType, midasOfferId, listener. Keep it in step when either side
			// changes.
			YSDKDynamicUtil.invoke("buyGoods", openId, itemObj, payId, sig, bSandbox, accountType, midasOfferId,
					mPayListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This recharge entry point sends the same six-position shape as the flag-taking buyGoods,
	 * with product id and name in place of url and metadata.
	 */
	@YSDKSupportVersion("1.1.0")
	public static void recharge(String productId, String productName, boolean isCanChange, byte[] resData,
								String resImageUrl, final PayListener listener) {
		try {
			YSDKDynamicUtil.invoke("recharge", productId, productName, isCanChange, resData, resImageUrl, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取支付商品信息
	 * 
	 * @param isSandBox
	 *            沙箱测试开关 true代表开启沙箱测试 false为关闭沙箱测试
	 * @param itemObj
	 *            商品信息包含商品名和价格
	 * @param mReserve
	 *            预留字段
	 * @param mReserve2
	 *            预留字段
	 */
	@YSDKSupportVersion("1.3.1")
	public static String getPayProductId(boolean isSandBox, PayItem itemObj, String mReserve, String mReserve2) {
		String productId = "";
		try {
			// The four arguments go in signature order. The two reserved strings are forwarded
			// untouched, even when null.
			productId = (String) YSDKDynamicUtil.invoke("getPayProductId", isSandBox, itemObj, mReserve, mReserve2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return productId;
	}

	/**
	 * In this parameter-object overload all purchase details travel inside PayBuyGoodsPara, so
	 * only two arguments reach "buyGoods".
	 */
	@YSDKSupportVersion("1.3.1")
	public static void buyGoods(final PayBuyGoodsPara payPara, final PayListener mListener) {
		try {
			YSDKDynamicUtil.invoke("buyGoods", payPara, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The capturer object is forwarded without checks.
	 */
	@YSDKSupportVersion("1.3.7")
	public static void setScreenCapturer(IScreenImageCapturer screenCapturer) {
		try {
			YSDKDynamicUtil.invoke("setScreenCapturer", screenCapturer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Note 设置敏感权限开关状态
	 */
	public static void setSensitivePermissionSwitchStatus(boolean permissionSwitchStatus) {
		try {
			// The flag is boxed, and there is no result or callback, so a failure shows only as
			// the printed stack trace.
			YSDKDynamicUtil.invoke("setSensitivePermissionSwitchStatus", permissionSwitchStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param paraMap
	 *            上报自定义事件参数
	 * @param noticeServer
	 *            是否立刻上报服务器
	 * @Note 上报用户自定义事件
	 */
	@YSDKSupportVersion("1.0.0")
	public static void reportEvent(String eventID, final HashMap<String, String> paraMap, boolean noticeServer) {
		try {
			// paraMap is handed over as the same HashMap instance, since nothing here copies it.
			// noticeServer is boxed alongside eventID.
			YSDKDynamicUtil.invoke("reportEvent", eventID, paraMap, noticeServer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void init(boolean isSetEnv) {
		try {
			// This is one of two init overloads. Both dispatch to "init"; this one adds the
			// isSetEnv flag as a single boxed argument.
			YSDKDynamicUtil.invoke("init", isSetEnv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param listener
	 *            bugly监听，监听错误日志
	 * @Note 监听bugly
	 */
	@YSDKSupportVersion("1.0.0")
	public static void setBuglyListener(BuglyListener listener) {
		try {
			// The listener is forwarded unchanged, and registering null is not blocked here.
			YSDKDynamicUtil.invoke("setBuglyListener", listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void init() {
		try {
			// This no-argument init sends "init" with no parameters. It differs from the other
			// overload only by leaving out the isSetEnv boolean.
			YSDKDynamicUtil.invoke("init");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param activity
	 *            游戏的Activity
	 * @Note 已废弃，空实现
	 */
	@Deprecated
	@YSDKDeletedVersion("1.2.3")
	@YSDKDeprecatedVersion("1.2.0")
	@YSDKDescription("该接口YSDK自1.2.3版本开始启用,游戏需要自行实现重复activity的判断")
	public static void isDifferentActivity(Activity mActivity) {

	}

	@YSDKDescription("1.7.15")
	public static void autoLogin() {
		try {
			// autoLogin takes no arguments and returns nothing, so any login result can only come
			// back through listeners set earlier.
			YSDKDynamicUtil.invoke("autoLogin");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendConfigRequest() {
		try {
			YSDKDynamicUtil.invoke("sendConfigRequest");
		} catch (Exception e) {
		}
	}

	public static boolean isVisitorState() {
		boolean status = false;
		try {
			// A null or non-Boolean result lands in the catch, so false is returned for both a
			// real false and a failed call.
			status = (boolean) YSDKDynamicUtil.invoke("isVisitorState");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	public static void setNotchSupport(boolean isNotchSupport) {
		try {
			// The notch flag is boxed and forwarded, and the caller gets nothing back to confirm
			// it.
			YSDKDynamicUtil.invoke("setNotchSupport", isNotchSupport);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询实名认证信息
	 * 
	 * @param mQueryCertificationCallback
	 *            查询结果回调，调用失败时回调-1
	 */
	public static void queryCertification(QueryCertificationCallback mQueryCertificationCallback) {
		try {
			// On success, whether the callback runs is left to the implementation.
			YSDKDynamicUtil.invoke("queryCertification", mQueryCertificationCallback);
		} catch (Exception e) {
			// On failure, the callback is still called synchronously on the caller's thread. It
			// gets code -1 and a fixed message, before the stack trace is printed.
			mQueryCertificationCallback.onQueryCertification(new CertificationRect(-1, "query certification fail"));
			e.printStackTrace();
		}
	}

	/**
	 * 设置防沉迷监听
	 * 
	 * @param listener
	 *            主动防沉迷监听回调
	 */
	public static void setAntiAddictListener(AntiAddictListener listener) {
		try {
			// This replaces or sets the anti-addiction listener through the implementation, and a
			// null listener is passed along unchanged.
			YSDKDynamicUtil.invoke("setAntiAddictListener", listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知防沉迷模块游戏开始，调用失败时返回false
	 */
	public static boolean setAntiAddictGameStart() {
		boolean result = false;
		try {
			// A false result covers both a refused start and a failed dispatch, including a null
			// result, which unboxing turns into a caught exception.
			result = (boolean) YSDKDynamicUtil.invoke("setAntiAddictGameStart");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通知防沉迷模块游戏结束，调用失败时返回false
	 */
	public static boolean setAntiAddictGameEnd() {
		boolean result = false;
		try {
			// This mirrors the start call: false is returned for a real false, a null result or
			// any exception.
			result = (boolean) YSDKDynamicUtil.invoke("setAntiAddictGameEnd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 上报防沉迷指令的执行情况
	 */
	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		try {
			// time is boxed to Long, and ret is forwarded unchanged.
			YSDKDynamicUtil.invoke("reportAntiAddictExecute", ret, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 上报游戏角色信息
	 *
	 * 
	 * @param serverId
	 *            服务器ID
	 * @param serverName
	 *            服务器名称
	 * @param roleId
	 *            角色ID
	 * @param roleName
	 *            角色名
	 * @param level
	 *            角色等级
	 * @param power
	 *            角色力量（战力）
	 * @param vipLevel
	 *            角色VIP等级
	 * @param ext
	 *            游戏自定义扩展参数
	 */
	public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
			long level,
			long power, long vipLevel, HashMap<String, String> ext) {
		try {
			// The seven role fields and ext go in signature order. level, power and vipLevel are
			// boxed as Long values.
			YSDKDynamicUtil.invoke("reportGameRoleInfo", serverId, serverName, roleId, roleName, level, power,
					vipLevel, ext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置注册窗口关闭回调
	 * 
	 * @param listener
	 */
	public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		try {
			// The target string is "setRegisterWindowCloseListener", which differs from this
			// public method's name. Renaming the method must not change the string.
			YSDKDynamicUtil.invoke("setRegisterWindowCloseListener", listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showDebugIcon(Activity activity) {
		try {
			// The Activity is forwarded as given, and no result comes back to show whether the
			// icon was shown.
			YSDKDynamicUtil.invoke("showDebugIcon", activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
