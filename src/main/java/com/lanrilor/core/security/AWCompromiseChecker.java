/*
 * Runs the requested root checks in the background and reports whether any of them produced error
 * codes. startChecks submits a task to the shared TaskQueue that starts each check. The local
 * check posts its own runnable, while the SafetyNet check posts one only when its result callback
 * fires. Each posted runnable adds codes to the shared errorCodes set, waits on a CyclicBarrier
 * sized to the number of requested types, then counts down the completion latch so the submitted
 * task can return a CompromiseResult. If checkCompromise supplied a callback, the first runnable
 * past the barrier posts the result to the main thread, and delivery empties the shared set.
 */
package com.lanrilor.core.security;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.core.Guard;
import com.lanrilor.safetynet.SafetyNetCheck;
import com.lanrilor.task.CallbackFuture;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is the compromised detection strategy for LanriLor.
 * It runs the LanriLor root detection and the SafetyNet check.
 * check detection isn't blocking and notifies the caller asynchronously.
 */
class AWCompromiseChecker
{
    private static final String TAG = "AWCompromiseChecker";
    private static final String LANRILOR_DETECTOR_TAG = "LanriLorDetector";
    private static final String SAFETYNET_DETECTOR_TAG = "SafetyNetDetector";
    private static final int SAFETYNET_FAILURE_CODE = 90419;
    private static final int SAFETYNET_WARNING_CODE = 90420;

    /**
     * Typed as the interface, so any ILanriLorDevice can supply the local codes.
     */
    private ILanriLorDevice lanriLorDevice = new AWDeviceWrapper();
    /**
     * Rebuilt on every startChecks call and shared by all check runnables of that run.
     */
    private CyclicBarrier barrier;
    /**
     * Concurrent because check runnables add to it from different threads; if two checks report
     * the same code, the set keeps one entry.
     */
    private Set<Integer> errorCodes = Collections.newSetFromMap(
            new ConcurrentHashMap<Integer, Boolean>());
    private CompromiseCallback resultCallback;

    private SafetyNetCheck safetyNetCheck;

    /**
     * Set by the first runnable past the barrier and reset in deliverResult, so runnables that
     * pass while a delivery is pending do not post it again.
     */
    private AtomicBoolean checkInProgress = new AtomicBoolean(false);
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Its count of 1 means the first runnable past the barrier releases runChecks.
     */
    private CountDownLatch completionLatch;

    /**
     * Stores the callback before starting so awaitAndNotify can post to it; the future returned by
     * startChecks is not used here.
     */
    synchronized void checkCompromise(@NonNull final Context context, @NonNull final
    CompromiseCallback callback,@Nullable final CompromiseDetector.RootCheckType... type)
    {
        Guard.requireNonNull(callback);
        this.resultCallback = callback;
        startChecks(context, type);
    }

    synchronized CallbackFuture<CompromiseDetector.CompromiseResult> startChecks(@NonNull
                                                                                      final Context
                                                                                              context,
                                                                                      @Nullable final CompromiseDetector.RootCheckType...
                                                                                              checkTypes)
    {
        Guard.requireNonNull(context);
        final CompromiseDetector.RootCheckType[] tempTypes;
        // A null or empty array runs every RootCheckType value.
        tempTypes = checkTypes == null || checkTypes.length <= 0 ? CompromiseDetector.RootCheckType.values() : checkTypes;
        int runnables = tempTypes.length;
        // One party per requested type, so each check's awaitAndNotify blocks until all have
        // finished. Two LANRILOR_ROOT_DETECTION entries give two posts and a barrier of 2.
        barrier = new CyclicBarrier(runnables);
        completionLatch = new CountDownLatch(1);
        return TaskQueue.getInstance().submit(TAG, new Callable<CompromiseDetector.CompromiseResult>() {
            @Override
            public CompromiseDetector.CompromiseResult call() throws Exception
            {
                return runChecks();
            }

            public CompromiseDetector.CompromiseResult runChecks() throws Exception
            {
                for(CompromiseDetector.RootCheckType type : tempTypes)
                {
                    switch(type)
                    {
                        case LANRILOR_ROOT_DETECTION:
                            runLanriLorCheck();
                            break;
                        case SAFETYNET_ONLINE_ATTESTATION:
                            runSafetyNetCheck(context);
                            break;
                        default:
                            break;
                    }
                }
                // Waits at most one minute; the false returned on timeout is ignored, and the
                // result is built from whatever codes are present by then.
                completionLatch.await(1, TimeUnit.MINUTES);
                if(!errorCodes.isEmpty())
                {
                    StringBuilder errorMessage = new StringBuilder("Device Compromised, error code: ");
                    for(Integer error : errorCodes)
                    {
                        errorMessage.append(error + " ");
                    }
                    Logger.e(TAG, errorMessage.toString());
                }
                // Compromised is true when at least one code was collected from any check.
                return new CompromiseDetector.CompromiseResult(!errorCodes.isEmpty(), errorCodes);
            }
        });
    }

    private void runLanriLorCheck()
    {
        TaskQueue.getInstance().post(LANRILOR_DETECTOR_TAG, new Runnable() {
            @Override
            public void run()
            {
                // Runs on a TaskQueue thread, so the device check runs off the runChecks thread.
                errorCodes.addAll(lanriLorDevice.getErrorCodes());
                awaitAndNotify();
            }
        });
    }

    private void runSafetyNetCheck(final Context context) {
       // Only the first call builds the SafetyNetCheck; later runs reuse it and its callback and
       // only call connect again.
       if (safetyNetCheck == null) {
            safetyNetCheck = new SafetyNetCheck(context, new SafetyNetCheck.SafetyNetCheckResultCallback() {
                @Override
                public void onCheckResult(int result)
                {
                    // Result 4 adds SAFETYNET_FAILURE_CODE and result 5 adds
                    // SAFETYNET_WARNING_CODE; any other result adds nothing but still joins the
                    // barrier.
                    if (result == 4)
                        errorCodes.add(SAFETYNET_FAILURE_CODE);
                    else if (result == 5)
                        errorCodes.add(SAFETYNET_WARNING_CODE);
                    // Posting keeps the barrier wait off the thread that delivered the SafetyNet
                    // result.
                    TaskQueue.getInstance().post(SAFETYNET_DETECTOR_TAG, new Runnable() {
                        @Override
                        public void run()
                        {
                            awaitAndNotify();
                        }
                    });
                }
            });
        }
        safetyNetCheck.connect();
    }

    private void awaitAndNotify()
    {
    	try 
    	{
    		// Blocks until every requested check reaches this point, or until one minute passes.
    		barrier.await(1, TimeUnit.MINUTES);
    	} 
    	catch (InterruptedException | BrokenBarrierException | TimeoutException e) 
    	{
            Logger.d(TAG, "acquireBarrier exception", e);
            // After a timeout, interrupt or broken barrier, this runnable reaches neither the
            // latch nor the callback.
            throw new RuntimeException("Compromised Detection cannot be completed");
    	}
    	completionLatch.countDown();
        if(checkInProgress.compareAndSet(false, true) && resultCallback != null)
        {
            postResult();
        }
    }

    private void postResult()
    {
        mainHandler.post(new Runnable() {
            @Override
            public void run()
            {
                deliverResult();
            }
        });
    }

    private void deliverResult()
    {
        // Runs on the main thread; once the callback returns, the set is emptied and
        // checkInProgress is released for the next run.
        resultCallback.onComplete(new CompromiseDetector.CompromiseResult(!errorCodes.isEmpty(), errorCodes));
        errorCodes.clear();
        checkInProgress.set(false);
    }
}
