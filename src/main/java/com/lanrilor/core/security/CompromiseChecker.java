/*
 * Runs device compromise checks on a shared task scheduler and gathers any compromise codes they
 * report into one concurrent set. startDetection resets a cyclic barrier sized to the number of
 * requested check types and a one-count latch, then submits runDetection, which queues one task
 * per type: local root detection or online attestation. Each task ends by calling signalFinished,
 * which waits at the barrier for the others and then opens the latch, letting runDetection build
 * the result from the shared set. When detectAsync has set a callback, the first thread through
 * the barrier posts deliverResult to the handler, which calls the callback and then clears the
 * codes and the started flag for the next run.
 */
package com.lanrilor.core.security;

import detection.DefaultRootDetector;
import detection.RootDetector;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

import app.SdkModule;
import app.diagnostic2.ErrorRecorder;
import app.loader.CharDecoder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder;
import app.network.NullChecks;
import app.task.CallbackFuture;
import app.task.TaskScheduler;
import app.util2.ByteArrayUtilsKt;
import app.util2.ErrorReporter;
import util.Log2;

import com.lanrilor.sdk.AppInfoReader2;
import com.lanrilor.storage.PreferenceErrorListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import safetynet.SafetyNetAttestation;

import security.playintegrity.PlayIntegrityVerdictHandler;

