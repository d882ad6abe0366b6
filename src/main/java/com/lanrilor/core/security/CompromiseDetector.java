/*
 * Coordinates device-compromise checks. The instance overloads hand a context, an optional server
 * URL and HMAC token, and the requested RootCheckType suites to a lazily resolved
 * CompromiseChecker. The checker then either returns a CallbackFuture, which is cached, or
 * delivers results to a CompromiseCallback. Static per-check actions record tamper or non-tamper
 * outcomes in shared volatile flags, log them and pass a clear-reason code on. A summary action
 * merges those flags into rootDetected and dynamicInstrumentationFound and sends details through
 * logMessage. The other outer methods route through one of two switch dispatchers, which pick a
 * case from the id's remainder against a seed-derived divisor, so each id must land on the case
 * whose argument layout matches the caller.
 */
package com.lanrilor.core.security;

import android.content.Context;
import android.os.Build;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.PreferenceErrorListener;

import kotlin.Lazy;

import app.util2.BootIntegrity;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import app.task.CallbackFuture;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import codec.BaseSeed;
import codec.CodePointCodec;
import codec.CodePointCursor;
import codec.DispatchSeed;
import codec.HashSeed;
import codec.KeyTable;
import codec.LineDecoder;
import codec.MaskSeed;
import codec.MixedDecoder;
import codec.OffsetSeed;
import codec.PadSeed;
import codec.PairDecoder;
import codec.PhraseDecoder;
import codec.SaltSeed;
import codec.ShiftSeed;
import codec.ShortDecoder;
import codec.TextDecoder;
import codec.TokenDecoder;
import codec.WordDecoder;

import app.archive.Pair2;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

/**
 * Tamper flags are static and shared by every instance, while the cached future and the checker
 * provider belong to each instance. A future stored by one detector is not visible from another.
 */
public class CompromiseDetector {

    /**
     * Each check has a pair of result codes in which the tamper code is one below the non-tamper
     * code, for example root detection 19 versus 20. These values become the codeSuffix passed to
     * reportClearReason and are compared with the check number in the summary case.
     */
    public static final int ROOT_DETECTION_NON_TAMPER = 20;
    public static final int ROOT_DETECTION_TAMPER = 19;

    public static final int BOOT_LOADER_INTEGRITY_NON_TAMPER = 22;
    public static final int BOOT_LOADER_INTEGRITY_TAMPER = 21;

    public static final int DEBUGGER_DETECTION_NON_TAMPER = 14;
    public static final int DEBUGGER_DETECTION_TAMPER = 13;

    public static final int DI_DETECTION_NON_TAMPER = 16;
    public static final int DI_DETECTION_TAMPER = 15;

    /**
     * Ensure-IT codes are matched against the int given to onEnsureITResponse: 3 marks tampering,
     * 4 clears it, and any other response leaves ensureItTampered unchanged while still being
     * passed to reportClearReason.
     */
    public static final int ENSURE_IT_NON_TAMPER = 4;
    public static final int ENSURE_IT_TAMPER = 3;

    public static final int HOOK_DETECTION_NON_TAMPER = 18;
    public static final int HOOK_DETECTION_TAMPER = 17;

    /**
     * The summary case recomputes this flag as the OR of the instrumentation, hook and ensure-IT
     * flags, and setDynamicInstrumentationFound can also write it directly.
     */
    public static boolean dynamicInstrumentationFound;
    /**
     * The per-check flags below are written by the tamper and non-tamper cases and all start
     * false. They are volatile, so a summary run on another thread reads the latest write.
     */
    public static volatile boolean bootLoaderTampered;
    public static volatile boolean dynamicInstrumentationTampered;
    public static volatile boolean debuggerTampered;
    public static volatile boolean hookTampered;
    public static volatile boolean launchTimeRootTampered;
    public static volatile boolean rootTampered;
    public static volatile boolean ensureItTampered;
    /**
     * This flag is assigned only in the summary case, as (launch-time root or root) and
     * boot-loader tampered. For example, rootTampered true with bootLoaderTampered false gives
     * false. It stays false until that case has run.
     */
    public static volatile boolean rootDetected;
    /**
     * The tag is computed once at class initialization from two seed-derived shorts, so an
     * exception inside the helper would surface as an ExceptionInInitializerError.
     */
    public static final String TAG = PairDecoder.decode("", (short) (BaseSeed.value() ^ 0xffffe1dd),
            (short) (BaseSeed.value() ^ 0xffffd819));

    /**
     * Set by the two future-returning detection paths and read back by
     * getCompromiseCheckResultFuture. It is null until one of them has run, and each new run
     * replaces the previous future. Callback-based runs never touch it.
     */
    public CallbackFuture<CompromiseResult> cachedResult;
    /**
     * Because this is a kotlin Lazy, the checker is resolved on the first getValue call and reused
     * for every later detection on this instance.
     */
    public final Lazy<CompromiseChecker> provider = sec.ServiceLocator.inject(CompromiseChecker.class);

