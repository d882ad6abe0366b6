/*
 * Receives the asynchronous outcome of a compromise-detection run and hands it back to a thread
 * blocked on a CountDownLatch. On failure it logs and records the error code. On success it copies
 * the per-check results and failed reason codes into the shared DCDResult. Both callback paths
 * count the latch down, so the waiting caller resumes however the run ends.
 */
package com.lanrilor.core;

import android.content.Context;

import annotation.NonNull2;

import com.lanrilor.core.security.cdd.Manager;
import com.lanrilor.core.security.cdd.ErrorCode;
import com.lanrilor.storage.PreferenceErrorListener;

import dcd.AttendeeCPAPI;

import nullness.NotNullable;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Implementation of DCD callback
 *
 */
public class DcdCallback implements AttendeeCPAPI {

    /**
     * All three are supplied by the caller that waits. dcdResult is written here and read by that
     * caller once the latch opens.
     */
    public final Context context;
    public final CountDownLatch latch;
    public final Manager.DCDResult dcdResult;

    public DcdCallback(final Context context, final CountDownLatch latch, final Manager.DCDResult dcdResult) {
        this.context = context;
        this.latch = latch;
        this.dcdResult = dcdResult;
    }

    @Override
    public void onError(@NotNullable ErrorCode errorCode) {
        // dcdResult is left untouched on this path, so the waiter sees the holder in whatever
        // state it was created.
        Logger2.error("DetailsLog", "DCD failed to complete. Error code: " + errorCode.name());
        PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DCD_FAILED_TO_COMPLETE;
        ErrorReporter2.record(context, code, "Error code: " + errorCode.name());
        ErrorReporter2.report(context, code, "DCD failed to complete");
        // Counting down after the record and report calls releases the waiter only once the error
        // has been written.
        latch.countDown();
    }

    @Override
    public void onResult(@NotNullable String rulesId, @NotNullable Map<String, Boolean> checksResult,
            @NotNullable ErrorCode errorCode, @NonNull2 List<Integer> failedReasonCodes) {
        Logger2.error("DetailsLog", "runDynamicCompromiseDetection passed " + errorCode.name());
        // Both results are stored before countDown, so the waiter, which reads them after await
        // returns, sees the written values.
        dcdResult.setChecksResult(checksResult);
        dcdResult.setFailedReasonCodes(failedReasonCodes);
        latch.countDown();
    }
}
