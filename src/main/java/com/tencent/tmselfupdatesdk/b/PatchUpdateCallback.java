/*
 * Handles the result of the hot-patch update request. On ret 0 it stores the response in
 * PatchManager.patchReponse, which PatchDownloadCallback later reads. It then passes the response
 * through version, network and past-exception gates before starting the download with
 * patchDownloadCallback, and runs the completion path directly if the file is already downloaded.
 * On ret 1 it deletes the patch file, sets forbidLoad and calls reInit; other values only log or
 * do nothing.
 */
package com.tencent.tmselfupdatesdk.b;

import com.tencent.tmassistantbase.common.download.ITMAssistantDownloadClientListener;
import com.tencent.tmassistantbase.jce.GetHotSdkUpdateResponse;
import com.tencent.tmassistantbase.network.NetworkMonitor;
import com.tencent.tmassistantbase.util.FileUtil;
import com.tencent.tmassistantbase.util.Logger;
import com.tencent.tmselfupdatesdk.SelfUpdateDownloadManager;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.tmselfupdatesdk.util.StatReporter;
import com.tencent.yybsdk.apkpatch.io.FileCleaner;

/**
 * 处理补丁请求结果的回调
 */
class PatchUpdateCallback implements UpdateCallback {

	/**
	 * Keeps the manager whose response field, config and download callback every branch reads or
	 * writes.
	 */
	PatchUpdateCallback(PatchManager patchManager) {
		this.patchManager = patchManager;
	}

	final PatchManager patchManager;



	/**
	 * Only logs; the last-success timestamp is not written on failure.
	 */
	@Override
	public void onRequestFailed(int errorCode) {
		Logger.error("PatchManager", "PatchManager >> mUpdateCallback.onRequestFailed. errorCode="
				+ errorCode);
	}

	@Override
	public void onRequestSucceed(GetHotSdkUpdateResponse response) {
		Logger.info("PatchManager", "PatchManager >> mUpdateCallback.onRequestSucceed.");
		// The timestamp is saved before the null check, so a null response still counts as a
		// successful request.
		patchManager.saveConfig("key_last_request_patch_success_time", System.currentTimeMillis());
		if (response == null) {
			return;
		}

		// Any ret value other than 0, 1 or 2 goes to default and is ignored.
		switch (response.ret) {
			case 0: // RET_HAS_PATCH
				Logger.info("PatchManager", "PatchManager >> mUpdateCallback.onRequestSucceed. RET_HAS_PATCH. " +
						"\npatchUrl=" + response.patchUrl +
						"\npatchSdkVersion=" + response.patchSdkVersion +
						"\npatchBuilderNum=" + response.patchBuilderNum +
						"\npatchSize=" + response.patchSize +
						"\nnetType=" + response.netType +
						"\npatchMD5=" + response.patchMD5
				);
				// 本地存一份
				patchManager.patchReponse = response;
				// The response is stored before the gates, so it stays set even when the download
				// is later skipped.
				StatReporter.report("getPatchSuccess", true, patchManager.getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum));

				// ! 获得后台当前的补丁版本，和客户端的SDK版本号对比，如果不大于当前SDK，则不下载补丁！
				if ((patchManager.patchConfig != null && patchManager.patchReponse.patchSdkVersion<=patchManager.patchConfig.sdkBuilderNum)
						|| patchManager.patchReponse.patchSdkVersion <= 3010) {
					// For example, patchSdkVersion 3010 is always refused, and 3011 passes only if
					// there is no config or its sdkBuilderNum is below 3011.
					Logger.error("PatchManager", "返回的补丁包版本小于或等于当前版本，不下载补丁！");
					StatReporter.report("giveupPatchDownloadForLowVersion", true, patchManager.getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum));
					return;
				}

				//网络类型和应用网络类型对不上，不下载hotpatch
				if (!NetworkMonitor.isWifi() && (patchManager.patchReponse.netType & 7) == 0) {
					// Off wifi, the download goes ahead only if netType has one of its three low
					// bits set, so netType 8 is refused; on wifi netType is not checked.
					Logger.info("PatchManager", "当前无wifi，后台下发的配置为" + patchManager.patchReponse.netType + ". 不下载补丁.");
					StatReporter.report("giveupPatchDownloadForNettype", true, patchManager.getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum),
							NetworkMonitor.getNetType().name(), String.valueOf(patchManager.patchReponse.netType));
					return;
				}

				//如果此为发生过异常的补丁，相同版本的补丁不下载
				if (patchManager.getExceptionPatchVersions().contains(patchManager.getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum))) {
					// The match uses the same getVersion(patchSdkVersion, patchBuilderNum) key
					// that the reports carry.
					Logger.info("PatchManager", "当前补丁在此手机上发生过异常，不下载补丁.");
					StatReporter.report("giveupPatchDownloadForException", true, patchManager.getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum));
					return;
				}

				// begin download
				StatReporter.report("startPatchDownload", true, patchManager.getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum));
				String url = response.patchUrl;
				String fileName = FileUtil.getFileNameFromUrl(url);
				Logger.info("PatchManager", "url=" + url + ". fileName=" + fileName);
				// A returned state of 4 is treated as a finished download, and the completion
				// handler is called directly with errorCode 0 to extract and verify the existing
				// file.
				int state = SelfUpdateDownloadManager.getInstance().startDownload(url, fileName, patchManager.patchDownloadCallback);
				if (4 == state) {
					Logger.info("PatchManager", "PatchManager >> mUpdateCallback.onRequestSucceed. 更新包已存在。");
					patchManager.patchDownloadCallback.OnDownloadSDKTaskStateChanged(SelfUpdateDownloadManager.getInstance().getDownloadClient((ITMAssistantDownloadClientListener) null), url, 4, 0, "");
				}
				break;
			case 1: // RET_ROLLBACK
				Logger.info("PatchManager", "PatchManager >> mUpdateCallback.onRequestSucceed. RET_ROLLBACK.");
				// The patch file is deleted and forbidLoad is set on the in-memory config before
				// reInit, so reInit runs with both in effect.
				FileCleaner.deleteFile(patchManager.getPatchFilePath()); // delete patch file

				// 禁止加载补丁
				if (patchManager.patchConfig != null) {
					patchManager.patchConfig.forbidLoad = true;
				}

				TMSelfUpdateManager.getInstance().reInit();
				// The version reported here comes from patchReponse as stored by an earlier ret 0
				// response, since this branch does not store the new one.
				StatReporter.report("revertPatchSuccess", true, patchManager.getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum));
				break;
			case 2: // RET_NO_PATCH
				// Only logs; the existing patch file and patchReponse are left as they are.
				Logger.info("PatchManager", "PatchManager >> mUpdateCallback.onRequestSucceed. RET_NO_PATCH.");
				break;
			default:
				break;
		}
	}

}
