/*
 * Rebuilds a new APK from an old APK and a gzip-wrapped patch stream, running one patch job from
 * start to end. doPatch checks free space, restores saved progress, reads and checks the patch
 * header, then picks one of two paths by the header's algorithm value. Value 32 merges entries one
 * by one in patchEntries. Value 64 runs patchMergeBsdiffV22, which inflates old data on a pool,
 * runs Bspatch and then builds the output. Output goes to a temporary merging file that
 * finishMerge renames to the target path, and progress kept in taskInfo is saved through
 * ProgressManager so a paused run can resume. pause() may run on another thread and sets volatile
 * flags that the main loops poll; failures set a negative errCode with errMsg, and doPatch's
 * finally block picks the cleanup and final status.
 */
package com.tencent.yybsdk.apkpatch;

import android.text.TextUtils;

import com.tencent.yybsdk.apkpatch.bsdiff.BsdiffListener;
import com.tencent.yybsdk.apkpatch.bsdiff.Bspatch;
import com.tencent.yybsdk.apkpatch.inflate.IOPool;
import com.tencent.yybsdk.apkpatch.inflate.InflatePool;
import com.tencent.yybsdk.apkpatch.inflate.InflateTask;
import com.tencent.yybsdk.apkpatch.inflate.OldDataListener;
import com.tencent.yybsdk.apkpatch.io.OldApkStream;
import com.tencent.yybsdk.apkpatch.progress.store.ProgressManager;
import com.tencent.yybsdk.apkpatch.report.CostAnalysis;
import com.tencent.yybsdk.apkpatch.report.CostRecord;
import com.tencent.yybsdk.apkpatch.report.PatchResult;
import com.tencent.yybsdk.apkpatch.report.PatchResultManager;
import com.tencent.yybsdk.apkpatch.report.TaskExecutor;
import com.tencent.yybsdk.apkpatch.stream.PatchInputStream;
import com.tencent.yybsdk.apkpatch.util.FileUtils;
import com.tencent.yybsdk.apkpatch.f.Log2;
import com.tencent.yybsdk.apkpatch.util.storage.StorageInfo;
import com.tencent.yybsdk.apkpatch.zip.ZipArchive;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Implements Callable so the job can be submitted to an executor; call() returns the final status
 * from doPatch.
 */
public class ApkPatchTask implements Callable {
    public final TaskConfig taskConfig;
    final ProgressCallback callback;
    ApkPatchInfo apkPatchInfo;
    private final ProgressManager pm;
    final String logTag;

    final ProgressInfo taskInfo;
    final PathHelper pathHelper;
    /**
     * Both flags are volatile because pause() writes them from a caller thread while the patching
     * thread reads them through isStopRequested.
     */
    private volatile boolean stop;
    private volatile boolean pausePatch;
    /**
     * Volatile so that a value written on another thread is visible when the patching thread
     * checks it after waiting on the inflate pool.
     */
    volatile int errCode;
    /**
     * Stage marker raised as doPatch moves through its steps (0 to 4, and 6 in patchEntries); it
     * is copied into error messages to show where a failure happened.
     */
    private int proCode;
    /**
     * Set only by finishPatch; once true, setPatchingTaskCount stops changing the shared result.
     */
    private boolean succeed = false;
    String errMsg = "";
    private BsdiffListener bsdiffListener;

    /**
     * byteBuffer wraps this same array, so bytes read into buffer are written out through
     * byteBuffer after clear() and limit(n) mark the first n bytes. Both are shared by every merge
     * method on the patching thread and are set to null in closeStreams, so no merge may run after
     * streams are closed.
     */
    private byte[] buffer;
    private ByteBuffer byteBuffer = ByteBuffer.wrap(buffer = new byte[8196]);
    /**
     * Comes from PatchResultManager by resultKey, so this task fills an object the manager also
     * holds.
     */
    public PatchResult patchResult = null;
    CostAnalysis costAnalysis = null;
    OldDataListener oldDataListener;

    /**
     * Builds the two listeners around this task before anything else so they exist when the pools
     * and Bspatch are created later. It also takes the shared PatchResult for config.resultKey and
     * fills in the paths.
     */
    public ApkPatchTask(final TaskConfig config, final ProgressCallback callback, ProgressManager pm) {
        this.oldDataListener = new OldDataListenerImpl(this);
        this.bsdiffListener = new BsdiffListenerImpl(this);
        this.taskConfig = config;
        this.callback = callback;
        this.pm = pm;

        logTag = "ApkPatchCallable ~ " + config.taskId;
        taskInfo = new ProgressInfo(config.oldApkPath, config.patchInputStream.getPath(), config.newApkPath, config.algorithm);
        pathHelper = new PathHelper(config.oldApkPath, config.newApkPath);
        final PatchResultManager prm = PatchResultManager.getInstance();
        patchResult = prm.getResult(config.resultKey);
        patchResult.oldApkPath = config.oldApkPath;
        patchResult.newApkPath = config.newApkPath;
        if (config.patchInputStream != null) {
            patchResult.patchPath = config.patchInputStream.getPath();
            // Links the patch stream to the same result object so the stream can record its own
            // figures into it.
            config.patchInputStream.patchResult = patchResult;
        }

        costAnalysis = new CostAnalysis();
    }

    /**
     * Ignored once the patch has succeeded, so later count updates cannot change a finished
     * result.
     */
    public void setPatchingTaskCount(int count) {
        if (!this.succeed) {
            patchResult.patchingTaskCount = count;
            Log2.debug(logTag + "-PatchingTask", "setPatchingTaskCount:" + count);
        }
    }

