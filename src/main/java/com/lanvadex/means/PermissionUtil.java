/*
 * Checks and requests phone-state and external-storage permissions for an Activity and, while
 * either is missing, keeps a non-cancelable dialog that offers the app settings page or quitting.
 * The host calls initPermission first, which requests permissions whenever one is missing. The
 * system answer goes to onRequestPermissionsResult, which on a denial sets flag to 2 and builds
 * the dialog without showing it. The next onResume re-checks both permissions, showing the dialog
 * while one is missing, or dismissing it and setting flag to 3 once both are granted. The Context
 * must be an Activity, since requesting permissions and finishing cast it.
 */
package com.lanvadex.means;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.tgsdkUi.view.com.dialog.SimpleBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
	private SimpleBaseDialog simpleBaseDialog;
	/**
	 * 1，初始化权限标示为同意,3同意，2不同意
	 */
	private int flag = 1;
	//权限设置
	/**
	 * 需要进行检测的权限数组
	 */
	String[] permissions = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	/**
	 * 被拒绝的权限列表
	 */
	List<String> mPermissionList = new ArrayList<String>();
	private final int mRequestCode = 10001;// 权限请求码
	/**
	 * Despite the name, true means every checked permission is granted, and false means at least
	 * one is missing or denied; the two public methods that set it return it.
	 */
	private boolean hasPermissionDismiss = false;//有权限没有通过
	public TgSdkResultListener dialogButLister=new TgSdkResultListener() {

		// Code 1 opens this app's system settings page; code 2 ends the process.
		@Override
		public void onCallback(int code, Bundle bundle) {
			switch (code) {
			case 1:
                //去开启权限	
				Intent intent = getAppDetailSettingIntent(context);
				context.startActivity(intent);
				break;
			case 2:
				System.exit(0);
				((Activity)context).finish();
				break;
			default:
				break;
			}
		}
	};

	private Context context;
	/**
	 * 初始化这里只需要传递context就好
	 */
	public PermissionUtil(Context context){
		this.context=context;
	}
	public int onResume() {
		//缺少权限且没有弹框，弹框
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && flag==2) {
			// Only reached after a denial has set flag to 2. With flag 1 (never denied) or flag 3
			// (granted), or below Android M, nothing is checked and flag is returned unchanged.
			if ( ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&&ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				//有权限了
				if (simpleBaseDialog!=null) {
					simpleBaseDialog.dismiss();
				}
				flag=3;
			}else {
				//缺少权限且没有弹框，弹框
				flag=2;
				// Built once and reused, so repeated resumes while a permission is missing show
				// the same instance.
				if (simpleBaseDialog==null) {
					simpleBaseDialog = new SimpleBaseDialog(context,
							"需要开启权限后才能正常进入游戏",
							"去设置","退出游戏",dialogButLister);
					simpleBaseDialog.setCancelable(false);
				}
				simpleBaseDialog.show();
			}
		}
		System.out.println("权限onResume-----flag="+flag);
		return flag;
	}

	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		//requestCode == 10001  是权限申请
		System.out.println("------------requestCode="+requestCode);
		if (mRequestCode==requestCode) {
			//是权限请求
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//-1拒绝
					//还有权限没获取
					hasPermissionDismiss = false;
					break;
				}else {
					hasPermissionDismiss=true;
				}
			}
			//如果有权限没有被允许
			if (hasPermissionDismiss == false) {
				System.out.println("还有权限还没获取");
				showPermissionDialog();
			} else {
				//全部权限通过，可以进入游戏逻辑
				hasPermissionDismiss=true;
			}
		}
		System.out.println("权限onRequestPermissionsResult-----hahasPermissionDismiss="+hasPermissionDismiss);
		return hasPermissionDismiss;
	}

	public boolean initPermission() {
		//缺少权限先申请权限
		mPermissionList.clear();
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);
			}
		}
		if (mPermissionList.size() > 0) {
			//有权限没有通过，需要申请
			System.out.println("有权限没有通过，需要申请");
			// Requests the whole permissions array, not only the missing entries; mPermissionList
			// is used here just for its size.
			ActivityCompat.requestPermissions((Activity)context, permissions, mRequestCode);
			hasPermissionDismiss=false;
		}else{
			//说明权限都获取了
			hasPermissionDismiss=true;
		}

		System.out.println("权限initPermission-----hahasPermissionDismiss="+hasPermissionDismiss);
		return hasPermissionDismiss;
	}
	private void showPermissionDialog() {
		flag=2;
		//缺少权限且没有弹框，创建弹框
		if (simpleBaseDialog==null) {
			simpleBaseDialog = new SimpleBaseDialog(context,
					"需要开启权限后才能正常进入游戏",
					"去设置","退出游戏",dialogButLister);
		}
	}

	/**
	 * 获取应用详情页面intent
	 */
	public static Intent getAppDetailSettingIntent(Context context) {
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// API 9 and later open the per-app details screen for this package. Older versions target
		// the settings component by class name, with the package passed as an extra. The new-task
		// flag lets a non-Activity context start it.
		if (Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
		}
		return localIntent;
	}
}
