/*
 * Collects SharedPreferences edits as PreferenceEditorOperation entries in an insertion-ordered
 * set, plus a clear flag, and hands them to the owning SecurePreferences. apply() copies and
 * resets the buffer under the editor's lock, passes the copy to the preferences right away, and
 * posts a background merge of the same copy to TaskScheduler. commit() runs the merge of the live
 * buffer on the scheduler and blocks until it finishes. On failure it logs and, when an Android
 * Context is available, sends COMMIT_FAIL reports. Its finally block empties the buffer whether
 * the merge succeeded or not. The put methods, remove, clear, apply and commit all synchronize on
 * the editor instance.
 */
package com.lanrilor.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.preferences.secure.SDKContextHolder;
import app.task.CallbackFuture;
import app.task.TaskScheduler;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import annotation2.Keep2;
import annotation2.NonNull2;

import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.storage.databases.PreferenceException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import app.loader.ConstantSourceB;
import app.loader.ConstantSourceD;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;
import app.loader.SdkProbe;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Launcher;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.CharIterator;
import app.loader.BuildNumbers;

import org.json.JSONArray;

/**
 * An Editor with no storage of its own: nothing reaches SecurePreferences until apply or commit
 * hands over the buffered operations.
 */
public class PreferenceEditor implements SharedPreferences.Editor {

    /**
     * The target of both the immediate applyOperations call in apply and the mergeEditorOperations
     * calls made by the background merge and by commit.
     */
    public final SecurePreferences preferences;
    /**
     * A LinkedHashSet keeps the order in which edits were made. Whether two operations count as
     * duplicates depends on PreferenceEditorOperation's equality.
     */
    public final LinkedHashSet<PreferenceEditorOperation> pendingOps = new LinkedHashSet<>();
    /**
     * Raised only by clear(). It is reset together with the buffer in apply and in commit's
     * finally block, so each clear() affects at most one flush.
     */
    public boolean clearRequested = false;
    /**
     * Used as the scheduler task name in enqueueMerge, and as both the tag and the message of the
     * merge-failure log in applyOperations.
     */
    public static final String EMPTY_STRING = "";