    /**
     * Copies timings from costAnalysis into patchResult, using phase 2 for overall start and end
     * and sub-ids for each stage. For example, id 10001 is the one begun and ended around the
     * inflate wait in patchMergeBsdiffV22, and it fills inflateCost and inflateStartTime. It then
     * fills in sizes and counts that are still unset, maps the error state, and hands the result
     * to PatchResultManager.
     */
    private void fillResult(final ApkPatchInfo apkPatchInfo) {

        CostRecord costRecord = null;

        costRecord = costAnalysis.get(2);
        if (null != costRecord) {
            patchResult.startTime = costRecord.getStartTime();
            patchResult.endTime = costRecord.getEndTime();
        }

        costRecord = costAnalysis.get(2, 10006);
        if (null != costRecord) {
            patchResult.createTempFileCost = costRecord.getCost();
        }

        costRecord = costAnalysis.get(2, 10001);
        if (null != costRecord) {
            patchResult.inflateCost = costRecord.getCost();
            patchResult.inflateStartTime = costRecord.getStartTime();
        }

        costRecord = costAnalysis.get(2, 10003);
        if (null != costRecord) {
            patchResult.bspatchCost = costRecord.getCost();
        }

        costRecord = costAnalysis.get(2, 10004);
        if (null != costRecord) {
            patchResult.deflateStartTime = costRecord.getStartTime();
            patchResult.deflateCost = costRecord.getCost();
        }

        costRecord = costAnalysis.get(2, 10005);
        if (null != costRecord) {
            patchResult.mergeCost = costRecord.getCost();
        }

        // Fields that were already set keep their values; only values of zero or below are
        // replaced with derived ones.
        if (patchResult.finishTime <= 0) {
            patchResult.finishTime = patchResult.endTime;
        }
        if (patchResult.patchReadSize <= 0) {
            // Bytes read equal the stream's current position minus the position it started at.
            patchResult.patchReadSize = taskConfig.patchInputStream.position - taskConfig.patchInputStream.startPosition;
        }

        // successEntryCount is a count, so the index of the last finished entry is one less; with
        // nothing finished this gives -1.
        patchResult.finishedEntryIndex = taskInfo.successEntryCount - 1;
        patchResult.entryCount = (apkPatchInfo == null || apkPatchInfo.header == null) ? 0 : apkPatchInfo.header.entryCount;

        try {

            if (null == apkPatchInfo || null == apkPatchInfo.header || null == apkPatchInfo.header.extraInfo) {
                patchResult.extraInfo = "";
            } else {
                patchResult.extraInfo = new String(apkPatchInfo.header.extraInfo, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        patchResult.oldApkSize = new File(taskConfig.oldApkPath).length();

        // A patchSize that differs from the file length on disk is only logged; the recorded value
        // is kept unless it is zero or below.
        if (patchResult.patchSize != new File(taskConfig.patchInputStream.getPath()).length()) {
            Log2.error(logTag, "mPatchSize: " + patchResult.patchSize + " " + new File(taskConfig.patchInputStream.getPath()).length());
        }

        if (patchResult.patchSize <= 0) {
            patchResult.patchSize = new File(taskConfig.patchInputStream.getPath()).length();
        }

        if (patchResult.newApkSize <= 0) {
            patchResult.newApkSize = new File(taskConfig.newApkPath).length();
        }

        patchResult.errorCode = this.errCode;
        // Every negative errCode maps to result code 3; zero and positive codes (1 for cancel, 2
        // for pause in doPatch) pass through unchanged.
        patchResult.resultCode = this.errCode < 0 ? 3 : this.errCode;
        patchResult.errorMessage = null == this.errMsg ? "" : this.errMsg;

        Log2.info(logTag, patchResult.toString());

        //全部设置完毕，将结果交给PatchResultManager统一管理
        PatchResultManager prm = PatchResultManager.getInstance();
        prm.addResult(patchResult);
    }

    /**
     * Writes a directory entry for the 64 path: only the local file header, plus the data
     * descriptor when the entry has one, since such entries carry no data.
     */
    private boolean mergeDirEntryV64(String entryFileName) {
        boolean ret = false;
        try {

            apkPatchInfo.apkOutput.writeLocalFileHeader(apkPatchInfo.entry64.localFileHeader);

            // Bit 0x8 of the ZIP general-purpose flags means the sizes follow the data in a data
            // descriptor, so the descriptor must be written after the entry.
            if ((apkPatchInfo.entry64.localFileHeader.flags & 0x8) == 0x8) {
                apkPatchInfo.apkOutput.writeDataDescriptor(apkPatchInfo.entry64.dataDescriptor);
            }
            ret = true;
        } catch (Exception e) {
            //被外部停止时不修改错误码
            if (!this.isStopRequested()) {
                errMsg = "mergeDirEntry failed, fileName = " + entryFileName + " ," + Log2.getExceptionString(e);
                this.failPatch(-27);
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Writes the header of a stored entry and moves the output position past its data without
     * writing those bytes here. The size comes from the data descriptor when flag 0x8 is set,
     * because then the header's size field is not the one used.
     */
    private boolean mergeStoredEntry(String entryFileName) {
        boolean ret = false;
        try {

            apkPatchInfo.apkOutput.writeLocalFileHeader(apkPatchInfo.entry64.localFileHeader);

            // 在newApk中跳过文件数据
            int nEntrySize = 0;

            if ((apkPatchInfo.entry64.localFileHeader.flags & 0x8) == 0x8) {
                nEntrySize = apkPatchInfo.entry64.dataDescriptor.compressedSize;
            } else {
                nEntrySize = apkPatchInfo.entry64.localFileHeader.compressedSize;
            }

            // Only the output position moves; this method reads no data bytes from the patch for
            // this entry.
            apkPatchInfo.apkOutput.skipBytes(nEntrySize);

            if ((apkPatchInfo.entry64.localFileHeader.flags & 0x8) == 0x8) {
                apkPatchInfo.apkOutput.writeDataDescriptor(apkPatchInfo.entry64.dataDescriptor);
            }

            ret = true;
        } catch (Exception e) {
            if (this.isStopRequested()) {
                //被停止的异常不做处理
            } else {
                e.printStackTrace();
                errMsg = "mergeEntryFromPatch failed, innerErrorCode =  fileName = " + entryFileName + " ," + Log2.getExceptionString(e);
                this.failPatch(-44);
            }
        }
        return ret;
    }

    /**
     * Overwrites errCode and sets status 8. The debug log is skipped when a stop or pause was
     * requested, but the code is still stored.
     */
    private void failPatch(int errCode) {
        final boolean stopReqested = isStopRequested();

        if (!stopReqested) {
            Log2.debug(logTag, "patchFailed errCode = " + errCode + " errMsg = " + errMsg);
        }

        this.errCode = errCode;
        this.setStatus(8);
    }

    /**
     * Copies an entry's compressed bytes straight from the patch input to the output, at most
     * buffer.length bytes per read. For example, with 20000 bytes left and an 8196-byte buffer, it
     * reads 8196, 8196 and then 3608. The byte count comes from the data descriptor when flag 0x8
     * is set, otherwise from the local header.
     */
    private boolean mergeInflatedEntry(String entryFileName) {
        boolean ret = false;
        try {

            apkPatchInfo.apkOutput.writeLocalFileHeader(apkPatchInfo.entry64.localFileHeader);

            int bytesLeft = 0;
            if ((apkPatchInfo.entry64.localFileHeader.flags & 0x8) == 0x8) {

                bytesLeft = apkPatchInfo.entry64.dataDescriptor.compressedSize;
            } else {
                bytesLeft = apkPatchInfo.entry64.localFileHeader.compressedSize;
            }

            int bytesSkipped = 0;
            int bytesToRead;

            // The count advances by what each read returned, so short reads are allowed and the
            // loop asks for the remainder.
            while (bytesSkipped < bytesLeft) {

                bytesToRead = bytesLeft - bytesSkipped;
                if (bytesToRead > buffer.length) {
                    bytesToRead = buffer.length;
                }
                int actualRead = apkPatchInfo.patchInput.read(buffer, 0, bytesToRead);

                byteBuffer.clear();
                byteBuffer.limit(actualRead);
                apkPatchInfo.apkOutput.writeBuffer(byteBuffer);

                bytesSkipped += actualRead;
            }
            if ((apkPatchInfo.entry64.localFileHeader.flags & 0x8) == 0x8) {

                apkPatchInfo.apkOutput.writeDataDescriptor(apkPatchInfo.entry64.dataDescriptor);
            }
            ret = true;
        } catch (Exception e) {
            if (this.isStopRequested()) {
                //被停止的异常不做处理
            } else {
                e.printStackTrace();
                errMsg = "mergeEntryFromPatch failed, innerErrorCode =  fileName = " + entryFileName + " ," + Log2.getExceptionString(e);
                this.failPatch(-28);
            }
        }
        return ret;
    }

    /**
     * Copies an entry's bytes unchanged from the old APK. The offset and length come from the
     * patch's 64-path entry record rather than from parsing the old ZIP.
     */
    private boolean mergeEntryFromOldApkV64(String entryFileName) {
        boolean result = false;
        try {

            apkPatchInfo.apkOutput.writeLocalFileHeader(apkPatchInfo.entry64.localFileHeader);

            // Offset and length are set before reading so the read loop below returns at most
            // oldLength bytes and then ends.
            apkPatchInfo.oldApkStream.setOffset(apkPatchInfo.entry64.oldOffset);
            apkPatchInfo.oldApkStream.setLength(apkPatchInfo.entry64.oldLength);


            int actualRead;
            while ((actualRead = apkPatchInfo.oldApkStream.read(buffer)) > 0) {
                byteBuffer.clear();
                byteBuffer.limit(actualRead);
                apkPatchInfo.apkOutput.writeBuffer(byteBuffer);
            }


            if ((apkPatchInfo.entry64.localFileHeader.flags & 0x8) == 0x8) {

                apkPatchInfo.apkOutput.writeDataDescriptor(apkPatchInfo.entry64.dataDescriptor);
            }
            result = true;
        } catch (Exception e) {

            if (!this.isStopRequested()) {
                failPatch(-34);
                errMsg = "mergeEntryFromOldApkV64 failed, innerErrorCode = fileName = " + entryFileName + " ," + Log2.getExceptionString(e);
            }
        }
        return result;
    }

    /**
     * Unlike failPatch, keeps the errCode already stored, which may have come from work done
     * during the inflate or merge waits, and only moves the status to 8.
     */
    final void reportFailure() {
        final boolean stopReqested = isStopRequested();

        if (!stopReqested) {
            Log2.debug(logTag, "patchFailed errCode = " + errCode + " errMsg = " + errMsg);
        }

        this.setStatus(8);
    }

    /**
     * Directory entry for the 32 path; on failure it sets errMsg only, and patchEntries sets code
     * -27.
     */
    private boolean mergeDirEntryV2(String entryFileName) {
        boolean result = false;
        try {
            apkPatchInfo.apkOutput.writeLocalFileHeader(apkPatchInfo.entry.localFileHeader);

            if ((apkPatchInfo.entry.localFileHeader.flags & 0x8) == 0x8) {

                apkPatchInfo.apkOutput.writeDataDescriptor(apkPatchInfo.entry.dataDescriptor);
            }
            result = true;
        } catch (Exception e) {

            e.printStackTrace();
            errMsg = "mergeDirEntry failed, fileName = " + entryFileName + " ," + Log2.getExceptionString(e);
        }
        return result;
    }


    /**
     * Marks success: clears errCode and sets status 7, which doPatch's finally block treats as
     * success and clears saved progress.
     */
    private void finishPatch() {

        this.succeed = true;
        errCode = 0;
        this.setStatus(7);
    }

    /**
     * Copies an entry whose data is carried in the patch, reading through readEntryData until it
     * returns zero or less. innerErrorCode records the last step reached, so the message shows
     * whether header writing, reading or writing failed.
     */
    private boolean mergeEntryFromPatchV2(String entryFileName) {
        // fileDataType == 1
        int innerErrorCode = -1;

        boolean result = false;
        try {

            apkPatchInfo.apkOutput.writeLocalFileHeader(apkPatchInfo.entry.localFileHeader);

            innerErrorCode = -2;
            int actualRead;

            // A stop or pause ends the loop early and the method still returns true; patchEntries
            // then skips recordProgress, so the partial entry is not counted as done.
            while (!isStopRequested() && (actualRead = apkPatchInfo.patchInput.readEntryData(buffer, 0, buffer.length)) > 0) {
                byteBuffer.clear();
                byteBuffer.limit(actualRead);

                innerErrorCode = -3;
                apkPatchInfo.apkOutput.writeBuffer(byteBuffer);
                innerErrorCode = -4;
            }


            if ((apkPatchInfo.entry.localFileHeader.flags & 0x8) == 0x8) {

                apkPatchInfo.apkOutput.writeDataDescriptor(apkPatchInfo.entry.dataDescriptor);
            }


            result = true;
        } catch (Exception e) {

            e.printStackTrace();
            if (e instanceof EOFException) {
                errMsg = "mergeEntryFromPatch EOF,fileName = " + entryFileName + ",totalPatchSize=" + taskConfig.patchInputStream.totalSize;
            } else {
                errMsg = "mergeEntryFromPatch failed, innerErrorCode = " + innerErrorCode + " fileName = " + entryFileName + " ," + Log2.getExceptionString(e);
            }
            this.failPatch(-28);
        }
        return result;
    }

    /**
     * Sequential merge for algorithm 32: reads entries in patch order and writes each into the
     * merging file. A null entry means the entry list is done; the remaining patch bytes are
     * copied and the file is renamed. Each branch that fails has already set errCode through
     * failPatch, so the loop just returns.
     */
    private void patchEntries() {

        proCode = 6;
        while (!isStopRequested()) {
            long start = System.currentTimeMillis();

            try {

                // Any read or parse failure of the entry record ends the run with -15.
                apkPatchInfo.entry = apkPatchInfo.patchInput.getNextEntry();


            } catch (Exception e) {
                e.printStackTrace();
                failPatch(-15);
                return;
            }

            // Success is reached only when both the trailing copy and the rename succeed; either
            // way the loop ends here.
            if (apkPatchInfo.entry == null) {

                if (mergeCdfhAndEocdNew() && finishMerge()) {
                    Log2.info(logTag, "patch succeed");
                    finishPatch();
                }

                break;
            }

            String entryFileName = "";
            try {
                entryFileName = new String(apkPatchInfo.entry.localFileHeader.fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Resuming: entries up to the saved successEntryCount are consumed from the patch
            // without being written again. For example, with 5 saved, entries with index 1 to 5
            // are skipped, and at index 5 the output is moved back to the saved file position.
            if (taskInfo != null && taskInfo.successEntryCount > 0 &&
                    apkPatchInfo.patchInput.getEntryIndex() <= taskInfo.successEntryCount) {
                // 跳过上次已完成的entry
                if (!skipLastPatchEntryV2()) {
                    return;
                }
                continue;
            }

            // fileDataType picks the data source: 0 has no data, 1 is carried in the patch, 2 is
            // copied from the old APK. Any other value fails with -31.
            switch (apkPatchInfo.entry.fileDataType) {
                case 0:
                    if (!mergeDirEntryV2(entryFileName)) {
                        failPatch(-27);
                        return;
                    }
                    break;
                case 1:
                    if (!mergeEntryFromPatchV2(entryFileName)) {
                        return;
                    }
                    break;
                case 2:
                    if (!mergeEntryFromOldApkV2(entryFileName)) {
                        return;
                    }
                    break;
                default:
                    errMsg = "Unsupport fileDataType: " + apkPatchInfo.entry.fileDataType + " DataSize: " + apkPatchInfo.entry.dataSize + " HeaderSize: " + apkPatchInfo.entry.getHeaderSize() + " curPosition:" + apkPatchInfo.patchInput.getPosition() + " " + entryFileName;
                    failPatch(-31);
                    return;
            }

            // Progress is recorded only when no stop was requested, so an entry interrupted by
            // pause is redone on resume.
            if (!isStopRequested()) {
                //补丁完成，记录进度
                recordProgress();
                // Saves about every quarter of the entries. With 100 entries the interval is 25,
                // so saves happen after entries 25, 50 and 75 but not after 100, since the last
                // entry is excluded. With fewer than 4 entries the interval is 0 and no periodic
                // save happens.
                int saveInterval = apkPatchInfo.header.entryCount / 4;
                if (saveInterval > 0
                        && apkPatchInfo.patchInput.getEntryIndex() != apkPatchInfo.header.entryCount
                        && apkPatchInfo.patchInput.getEntryIndex() % saveInterval == 0) {

                    postSaveProgressTask();
                    savePatchProgress();
                    Log2.debug(logTag, "Log when patch 1/4,cost:" + (System.currentTimeMillis() - start) + "ms");
                }
            }
        }
    }

    /**
     * Copies an entry's raw bytes from the old APK, found by its file name in the parsed
     * ZipArchive, in chunks of at most buffer.length bytes.
     */
    private boolean mergeEntryFromOldApkV2(String entryFileName) {
        // fileDataType == 2
        int innerErrorCode = -1;

        boolean result = false;
        try {

            apkPatchInfo.apkOutput.writeLocalFileHeader(apkPatchInfo.entry.localFileHeader);

            innerErrorCode = -2;

            // An entry size of zero or less writes no data, and only the header and any descriptor
            // are written.
            int toRead = apkPatchInfo.oldApk.getEntrySize(entryFileName);

            if (toRead > 0) {

                innerErrorCode = -3;
                int start = apkPatchInfo.oldApk.getEntryOffset(entryFileName);

                innerErrorCode = -4;
                // The file position is set once; later reads continue from there, so nothing else
                // may move oldApk.file during the loop.
                apkPatchInfo.oldApk.file.seek(start);
                while (toRead > 0) {
                    int actualToRead = toRead > buffer.length ? buffer.length : toRead;

                    innerErrorCode = -5;

                    int actualRead = apkPatchInfo.oldApk.file.read(buffer, 0, actualToRead);

                    if (actualRead > 0) {

                        byteBuffer.clear();
                        byteBuffer.limit(actualRead);

                        innerErrorCode = -6;

                        apkPatchInfo.apkOutput.writeBuffer(byteBuffer);

                        toRead -= actualRead;
                    } else {
                        // A read of zero or less before the entry is fully copied means the old
                        // file ended too soon, so it fails here instead of looping forever.
                        innerErrorCode = -5;
                        throw new EOFException("old apk ended before entry " + entryFileName);
                    }
                }
            }


            if ((apkPatchInfo.entry.localFileHeader.flags & 0x8) == 0x8) {

                apkPatchInfo.apkOutput.writeDataDescriptor(apkPatchInfo.entry.dataDescriptor);
            }


            result = true;
        } catch (Exception e) {

            e.printStackTrace();
            // A missing file whose message names base.apk gets code -40; every other failure gets
            // -34. The errMsg is set after failPatch, so the debug line there shows the message
            // from before.
            if (e instanceof FileNotFoundException && e.getMessage().contains("base.apk")) {
                failPatch(-40);
            } else {
                failPatch(-34);
            }
            errMsg = "mergeEntryFromOldApkV2 failed, innerErrorCode = " + innerErrorCode + " fileName = " + entryFileName + " ," + Log2.getExceptionString(e);
        }
        return result;
    }

    /**
     * Algorithm 64 path, in this order: read the bsdiff records, queue inflate tasks for old data,
     * read the compress records, and wait for the inflate pool. Then read the diff length and run
     * or skip Bspatch based on the saved checkpoint. Last, write all entries from their sources,
     * copy the trailing bytes, wait for the pool again, and rename. Each step returns false after
     * setting an error, except that an early stop returns true.
     */
    private boolean patchMergeBsdiffV22() {
        boolean ret = false;

        Log2.debug(logTag, "begin to patchMergeBsdiffV2()");
        int status;

        try {
            apkPatchInfo.bsdiffRecords = apkPatchInfo.patchInput.readBsdiffRecords();
        } catch (IOException e) {
            e.printStackTrace();

            errCode = -41;
            errMsg = "get bsdiffRecord error" + e.getClass().getName() + " " + Log2.getExceptionString(e);
            this.failPatch(errCode);

            return ret;
        }

        // The pool is sized to recordCount; assembleOldData must execute or skip exactly one task
        // per record so the pool's count matches what await expects.
        apkPatchInfo.inflatePool = new InflatePool(apkPatchInfo.header.recordCount);
        costAnalysis.begin(2, 10001);
        Log2.debug("cost analysis", "inflate begin,time = " + costAnalysis.get(2, 10001).getStartTime());

        // On false, assembleOldData has already set the error, or the pool rejected a task during
        // pause.
        if (assembleOldData() == false) {
            return ret;
        }

        try {
            apkPatchInfo.compressRecords = apkPatchInfo.patchInput.readCompressRecords();
        } catch (IOException e) {
            e.printStackTrace();

            errCode = -53;
            errMsg = "get compressRecord error" + e.getClass().getName() + " " + Log2.getExceptionString(e);
            failPatch(errCode);

            return ret;
        }

        try {

            if (apkPatchInfo.inflatePool != null) {
                // With waitMode "0" the wait is limited to 300 seconds and a timeout fails with
                // -58; any other mode waits with no limit.
                if (patchResult.waitMode.equals("0")) {

                    if (false == apkPatchInfo.inflatePool.await(300, TimeUnit.SECONDS)) {
                        this.failPatch(-58);
                        return ret;
                    }
                } else {

                    apkPatchInfo.inflatePool.await();
                }

                // Returns true on stop so the caller does not treat a pause as an error; doPatch's
                // finally block handles the pause.
                if (isStopRequested()) {
                    return true;
                }

                // A nonzero errCode here was set while the tasks ran, so reportFailure keeps that
                // code instead of writing a new one.
                if (this.errCode != 0) {
                    reportFailure();
                    return ret;
                }

                // The records are no longer needed after inflation, so they are cleared before
                // ioPool is told inflation is done.
                apkPatchInfo.bsdiffRecords.clear();

                apkPatchInfo.ioPool.onInflateFinished();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            errMsg = "wait for inflateTaskExecutor error" + e.getClass().getName() + " " + Log2.getExceptionString(e);
            this.failPatch(-54);
            return ret;
        }

        costAnalysis.end(2, 10001);
        Log2.debug("cost analysis", "inflate done,cost = " + costAnalysis.get(2, 10001).getCost());

        int diffFileLen = 0;
        try {
            // The diff length is read from the patch even when Bspatch is skipped, because the
            // skip branches need it to move past the diff bytes.
            diffFileLen = apkPatchInfo.patchInput.readInt();
            if (diffFileLen < 0) {
                errMsg = "diffFileLen < 0";
                failPatch(-1);
                return ret;
            }

            patchResult.diffFileLength = diffFileLen;
        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "read diffFileLen error";
            failPatch(-1);
            return ret;
        }

        costAnalysis.begin(2, 10003);

        // checkpoint picks how much to redo: below 2 runs Bspatch, 2 skips the diff bytes and
        // replays the completion callback, 3 skips the diff bytes only.
        status = taskInfo.checkpoint;
        if (status < 2) {
            //开始生成新的合并后deflate文件
            apkPatchInfo.inflatePool.reset(apkPatchInfo.header.recordCount);

            // The pool is reset to recordCount again so the work triggered through bsdiffListener
            // can be counted and waited on in the final wait.
            try {

                apkPatchInfo.bspatch = new Bspatch();
                // Bspatch reads the old entry file built by inflation and writes the new entry
                // file. The offsets from computeEntryOffsets give the end of each record, and
                // taskInfo lets it resume where it stopped.
                apkPatchInfo.bspatch.patch(pathHelper.getOldEntryPath(),
                        pathHelper.getNewEntryPath(),
                        apkPatchInfo.patchStream,
                        computeEntryOffsets(apkPatchInfo.compressRecords),
                        bsdiffListener,
                        taskInfo);
                if (isStopRequested()) {
                    return true;
                }

            } catch (Exception e) {

                if (!this.isStopRequested()) {
                    //非停止导致
                    e.printStackTrace();
                    errMsg = "BspatchError:" + e.getClass().getName() + " " + Log2.getExceptionString(e);
                    failPatch(-47);
                    return ret;
                } else {
                    Log2.debug(logTag, "bspatch exit because of pause");
                    return ret;
                }
            }
        } else if (status == 2) {
            // Bspatch already finished on an earlier run, so its input is skipped and onPatched is
            // called for the last record index to start whatever follows completion.
            try {

                apkPatchInfo.inflatePool.reset(apkPatchInfo.header.recordCount);
                apkPatchInfo.patchStream.skip(diffFileLen);
                bsdiffListener.onPatched(apkPatchInfo.header.recordCount - 1);
                Log2.debug(logTag, "bspatch has been done,skip it");
            } catch (IOException e) {
                errMsg = "skip bspatch error";
                failPatch(-1);
                e.printStackTrace();
                return ret;
            }
        } else if (status == 3) {
            // Both Bspatch and the later stage are already done, so only the diff bytes are
            // skipped to keep the patch stream aligned for the entry records.
            try {

                Log2.debug(logTag, "bspatch has been done,skip it");
                apkPatchInfo.patchStream.skip(diffFileLen);

                Log2.debug(logTag, "deflate has been done,skip it");
            } catch (IOException e) {
                errMsg = "skip deflate error";
                failPatch(-1);
                e.printStackTrace();
                return ret;
            }
        }

        //添加新的OldApkStream
        if (errCode == 0) {
            // Opened here, after inflation, for the copies from the old APK done by
            // mergeEntryFromOldApkV64. A failure whose message names base.apk and "open failed"
            // gets -40; all others get -45.
            try {
                apkPatchInfo.oldApkStream = new OldApkStream(taskConfig.oldApkPath);
            } catch (IOException e1) {
                e1.printStackTrace();
                errMsg = "new oldApk RafStream failed " + e1.getClass().getName() + " " + Log2.getExceptionString(e1);
                if (e1.getMessage() != null && e1.getMessage().contains("base.apk") && e1.getMessage().contains("open failed")) {
                    errCode = -40;
                } else {
                    errCode = -45;
                }
                this.failPatch(errCode);
                return ret;
            }

            //遍历写入newApk
            costAnalysis.begin(2, 10005);
            // Reads exactly header.entryCount entry records; the stop check at the top of each
            // pass lets a pause end the loop between entries.
            for (int i = 0; i < apkPatchInfo.header.entryCount; ++i) {

                if (isStopRequested()) {
                    return ret;
                }
                try {

                    apkPatchInfo.entry64 = apkPatchInfo.patchInput.getNextEntry64();


                } catch (Exception e) {
                    errMsg = "getNextEntry64() failed " + e.getClass().getName() + " " + Log2.getExceptionString(e);
                    failPatch(-15);
                    e.printStackTrace();
                    return ret;
                }

                String entryFileName = "";
                try {
                    entryFileName = new String(apkPatchInfo.entry64.localFileHeader.fileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    errMsg = "UnsupportedEncodingException when get entryFileName";
                    failPatch(-1);
                    return ret;
                }

                // Types 0 to 3 pick the data source: none, copied from the patch, copied from the
                // old APK, or left in place to be filled separately. Any other value fails with
                // -31.
                switch (apkPatchInfo.entry64.fileDataType) {
                    case 0:
                        if (!mergeDirEntryV64(entryFileName)) {
                            return ret;
                        }
                        break;
                    case 1:
                        if (!mergeInflatedEntry(entryFileName)) {
                            return ret;
                        }
                        break;
                    case 2:
                        if (!mergeEntryFromOldApkV64(entryFileName)) {
                            return ret;
                        }
                        break;
                    case 3:
                        if (!mergeStoredEntry(entryFileName)) {
                            return ret;
                        }
                        break;
                    default:
                        errMsg = "Unsupport fileDataType: " + apkPatchInfo.entry64.fileDataType + ",entryFileName=" + entryFileName;
                        failPatch(-31);
                        return ret;
                }
            }

            // Copies the rest of the patch into the output after the last entry, then waits for
            // pool work that still writes into the merging file before renaming it.
            if (mergeCdfhAndEocd64()) {
                costAnalysis.end(2, 10005);
                Log2.debug(logTag, "finish to write new apk except deflated file , cost:" + costAnalysis.get(2, 10005).getCost());

                try {
                    if (apkPatchInfo.inflatePool != null) {
                        // Same wait rule as before, but with a 500-second limit in mode "0".
                        if (patchResult.waitMode.equals("0")) {

                            if (false == apkPatchInfo.inflatePool.await(500, TimeUnit.SECONDS)) {
                                this.failPatch(-58);
                                return ret;
                            }
                        } else {

                            apkPatchInfo.inflatePool.await();
                        }
                    }

                    if (isStopRequested()) {
                        return ret;
                    }

                    if (this.errCode != 0) {
                        reportFailure();
                        return ret;
                    }

                    // Told only after the pool has drained with no error and no stop, so any
                    // close-down in ioPool happens once all writes are done.
                    apkPatchInfo.ioPool.onMergeFinished();
                } catch (InterruptedException e) {

                    errMsg = "deflateTaskExecutor.join() error:" + e.getClass().getName() + " " + Log2.getExceptionString(e);
                    failPatch(-1);
                    e.printStackTrace();
                    return ret;
                }

                // Temp files are deleted only after the rename succeeds; a failed rename leaves
                // cleanup to doPatch's finally block.
                if (finishMerge()) {
                    finishPatch();
                    Log2.info(logTag, "patch succeed");
                    deleteTempFiles();

                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Saves progress on the shared TaskExecutor, off the patching thread; patchEntries also calls
     * savePatchProgress directly right after posting this.
     */
    private void postSaveProgressTask() {
        SaveProgressTask task = new SaveProgressTask(this);
        TaskExecutor te = TaskExecutor.getInstance();
        te.execute(task);
    }

    /**
     * Restores saved progress into taskInfo only when the files that progress depends on still
     * exist. Returns false when nothing usable is found, and then deletes all temp files so a
     * fresh run starts from empty files.
     */
    private boolean loadLastPatchProgress() {
        boolean ret = false;

        ProgressInfo savedTI = pm.load(taskConfig);
        if (null != savedTI) {
            // For algorithm 32, restoring needs a non-empty old APK and a merging file at least as
            // long as the saved position. A saved count of zero is treated as nothing to resume.
            if (savedTI.algorithm == 32) {
                if (savedTI.successEntryCount > 0) {
                    File newApkFile = new File(pathHelper.getMergingApkPath());
                    File oldApkFile = new File(taskConfig.oldApkPath);
                    // The length check makes sure every byte up to successFilePosition is still on
                    // disk before the run continues from there.
                    if (oldApkFile.exists() && oldApkFile.length() > 0
                            && newApkFile.exists() && newApkFile.length() >= savedTI.successFilePosition) {
                        {
                            taskInfo.successEntryCount = savedTI.successEntryCount;
                            taskInfo.successFilePosition = savedTI.successFilePosition;
                            taskInfo.status = savedTI.status;
                            patchResult.resumedEntryIndex = taskInfo.successEntryCount - 1;
                            Log2.debug(logTag, "loadLastPatchProgress success");
                            ret = true;
                        }
                    } else {
                        Log2.warn(logTag, "last newApkFile.exists:" + newApkFile.exists() + " length:" + newApkFile.length() +
                                " oldApkFile.exists:" + oldApkFile.exists() + " length:" + oldApkFile.length());
                    }
                }
            } else if (savedTI.algorithm == 64) {
                // For algorithm 64, each checkpoint needs the temp file produced by the stage it
                // follows. Partial figures of the next stage are restored only when that stage's
                // file also exists.
                switch (savedTI.checkpoint) {
                    // Checkpoint 0 restores only how many inflate tasks were done;
                    // taskInfo.checkpoint is left as it is.
                    case 0:
                        File oldEntdyFile = new File(pathHelper.getOldEntryPath());

                        if (oldEntdyFile.exists()) {
                            taskInfo.assembledCount = savedTI.assembledCount;

                            ret = true;
                        } else {
                            Log2.debug(logTag, "load progress info failed,oldEntryFile is not existed");
                        }
                        break;
                    // Old data is complete; Bspatch progress is restored only if the new entry
                    // file exists, otherwise Bspatch starts from the beginning.
                    case 1:
                        File oldEntryFile = new File(pathHelper.getOldEntryPath());
                        if (oldEntryFile.exists()) {
                            taskInfo.checkpoint = savedTI.checkpoint;

                            File newEntryFile = new File(pathHelper.getNewEntryPath());
                            if (newEntryFile.exists()) {
                                taskInfo.newEntryProgress = savedTI.newEntryProgress;
                                taskInfo.newEntryOffset = savedTI.newEntryOffset;
                                taskInfo.newEntryLength = savedTI.newEntryLength;
                                taskInfo.mergedProgress = savedTI.mergedProgress;
                            }
                            ret = true;
                        } else {
                            Log2.debug(logTag, "load progress info failed,oldEntryFile is not existed");
                        }
                        break;
                    // Bspatch output exists; merge progress is restored only if the merging file
                    // is still there.
                    case 2:
                        File newEntryFile = new File(pathHelper.getNewEntryPath());

                        if (newEntryFile.exists()) {
                            taskInfo.checkpoint = savedTI.checkpoint;

                            File newApkFile = new File(pathHelper.getMergingApkPath());
                            if (newApkFile.exists()) {
                                taskInfo.mergedProgress = savedTI.mergedProgress;
                            }
                            ret = true;
                        } else {
                            Log2.debug(logTag, "load progress info failed,newEntryFile is not existed");
                        }
                        break;
                    // Only the merging file is needed for the last checkpoint.
                    case 3:
                        File newApkMergingFile = new File(pathHelper.getMergingApkPath());
                        if (newApkMergingFile.exists()) {
                            taskInfo.checkpoint = savedTI.checkpoint;


                            ret = true;
                        } else {
                            Log2.debug(logTag, "load progress info failed,newApkMergingFile is not existed");
                        }
                        break;
                    // Unknown checkpoint values count as success, without copying anything from
                    // the saved record.
                    default:
                        ret = true;
                        break;
                }
                if (ret) {
                    Log2.debug(logTag, "loadLastPatchProgress success,taskInfo:" + taskInfo);
                }
            }

        } else {
            Log2.debug(logTag, "no last patch progress info");
        }

        //载入进度失败需要将目录中相关文件删除
        if (!ret) {
            // When load fails, all three temp files are removed; doPatch also clears the stored
            // progress in that case.
            deleteTempFiles();
        } else {
            //设置统计信息
            patchResult.resumed = 1;
        }

        return ret;
    }

    /**
     * Removes this task's stored progress from ProgressManager.
     */
    private void clearProgress() {
        pm.clear(taskConfig);
    }

    /**
     * Synchronized with recordProgress so a save on the executor thread never sees
     * successFilePosition and successEntryCount from two different entries. It saves only when the
     * manager, info and output stream all exist, and then flushes the output so the file holds at
     * least what the saved position claims.
     */
    synchronized final boolean savePatchProgress() {
        try {
            if (pm != null && taskInfo != null && apkPatchInfo != null && apkPatchInfo.apkOutput != null &&
                    pm.save(taskInfo)) {
                if (apkPatchInfo != null && apkPatchInfo.apkOutput != null) {
                    // Flushing after the save moves bytes written so far to the file; a later
                    // resume checks that file's length against the saved position.
                    apkPatchInfo.apkOutput.flush();
                }

                if (taskInfo.algorithm == 32) {
                    Log2.debug(logTag, "savePatchProgress success, algorithm=" + taskInfo.algorithm + " successEntryCount:" + taskInfo.successEntryCount
                            + " successFilePosition:" + taskInfo.successFilePosition);
                }

                return true;
            }
        } catch (Throwable e) {

            e.printStackTrace();
            this.errMsg = "savePatchProgress failed" + e.getClass().getName() + ": " + Log2.getExceptionString(e);
            this.failPatch(-57);
        }
        return false;
    }

    /**
     * Checks free space on the target volume against an estimate based on old APK size, minus what
     * temp files already hold. Any algorithm other than 32 or 64 passes.
     */
    private boolean isEnoughFreeSpace2() {
        boolean ret = true;
        File oldApkFile = new File(taskConfig.oldApkPath);
        long oldApkSize = oldApkFile.length();

        if (taskConfig.algorithm == 32) {
            File newApkFile = new File(pathHelper.getMergingApkPath());
            long newApkSize = newApkFile.length();

            // Algorithm 32 needs more than 1.5 times the old APK minus the merging file so far.
            // For example, with a 100 MB old APK and 20 MB already merged, more than 130 MB must
            // be free.
            if ((StorageInfo.getAvailableSize(this.taskConfig.newApkPath)) > ((float) oldApkSize * 1.5f - newApkSize)) {
                ret = true;
            } else {
                ret = false;
            }
        } else if (taskConfig.algorithm == 64) {
            File newApkFile = new File(pathHelper.getMergingApkPath());
            long newApkSize = newApkFile.length();

            File oldEntryFile = new File(pathHelper.getOldEntryPath());
            long oldEntrySize = oldEntryFile.length();

            File newEntryFile = new File(pathHelper.getNewEntryPath());
            long newEntrySize = newEntryFile.length();

            // Algorithm 64 needs more than 3 times the old APK minus the sizes of the merging, old
            // entry and new entry files. With a 100 MB old APK and 40 MB of temp files, more than
            // 260 MB must be free.
            if ((StorageInfo.getAvailableSize(this.taskConfig.newApkPath)) > ((float) oldApkSize * 3 - newApkSize - oldEntrySize - newEntrySize)) {
                ret = true;
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Opens every input and output the chosen path needs and reads the patch's leading records.
     * Any failure sets an error and returns false, and only full success sets
     * apkPatchInfo.initialized.
     */
    private boolean initPatchInfo() {
        boolean ret = false;
        apkPatchInfo = new ApkPatchInfo();

        if (taskConfig.algorithm == 32
                || taskConfig.algorithm == 64) {
            try {
                // The gzip wrapper is chosen from the configured algorithm, while the later
                // branches use the algorithm read from the header itself.
                apkPatchInfo.patchStream = new PatchInputStream(new GZIPInputStream(taskConfig.patchInputStream, 8192));
                apkPatchInfo.patchInput = new PatchDataInput(apkPatchInfo.patchStream);
            } catch (IOException e) {
                e.printStackTrace();
                errMsg = "makeGzipIs falied:" + e.getClass().getName() + " " + Log2.getExceptionString(e);
                this.failPatch(-37);
                return ret;
            }
        }

        //读取patch文件头
        try {
            // The header is read first because the algorithm, record count and file sizes in it
            // drive every later step.
            apkPatchInfo.header = apkPatchInfo.patchInput.getPatchFileHeader();

            patchResult.algorithm = apkPatchInfo.header.algorithm;
            patchResult.recordCount = apkPatchInfo.header.recordCount;
            patchResult.oldEntrySize = apkPatchInfo.header.oldEntrySize;

        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "getPatchFileHeader() falied:" + e.getClass().getName() + " " + Log2.getExceptionString(e);
            this.failPatch(-5);
            return ret;
        }

        if (patchResult.algorithm == 32
                || patchResult.algorithm == 64) {
            try {
                apkPatchInfo.flag = apkPatchInfo.patchInput.getPatchFlag();

            } catch (IOException e) {
                e.printStackTrace();
                errMsg = "getPatchFlag() falied:" + e.getClass().getName() + " " + Log2.getExceptionString(e);
                this.failPatch(-33);
                return ret;
            }
        }

        // Only the 32 path parses the old APK as a ZipArchive, since mergeEntryFromOldApkV2 looks
        // entries up by name.
        if (apkPatchInfo.header.algorithm == 32) {
            try {
                apkPatchInfo.oldApk = new ZipArchive(taskConfig.oldApkPath);

            } catch (Throwable e) {
                e.printStackTrace();
                errMsg = "failed to decode oldApk: " + e.getClass().getName() + " " + Log2.getExceptionString(e);

                // A message naming base.apk with "open failed" gets -40; every other failure to
                // open gets -4.
                if (e.getMessage() != null && e.getMessage().contains("base.apk") && e.getMessage().contains("open failed")) {
                    this.failPatch(-40);
                } else {
                    this.failPatch(-4);
                }
                return ret;
            }
        }

        if (this.apkPatchInfo.header.algorithm == 64) {
            costAnalysis.begin(2, 10006);
            try {
                // Both temp files are created at their full sizes from the header up front, so
                // pool workers can write at fixed offsets.
                FileUtils.createFile(pathHelper.getMergingApkPath(), apkPatchInfo.header.mergingApkSize);
                // The old entry file is recreated only if old-data assembly is not yet past
                // checkpoint 1; otherwise the resumed file is kept.
                if (taskInfo.checkpoint < 1) {
                    FileUtils.createFile(pathHelper.getOldEntryPath(), apkPatchInfo.header.oldEntrySize);
                }
            } catch (IOException e) {
                this.failPatch(-55);
                errMsg = "failed to create temp file: " + e.getClass().getName() + " " + Log2.getExceptionString(e);
                return ret;
            }
            costAnalysis.end(2, 10006);

            try {
                // IOPool works over the temp paths from pathHelper; it is created after the files
                // exist.
                apkPatchInfo.ioPool = new IOPool(pathHelper);
            } catch (Throwable e) {
                e.printStackTrace();
                if (e instanceof FileNotFoundException && e.getMessage().contains("base.apk")) {
                    this.failPatch(-40);
                } else {
                    errMsg = "failed to new IOPool: " + e.getClass().getName() + " " + Log2.getExceptionString(e);
                    this.failPatch(-56);
                }
                return ret;
            }
        }
        try {
            // The merging file is the sole write target for both paths; finishMerge later renames
            // it.
            apkPatchInfo.apkOutput = new ApkOutputStream(pathHelper.getMergingApkPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            errMsg = "new ApkOutputStream(mergingApkPath) falied, mergingApkPath = " + pathHelper.getMergingApkPath();
            this.failPatch(-3);
            return ret;
        }

        //初始化OK
        apkPatchInfo.initialized = true;
        ret = true;

        return ret;
    }

    /**
     * Releases everything apkPatchInfo holds. Each close has its own try so one failure does not
     * block the rest, and references are set to null afterwards.
     */
    private void closeStreams() {
        if (apkPatchInfo != null) {
            if (apkPatchInfo.apkOutput != null) {
                try {
                    apkPatchInfo.apkOutput.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                apkPatchInfo.apkOutput = null;
            }
            if (apkPatchInfo.patchInput != null) {
                try {
                    apkPatchInfo.patchInput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apkPatchInfo.patchInput = null;
            }
            if (apkPatchInfo.oldApk != null) {
                try {
                    apkPatchInfo.oldApk.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apkPatchInfo.oldApk = null;
            }
            if (apkPatchInfo.oldApkStream != null) {
                try {
                    apkPatchInfo.oldApkStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                apkPatchInfo.oldApkStream = null;
            }
            if (apkPatchInfo.inflatePool != null) {
                if (!apkPatchInfo.inflatePool.isShutdown()) {
                    apkPatchInfo.inflatePool.shutdown();
                }
            }
            if (apkPatchInfo.ioPool != null) {
                apkPatchInfo.ioPool.release();
            }

            // Dropping the shared buffers means any merge method called after this would fail, so
            // this must run last in doPatch.
            buffer = null;
            byteBuffer = null;
        }
    }

    /**
     * Checks the header: signature must be 61680, versionCode at most 3, and the algorithm must
     * have bit 0x20 or 0x40 set. Values 32 and 64 pass, while 16 fails with -8.
     */
    private boolean checkPatchInfo() {
        boolean ret = false;

        if (apkPatchInfo.header.signature != 61680) {
            errMsg = "patch file signature wrong, pfh.signature = " + apkPatchInfo.header.signature + " HEADSIGNATURE: 61680";
            this.failPatch(-6);
        } else if (apkPatchInfo.header.versionCode > 3) {
            errMsg = "patch file version not support, pfh.versionCode = " + apkPatchInfo.header.versionCode;
            this.failPatch(-7);
        } else if ((apkPatchInfo.header.algorithm & 0x60) == 0) {
            errMsg = "patchAlorithms not support: " + apkPatchInfo.header.algorithm;
            this.failPatch(-8);
        } else {
            Log2.debug(logTag, "patchAlorithms: " + apkPatchInfo.header.algorithm);
            ret = true;
        }

        return ret;
    }

    /**
     * Used only when a run fails, to tell whether the patch file still exists. When the check
     * fails, errMsg gets the stream position, proCode and both flags for diagnosis.
     */
    private boolean checkPatchExists() {
        boolean ret = false;

        File newApkFile = new File(pathHelper.getMergingApkPath());
        if (apkPatchInfo == null
                || !apkPatchInfo.initialized
                || newApkFile.exists()
                || newApkFile.length() > 0) {
            File patch = new File(taskConfig.patchInputStream.getPath());
            if (!patch.exists()
                    && patch.length() <= 0) {
                errMsg = "patch not exists:" + taskConfig.patchInputStream.position + "," + this.proCode + "," + this.stop + "," + this.pausePatch + "," + errMsg;
            } else {
                ret = true;
            }
        } else {
            errMsg = "newApkFile.exists(): " + newApkFile.exists() + " length: " + newApkFile.length() + " " + pathHelper.getMergingApkPath();
        }
        return ret;
    }

    /**
     * Queues one InflateTask per bsdiff record to rebuild old data into the old entry file, or
     * counts records as skipped when already done. Skipped records still call skipTask so the
     * pool's count matches recordCount.
     */
    private boolean assembleOldData() {
        try {

            // Checkpoint 1 or higher means all old data was assembled earlier, so every record is
            // skipped.
            if (taskInfo.checkpoint >= 1) {
                for (int i = 0; i < apkPatchInfo.header.recordCount; ++i) {


                    apkPatchInfo.inflatePool.skipTask();
                }
                Log2.debug(logTag, "assembleOldData has been done,skip it");
                return true;
            }

            // Stops before any task is queued if the header's recordCount is negative or larger
            // than the list of records read.
            if (apkPatchInfo.header.recordCount < 0
                    || apkPatchInfo.bsdiffRecords == null
                    || apkPatchInfo.header.recordCount > apkPatchInfo.bsdiffRecords.size()) {
                errMsg = "assemble old data failed: recordCount = " + apkPatchInfo.header.recordCount;
                this.failPatch(-42);
                return false;
            }

            // reducedLen is the running total of uncompressed sizes and gives each task's output
            // offset. With sizes 100, 50 and 70 the offsets are 0, 100 and 150.
            int reducedLen = 0;
            for (int i = 0; i < apkPatchInfo.header.recordCount; ++i) {
                BsdiffRecord entry = (BsdiffRecord) apkPatchInfo.bsdiffRecords.get(i);

                // Records below the restored assembledCount are skipped, but their sizes still add
                // to reducedLen so later offsets stay correct.
                if (i + 1 > taskInfo.assembledCount) {
                    InflateTask it = new InflateTask(entry.offset, reducedLen, entry.method,
                            entry.compressedSize, entry.size);
                    it.setIoPool(apkPatchInfo.ioPool);
                    it.setListener(oldDataListener);
                    apkPatchInfo.inflatePool.execute(it);
                } else {

                    apkPatchInfo.inflatePool.skipTask();
                }

                reducedLen += entry.size;
            }
        } catch (Throwable e) {

            // A rejected task is expected when pause has shut the pool down, so it returns false
            // without setting an error.
            if (!(e instanceof RejectedExecutionException)) {
                e.printStackTrace();
                errMsg = "assemble old data failed:" + e.getClass().getName() + " " + Log2.getExceptionString(e);
                this.failPatch(-42);
            }
            return false;
        }

        return true;
    }

    /**
     * Copies every remaining patch byte to the output until read returns zero or less. On failure,
     * the error is not recorded when a stop was requested.
     */
    private boolean mergeCdfhAndEocd64() {
        boolean result = false;

        try {

            int actualRead;
            while ((actualRead = apkPatchInfo.patchInput.read(buffer)) > 0) {
                byteBuffer.clear();
                byteBuffer.limit(actualRead);
                apkPatchInfo.apkOutput.writeBuffer(byteBuffer);
            }
            result = true;
        } catch (Exception e) {

            if (!this.isStopRequested()) {
                e.printStackTrace();
                errMsg = "mergeCdfhAndEocd64 falied," + e.getClass().getName() + " " + Log2.getExceptionString(e);
                this.failPatch(-36);
            }
        }
        return result;
    }

    /**
     * Same copy as mergeCdfhAndEocd64 for the 32 path, but it sets -36 on any failure, even during
     * a stop.
     */
    private boolean mergeCdfhAndEocdNew() {
        boolean result = false;

        try {

            int actualRead;
            while ((actualRead = apkPatchInfo.patchInput.read(buffer)) > 0) {
                byteBuffer.clear();
                byteBuffer.limit(actualRead);
                apkPatchInfo.apkOutput.writeBuffer(byteBuffer);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "mergeCdfhAndEocdNew falied," + e.getClass().getName() + " " + Log2.getExceptionString(e);
            this.failPatch(-36);
        }
        return result;
    }

    /**
     * Flushes and closes the output before renaming, so the renamed file is complete. The local
     * errCode shows the failing step: -21 for flush, -22 for close or an IOException while
     * renaming.
     */
    private boolean finishMerge() {
        boolean result = false;

        int errCode = -21;
        try {
            apkPatchInfo.apkOutput.flush();
            errCode = -22;
            apkPatchInfo.apkOutput.close();
            apkPatchInfo.apkOutput = null;

            // Tries the rename up to four times. Passes 0, 1 and 2 retry after a failure, and a
            // failure with retry at 3 sets -23 and returns.
            int retry = 0;
            while (retry < 4
                    && !FileUtils.rename(pathHelper.getMergingApkPath(), taskConfig.newApkPath)) {
                if (retry == 3) {
                    errMsg = "finishMerge - rename failed";
                    failPatch(-23);
                    return result;
                }
                ++retry;
            }

            result = true;
        } catch (IOException e) {

            e.printStackTrace();
            errMsg = "finishMerge falied," + e.getClass().getName() + " " + Log2.getExceptionString(e);
            this.failPatch(errCode);
        }

        return result;
    }

    /**
     * Consumes one already-merged entry on resume. Types 1, 3 and 4 carry data in the patch, so
     * that data must be skipped to reach the next entry record.
     */
    private boolean skipLastPatchEntryV2() {
        boolean result = true;

        int errcode = -24;
        try {
            // Types 0 and 2 carry no data in the patch, so only their record was read.
            if (apkPatchInfo.entry.fileDataType == 1
                    || apkPatchInfo.entry.fileDataType == 3
                    || apkPatchInfo.entry.fileDataType == 4) {
                apkPatchInfo.patchInput.skipEntryData();
            }

            // Only at the last saved entry is the output moved back to the saved position, so
            // writing goes on right after it. The long position is cast to int.
            if (apkPatchInfo.patchInput.getEntryIndex() == taskInfo.successEntryCount) {
                errcode = -26;
                if (taskInfo.successFilePosition > 0) {
                    apkPatchInfo.apkOutput.setPosition((int) taskInfo.successFilePosition);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            errMsg = "skipLastPatchEntryV2 failed: " + e.getClass().getName() + " " + Log2.getExceptionString(e);
            this.failPatch(errcode);
            result = false;
        }

        return result;
    }

    /**
     * Synchronized with savePatchProgress so both fields are updated together.
     */
    private synchronized void recordProgress() {

        taskInfo.successFilePosition = apkPatchInfo.apkOutput.getPosition();

        taskInfo.successEntryCount = apkPatchInfo.patchInput.getEntryIndex();
    }

    /**
     * Removes all three temp files; used on failure, cancel, failed progress load and success on
     * the 64 path.
     */
    private void deleteTempFiles() {
        FileUtils.delete(pathHelper.getOldEntryPath());
        FileUtils.delete(pathHelper.getNewEntryPath());
        FileUtils.delete(pathHelper.getMergingApkPath());
    }

    /**
     * Passes the current status, errCode and errMsg to the callback on the calling thread.
     */
    public void reportProgress() {
        callback.onStatusChanged(taskConfig, taskInfo.status, errCode, errMsg);
    }

    public void setStatus(int status) {
        taskInfo.status = status;
    }

    /**
     * True for both pause and cancel; error handlers use it to skip recording errors caused by
     * streams closed during pause.
     */
    public boolean isStopRequested() {
        return pausePatch || stop;
    }


    /**
     * Returns running totals of record sizes, so each slot is the end offset of that record. Sizes
     * 10, 20 and 5 give 10, 30 and 35, and an empty list gives an empty array.
     */
    public int[] computeEntryOffsets(List<EntryRecord> entries) {
        int[] entryOffsets = new int[entries.size()];
        int sum = 0;
        for (int i = 0; i < entries.size(); ++i) {
            sum += entries.get(i).size;
            entryOffsets[i] = sum;
        }
        return entryOffsets;
    }

    /**
     * Runs the whole job on the calling thread and returns the final status. Status 2 is reported
     * at the start. The finally block then clears progress on success, deletes files and sets
     * status 6 on cancel, or saves progress and sets status 4 on pause. On failure it deletes temp
     * files and clears progress. It then posts a CleanupTask and closes streams.
     */
    public Integer doPatch() {
        long startTime = System.currentTimeMillis();
        this.proCode = 0;
        try {
            Log2.debug(logTag, "start patching");
            setStatus(2);
            reportProgress();

            // A pause or cancel set before the run starts skips all work, and only the finally
            // block runs.
            if (stop) {
                //任务被取消
                Log2.debug(logTag, "canceling");
            } else if (pausePatch) {
                //任务被暂停
                Log2.debug(logTag, "pausing");
            } else {

                this.costAnalysis.begin(2);

                this.proCode = 1;
                // -2 from low space is excluded from the patch-exists check in the finally block,
                // so its code is not replaced.
                if (!isEnoughFreeSpace2()) {
                    Log2.warn(logTag, "isEnoughFreeSpace() == false");
                    failPatch(-2);
                } else {
                    //init
                    this.proCode = 2;
                    // A failed load leaves taskInfo at its starting values, and the stored
                    // progress is cleared so the next save starts fresh.
                    if (!loadLastPatchProgress()) {
                        clearProgress();
                    }

                    this.proCode = 3;
                    if (!initPatchInfo()) {
                        Log2.error(logTag, "apkPatchInfoInit() = false, " + errMsg);
                    } else if (checkPatchInfo()) {
                        // 开始与原始apk合并补丁
                        this.proCode = 4;
                        // Header algorithms other than 32 or 64 that passed checkPatchInfo reach
                        // neither path, so the run falls through to the finally block without
                        // status 7.
                        if (apkPatchInfo.header.algorithm == 32) {
                            patchEntries();
                        } else if (apkPatchInfo.header.algorithm == 64) {
                            patchMergeBsdiffV22();
                        }
                    } else {
                        Log2.error(logTag, "apkPatchInfoCheck() = false, " + errMsg);
                    }
                }
            }
        } catch (final Throwable th) {
            th.printStackTrace();
            // A throwable whose message mentions "No space" gets -59, others get -1. errMsg is
            // then replaced with the stage and flag state.
            if (th.getMessage() != null && th.getMessage().contains("No space")) {
                failPatch(-59);
            } else {
                failPatch(-1);
            }
            errMsg = "proCode = " + this.proCode + " pause = " + this.pausePatch + " cancel = " + this.stop + " status: "
                    + taskInfo.status + " " + th.getClass().getName() + " " + Log2.getExceptionString(th);

        } finally {
            try {
                // Status 7 is set only by finishPatch, so saved progress is cleared only after a
                // full success.
                if (taskInfo.status == 7) {
                    //任务已成功，清除进度
                    pm.clear(taskConfig);
                } else {
                    // Cancel removes all files and progress and reports errCode 1 with status 6.
                    if (stop) {
                        //任务被取消
                        pm.clear(taskConfig);
                        FileUtils.delete(pathHelper.getMergingApkPath());
                        deleteTempFiles();
                        errCode = 1;
                        this.setStatus(6);
                    } else if (pausePatch) {
                        //任务被暂停
                        Log2.debug(logTag, "finally,join");

                        // The inflate pool was shut down in pause(); waiting for tasks still
                        // running lets their work be in place before progress is saved.
                        if (apkPatchInfo != null && apkPatchInfo.inflatePool != null) {
                            apkPatchInfo.inflatePool.waitRunningTasks();
                        }

                        savePatchProgress();
                        errCode = 2;

                        this.setStatus(4);
                    } else {
                        // An errMsg mentioning "No space" turns into -59. Otherwise, unless the
                        // earlier code was -2, a failed patch-exists check replaces the code with
                        // -39.
                        if (!TextUtils.isEmpty(errMsg) && errMsg.contains("No space")) {
                            failPatch(-59);
                        } else if (errCode != -2 && !this.checkPatchExists()) {
                            failPatch(-39);
                        }
                        //失败时，删除临时文件
                        deleteTempFiles();

                        clearProgress();
                    }
                }
            } catch (Throwable th) {
                Log2.error(logTag, th.getClass().getName() + " " + Log2.getExceptionString(th));
                th.printStackTrace();
            }

            try {
                this.costAnalysis.end(2);


                // Cleanup is posted to the shared executor with apkPatchInfo before closeStreams
                // runs here.
                final CleanupTask ct = new CleanupTask(this, apkPatchInfo);
                TaskExecutor te = TaskExecutor.getInstance();
                te.execute(ct);

            } catch (Throwable th) {
                th.printStackTrace();
            }

            try {
                closeStreams();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } // end finally

        // 打印日志
        final long costTime = System.currentTimeMillis() - startTime;
        Log2.info(logTag,
                "[patch finished] cost: " + costTime + " status = " + taskInfo.status + " errCode = " + errCode + " errMsg = " + errMsg);
        // The returned value is the status set last, such as 7 for success, 4 for pause or 6 for
        // cancel.
        return taskInfo.status;
    }

    /**
     * Called from another thread to pause a running job. It sets the flag and status 3 and reports
     * it, then shuts down the inflate pool, stops Bspatch and closes the input streams so blocked
     * work returns. A second call while a stop or pause is pending is ignored.
     */
    public void pause() {

        Log2.debug(logTag, "pause");

        if (this.isStopRequested()) {
            Log2.info(logTag, "ignore pause, stop request is running, status: " + taskInfo.status);
            return;
        }

        pausePatch = true;
        this.setStatus(3);
        reportProgress();

        // Shutting the pool down makes later submits throw RejectedExecutionException, which
        // assembleOldData treats as a pause rather than an error.
        if (apkPatchInfo != null && apkPatchInfo.inflatePool != null) {

            //be sure deflateThreadPool shutdown
            apkPatchInfo.inflatePool.shutdown();
        }

        // Bspatch may be inside a long patch call; stop() is what lets it return so the patching
        // thread reaches doPatch's finally block.
        if (apkPatchInfo != null && apkPatchInfo.bspatch != null) {

            //force bspatch to return
            apkPatchInfo.bspatch.stop();
        }

        try {

            // Reads that fail after this close land in catch blocks that check isStopRequested, so
            // they leave errCode unchanged.
            taskConfig.patchInputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            Log2.warn(logTag, "pause, task.patchInputStream close failed");
        }


        // Only the 32 path opens oldApk; setting it to null here makes closeStreams skip it later.
        try {
            if (apkPatchInfo != null &&
                    apkPatchInfo.oldApk != null) {

                apkPatchInfo.oldApk.close();
                apkPatchInfo.oldApk = null;
            }
        } catch (IOException e) {

            e.printStackTrace();
            Log2.warn(logTag, "pause, apkPatchInfo.oldApk close failed");
        }
    }

    /**
     * Entry point for executors; all work and the result come from doPatch.
     */
    @Override
    public Object call() {
        return doPatch();
    }
}