    /**
     * These suite selectors reach the checker unchanged, as the varargs array given to
     * checkDeviceForCompromise.
     */
    public enum RootCheckType {
        /**
         * Checks for root using the LanriLor checker.
         */
        LANRILOR_ROOT_DETECTION,
        /**
         * Checks for root using SafetyNet online attestation.
         */
        SAFETYNET_ONLINE_ATTESTATION;

        /**
         * @return all possible types for convenience
         */
        public static RootCheckType[] allTypes() {
            // Returns a fresh array on each call, so a caller may modify it without affecting
            // later callers.
            return new RootCheckType[]{LANRILOR_ROOT_DETECTION, SAFETYNET_ONLINE_ATTESTATION};
        }
    }

    /**
     * The GUARD_IT cases call this with their check's code, while the ensure-IT handler passes its
     * raw response as the suffix.
     */
    public static void reportClearReason(ClearReasonCode reasonCode, int codeSuffix) throws Throwable {
        dispatchAction(155591, reasonCode, codeSuffix);
    }

    /**
     * Takes a message that is already formatted. The case that handles it needs an SDK context
     * holding a Context to send it to ErrorReporter2; otherwise the message only reaches a warning
     * log.
     */
    public static void logMessage(String message) throws Throwable {
        dispatchAction(211152, message);
    }

    /**
     * These no-argument wrappers rely on their fixed id landing on a case that sets or clears one
     * flag. Any exception thrown by that case propagates through throws Throwable.
     */
    public static void appSecurityBootLoaderIntegrityNonTamperAction() throws Throwable {
        dispatchAction(111128);
    }

    public static void appSecurityBootLoaderIntegrityTamperAction() throws Throwable {
        dispatchAction(538941);
    }

    public static void appSecurityDIDetectionNonTamperAction() throws Throwable {
        dispatchAction(127798);
    }

    public static void appSecurityDIDetectionTamperAction() throws Throwable {
        dispatchAction(72239);
    }

    public static void appSecurityDebuggerDetectionNonTamperAction() throws Throwable {
        dispatchAction(338928);
    }

    public static void appSecurityDebuggerDetectionTamperAction() throws Throwable {
        dispatchAction(433381);
    }

    public static void appSecurityHookDetectionNonTamperAction() throws Throwable {
        dispatchAction(14);
    }

    public static void appSecurityHookDetectionTamperAction() throws Throwable {
        dispatchAction(155583);
    }

    public static void appSecurityLaunchTimeRootDetectionNonTamperAction() throws Throwable {
        dispatchAction(527836);
    }

    public static void appSecurityLaunchTimeRootDetectionTamperAction() throws Throwable {
        dispatchAction(500057);
    }

    public static void appSecurityRootDetectionNonTamperAction() throws Throwable {
        dispatchAction(127806);
    }

    public static void appSecurityRootDetectionTamperAction() throws Throwable {
        dispatchAction(11131);
    }

    /**
     * Starts compromise detection for the provided root detection suites.
     *
     * @param context   Application context
     * @param serverUrl Server for check-in
     * @param hmacToken App's HMAC token
     * @param types     One or more suites to run
     * @return A future which will contain the compromise detection results.
     */
    public CallbackFuture<CompromiseResult> checkDeviceForCompromise(@NonNull2 final Context context,
                                                                     @NonNull2 final String serverUrl, @NonNull2 final byte[] hmacToken, final RootCheckType... types) {
        // The raw cast relies on the id reaching a case that returns the checker's future. That
        // case stores the future in cachedResult before returning, so
        // getCompromiseCheckResultFuture can retrieve it later.
        return (CallbackFuture) dispatchCheck(105565, context, serverUrl, hmacToken, types);
    }

    /**
     * Starts compromise detection for the provided root detection suites.
     *
     * @param context Application context
     * @param types   One or more suites to run
     * @return A future which will contain the compromise detection results.
     */
    public CallbackFuture<CompromiseResult> checkDeviceForCompromise(@NonNull2 final Context context, final
    RootCheckType... types) {
        // The two-argument layout matches the dispatch case that gives the checker null for both
        // server URL and HMAC token.
        return (CallbackFuture) dispatchCheck(311138, context, types);
    }

    /**
     * Starts compromise detection for the provided root detection suites.
     *
     * @param context  Application context
     * @param callBack An implementation of CompromiseCallback that will be invoked with the
     *                 detection result.
     * @param types    One or more suites to run
     */
    public void checkDeviceForCompromise(@NonNull2 final Context context, final CompromiseCallback callBack, RootCheckType... types) {
        // Returns nothing: results reach callBack from the checker, and cachedResult is left as it
        // was.
        dispatchCheck(227799, context, callBack, types);
    }