    public PreferenceEditor(SecurePreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * True only when the SDK context has left IDLE and its configuration reports that it is
     * loaded. commit calls it only after checking that the configuration is non-null and loaded,
     * so a false there means the state is IDLE.
     */
    public static boolean isContextReady() {
        return SDKContextHolder.getSdkContext().getState() != SDKContext.State.IDLE
                && SDKContextHolder.getSdkContext().getConfiguration().isLoaded();
    }

    /**
     * Immediately applies pending operations and enqueues a merge.
     */
    @Override
    public void apply() {
        // Copying and resetting under one lock means a concurrent put lands either in this
        // snapshot or in the fresh buffer, and is never lost between the copy and the clear.
        synchronized (this) {
            // Snapshot operations submitted synchronously.
            LinkedHashSet<PreferenceEditorOperation> pendingOps = new LinkedHashSet<>(this.pendingOps);
            // Read into a local so that the lambda below captures the flag as it was at snapshot
            // time, before the next lines reset the field.
            boolean clearRequested = this.clearRequested;
            // Clear immediately to prevent additional ops.
            this.pendingOps.clear();
            this.clearRequested = false;
            // The snapshot goes to the preferences synchronously, before the merge is queued.
            preferences.applyOperations(pendingOps, clearRequested);
            // The lambda captures the local copies, not the fields, so edits made after apply
            // returns cannot leak into this merge.
            enqueueMerge(() -> applyOperations(pendingOps, clearRequested));
        }

    }

    /**
     * Runs later on the scheduler thread. A false from mergeEditorOperations is only logged,
     * because apply has already returned and has no result to carry it.
     */
    public final void applyOperations(LinkedHashSet<PreferenceEditorOperation> pendingOps, boolean clear) {
        boolean merged = preferences.mergeEditorOperations(pendingOps, clear);
        if (!merged)
        {
            Logger2.error(EMPTY_STRING, EMPTY_STRING);
        }
    }

    /**
     * The Callable that commit submits. It merges the live buffer rather than a copy. That works
     * because commit keeps holding the editor lock while it waits, so no put, remove or clear can
     * change pendingOps during the merge.
     */
    public final Boolean writePending() throws Exception {
        return preferences.mergeEditorOperations(pendingOps, clearRequested);
    }

    /**
     * Posts the runnable that merges the pending editor operations to the task scheduler.
     *
     * @param mergeEditorOpsRunnable the runnable which merges the pending operations
     */
    @Keep2
    public void enqueueMerge(@NonNull2 Runnable mergeEditorOpsRunnable) {
        // post returns nothing to the caller, so apply cannot observe whether the merge succeeded.
        TaskScheduler.getInstance().post(EMPTY_STRING, mergeEditorOpsRunnable);
    }

    /**
     * Replaces rather than keeps a duplicate. If the set already holds an equal operation, add
     * returns false, and removing it and adding again moves the new instance to the end. With
     * buffer [A, B], a put equal to A leaves [B, A'], so the last write is the last one merged.
     */
    public boolean newInsertOperation(String key, String newValue) {
        boolean inserted;
        PreferenceEditorOperation operation = PreferenceEditorOperation.createSet(key, newValue);
        inserted = pendingOps.add(operation);
        if (!inserted) {
            pendingOps.remove(operation);
            inserted = pendingOps.add(operation);
        }
        return inserted;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        synchronized (this) {
            // Every primitive is staged as text, for example putBoolean(k, true) stages "true" and
            // putLong(k, 42L) stages "42".
            newInsertOperation(key, String.valueOf(value));
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        synchronized (this) {
            newInsertOperation(key, String.valueOf(value));
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        synchronized (this) {
            newInsertOperation(key, String.valueOf(value));
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        synchronized (this) {
            newInsertOperation(key, String.valueOf(value));
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        synchronized (this) {
            // The value is passed through unchanged, without a String.valueOf conversion.
            newInsertOperation(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        synchronized (this) {
            // The set is staged as JSON array text through org.json. For example {"x", "y"}
            // becomes ["x","y"], in the set's iteration order.
            newInsertOperation(key, (new JSONArray(values)).toString());
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        synchronized (this) {
            // Unlike newInsertOperation, there is no remove-and-add step. If an equal operation is
            // already buffered, the set keeps the earlier instance and its position.
            pendingOps.add(PreferenceEditorOperation.createDelete(key));
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        synchronized (this) {
            // Only raises the flag and drops no buffered operations. Operations staged before and
            // after clear() are both flushed with clear set to true, and their order relative to
            // the clear is left to SecurePreferences.
            clearRequested = true;
        }
        return this;
    }

    @Override
    public boolean commit() {
        // Catches every Throwable, including checked exceptions from the reflection calls below,
        // and rethrows it through sneakyThrow, so commit keeps the Editor signature while those
        // exceptions still propagate.
        try {
            // The lock stays held through submission and the blocking get. Puts from other threads
            // therefore wait until commit has merged and cleared the buffer.
            synchronized (this) {
                try {
                    // Runs writePending on the scheduler under a task name produced by
                    // ReflectUtil.decode.
                    CallbackFuture<Boolean> startedTask = TaskScheduler.getInstance().submit(
                            ReflectUtil.decode("", (short) (Launcher.seed() ^ 0x4403)), this::writePending);
                    // Blocks the calling thread until the merge finishes. Exceptions thrown inside
                    // writePending arrive here wrapped in an ExecutionException and are handled by
                    // the catch below.
                    boolean result = startedTask.get();
                    // A false result (the merge did not succeed) leads to a log entry and, when a
                    // Context exists, to COMMIT_FAIL reports. The result is still returned
                    // unchanged.
                    if (!result) {
                        // Builds the log tag one code point at a time. Each input code point is
                        // mapped to an index by IntCodec2, shifted by a position-dependent amount
                        // derived from these seeds and ReflectUtil.SHIFTS, then mapped back. The
                        // tag holds at most 19 code points.
                        short tagBase = (short) (MersenneRandom.seed() ^ 0xffffe62b);
                        short tagStep = (short) (MersenneRandom.seed() ^ 0xffffe47b);
                        int[] tagChars = new int[19];
                        CharIterator tagReader = new CharIterator("");
                        int tagLength = 0;
                        while (tagReader.hasNext()) {
                            int codePoint = tagReader.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                            int index = codec.toIndex(codePoint);
                            short[] shifts = ReflectUtil.SHIFTS;
                            tagChars[tagLength] = codec.fromIndex(index - (shifts[tagLength % shifts.length] ^ tagLength * tagStep + tagBase));
                            tagLength++;
                        }
                        String tag = new String(tagChars, 0, tagLength);
                        // The message is built the same way, except that the shift grows by one
                        // per position and is added rather than subtracted. It holds at most 20
                        // code points.
                        short messageOffset = (short) (Launcher.seed() ^ 0x4fca);
                        short messageExtra = (short) (Launcher.seed() ^ 0x5ad5);
                        int[] messageChars = new int[20];
                        CharIterator messageReader = new CharIterator("");
                        int messageLength = 0;
                        while (messageReader.hasNext()) {
                            int codePoint = messageReader.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                            messageChars[messageLength] = codec.fromIndex(messageOffset + messageLength + codec.toIndex(codePoint) + messageExtra);
                            messageLength++;
                        }
                        Logger2.error(tag, new String(messageChars, 0, messageLength));
                        // Without an Android Context, the failure is only logged.
                        if (SDKContextHolder.getSdkContext().getContext() != null) {
                            Context context = SDKContextHolder.getSdkContext().getContext();
                            // Resolves the context to report with through reflection.
                            Method contextGetter = Class.forName(SdkProbe.decode("",
                                    (short) (ConstantSourceD.seed() ^ 0xffffdf00)))
                                    .getMethod(StringDecoder2.decode("",
                                    (short) (ConstantSourceD.seed() ^ 0xfffffdc4)));
                            // The result of invoking, on the SDK Context, a no-argument method
                            // that was looked up by reflection. It is cast to Context and used as
                            // the context for every report on this path.
                            Object resolved;
                            try {
                                contextGetter.setAccessible(true);
                                resolved = contextGetter.invoke(context);
                            } catch (InvocationTargetException invocationError) {
                                // Unwraps the reflective wrapper so that the outer catch rethrows
                                // the getter's own exception.
                                throw invocationError.getCause();
                            }
                            Context reportContext = (Context) resolved;
                            PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL;
                            // This report is always sent on this path. At most one more detail
                            // report follows, chosen by the first precondition that fails.
                            ErrorReporter2.report(reportContext, code,
                                    SeedMixer.decode("",
                                    (short) (ConstantSourceD.seed() ^ 0xffffee30), (short) (ConstantSourceD.seed() ^ 0xfffff589)));
                            // The checks run in order: configuration missing, then configuration
                            // not loaded, then isContextReady false. If all three pass, only the
                            // first report is sent.
                            if (SDKContextHolder.getSdkContext().getConfiguration() == null)
                            {
                                ErrorReporter2.report(reportContext, code,
                                        ReflectUtil.reveal("", (short) (Launcher.seed() ^ 0x3b5c)));
                            }
                            else if (!SDKContextHolder.getSdkContext().getConfiguration().isLoaded())
                            {
                                // Same per-position mapping as the tag above, with the shift
                                // computed as position times step XOR base. The text holds at most
                                // 14 code points.
                                short base = (short) (ConstantSourceD.seed() ^ 0xffffa6d5);
                                short step = (short) (ConstantSourceD.seed() ^ 0xffffaa41);
                                int[] chars = new int[14];
                                CharIterator reader = new CharIterator("");
                                int length = 0;
                                while (reader.hasNext()) {
                                    int codePoint = reader.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                                    chars[length] = codec.fromIndex(codec.toIndex(codePoint) - (length * step ^ base));
                                    length++;
                                }
                                ErrorReporter2.report(reportContext, code, new String(chars, 0, length));
                            }
                            else if (!isContextReady()) {
                                // Same mapping again, with the shift built from SHIFTS, base and
                                // step and added to the index. The text holds at most 27 code
                                // points.
                                short base = (short) (MersenneRandom.seed() ^ 0xfffff2b5);
                                short step = (short) (MersenneRandom.seed() ^ 0xfffff2bf);
                                int[] chars = new int[27];
                                CharIterator reader = new CharIterator("");
                                int length = 0;
                                while (reader.hasNext()) {
                                    int codePoint = reader.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                                    int index = codec.toIndex(codePoint);
                                    short[] shifts = ReflectUtil.SHIFTS;
                                    chars[length] = codec.fromIndex((shifts[length % shifts.length] ^ base + base + length * step) + index);
                                    length++;
                                }
                                ErrorReporter2.report(reportContext, code, new String(chars, 0, length));
                            }
                        }
                    }
                    // Returned after the finally block below has emptied the buffer.
                    return result;
                } catch (InterruptedException | ExecutionException e) {
                    // A PreferenceException cause is rethrown as it is; the outer catch passes it
                    // on through sneakyThrow. Any other interruption or execution failure is
                    // logged and reported, and commit returns false.
                    if (e.getCause() instanceof PreferenceException) {
                        throw (PreferenceException) e.getCause();
                    }
                    // Logs the exception itself along with the generated tag and message, so its
                    // stack trace reaches the logger.
                    Logger2.error(SeedMixer.decode("", (short) (ConstantSourceB.seed() ^ 0xffff8112)),
                            ReflectUtils.decode("",
                            (short) (ConstantSourceB.seed() ^ 0xffff945d), (short) (ConstantSourceB.seed() ^ 0xffff9e4f)), e);
                    if (SDKContextHolder.getSdkContext().getContext() != null) {
                        Context context = SDKContextHolder.getSdkContext().getContext();
                        // The class name is generated code point by code point, adding three times
                        // the seed plus the position to each index. It holds at most 23 code
                        // points and is resolved with Class.forName.
                        short classSeed = (short) (BuildNumbers.seed() ^ 0x4166);
                        int[] classNameChars = new int[23];
                        CharIterator classNameReader = new CharIterator("");
                        int classNameLength = 0;
                        while (classNameReader.hasNext()) {
                            int codePoint = classNameReader.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                            classNameChars[classNameLength] = codec.fromIndex(classSeed + classSeed + classSeed + classNameLength + codec.toIndex(codePoint));
                            classNameLength++;
                        }
                        Class<?> contextClass = Class.forName(new String(classNameChars, 0, classNameLength));
                        // The method name is generated with the seed plus the position added to
                        // each index. It holds at most 21 code points.
                        short methodSeed = (short) (MersenneRandom.seed() ^ 0xffffd75e);
                        int[] methodNameChars = new int[21];
                        CharIterator methodNameReader = new CharIterator("");
                        int methodNameLength = 0;
                        while (methodNameReader.hasNext()) {
                            int codePoint = methodNameReader.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                            methodNameChars[methodNameLength] = codec.fromIndex(methodSeed + methodNameLength + codec.toIndex(codePoint));
                            methodNameLength++;
                        }
                        // Resolves the context to report with through reflection.
                        Method contextGetter = contextClass.getMethod(new String(methodNameChars, 0, methodNameLength));
                        Object resolved;
                        try {
                            contextGetter.setAccessible(true);
                            resolved = contextGetter.invoke(context);
                        } catch (InvocationTargetException invocationError) {
                            // Rethrows the getter's own exception instead of the reflective
                            // wrapper.
                            throw invocationError.getCause();
                        }
                        // The report text is a generated prefix followed by the full stack trace
                        // from Log.getStackTraceString.
                        ErrorReporter2.report((Context) resolved, PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL,
                                SdkProbe.decode("",
                                (short) (Launcher.seed() ^ 0x78fd), (short) (Launcher.seed() ^ 0x2adf))
                                + Log.getStackTraceString(e));
                    }
                    return false;
                } finally {
                    // Runs on success, failure and exception alike. Operations from a failed
                    // commit are therefore dropped rather than kept for a later apply or commit.
                    pendingOps.clear();
                    clearRequested = false;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. Writing throw in front of it only satisfies the
            // compiler's check that the method does not complete.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // unchanged while no checked exception has to be declared.
        throw (T) thrown;
    }
}