/**
 * This class handles checking device compromise using all available methods.
 * It uses a task scheduler for the detection work and a Handler for delivering asynchronous results.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompromiseChecker {
    /**
     * Tag for this class's log lines and the scheduler name of the submitted runDetection job.
     */
    public static final String CHECKER_TAG = "AWCompromiseChecker";
    /**
     * Scheduler name under which the root detection task is posted.
     */
    public static final String DETECTOR_TAG = "LanriLorDetector";

    /**
     * Public and replaceable; each CompletionTask adds the codes returned by its detect() call
     * into compromisedCodes.
     */
    public RootDetector detectorFactory = new DefaultRootDetector();
    /**
     * Recreated with a count of one on each startDetection; the first signalFinished past the
     * barrier releases runDetection.
     */
    public CountDownLatch completionLatch;
    /**
     * Concurrent because detection tasks and attestation callbacks add codes from scheduler
     * threads; a code reported twice is stored once.
     */
    public Set<Integer> compromisedCodes = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Thread safe barrier that waits until every started detection task has finished.
     * Once it is passed, the synchronous call of startDetection completes.
     */
    public CyclicBarrier checkBarrier;

    /**
     * Using this field for a handling of asynchronous case of detectAsync
     */
    public Handler handler;
    /**
     * Set only by detectAsync and never cleared, so later startDetection calls also deliver to it.
     */
    public CompromiseCallback callback;
    /**
     * Lets only one thread per run post the result; deliverResult sets it back to false.
     */
    public AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Construction throws whatever the reflective lookup or invocation throws, passed on unchanged
     * through rethrow.
     */
    public CompromiseChecker() {
        // The looper is obtained reflectively through an encoded class and method name.
        try {
            Method looperGetter = Class.forName(StringDecoder.decode("", (short) (RandomSource.seed() ^ 0x49cd)))
                    .getDeclaredMethod(ReflectUtil.decode("", (short) (RuntimeSeeds.seed() ^ 0xffff9f30),
                            (short) (RuntimeSeeds.seed() ^ 0xffff9e34)), (Class<?>[]) null);
            Object result;
            try {
                looperGetter.setAccessible(true);
                result = looperGetter.invoke(null, (Object[]) null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the caller sees the invoked method's own
                // exception.
                throw e.getCause();
            }
            Looper looper = (Looper) result;
            handler = new Handler(looper);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the root detector on a scheduler thread, merges its codes, then joins the barrier as
     * one party.
     */
    public class CompletionTask implements Runnable {
        public final CompromiseChecker checker;

        public CompletionTask(CompromiseChecker checker) {
            this.checker = checker;
        }

        @Override
        public void run() {
            checker.compromisedCodes.addAll(checker.detectorFactory.detect());
            // Comes after addAll so the codes are in the set before the latch can release
            // runDetection.
            checker.signalFinished();
        }
    }

    /**
     * Waits at the barrier for all detection tasks, then releases the latch and
     * delivers the result once if a callback is set.
     */
    public final void signalFinished(){
        try {
            // Each detection task is one party; if a party is missing for a minute or the wait is
            // broken, a RuntimeException is thrown on this task's thread and the latch is not
            // counted down here.
            checkBarrier.await(1L, TimeUnit.MINUTES);
        } catch (InterruptedException | BrokenBarrierException | TimeoutException e) {
            Log2.warn(CHECKER_TAG, "acquireBarrier exception", e);
            throw new RuntimeException("Compromised Detection cannot be completed");
        }
        // Every party passes this line, but the count is one, so only the first countDown has an
        // effect.
        completionLatch.countDown();
        // compareAndSet guarantees that only the first thread to get here posts the result for
        // this run.
        if(started.compareAndSet(false,true)){
            // Callback if callback is not null
            if(callback != null) {
                postResult();
            }
        }
    }

    public final void runLanriLorDetection(){
        // Returns at once; the work runs later on the scheduler.
        TaskScheduler.getInstance().post(DETECTOR_TAG, new CompletionTask(this));
    }

    public final void runSafetyNetAttestation(final Context context, final String serverUrl, final byte[] hmacToken){
        Log2.debug(CHECKER_TAG, "Queue online safetynet detection check");
        TaskScheduler.getInstance().post("SafetyNetOnlineAttestation", new SafetyNetTask(this, context, serverUrl, hmacToken));
    }

    public class SafetyNetTask implements Runnable {
        public final CompromiseChecker checker;
        public final Context context;
        public final String serverUrl;
        public final byte[] hmacToken;

        public SafetyNetTask(CompromiseChecker checker, Context context, String serverUrl, byte[] hmacToken) {
            this.checker = checker;
            this.context = context;
            this.serverUrl = serverUrl;
            this.hmacToken = hmacToken;
        }

        @Override
        public void run() {
            Bundle metaData = AppInfoReader2.getAppMetaData(context);
            String apiKey = metaData.getString("safetyNetApiKey");

            // With no API key, no server URL, or an all-zero token, no attestation is started, yet
            // the task still signals so its barrier party is counted.
            if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(serverUrl) || ByteArrayUtilsKt.isAllZero(hmacToken)) {
                Log2.error(CHECKER_TAG, "SafetyNet online attestation required parameters missing");
                checker.signalFinished();
            } else {
                // The outcome arrives later through SafetyNetCallback, whose forwarding calls are
                // what make this task join the barrier.
                new PlayIntegrityVerdictHandler(context, serverUrl, hmacToken, new SafetyNetCallback(this)).startAttestation(apiKey);
            }
        }

        public class SafetyNetCallback implements SafetyNetAttestation.AttestationCallback {
            public final SafetyNetTask task;

            public SafetyNetCallback(SafetyNetTask task) {
                this.task = task;
            }

            @Override
            public void onCompromised(int compromisedCode) {
                // Forwards to the checker, which records the code and signals completion.
                task.checker.onCompromised(compromisedCode);
            }

            @Override
            public void onResult(int resultCode) {
                Log2.info(CHECKER_TAG, "SafetyNet Attestation resultCode " + resultCode);
                // Forwards to the checker, which records the clear result and signals completion.
                task.checker.onAttestationResult(resultCode);
            }
        }
    }

    /**
     * Logs, reports and records the code, then adds it before signalling so the finished result
     * includes it.
     */
    @Keep2
    public void onCompromised(int compromisedCode) {
        Log2.error(CHECKER_TAG, "Compromised error code received from console " + compromisedCode);
        ErrorReporter.Companion.report(PreferenceErrorListener.PreferenceErrorCode.PLAY_INTEGRITY_ERROR, "Play integrity verdict failed with error " + compromisedCode);
        SdkModule.resolve(ErrorRecorder.class).recordTamper(compromisedCode);
        compromisedCodes.add(compromisedCode);
        signalFinished();
    }

    @Keep2
    public void onAttestationResult(int resultCode){
        SdkModule.resolve(ErrorRecorder.class).recordClear(resultCode);
        signalFinished();
    }

    /**
     * This method start the Compromise Detection check synchronously.
     *
     * @param context  - context to use
     * @param serverUrl - remote url to server
     * @param hmacToken hmac token to use
     * @param types the list to restrict detection types to
     * @return CallbackFuture will contain result of CompromiseDetector.CompromiseResult
     */
    public synchronized CallbackFuture<CompromiseDetector.CompromiseResult> startDetection(@NonNull2 Context context,
                                                                                           @Nullable2 String serverUrl, @Nullable2 byte[] hmacToken,
                                                                                           @Nullable2 CompromiseDetector.RootCheckType... types) {
        // Only the context is enforced here; a null URL or token is caught later inside the
        // SafetyNet task.
        NullChecks.requireNonNull(context);

        CompromiseDetector.RootCheckType[] typesArray;
        // Null or empty varargs mean every RootCheckType; for example startDetection(ctx, url,
        // token) with no types requests all of RootCheckType.values().
        if(types == null || types.length <= 0) {
            typesArray = CompromiseDetector.RootCheckType.values();
        }else{
            typesArray = types;
        }


        // One barrier party per requested type; with two types the barrier trips only after both
        // tasks call signalFinished, and a repeated type posts its own task and counts as its own
        // party.
        checkBarrier = new CyclicBarrier(typesArray.length);
        completionLatch = new CountDownLatch(1);
        // Clears codes left from an earlier run before any new task can add to the set.
        compromisedCodes.clear();
        // Returns immediately; the future completes on a scheduler thread with runDetection's
        // result.
        return TaskScheduler.getInstance().submit(CHECKER_TAG, () -> runDetection(typesArray, context, serverUrl, hmacToken));

    }

    public final CompromiseDetector.CompromiseResult runDetection(CompromiseDetector.RootCheckType[] types, Context context, String serverUrl, byte[] hmacToken) throws Exception {
        // Only queues tasks and does not wait for each one; all waiting happens on the latch
        // below.
        for(CompromiseDetector.RootCheckType checkType : types){
            switch (checkType){
                case LANRILOR_ROOT_DETECTION:
                    runLanriLorDetection();
                    break;
                case SAFETYNET_ONLINE_ATTESTATION:
                    runSafetyNetAttestation(context, serverUrl, hmacToken);
                    break;
                default:
                    break;
            }
        }

        // The boolean from await is ignored, so after a one-minute timeout the result is built
        // from whatever codes have arrived.
        completionLatch.await(1, TimeUnit.MINUTES);

        if(!compromisedCodes.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Device Compromised, error code: ");
            for (Integer code : compromisedCodes) {
                builder.append(code).append(" ");
            }
            Log2.debug(CHECKER_TAG, builder.toString());
        }
        Log2.debug(CHECKER_TAG, "is Device compromised " + !compromisedCodes.isEmpty() + " codes:" +compromisedCodes);

        // The flag is true exactly when at least one code was collected; codes {3} give (true,
        // {3}).
        return new CompromiseDetector.CompromiseResult(!compromisedCodes.isEmpty(), compromisedCodes);
    }

    /**
     * Asynchronously determine if the device is compromised.
     *
     * @param context  - context to use
     * @param callBack - callback with result
     * @param types the list to restrict detection types to
     */
    public synchronized void detectAsync(@NonNull2 Context context, @Nullable2 String serverUrl, @Nullable2 byte[] hmacToken, @NonNull2 CompromiseCallback callBack, @Nullable2 CompromiseDetector.RootCheckType... types){
        NullChecks.requireNonNull(callBack);
        // Stored before detection starts so signalFinished finds it when the run completes.
        callback = callBack;
        startDetection(context, serverUrl, hmacToken, types);
    }

    /**
     * Runs on the handler's looper via postResult, after the barrier has passed.
     */
    public final void deliverResult(){

        callback.onComplete(new CompromiseDetector.CompromiseResult(!compromisedCodes.isEmpty(), compromisedCodes));

        // Clearing the compromised codes and checker state for next detection attempt.
        compromisedCodes.clear();
        // Resetting the flag lets the next run deliver its own result.
        started.set(false);
    }

    /**
     * Posts deliverResult to the handler; the handler method is looked up reflectively by an encoded name.
     */
    public final void postResult(){
        // Posts a Runnable that calls deliverResult to the handler, locating the handler class,
        // its parameter type and the method reflectively from names decoded at runtime.
        try {
            Handler resultHandler = this.handler;
            Object[] arguments = {(Runnable) () -> deliverResult()};
            Class<?> handlerClass = Class.forName(ReflectUtils.decode("",
                    (short) (SecureRandomSource.seed() ^ 0xffffb761)));
            Class<?>[] parameterTypes = {Class.forName(SharedUtils.decode("",
                    (short) (RuntimeSeeds.seed() ^ 0xffffc6db), (short) (RuntimeSeeds.seed() ^ 0xffffb408)))};
            // The key and its position-dependent offset are used below to rebuild the method name
            // one character at a time.
            short key = (short) (Random2.seed() ^ 0xffffe901);
            int[] codePoints = new int[4];
            StringCursor2 cursor = new StringCursor2("'',.");
            int length = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharDecoder decoder = CharDecoder.forCode(codePoint);
                // Each character is turned into a value, reduced by twice the key plus its index,
                // and turned back; the array has four slots, matching the literal's four
                // characters.
                codePoints[length] = decoder.fromValue(decoder.toValue(codePoint) - (key + key + length));
                length++;
            }
            Method method = handlerClass.getMethod(new String(codePoints, 0, length), parameterTypes);
            try {
                method.setAccessible(true);
                // Invokes the found method on the handler with the Runnable as its only argument.
                method.invoke(resultHandler, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked throwable escapes without being declared; the
        // RuntimeException return type lets callers write throw rethrow(thrown).
        throw (T) thrown;
    }
}