    /**
     * Starts compromise detection for the provided root detection suites.
     *
     * @param context   Application context
     * @param serverUrl Server for check-in
     * @param hmacToken App's HMAC token
     * @param callBack  An implementation of CompromiseCallback that will be invoked with the
     *                  detection result.
     * @param types     One or more suites to run
     */
    public void checkDeviceForCompromise(@NonNull2 final Context context, @NonNull2 final String serverUrl, @NonNull2 final byte[] hmacToken, final CompromiseCallback callBack, RootCheckType... types) {
        // Arguments are packed in the order context, URL, token, callback, suites, which the
        // matching case reads back by index.
        dispatchCheck(327808, context, serverUrl, hmacToken, callBack, types);
    }

    public static boolean isRootDetected() throws Throwable {
        // The dispatched result is unboxed here, so the id must reach a case returning a Boolean.
        // A null result, such as from an unmatched remainder, would throw NullPointerException.
        return (Boolean) dispatchAction(94473);
    }

    public static boolean isDynamicInstrumentationFound() throws Throwable {
        return (Boolean) dispatchAction(116696);
    }

    @Keep2
    public static void setDynamicInstrumentationFound(boolean value) throws Throwable {
        // Overwrites the summary flag directly. The next summary run recomputes the flag from the
        // individual flags and discards this value.
        dispatchAction(311161, value);
    }

    public static void onEnsureITResponse(int code) throws Throwable {
        // The code is boxed into args[0] and unboxed again by the handler.
        dispatchAction(505618, code);
    }

    @Nullable2
    public CallbackFuture<CompromiseResult> getCompromiseCheckResultFuture() {
        // Returns null when no future-returning detection has run on this instance yet.
        return (CallbackFuture) dispatchCheck(527825);
    }

    public Object invokeDispatch(int sid, Object... args) {
        // Exposes the instance dispatcher for any id and argument list. The caller must match the
        // chosen case's argument types by position, or a ClassCastException follows.
        return dispatchCheck(sid, args);
    }

    /**
     * A plain holder of a detection outcome; its fields are public and mutable.
     */
    public static class CompromiseResult {
        public boolean rooted;

        /**
         * The constructor replaces this default with its argument without copying it, so passing
         * null leaves the field null.
         */
        public Set<Integer> resultCodes = Collections.emptySet();

        public CompromiseResult(boolean rooted, Set<Integer> resultCodes) {
            this.rooted = rooted;
            this.resultCodes = resultCodes;
        }

        public Set<Integer> getResultCodes() {
            return resultCodes;
        }

        public boolean isRooted() {
            return rooted;
        }
    }

