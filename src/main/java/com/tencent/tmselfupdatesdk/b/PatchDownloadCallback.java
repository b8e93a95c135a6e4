/*
 * Handles download-client events for a patch archive. When the download finishes, it extracts
 * patch.dex into the PatchManager's patch directory and deletes the archive. It then checks the
 * file's MD5 against the server response, records an MD5 in config, and loads the patch into
 * loadTarget if extraction succeeded and the hash matched. It shares state with PatchManager:
 * patchReponse (stored by PatchUpdateCallback before the download starts), loadTarget and the
 * patch paths. Outcomes are reported through StatReporter.
 */
package com.tencent.tmselfupdatesdk.b;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.common.download.ITMAssistantDownloadClientListener;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;
import com.tencent.tmassistantbase.util.FileUtil;
import com.tencent.tmassistantbase.util.Logger;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmselfupdatesdk.SelfUpdateDownloadManager;
import com.tencent.tmselfupdatesdk.util.StatReporter;
import com.tencent.tmselfupdatesdk.util.ZipUtil;
import com.tencent.yybsdk.apkpatch.io.FileCleaner;

/**
 * 补丁下载状态的回调
 */
class PatchDownloadCallback implements ITMAssistantDownloadClientListener {

    /**
     * Keeps the owning manager so each callback can read its stored response, paths and load
     * target, and write its config.
     */
    PatchDownloadCallback(PatchManager patchManager) {
        this.patchManager = patchManager;
    }

    final PatchManager patchManager;

    /**
     * Only logs progress; nothing is stored, so progress never affects extraction or loading.
     */
    @Override
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient client, String url,
            long receiveDataLen, long totalDataLen) {
        TMLog.i("PatchManager", "mSelfPatchDownloadCallback >> OnDownloadSDKTaskProgressChanged enter");
        TMLog.i("PatchManager", "client: " + client + "; url: " + url + "; receiveDataLen: "
                + receiveDataLen + "; totalDataLen: " + totalDataLen);
        TMLog.i("PatchManager", "mSelfPatchDownloadCallback >> OnDownloadSDKTaskProgressChanged exit");
    }

    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient client, String url,
            int state, int errorCode, String errorMsg) {
        TMLog.i("PatchManager", "mSelfPatchDownloadCallback >> OnDownloadSDKTaskStateChanged.");

        TMLog.i("PatchManager", "mSelfPatchDownloadCallback >> clientKey:" + client + ",state:" + state
                + ",url:" + url);

        // State 4 is the completed-download path; PatchUpdateCallback also calls this method
        // directly with state 4 when the file already exists.
        if (state == 4) {
            Logger.info("PatchManager", "sdk更新包下载成功！");
            // The version tag falls back to the text "null" when no response has been stored yet.
            StatReporter.report("downloadPatchSuccess", true,
                    null != patchManager.patchReponse ? patchManager
                            .getVersion(patchManager.patchReponse.patchSdkVersion,
                                    patchManager.patchReponse.patchBuilderNum) : "null");

            try {
                // Passing a null listener fetches the shared client only to look up this url's
                // task, whose mSavePath is where the archive was written.
                TMAssistantDownloadClient downloadClient = SelfUpdateDownloadManager.getInstance()
                        .getDownloadClient((ITMAssistantDownloadClientListener) null);
                if (null != downloadClient) {
                    TMAssistantDownloadTaskInfo taskInfo = downloadClient.getDownloadTaskState(url);
                    Logger.info("PatchManager", "开始解压拷贝文件. form:" + taskInfo.mSavePath + ". to:" + patchManager.getPatchFilePath() );
                    // Extracts only the entry named patch.dex; a false result later blocks loading
                    // but does not skip the MD5 step.
                    boolean result = ZipUtil.unzipFile(taskInfo.mSavePath, patchManager.getPatchDir(), "patch.dex");
                    // The archive is deleted straight after extraction, whether or not it
                    // succeeded, so a retry needs a new download.
                    FileCleaner.deleteFile(taskInfo.mSavePath); // delete patch

                    Logger.info("PatchManager", "解压拷贝文件" + (result ? "成功" : "失败"));
                    // Starts as true so that a missing or empty server MD5 counts as a match.
                    boolean md5Matched = true;
                    // With a server MD5 present, the server's value is saved only when it matches
                    // the file; an empty server MD5 skips hashing and is saved unchanged.
                    if(patchManager.patchReponse!=null && patchManager.patchReponse.patchMD5!=null) {
                        if (patchManager.patchReponse.patchMD5.length() > 0) {
                            String fileMd5 = FileUtil.getFileMd5(patchManager.getPatchFilePath());
                            md5Matched = patchManager.patchReponse.patchMD5.equalsIgnoreCase(fileMd5);
                        }
                        if (md5Matched) {
                            patchManager.saveConfig("key_patch_md5", patchManager.patchReponse.patchMD5);
                        }
                    } else { //后台未返回MD5，在本地记录MD5
                        patchManager.saveConfig("key_patch_md5", FileUtil.getFileMd5(patchManager.getPatchFilePath()));
                    }

                    // A mismatch can only come from a non-empty server MD5, so patchReponse is
                    // non-null here; the extracted file is deleted so it cannot be loaded later.
                    if (!md5Matched) {
                        Logger.error("PatchManager", "补丁文件MD5与后台下发的不一致，不加载补丁.");
                        FileCleaner.deleteFile(patchManager.getPatchFilePath());
                        StatReporter.report("unzipPatchFailed", true, patchManager
                                .getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum));
                    } else if (result && null != patchManager.loadTarget)
                        patchManager.loadPatch(patchManager.loadTarget);
                }

            } catch (Throwable e) {
                // Any exception from the lookup, extraction, hashing or loading ends here and is
                // reported under the same event name as an MD5 mismatch.
                Logger.error("PatchManager", "热更新包下载成功，但是解压拷贝文件出错.");
                StatReporter.report("unzipPatchFailed", true, null != patchManager.patchReponse ? patchManager
                        .getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum) : "null");
                e.printStackTrace();
            }
        } else if (state == 5) {
            // State 5 is only logged and reported with its error code; no file cleanup or retry
            // happens here.
            Logger.info("PatchManager", "sdk更新包下载失败！errorCode=" + errorCode + ". errorMsg=" + errorMsg);
            StatReporter.report("downloadPatchFailed", true, null != patchManager.patchReponse ? patchManager
                    .getVersion(patchManager.patchReponse.patchSdkVersion, patchManager.patchReponse.patchBuilderNum) : "null",
                    String.valueOf(errorCode));
        }
        TMLog.i("PatchManager", "mSelfPatchDownloadCallback >> OnDownloadSDKTaskStateChanged exit");
    }

    /**
     * Service loss is only logged.
     */
    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient client) {
        TMLog.i("PatchManager", "mSelfPatchDownloadCallback >> OnDwonloadSDKServiceInvalid");
    }
}