    //region Dispatcher
    // Static actions, selected by id modulo a runtime key.
    public static Object dispatchAction(int sid, Object... args) throws Throwable {
        // Java's remainder keeps the sign of sid, so the positive ids used by the wrappers give a
        // non-negative case number.
        switch (sid % (DispatchSeed.value() ^ 0xbf99abd)) {
            // Boot-loader integrity clean: logs, clears bootLoaderTampered, then passes code 22.
            // Because the flag is written first, whatever the report path reads already sees the
            // new state.
            case 8:
                Logger2.debug(ShortDecoder.decode("", (short) (PadSeed.value() ^ 0xffff91be)),
                        MixedDecoder.decodePair("", (short) (MaskSeed.value() ^ 0xffff8e6a),
                                (short) (MaskSeed.value() ^ 0xffffba93)));
                bootLoaderTampered = false;
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, BOOT_LOADER_INTEGRITY_NON_TAMPER);
                return null;
            // Boot-loader tampering: sets the flag that rootDetected requires, then passes code
            // 21.
            case 9:
                Logger2.debug(TextDecoder.decode("", (short) (OffsetSeed.value() ^ 0x2908)),
                        TokenDecoder.decode("", (short) (MaskSeed.value() ^ 0xffffd232)));
                bootLoaderTampered = true;
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, BOOT_LOADER_INTEGRITY_TAMPER);
                return null;
            // Instrumentation clean: clears one of the three inputs to dynamicInstrumentationFound
            // and passes code 16.
            case 10:
                Logger2.debug(WordDecoder.decodePair("", (short) (BaseSeed.value() ^ 0xffff817b),
                                (short) (BaseSeed.value() ^ 0xffffb97b)),
                        MixedDecoder.decode("", (short) (PadSeed.value() ^ 0xffffe706)));
                dynamicInstrumentationTampered = false;
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, DI_DETECTION_NON_TAMPER);
                return null;
            // Instrumentation tampered: builds a tag and a message, sets the flag and passes code
            // 15.
            case 11: {
                // Each code point becomes an offset through its codec, is shifted down by tagKey
                // plus its index plus tagStep, and is mapped back. The shift therefore grows by
                // one per position; at index 2 it is tagKey + 2 + tagStep.
                short tagKey = (short) (SaltSeed.value() ^ 0x4d5);
                short tagStep = (short) (SaltSeed.value() ^ 0x4936);
                // A capacity of 13 caps the tag at 13 code points; a longer source would throw
                // ArrayIndexOutOfBoundsException.
                int[] tagCodes = new int[13];
                CodePointCursor tagCursor = new CodePointCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    tagCodes[tagLength] = codec.fromOffset(codec.toOffset(codePoint) - (tagKey + tagLength) - tagStep);
                    tagLength++;
                }
                // Only the first tagLength entries form the string, so unused array slots never
                // reach it.
                String tag = new String(tagCodes, 0, tagLength);
                short messageKey = (short) (OffsetSeed.value() ^ 0x5b80);
                int[] messageCodes = new int[27];
                CodePointCursor messageCursor = new CodePointCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    // The shift is twice messageKey plus the index. The shorts are promoted to
                    // int, so the sum does not wrap at 16 bits.
                    messageCodes[messageLength] = codec.fromOffset(codec.toOffset(codePoint) - (messageKey + messageKey + messageLength));
                    messageLength++;
                }
                Logger2.debug(tag, new String(messageCodes, 0, messageLength));
                dynamicInstrumentationTampered = true;
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, DI_DETECTION_TAMPER);
                return null;
            }
            // Debugger clean: clears debuggerTampered, which otherwise adds a report in the
            // summary case, and passes code 14.
            case 12: {
                String tag = TextDecoder.unmask("", (short) (OffsetSeed.value() ^ 0x7ff3));
                short messageKey = (short) (MaskSeed.value() ^ 0xffffe794);
                int[] messageCodes = new int[27];
                CodePointCursor messageCursor = new CodePointCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    // The shift here is three times messageKey plus the index.
                    messageCodes[messageLength] = codec.fromOffset(codec.toOffset(codePoint) - (messageKey + messageKey + messageKey + messageLength));
                    messageLength++;
                }
                Logger2.debug(tag, new String(messageCodes, 0, messageLength));
                debuggerTampered = false;
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, DEBUGGER_DETECTION_NON_TAMPER);
                return null;
            }
            // Debugger tampered: sets the flag and passes code 13.
            case 13: {
                short tagKey = (short) (HashSeed.value() ^ 0xffff9cc7);
                short tagStep = (short) (HashSeed.value() ^ 0xffffbc17);
                int[] tagCodes = new int[13];
                CodePointCursor tagCursor = new CodePointCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    int offset = codec.toOffset(codePoint);
                    short[] keys = KeyTable.keys;
                    // Because + and * bind tighter than ^, the key-table entry for this position
                    // is XORed with index * tagStep + tagKey. The entry is chosen by index modulo
                    // the table length, and the XOR result is subtracted from the offset.
                    tagCodes[tagLength] = codec.fromOffset(offset - (keys[tagLength % keys.length] ^ tagLength * tagStep + tagKey));
                    tagLength++;
                }
                String tag = new String(tagCodes, 0, tagLength);
                short messageKey = (short) (ShiftSeed.value() ^ 0xffffbc7f);
                short messageStep = (short) (ShiftSeed.value() ^ 0xffffd3f0);
                int[] messageCodes = new int[23];
                CodePointCursor messageCursor = new CodePointCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    // Here the position-dependent amount is added rather than subtracted:
                    // messageKey + index + messageStep.
                    messageCodes[messageLength] = codec.fromOffset(messageKey + messageLength + codec.toOffset(codePoint) + messageStep);
                    messageLength++;
                }
                Logger2.debug(tag, new String(messageCodes, 0, messageLength));
                debuggerTampered = true;
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, DEBUGGER_DETECTION_TAMPER);
                return null;
            }
            // Hook clean: clears hookTampered and passes code 18.
            case 14: {
                String tag = WordDecoder.decode("", (short) (ShiftSeed.value() ^ 0xffffab13));
                short messageKey = (short) (DispatchSeed.value() ^ 0xffff9016);
                int[] messageCodes = new int[23];
                CodePointCursor messageCursor = new CodePointCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    // The shift is messageKey XOR the index, so it changes in the low bits instead
                    // of growing linearly.
                    messageCodes[messageLength] = codec.fromOffset(codec.toOffset(codePoint) - (messageKey ^ messageLength));
                    messageLength++;
                }
                Logger2.debug(tag, new String(messageCodes, 0, messageLength));
                hookTampered = false;
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, HOOK_DETECTION_NON_TAMPER);
                return null;
            }
            // Hook tampered: sets the flag and passes code 17.
            case 15: {
                short tagKey = (short) (PadSeed.value() ^ 0xffffcd93);
                short tagStep = (short) (PadSeed.value() ^ 0xffffa6c1);
                int[] tagCodes = new int[13];
                CodePointCursor tagCursor = new CodePointCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    // The parentheses make the added amount (index * tagStep) XOR tagKey.
                    tagCodes[tagLength] = codec.fromOffset((tagLength * tagStep ^ tagKey) + codec.toOffset(codePoint));
                    tagLength++;
                }
                Logger2.debug(new String(tagCodes, 0, tagLength),
                        KeyTable.decode("", (short) (OffsetSeed.value() ^ 0xcdf)));
                hookTampered = true;
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, HOOK_DETECTION_TAMPER);
                return null;
            }
            // Launch-time root clean: reads the old flag before clearing it, so the warning
            // appears only on a tampered-to-clean change. This case logs but passes no clear
            // reason.
            case 16: {
                boolean wasTampered = launchTimeRootTampered;
                short tagKey = (short) (MaskSeed.value() ^ 0xfffff8aa);
                short tagStep = (short) (MaskSeed.value() ^ 0xffffa433);
                int[] tagCodes = new int[13];
                CodePointCursor tagCursor = new CodePointCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    // Same form of key as the hook-tamper tag, but subtracted from the offset
                    // instead of added.
                    tagCodes[tagLength] = codec.fromOffset(codec.toOffset(codePoint) - (tagLength * tagStep ^ tagKey));
                    tagLength++;
                }
                String tag = new String(tagCodes, 0, tagLength);
                if (wasTampered) {
                    Logger2.warn(tag, PairDecoder.decode("", (short) (HashSeed.value() ^ 0xfffff032),
                            (short) (HashSeed.value() ^ 0xffff8f91)));
                }
                launchTimeRootTampered = false;
                short messageKey = (short) (SaltSeed.value() ^ 0x4e53);
                int[] messageCodes = new int[36];
                CodePointCursor messageCursor = new CodePointCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    messageCodes[messageLength] = codec.fromOffset(messageKey + messageKey + messageLength + codec.toOffset(codePoint));
                    messageLength++;
                }
                Logger2.debug(tag, new String(messageCodes, 0, messageLength));
                return null;
            }
            // Launch-time root tampered: sets the flag before logging. Like its clean counterpart,
            // it passes no clear reason.
            case 17: {
                launchTimeRootTampered = true;
                String tag = MixedDecoder.decodePair("", (short) (BaseSeed.value() ^ 0xffff89fb),
                        (short) (BaseSeed.value() ^ 0xffff833d));
                short messageKey = (short) (SaltSeed.value() ^ 0x67e);
                int[] messageCodes = new int[32];
                CodePointCursor messageCursor = new CodePointCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    messageCodes[messageLength] = codec.fromOffset(messageKey + messageKey + messageKey + messageLength + codec.toOffset(codePoint));
                    messageLength++;
                }
                Logger2.debug(tag, new String(messageCodes, 0, messageLength));
                return null;
            }
            // Root clean: captures the old flag so that the warning and the logMessage call fire
            // only when it was previously set. It then clears the flag and passes code 20.
            case 18: {
                boolean wasTampered = rootTampered;
                short tagKey = (short) (ShiftSeed.value() ^ 0xfffff902);
                int[] tagCodes = new int[13];
                CodePointCursor tagCursor = new CodePointCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    // The amount added to the offset is tagKey plus the index.
                    tagCodes[tagLength] = codec.fromOffset(tagKey + tagLength + codec.toOffset(codePoint));
                    tagLength++;
                }
                String tag = new String(tagCodes, 0, tagLength);
                if (wasTampered) {
                    Logger2.warn(tag, WordDecoder.decodePair("", (short) (SaltSeed.value() ^ 0x45e3),
                            (short) (SaltSeed.value() ^ 0x56eb)));
                    logMessage(MixedDecoder.decode("", (short) (OffsetSeed.value() ^ 0x368a)));
                }
                rootTampered = false;
                short messageKey = (short) (OffsetSeed.value() ^ 0x51cd);
                short messageStep = (short) (OffsetSeed.value() ^ 0x1379);
                int[] messageCodes = new int[38];
                CodePointCursor messageCursor = new CodePointCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    // The amount subtracted is messageKey plus the index plus messageStep.
                    messageCodes[messageLength] = codec.fromOffset(codec.toOffset(codePoint) - (messageKey + messageLength) - messageStep);
                    messageLength++;
                }
                Logger2.debug(tag, new String(messageCodes, 0, messageLength));
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, ROOT_DETECTION_NON_TAMPER);
                return null;
            }
            // Root tampered: sets rootTampered first, then logs and passes code 19.
            case 19: {
                rootTampered = true;
                short tagKey = (short) (MaskSeed.value() ^ 0xffff8d51);
                int[] tagCodes = new int[13];
                CodePointCursor tagCursor = new CodePointCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    tagCodes[tagLength] = codec.fromOffset(codec.toOffset(codePoint) - (tagKey + tagKey + tagLength));
                    tagLength++;
                }
                String tag = new String(tagCodes, 0, tagLength);
                short messageKey = (short) (PadSeed.value() ^ 0xffffcebd);
                int[] messageCodes = new int[34];
                CodePointCursor messageCursor = new CodePointCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    int offset = codec.toOffset(codePoint);
                    short[] keys = KeyTable.keys;
                    // Operator precedence makes this (key-table entry XOR (2 * messageKey +
                    // index)) + offset.
                    messageCodes[messageLength] = codec.fromOffset((keys[messageLength % keys.length] ^ messageKey + messageKey + messageLength) + offset);
                    messageLength++;
                }
                Logger2.debug(tag, new String(messageCodes, 0, messageLength));
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_GUARD_IT, ROOT_DETECTION_TAMPER);
                return null;
            }
            // Returns the boxed flag as of its last write, whether from the summary case or from
            // the direct setter.
            case 20:
                return dynamicInstrumentationFound;
            // Returns the value last computed by the summary case, or false if that case has never
            // run.
            case 21:
                return rootDetected;
            // Ensure-IT handler: args[0] must be a non-null Integer. The response is logged behind
            // a prefix before any flag changes.
            case 22: {
                int response = (Integer) args[0];
                StringBuilder responsePayload = new StringBuilder();
                short prefixKey = (short) (DispatchSeed.value() ^ 0xffffca8e);
                int[] prefixCodes = new int[30];
                CodePointCursor prefixCursor = new CodePointCursor("");
                int prefixLength = 0;
                while (prefixCursor.hasNext()) {
                    int codePoint = prefixCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    prefixCodes[prefixLength] = codec.fromOffset(codec.toOffset(codePoint) - (prefixKey + prefixKey + prefixKey + prefixLength));
                    prefixLength++;
                }
                // The prefix is followed by the decimal response; for example, code 3 is appended
                // as "3".
                String message = responsePayload.append(new String(prefixCodes, 0, prefixLength)).append(response).toString();
                Logger2.debug(TokenDecoder.decodePair("", (short) (OffsetSeed.value() ^ 0x68c6),
                        (short) (OffsetSeed.value() ^ 0x14ef)), message);
                // Only codes 3 and 4 change ensureItTampered. For example, response 7 leaves the
                // flag as it was but is still passed below.
                switch (response) {
                    case ENSURE_IT_TAMPER:
                        ensureItTampered = true;
                        break;
                    case ENSURE_IT_NON_TAMPER:
                        ensureItTampered = false;
                        break;
                }
                // The raw response, not a mapped check code, becomes the suffix under the
                // ENSURE_IT reason.
                reportClearReason(ClearReasonCode.COMPROMISE_DETECTED_ENSURE_IT, response);
                return null;
            }
            // Summary: args[0] is the reason and args[1] the boxed check code, which is unboxed
            // into check (a null throws NullPointerException). The case recomputes both summary
            // flags, logs every input, sends details through logMessage and always returns null.
            case 23: {
                ClearReasonCode reason = (ClearReasonCode) args[0];
                Integer checkType = (Integer) args[1];
                final int check = checkType;
                String payload = PhraseDecoder.decodePair("", (short) (ShiftSeed.value() ^ 0xffffc24b),
                        (short) (ShiftSeed.value() ^ 0xffff8181)) + check;
                String tag = WordDecoder.decode("", (short) (SaltSeed.value() ^ 0x7df1));
                Logger2.info(tag, payload);
                // For example, hookTampered true with the others false gives true. All three false
                // gives false, which also overrides a value set through
                // setDynamicInstrumentationFound.
                dynamicInstrumentationFound = dynamicInstrumentationTampered || hookTampered || ensureItTampered;
                StringBuilder statusPayload = new StringBuilder();
                short statusKey = (short) (MaskSeed.value() ^ 0xffffef85);
                int[] statusCodes = new int[10];
                CodePointCursor statusCursor = new CodePointCursor("");
                int statusLength = 0;
                while (statusCursor.hasNext()) {
                    int codePoint = statusCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    statusCodes[statusLength] = codec.fromOffset(codec.toOffset(codePoint) - (statusKey ^ statusLength));
                    statusLength++;
                }
                Logger2.info(tag, statusPayload.append(new String(statusCodes, 0, statusLength)).append(dynamicInstrumentationFound).toString());
                // Uses the server URL of the registered data model; when none is registered, the
                // URL is built by a code-point loop instead.
                SDKDataModel dataModel = (SDKDataModel) sec.ServiceLocator.get(SDKDataModel.class);
                String serverUrl;
                if (dataModel != null) {
                    serverUrl = dataModel.getServerUrl();
                } else {
                    short urlKey = (short) (DispatchSeed.value() ^ 0xffffb523);
                    short urlStep = (short) (DispatchSeed.value() ^ 0xffff9ab6);
                    int[] urlCodes = new int[7];
                    CodePointCursor urlCursor = new CodePointCursor("");
                    int urlLength = 0;
                    while (urlCursor.hasNext()) {
                        int codePoint = urlCursor.next();
                        CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                        urlCodes[urlLength] = codec.fromOffset((urlLength * urlStep ^ urlKey) + codec.toOffset(codePoint));
                        urlLength++;
                    }
                    serverUrl = new String(urlCodes, 0, urlLength);
                }
                // The instrumentation report formats reason, checkType and serverUrl with
                // Locale.ENGLISH, so number formatting does not follow the device locale.
                if (dynamicInstrumentationFound) {
                    Locale locale = Locale.ENGLISH;
                    Object[] formatArgs = {reason, checkType, serverUrl};
                    short reasonKey = (short) (SaltSeed.value() ^ 0x3781);
                    int[] reasonCodes = new int[57];
                    CodePointCursor reasonCursor = new CodePointCursor("");
                    int reasonLength = 0;
                    while (reasonCursor.hasNext()) {
                        int codePoint = reasonCursor.next();
                        CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                        reasonCodes[reasonLength] = codec.fromOffset(codec.toOffset(codePoint) - (reasonKey + reasonLength));
                        reasonLength++;
                    }
                    logMessage(String.format(locale, new String(reasonCodes, 0, reasonLength), formatArgs));
                }
                // Root counts only together with boot-loader tampering. Launch-time root true and
                // bootLoaderTampered true gives true, while rootTampered true alone gives false.
                rootDetected = (launchTimeRootTampered || rootTampered) && bootLoaderTampered;
                Logger2.info(tag, LineDecoder.decodePair("", (short) (BaseSeed.value() ^ 0xffff884d),
                        (short) (BaseSeed.value() ^ 0xfffffeb4)) + launchTimeRootTampered);
                Logger2.info(tag, PairDecoder.decode("", (short) (OffsetSeed.value() ^ 0x7451),
                        (short) (OffsetSeed.value() ^ 0x787a)) + rootTampered);
                Logger2.info(tag, ShortDecoder.decode("", (short) (HashSeed.value() ^ 0xffff8681)) + bootLoaderTampered);
                StringBuilder detectedPayload = new StringBuilder();
                short detectedKey = (short) (BaseSeed.value() ^ 0xffffea54);
                short detectedStep = (short) (BaseSeed.value() ^ 0xffffc5b0);
                int[] detectedCodes = new int[12];
                CodePointCursor detectedCursor = new CodePointCursor("");
                int detectedLength = 0;
                while (detectedCursor.hasNext()) {
                    int codePoint = detectedCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    // The shift subtracts detectedKey plus the index, then adds detectedStep.
                    detectedCodes[detectedLength] = codec.fromOffset(codec.toOffset(codePoint) - (detectedKey + detectedLength) + detectedStep);
                    detectedLength++;
                }
                Logger2.info(tag, detectedPayload.append(new String(detectedCodes, 0, detectedLength)).append(rootDetected).toString());
                // Debugger tampering adds a report carrying only serverUrl. This format call uses
                // the default locale.
                if (debuggerTampered) {
                    Object[] formatArgs = {serverUrl};
                    logMessage(String.format(TextDecoder.decode("", (short) (ShiftSeed.value() ^ 0xffffc7de)), formatArgs));
                }
                // Both boot states are queried and logged on every summary run, even when the
                // detailed report below is skipped.
                Pair2 flashLockState = BootIntegrity.checkFlashLocked();
                Logger2.debug(tag, TokenDecoder.decode("", (short) (MaskSeed.value() ^ 0xffffbeea)) + flashLockState);
                Pair2 verifiedBootState = BootIntegrity.checkVerifiedBootState();
                Logger2.debug(tag, WordDecoder.decodePair("", (short) (HashSeed.value() ^ 0xffffe56a),
                        (short) (HashSeed.value() ^ 0xfffffb73)) + verifiedBootState);
                // The detailed device report is sent only for check codes 19 (root tamper) and 21
                // (boot-loader tamper). For example, check 20 returns here after the boot-state
                // logs.
                if (check != ROOT_DETECTION_TAMPER && check != BOOT_LOADER_INTEGRITY_TAMPER) {
                    return null;
                }
                Locale locale = Locale.ENGLISH;
                // The positional arguments combine the check code, both boot states, four Build
                // fields and the server URL.
                Object[] formatArgs = {checkType, flashLockState, verifiedBootState, Build.TAGS, Build.TYPE,
                        Build.FINGERPRINT, Build.BOOTLOADER, serverUrl};
                logMessage(String.format(locale,
                        MixedDecoder.decode("", (short) (DispatchSeed.value() ^ 0xfffffac3)), formatArgs));
                return null;
            }
            // args[0] is the message. It goes to ErrorReporter2 under COMPROMISE_STATUS using the
            // application context when available. Otherwise it is only written as a warning behind
            // a prefix.
            case 24: {
                String message = (String) args[0];
                SDKContext sdkContext = (SDKContext) sec.ServiceLocator.get(SDKContext.class);
                // Both the SDK context and its Context must be non-null; if either is missing,
                // control falls through to the warning log.
                if (null != sdkContext && null != sdkContext.getContext()) {
                    ErrorReporter2.report(sdkContext.getContext().getApplicationContext(),
                            PreferenceErrorListener.PreferenceErrorCode.COMPROMISE_STATUS, message);
                    return null;
                }
                StringBuilder warning = new StringBuilder();
                short prefixKey = (short) (PadSeed.value() ^ 0xffffe24c);
                short prefixStep = (short) (PadSeed.value() ^ 0xffffc24f);
                int[] prefixCodes = new int[49];
                CodePointCursor prefixCursor = new CodePointCursor("");
                int prefixLength = 0;
                while (prefixCursor.hasNext()) {
                    int codePoint = prefixCursor.next();
                    CodePointCodec codec = CodePointCodec.forCodePoint(codePoint);
                    prefixCodes[prefixLength] = codec.fromOffset(codec.toOffset(codePoint) - (prefixKey + prefixLength) - prefixStep);
                    prefixLength++;
                }
                String toLog = warning.append(new String(prefixCodes, 0, prefixLength)).append(message).toString();
                Logger2.warn(KeyTable.unmask("", (short) (ShiftSeed.value() ^ 0xffffed4e)), toLog);
                return null;
            }
            case 25:
                // Unboxes args[0], so a null argument throws NullPointerException. The value lasts
                // only until the next summary run.
                dynamicInstrumentationFound = (Boolean) args[0];
                return null;
            // An unmatched remainder is a no-op returning null, which the Boolean wrappers cannot
            // unbox.
            default:
                return null;
        }
    }

    // Instance actions, selected by id modulo the same runtime key.
    public final Object dispatchCheck(int sid, Object... args) {
        // Holds the future just produced so it can be both cached and returned.
        CallbackFuture<CompromiseResult> totalResult;
        // Uses the same divisor as dispatchAction, so an id gives the same remainder in both
        // switches.
        switch (sid % (DispatchSeed.value() ^ 0xbf99abd)) {
            // Full future path: arguments are context, server URL, HMAC token and suites. The
            // checker's future is cached before returning so getCompromiseCheckResultFuture sees
            // it.
            case 1: {
                Context context = (Context) args[0];
                final String serverUrl = (String) args[1];
                final byte[] hmacToken = (byte[]) args[2];
                final RootCheckType[] types = (RootCheckType[]) args[3];
                totalResult = provider.getValue().startDetection(context, serverUrl, hmacToken, types);
                cachedResult = totalResult;
                return totalResult;
            }
            // Future path without a server: the checker receives null for the server URL and the
            // token, and the future is cached the same way.
            case 2: {
                Context context = (Context) args[0];
                final RootCheckType[] types = (RootCheckType[]) args[1];
                totalResult = provider.getValue().startDetection(context, null, null, types);
                cachedResult = totalResult;
                return totalResult;
            }
            // Callback path without a server: the result goes to callBack, and nothing is cached.
            case 3: {
                Context context = (Context) args[0];
                final CompromiseCallback callBack = (CompromiseCallback) args[1];
                final RootCheckType[] types = (RootCheckType[]) args[2];
                provider.getValue().detectAsync(context, null, null, callBack, types);
                return null;
            }
            // Callback path with server URL and token: returns null and leaves cachedResult alone.
            case 4: {
                Context context = (Context) args[0];
                final String serverUrl = (String) args[1];
                final byte[] hmacToken = (byte[]) args[2];
                final CompromiseCallback callBack = (CompromiseCallback) args[3];
                final RootCheckType[] types = (RootCheckType[]) args[4];
                provider.getValue().detectAsync(context, serverUrl, hmacToken, callBack, types);
                return null;
            }
            // Returns the future stored by the last future path, or null if none has run.
            case 5:
                return cachedResult;
            default:
                return null;
        }
    }
    //endregion
}
