/*
 * Enforces and applies the passcode rules on top of an SDKStateAccess object that holds the
 * policy, the failed-attempt counter and session state. Entered passcodes are checked against
 * length, simplicity, letter-and-digit, special-character and history rules. They are then hashed
 * by hashPasscode and handed to the app's AppSettings, either to rotate the key (changePasscode)
 * or to open the SDK context (startKeyChainCheck), with results arriving later through AppSettings
 * listeners that report to an SdkCallback. unlock verifies the hash against the loaded master key,
 * or starts the asynchronous check while the SDK context is idle; failures raise the counter and
 * map it to lockout codes, and a success resets it. The message methods turn the integer status
 * codes into localized text by reaching context and resource methods through reflection, with
 * class and method names built at runtime.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import biometric.BiometricUtility;

import bytes.ByteUtil;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.util.DeviceUtil;

import com.lanrilor.crypto.MasterKeyManager;
import component.AppComponent;
import component.AppSettings;

import decoder.CharCodec;
import decoder.CipherSeed;
import decoder.EntropySeed;
import decoder.HashSeed;
import decoder.IdentifierDecoder;
import decoder.KeyTable;
import decoder.LabelDecoder;
import decoder.MaskSeed;
import decoder.NameDecoder;
import decoder.PhraseDecoder;
import decoder.RandomSeed;
import decoder.RuntimeSeed;
import decoder.SaltSeed;
import decoder.ShiftSeed;
import decoder.StringCursor;
import decoder.SymbolDecoder;
import decoder.TextDecoder;
import decoder.TokenDecoder;
import decoder.WordDecoder;

import passcodehelper.PasscodeDetailsHelper;

import app.SdkModule;

import app.passcode.PasscodeKeyManager;
import app.passcode.Token;

import registry.HandlerKeys;
import registry.HandlerRegistry;
import registry.RegisteredHandler;

import app.network.ResourceIds;

import app.preferences.secure.SDKContextHolder;

import app.task.CallbackFuture;

import app.util2.ArrayUtils;
import util.EncodingUtils;
import util.Logger;
import app.util2.NetworkUtils;
import app.util2.StringPatternChecks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Status codes are plain ints shared across methods: 0 empty, 1 mismatch, 2 too short, 3 too
 * simple, 4 no match, 5 locked out, 6 one attempt left, 7 reused, 8 missing letter or digit, 9 too
 * few special characters, 10 success, 11 no network, 12 too long and 101 asynchronous work
 * started. getErrorMessage and getPolicyErrorMessage map them back to text, so a new code needs a
 * case there as well.
 */
public class PasscodeManager {

    /**
     * Used both by validatePasscode, where a 513-character passcode returns 12, and by the
     * too-long message, which formats this number into its text, so the rule and the wording stay
     * in step.
     */
    public static final int MAX_PASSCODE_LENGTH = 512;

    public static final String EMPTY_STRING = "";

    /**
     * Source of the login configuration, the failed-attempt counter, enrollment and session state;
     * the instance methods read these through it on each call rather than keeping copies.
     */
    public SDKStateAccess mSDKStateAccess;

    /**
     * Taken once from getKeyStore in the constructor and kept for the life of this object;
     * getPolicyValue treats a null here as no policy.
     */
    public PasscodeDetailsHelper unifiedPinManager;

    public PasscodeManager(SDKStateAccess sdkStateAccess) {
        // The state access must be non-null, since its getKeyStore is called on the next line.
        this.mSDKStateAccess = sdkStateAccess;
        this.unifiedPinManager = mSDKStateAccess.getKeyStore();
    }

    /**
     * specficies string that will be checked in the passcode for matching
     * criteria
     * @param pass is characters to be checked whether they have atleast one
     *        numerical and one character
     * @return the boolean status of whether input satises the condition
     */
    public static boolean hasLetterAndDigit(char[] pass) {
        boolean hasLetter = false;
        boolean hasDigit = false;

        // The two flags are set independently, and any character may set neither, one or both.
        // Character.isLetter and isDigit accept any Unicode letter or digit, so "é1" passes while
        // "abc!" fails. An empty array returns false.
        for (char aPass : pass) {
            if (Character.isLetter(aPass)) {
                hasLetter = true;
            }
            if (Character.isDigit(aPass)) {
                hasDigit = true;
            }
        }

        return hasLetter && hasDigit;
    }

    /**
     * specficies string that will be checked to count number of special characters
     * @param pass is characters to be checked for special characters
     * @return integer of special characters in input
     */
    public static int countSpecialChars(char[] pass) {
        int count = 0;

        for (char aPass : pass) {
            // Anything that is not a Unicode letter or digit counts, spaces and punctuation
            // included: "a b!" gives 2. validatePasscode compares this count with
            // getMinComplexChars.
            if (!Character.isLetterOrDigit(aPass)) {
                count++;
            }
        }

        return count;
    }

    /**
     * specficies string that will be checked whether it's a simple passcode
     * @param s is characters to be checked whether they have simple passcode
     * @return the boolean status of whether input satises the condition
     */
    public static boolean isSimplePasscode(char[] s) {
        // The pattern rules live in StringPatternChecks.isWeakPassword. validatePasscode consults
        // this only when the policy disallows simple passcodes.
        return StringPatternChecks.isWeakPassword(s);
    }

    /**
     * Serves as the failure callback of the asynchronous key check in unlock. Only an
     * SDKContextException carrying SDK_DECRYPTION_FAILED reaches the callback, reported as
     * SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT. Any other exception is only logged, so the callback
     * hears nothing from this path.
     */
    public static void handleDecryptionError(AwSdkContextManager.SdkCallback callback, Exception e) {
        Logger.debug("", "" + e);
        if (e instanceof SDKContextException
                && ((SDKContextException) e).getErrorCode() == SDKContextException.SDKErrorCode.SDK_DECRYPTION_FAILED) {
            callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT));
        }
    }

    public int getLockoutStatus(){
        // The failure is counted before the counter is read, so it includes the failure just made.
        // With a limit of 3 and two earlier failures the counter reaches 3 and 5 is returned; with
        // one earlier failure it reaches 2, 3 - 2 = 1 and 6 is returned; otherwise 4. With a limit
        // of 0 or less and a non-negative counter, only 4 comes back.
        incrementAttempts();
        if(isLockedOut()){
            return 5; // locked out
        }

        if (isOneAttemptLeft()) {
            return 6; // last attempt left
        }

        return 4; // passcode did not match
    }

    /**
     * Whether the hashed passcode opens the loaded master key (MasterKeyManager.verifyPasscode: false
     * when no key is loaded or the key it derives does not match).
     */
    public final boolean verifyPasscode(byte[] inputSHAPasscode, Context context) {
        // The key manager comes from the global SDKContextHolder, not from mSDKStateAccess. A
        // missing key manager counts as a failed match, not as an error.
        MasterKeyManager keyManager = SDKContextHolder.getSDKContext().getKeyManager();
        return keyManager != null && keyManager.verifyPasscode(inputSHAPasscode);
    }

    public void resetAttempts() {
        // Runs after a successful unlock. It clears the failed-attempt counter with setStatus(0),
        // marks the device managed, stamps the last user authentication time and resets the
        // biometric key resolved from SdkModule.
        mSDKStateAccess.setStatus(0);
        mSDKStateAccess.setDeviceManaged(true);
        // The login session's written setter (SDKLoginSessionManager.setLastAuthTime is its setLastLoginTime), persisted with the reset.
        mSDKStateAccess.getLoginSession().setLastUserAuthTime(System.currentTimeMillis(), true);
        SdkModule.resolve(BiometricUtility.class).resetBiometricKey();
    }

    public boolean isPasscodeChangeRequired() {
        AuthMetaData authMetaData = mSDKStateAccess.getLoginSession().authMetaData;
        // authMetaData is read unconditionally, but && short-circuits, so its passcodePolicy is
        // only dereferenced once the state is 1 and authentication is enabled. A change is
        // required only when all three hold, including authentication type 1.
        return mSDKStateAccess.getState() == 1 && !unifiedPinManager.isAuthDisabled(mSDKStateAccess.getLoginConfig()) && authMetaData.passcodePolicy.mAuthenticationType == 1;
    }

    /**
     * Checks the passcode against the configured policy.
     * @return 2 too short, 12 too long, 3 too simple, 8 missing letter or digit,
     *         9 too few special characters, 7 matches a stored passcode, 10 valid
     */
    public int validatePasscode(char[] passcode, Context context) throws Throwable {

        // Checks run in a fixed order and the first failure wins. Length comes before content, so
        // with a minimum of 6 the input "ab" returns 2 even if later checks would also reject it.
        if (passcode.length < mSDKStateAccess.getLoginConfig().getMinPasscodeLength()) {
            return 2;
        }
        // The upper bound is the fixed MAX_PASSCODE_LENGTH, independent of the policy's minimum.
        if (passcode.length > MAX_PASSCODE_LENGTH) {
            return 12;
        }

        // The simplicity check is skipped entirely when the policy allows simple passcodes.
        if (!mSDKStateAccess.getLoginConfig().isAllowSimple()
                && isSimplePasscode(passcode)) {
            return 3;
        }
        // The letter-and-digit and special-character rules apply only in passcode mode 2. For
        // example, with getMinComplexChars at 1, "abc123" returns 9 while "abc12!" gets past this
        // block.
        if (mSDKStateAccess.getLoginConfig()
                .getPasscodeMode() == 2) {
            if (!hasLetterAndDigit(passcode)) {
                return 8;
            }
            if (countSpecialChars(passcode) < mSDKStateAccess.getLoginConfig().getMinComplexChars()) {
                return 9;
            }
        }

        // The history compares hashes, so the plain passcode goes through the same hashPasscode
        // that changePasscode and unlock use; any stored match returns 7. Only a passcode that
        // clears every rule returns 10.
        byte[] userInput = hashPasscode(passcode);
        if(mSDKStateAccess.getSecureStorage().isPasscodeInHistory(userInput, context)) {
            return 7;
        }
        return 10;
    }

    /**
     * Builds the passcode requirements text from localized resources that are
     * looked up by reflection.
     */
    public String buildStatusMessage(Context context) throws Throwable {
        // Each fragment is fetched by calling a method on the context through reflection. A class
        // name and a method name are assembled, looked up with Class.forName and getMethod, and
        // invoked with a ResourceIds id plus, where the text takes a value, an Object[] of format
        // arguments. Fragments are appended in order: base requirements, length, special
        // characters, simple-passcode note, attempt warning.
        int resourceID = ResourceIds.Ids.passcodeRequirements;
        Object delegate;
        Method method;
        Class<?> classCallback;
        short key = (short) (RuntimeSeed.get() ^ 0xffffe532);
        int[] codes = new int[23];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        // Each code point is decoded through its CharCodec, shifted by a value built from
        // KeyTable.KEYS, the key and its position, then re-encoded. Because + binds tighter than
        // ^, the shift is keys[i] ^ (key + key + i). codes has a fixed size, so a longer name
        // would overflow the array.
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            short[] keys = KeyTable.KEYS;
            codes[index] = codec.encode((keys[index % keys.length] ^ key + key + index) + value);
            index++;
        }
        // Only the filled prefix of codes, index entries long, becomes the class name.
        classCallback = Class.forName(new String(codes, 0, index));
        // The looked-up method takes one int, the resource id, and its String result starts the
        // builder.
        method = classCallback.getMethod(KeyTable.decodeName("", (short) (ShiftSeed.get() ^ 0xffffb09c)), int.class);
        try {
            method.setAccessible(true);
            delegate = method.invoke(context, resourceID);
        } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException rethrows what the invoked method itself threw,
            // so callers see the original exception rather than the reflection wrapper. Every
            // reflective call in this class follows the same pattern.
            throw e.getCause();
        }
        StringBuilder stringBuilder = new StringBuilder((String) delegate);
        // Mode 1 gets the simple-passcode wording. Every other mode takes the else branch,
        // including mode 2, which validatePasscode treats as complex.
        if (mSDKStateAccess.getLoginConfig().getPasscodeMode() == 1) {
            int minLength = mSDKStateAccess.getLoginConfig().getMinPasscodeLength();
            resourceID = ResourceIds.Ids.simpleMinLength;
            classCallback = Class.forName(NameDecoder.decodePair("",
                    (short) (RandomSeed.get() ^ 0xfffffc8a), (short) (RandomSeed.get() ^ 0xffffc23b)));
            method = classCallback.getMethod(LabelDecoder.decode("", (short) (SaltSeed.get() ^ 0x694d), (short) (SaltSeed.get() ^ 0x1455)),
                    int.class, Object[].class);
            try {
                method.setAccessible(true);
                // The minimum length goes in as the single format argument, matching the (int,
                // Object[]) signature looked up just above.
                delegate = method.invoke(context, resourceID, new Object[] {minLength});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            stringBuilder.append((String) delegate);
            // The note about simple passcodes is added only when the policy forbids them,
            // mirroring the isAllowSimple test in validatePasscode.
            if (!mSDKStateAccess.getLoginConfig().isAllowSimple()) {
                resourceID = ResourceIds.Ids.simpleNoSimplePasscode;
                key = (short) (RandomSeed.get() ^ 0xffffa73a);
                codes = new int[23];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Here the shift is simply (key ^ index), added to each decoded code point.
                    // Each name in this class has its own key and formula, so a loop cannot be
                    // reused for another name without its key.
                    codes[index] = codec.encode((key ^ index) + codec.decode(codePoint));
                    index++;
                }
                classCallback = Class.forName(new String(codes, 0, index));
                key = (short) (RandomSeed.get() ^ 0xffffabcb);
                codes = new int[9];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // This loop subtracts (key ^ index) instead of adding it.
                    codes[index] = codec.encode(codec.decode(codePoint) - (key ^ index));
                    index++;
                }
                method = classCallback.getMethod(new String(codes, 0, index), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stringBuilder.append((String) delegate);
            }
        } else {
            // Both values are read from the login configuration at call time; minSpecialChars
            // decides which special-character text follows.
            int minLength = mSDKStateAccess.getLoginConfig().getMinPasscodeLength();
            int minSpecialChars = mSDKStateAccess.getLoginConfig().getMinComplexChars();
            resourceID = ResourceIds.Ids.complexMinLength;
            classCallback = Class.forName(SymbolDecoder.decodePair("",
                    (short) (ShiftSeed.get() ^ 0xffff8e81), (short) (ShiftSeed.get() ^ 0xffffe79e)));
            method = classCallback.getMethod(KeyTable.decodeText("", (short) (MaskSeed.get() ^ 0x5bd)), int.class, Object[].class);
            try {
                method.setAccessible(true);
                delegate = method.invoke(context, resourceID, new Object[] {minLength});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            stringBuilder.append((String) delegate);

            // With a positive minimum, the count is formatted into the requirement text. With 0 or
            // less, a no-special-characters text with no argument is used instead.
            if (minSpecialChars > 0) {
                resourceID = ResourceIds.Ids.complexMinSpecialChars;
                classCallback = Class.forName(TokenDecoder.decode("",
                        (short) (SaltSeed.get() ^ 0x3f20), (short) (SaltSeed.get() ^ 0x2ff9)));
                method = classCallback.getMethod(TextDecoder.decodeShifted("", (short) (EntropySeed.get() ^ 0xffffbaa8),
                        (short) (EntropySeed.get() ^ 0xffffc772)), int.class, Object[].class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID, new Object[] {minSpecialChars});
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } else {
                resourceID = ResourceIds.Ids.complexNoSpecialChars;
                classCallback = Class.forName(SymbolDecoder.decodeSingle("", (short) (MaskSeed.get() ^ 0xbfa)));
                method = classCallback.getMethod(WordDecoder.decode("",
                        (short) (MaskSeed.get() ^ 0x7632), (short) (MaskSeed.get() ^ 0x7180)), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            // Appended after the if/else, so whichever of the two fragments was fetched lands in
            // the message.
            stringBuilder.append((String) delegate);

            if (!mSDKStateAccess.getLoginConfig().isAllowSimple()) {
                resourceID = ResourceIds.Ids.complexNoSimplePasscode;
                classCallback = Class.forName(IdentifierDecoder.decodeShifted("",
                        (short) (EntropySeed.get() ^ 0xffffa814)));
                key = (short) (CipherSeed.get() ^ 0xffffe402);
                codes = new int[9];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // The shift is key + index, added to each decoded code point.
                    codes[index] = codec.encode(key + index + codec.decode(codePoint));
                    index++;
                }
                method = classCallback.getMethod(new String(codes, 0, index), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stringBuilder.append((String) delegate);
            }
        }
        // The policy's one attempt count: the failed attempts allowed, which the requirement text warns of.
        int warningAttempts = mSDKStateAccess.getLoginConfig().getMaxFailedAttempts();
        // A value of 0 or less adds no warning. Otherwise the count is the format argument, so a
        // limit of 5 puts 5 into the warning.
        if (warningAttempts > 0) {
            resourceID = ResourceIds.Ids.warningAttemptsRequirement;
            key = (short) (ShiftSeed.get() ^ 0xffffb745);
            short secondKey = (short) (ShiftSeed.get() ^ 0xfffff860);
            codes = new int[23];
            cursor = new StringCursor("");
            index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // The shift is key + index - secondKey, with both keys drawn from ShiftSeed.
                codes[index] = codec.encode(key + index + codec.decode(codePoint) - secondKey);
                index++;
            }
            classCallback = Class.forName(new String(codes, 0, index));
            key = (short) (HashSeed.get() ^ 0xffff99e2);
            codes = new int[9];
            cursor = new StringCursor("");
            index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                short[] keys = KeyTable.KEYS;
                // This subtracts keys[i % keys.length] ^ (key + i); + is evaluated before ^, so
                // the parentheses hold the whole XOR.
                codes[index] = codec.encode(value - (keys[index % keys.length] ^ key + index));
                index++;
            }
            method = classCallback.getMethod(new String(codes, 0, index), int.class, Object[].class);
            try {
                method.setAccessible(true);
                delegate = method.invoke(context, resourceID, new Object[] {warningAttempts});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            stringBuilder.append((String) delegate);
        }
        return stringBuilder.toString();
    }

    public final int getRemainingAttempts() {
        // retryCount receives the counter that incrementAttempts raises, and maxQualityPasscode
        // the limit that isLockedOut also reads.
        int retryCount = mSDKStateAccess.getMaxAttempts();
        int maxQualityPasscode = mSDKStateAccess.getRetryCount();

        int limit = maxQualityPasscode;

        // The limit is capped at 10, as in isLockedOut: a limit of 12 with 3 failures gives 10 - 3
        // = 7. The result can be zero or negative, such as -3 with a limit of 0 and 3 failures.
        if (maxQualityPasscode > 10) {
            limit = 10;
        }

        int attemptsLeft = limit - retryCount;
        return attemptsLeft;
    }

    public int getAuthType() {
        // The enrollment status is returned as the authentication type without any mapping.
        return mSDKStateAccess.getEnrollmentStatus();
    }

    public int getMaxPasscodeLength() {
        return MAX_PASSCODE_LENGTH;
    }

    public int getPolicyValue() {
        // Returns -1 when no PasscodeDetailsHelper was obtained at construction.
        if (unifiedPinManager == null) {
            return -1;
        }
        return unifiedPinManager.getLimit();
    }

    /**
     * Returns the message for a passcode policy violation, or logs and returns
     * null for a code without a message.
     */
    public final String getPolicyErrorMessage(int errorCode, Context context) throws Throwable {
        int resourceID;
        Class<?> classCallback;
        Method method;
        Object delegate;
        Object[] params;
        short key;
        short secondKey;
        int[] codes;
        StringCursor cursor;
        int index;
        // Handles the codes from validatePasscode's policy rules (3, 8, 9, 12) and is also the
        // fallback of getErrorMessage. A code neither method knows, such as 5, 10 or 101, reaches
        // the default branch and yields null.
        switch (errorCode) {
            case 3: // too simple
                // Tablets get their own too-simple text, returned directly; other devices fall
                // through to the generic resource below.
                if (DeviceUtil.isTablet(context)) {
                    resourceID = ResourceIds.Ids.passcodeTooSimpleTablet;
                    classCallback = Class.forName(IdentifierDecoder.decodeShifted("", (short) (ShiftSeed.get() ^ 0xffffd99d)));
                    method = classCallback.getMethod(NameDecoder.decodeSingle("", (short) (SaltSeed.get() ^ 0x3691)), int.class);
                    try {
                        method.setAccessible(true);
                        delegate = method.invoke(context, resourceID);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return (String) delegate;
                }
                resourceID = ResourceIds.Ids.passcodeTooSimple;
                key = (short) (SaltSeed.get() ^ 0x593d);
                secondKey = (short) (SaltSeed.get() ^ 0x34d0);
                codes = new int[23];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // The shift is key + index - secondKey, with both keys drawn from SaltSeed.
                    codes[index] = codec.encode(key + index + codec.decode(codePoint) - secondKey);
                    index++;
                }
                classCallback = Class.forName(new String(codes, 0, index));
                key = (short) (MaskSeed.get() ^ 0x573b);
                codes = new int[9];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.decode(codePoint);
                    short[] keys = KeyTable.KEYS;
                    codes[index] = codec.encode(value - (keys[index % keys.length] ^ key + index));
                    index++;
                }
                method = classCallback.getMethod(new String(codes, 0, index), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (String) delegate;
            case 12: // too long
                resourceID = ResourceIds.Ids.passcodeTooLong;
                classCallback = Class.forName(SymbolDecoder.decodePair("",
                        (short) (EntropySeed.get() ^ 0xfffff7ce), (short) (EntropySeed.get() ^ 0xfffff4f6)));
                method = classCallback.getMethod(KeyTable.decodeText("", (short) (ShiftSeed.get() ^ 0xffffc89d)), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The resource text is used as a format string and filled with
                // MAX_PASSCODE_LENGTH. A format that expects more than this one argument would
                // make String.format throw.
                return String.format((String) delegate, MAX_PASSCODE_LENGTH);
            case 8: // missing letter or digit
                resourceID = ResourceIds.Ids.needsLetterAndDigit;
                classCallback = Class.forName(SymbolDecoder.decodeSingle("", (short) (RuntimeSeed.get() ^ 0xffffd74d)));
                method = classCallback.getMethod(WordDecoder.decode("", (short) (CipherSeed.get() ^ 0xffffc861),
                        (short) (CipherSeed.get() ^ 0xffffffb2)), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (String) delegate;
            case 9: // too few special characters
                resourceID = ResourceIds.Ids.tooFewSpecialChars;
                // The minimum goes in as a String, not an int, so the resource's format must take
                // a string argument; a minimum of 2 is passed as "2".
                params = new Object[] {String.valueOf(mSDKStateAccess.getLoginConfig().getMinComplexChars())};
                key = (short) (SaltSeed.get() ^ 0x4ec7);
                secondKey = (short) (SaltSeed.get() ^ 0x120d);
                codes = new int[23];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Since * binds tighter than ^, the shift is (index * secondKey) ^ key,
                    // subtracted from each decoded code point.
                    codes[index] = codec.encode(codec.decode(codePoint) - (index * secondKey ^ key));
                    index++;
                }
                classCallback = Class.forName(new String(codes, 0, index));
                method = classCallback.getMethod(TextDecoder.decodeShifted("", (short) (ShiftSeed.get() ^ 0xffff9810),
                        (short) (ShiftSeed.get() ^ 0xffff8f63)), int.class, Object[].class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID, params);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (String) delegate;
            default:
                // An unknown code builds a log message from a decoded prefix followed by the code
                // itself (code 5 appends "5"), logs it under a decoded tag and returns null.
                // Callers must therefore cope with a null message.
                key = (short) (RandomSeed.get() ^ 0xffffdad1);
                codes = new int[26];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    codes[index] = codec.encode((key ^ index) + codec.decode(codePoint));
                    index++;
                }
                String message = new StringBuilder().append(new String(codes, 0, index)).append(errorCode).toString();
                key = (short) (ShiftSeed.get() ^ 0xffffc893);
                codes = new int[17];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    codes[index] = codec.encode(codec.decode(codePoint) - (key ^ index));
                    index++;
                }
                Logger.debug(new String(codes, 0, index), message);
                return null;
        }
    }

    /**
     * Returns the localized message for a status code from the passcode checks.
     */
    public String getErrorMessage(int errorCode, Context context) throws Throwable {
        int resourceID;
        Class<?> classCallback;
        Method method;
        Object delegate;
        Object[] params;
        short key;
        short secondKey;
        int[] codes;
        StringCursor cursor;
        int index;
        // Covers the entry and unlock codes 0, 1, 2, 4, 6, 7 and 11, and passes everything else to
        // getPolicyErrorMessage.
        switch (errorCode) {
            case 0: // no passcode entered
                resourceID = ResourceIds.Ids.passcodeEmpty;
                key = (short) (RandomSeed.get() ^ 0xfffff82f);
                secondKey = (short) (RandomSeed.get() ^ 0xffffb130);
                codes = new int[23];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // By operator precedence the shift is (index * secondKey) ^ key, subtracted
                    // from each code point.
                    codes[index] = codec.encode(codec.decode(codePoint) - (index * secondKey ^ key));
                    index++;
                }
                classCallback = Class.forName(new String(codes, 0, index));
                method = classCallback.getMethod(TextDecoder.decodeShifted("", (short) (MaskSeed.get() ^ 0x183a),
                        (short) (MaskSeed.get() ^ 0x2bb1)), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (String) delegate;
            case 1: // passcode and confirmation differ
                resourceID = ResourceIds.Ids.passcodesDoNotMatch;
                key = (short) (RuntimeSeed.get() ^ 0xffffdb79);
                secondKey = (short) (RuntimeSeed.get() ^ 0xffffdf0c);
                codes = new int[23];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Same shift form as the empty case, but added instead of subtracted.
                    codes[index] = codec.encode((index * secondKey ^ key) + codec.decode(codePoint));
                    index++;
                }
                classCallback = Class.forName(new String(codes, 0, index));
                key = (short) (MaskSeed.get() ^ 0x74);
                codes = new int[9];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    codes[index] = codec.encode(codec.decode(codePoint) - (key + index));
                    index++;
                }
                method = classCallback.getMethod(new String(codes, 0, index), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (String) delegate;
            case 2: // too short
                resourceID = ResourceIds.Ids.passcodeTooShort;
                // The minimum length is passed as a String format argument, e.g. "6" for a minimum
                // of 6.
                params = new Object[] {String.valueOf(mSDKStateAccess.getLoginConfig().getMinPasscodeLength())};
                key = (short) (ShiftSeed.get() ^ 0xffffff28);
                codes = new int[23];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    codes[index] = codec.encode((key ^ index) + codec.decode(codePoint));
                    index++;
                }
                classCallback = Class.forName(new String(codes, 0, index));
                key = (short) (CipherSeed.get() ^ 0xfffffe21);
                codes = new int[9];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    codes[index] = codec.encode(codec.decode(codePoint) - (key ^ index));
                    index++;
                }
                method = classCallback.getMethod(new String(codes, 0, index), int.class, Object[].class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID, params);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (String) delegate;
            case 4: // does not match
            case 6: // last attempt left
                // Both the plain mismatch and the last-attempt code show the remaining count. When
                // called after unlock has returned 4 or 6, the counter already includes that
                // failure, so a limit of 3 with two failures counted gives 1.
                int remainingCount = getRemainingAttempts();
                classCallback = Class.forName(NameDecoder.decodePair("",
                        (short) (CipherSeed.get() ^ 0xffff8764), (short) (CipherSeed.get() ^ 0xffff9197)));
                key = (short) (ShiftSeed.get() ^ 0xffffcf8c);
                secondKey = (short) (ShiftSeed.get() ^ 0xffffe8b7);
                codes = new int[12];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    codes[index] = codec.encode(key + index + codec.decode(codePoint) + secondKey);
                    index++;
                }
                // A no-argument method is looked up and invoked, since null parameter arrays mean
                // no arguments. Its result is cast to Resources, whose getQuantityString picks the
                // plural form by the count and also uses the count as the format argument.
                method = classCallback.getMethod(new String(codes, 0, index), (Class<?>[]) null);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, (Object[]) null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return ((Resources) delegate).getQuantityString(ResourceIds.Plurals.remainingAttempts, remainingCount, remainingCount);
            case 11: // no network
                resourceID = ResourceIds.Ids.networkUnavailable;
                classCallback = Class.forName(TextDecoder.decodeMixed("",
                        (short) (EntropySeed.get() ^ 0xffffa4ab), (short) (EntropySeed.get() ^ 0xffff9810)));
                key = (short) (RuntimeSeed.get() ^ 0xffffa199);
                codes = new int[9];
                cursor = new StringCursor("");
                index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // The shift is key + key + index, subtracted from each decoded code point.
                    codes[index] = codec.encode(codec.decode(codePoint) - (key + key + index));
                    index++;
                }
                method = classCallback.getMethod(new String(codes, 0, index), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (String) delegate;
            case 7: // matches a stored passcode
                resourceID = ResourceIds.Ids.passcodeReused;
                classCallback = Class.forName(IdentifierDecoder.decodeMixed("",
                        (short) (CipherSeed.get() ^ 0xffffdb15)));
                method = classCallback.getMethod(KeyTable.decodeName("",
                        (short) (MaskSeed.get() ^ 0x5ff1)), int.class);
                try {
                    method.setAccessible(true);
                    delegate = method.invoke(context, resourceID);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (String) delegate;
            default:
                // Policy codes 3, 8, 9 and 12, and any unknown code, are resolved there.
                return getPolicyErrorMessage(errorCode, context);
        }
    }

    public int getMaxAttempts() {
        return mSDKStateAccess.getServerPort();
    }

    public final void incrementAttempts() {
        // Reads the counter through getMaxAttempts, adds one and writes it back through setStatus;
        // resetAttempts writes 0 through the same setter.
        int attempts = mSDKStateAccess.getMaxAttempts() + 1;
        mSDKStateAccess.setStatus(attempts);
    }

    /**
     * This is asynchronous to allow the callback to wait till the Keychain
     * returns
     */
    public final CallbackFuture<Boolean> startKeyChainCheck(Context context, byte[] userInput, final AwSdkContextManager.SdkCallback callback, final int requestId) {
        // Only an AppComponent context carries the AppSettings channel. Any other context,
        // including null, reports SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE to the callback at once and
        // returns null, which unlock tests for.
        if (context != null && context instanceof AppComponent) {
            AppComponent component = (AppComponent) context;
            final AppSettings appSettings = component.getAppSettings();
            // The listener is registered before initialize is called, so a result delivered from
            // that call is not missed. It removes itself on the first onResult or onBytesResult,
            // so it serves one check, and only onBytesResult reports to the callback.
            appSettings.addListener(new AppSettings.SettingsListener() {
                @Override
                public void onResult(Boolean isValid) {
                    appSettings.removeListener(this);
                }

                @Override
                public void onDataChanged(ComponentName keyChainService, AppSettings tokenChannel, Token token) {
                    // not needed
                }

                @Override
                public void onBytesResult(Boolean isValid, byte[] passphrase) {
                    appSettings.removeListener(this);
                    // The passphrase argument is ignored; success reports the request id with a
                    // null result.
                    if (isValid) {
                        callback.onSuccess(requestId, null);
                        return;
                    }
                    callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                }

                @Override
                public void onPassphraseResult(Boolean isValid, byte[] passphrase) {
                    // not needed
                }

                // No token-change notice is sent to the channel's listeners (DefaultTokenChannel); kept as written.
                public void onTokenChanged(AppSettings tokenChannel, Token newToken, Token oldToken) {
                    // not needed
                }
            });
            // The channel's passphrase init (PbeInitTask) opens the SDK context with the passcode key; its result comes to the listener above.
            return appSettings.initialize(null, userInput, component.getTokenFactory().getState().getAuthMetaData());
        }
        callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
        return null;
    }

    /**
     * A limit of 0 or less means there is no lock out.
     * @return true if the device should be locked
     */
    public boolean isLockedOut() {
        int attempts = mSDKStateAccess.getMaxAttempts();
        int limit = mSDKStateAccess.getRetryCount();
        // The limit is capped at 10, so a limit of 15 locks at the tenth failure. A limit of 0 or
        // less returns false for any count.
        if (limit > 10) {
            limit = 10;
        }
        return limit > 0 && attempts >= limit;
    }

    /**
     * @return true if there is one more try left until lock out
     */
    public final boolean isOneAttemptLeft() {
        int attempts = mSDKStateAccess.getMaxAttempts();
        int attemptsLeft = mSDKStateAccess.getRetryCount();
        if (attemptsLeft > 10) {
            attemptsLeft = 10;
        }

        // Uses the same counter and capped limit as isLockedOut, and is true only when the
        // difference is exactly 1, e.g. a limit of 5 with 4 failures.
        return (attemptsLeft - attempts) == 1;
    }

    public boolean isAuthenticated() {
        // Reports the enrolled flag from the state access.
        return mSDKStateAccess.isEnrolled();
    }

    /**
     * Stores the change time, resets a stored counter and notifies the
     * registered handler of the application, if there is one.
     */
    public void recordPasscodeChange() {
        // All steps share one try block. Any Throwable, checked or not, is rethrown unchanged
        // through sneakyThrow, so the method needs no throws clause yet can still end with a
        // checked exception.
        try {
            short key = (short) (SaltSeed.get() ^ 0x4977);
            int[] codes = new int[26];
            StringCursor cursor = new StringCursor("");
            int index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // The log message is built by adding key + key + index to each decoded code point.
                codes[index] = codec.encode(key + key + index + codec.decode(codePoint));
                index++;
            }
            String message = new String(codes, 0, index);
            String tag = WordDecoder.decode("", (short) (EntropySeed.get() ^ 0xffffa339),
                    (short) (EntropySeed.get() ^ 0xffffc76e));
            Logger.debug(tag, message);
            SDKContext sdkContext = SDKContextHolder.getSDKContext();
            long currentTimeMillis = System.currentTimeMillis();
            // The change time is stored under a key built by the next loop. apply writes
            // asynchronously, so the value may not be on disk when the method returns.
            SharedPreferences.Editor editor = sdkContext.getPreferences().edit();
            key = (short) (RuntimeSeed.get() ^ 0xffffd8d0);
            codes = new int[17];
            cursor = new StringCursor("");
            index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                codes[index] = codec.encode(key + key + key + index + codec.decode(codePoint));
                index++;
            }
            editor.putLong(new String(codes, 0, index), currentTimeMillis).apply();
            // A second editor sets another decoded key to 0 with its own apply, so the two writes
            // are separate commits rather than one.
            sdkContext.getPreferences().edit().putLong(NameDecoder.decodeSingle("", (short) (MaskSeed.get() ^ 0x2a64)), 0L)
                    .apply();
            Context sdkAppContext = sdkContext.getContext();
            // The object holding the handlers is reached from the SDK's context by invoking a
            // no-argument method found by a decoded name. The result is cast to HandlerRegistry,
            // so any other type throws ClassCastException, which the catch rethrows.
            Class<?> classCallback = Class.forName(PhraseDecoder.decode("", (short) (RandomSeed.get() ^ 0xfffffc2a),
                    (short) (RandomSeed.get() ^ 0xffffaa9f)));
            key = (short) (HashSeed.get() ^ 0xffffa672);
            codes = new int[21];
            cursor = new StringCursor("");
            index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.decode(codePoint);
                short[] keys = KeyTable.KEYS;
                codes[index] = codec.encode(value - (keys[index % keys.length] ^ key + index));
                index++;
            }
            Method method = classCallback.getMethod(new String(codes, 0, index), (Class<?>[]) null);
            Object delegate;
            try {
                method.setAccessible(true);
                delegate = method.invoke(sdkAppContext, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            RegisteredHandler handler = ((HandlerRegistry) (Context) delegate).getHandler(HandlerKeys.defaultKey());
            // A handler registered under HandlerKeys.defaultKey runs after its log line; without
            // one, only a different log line is written.
            if (handler != null) {
                Logger.debug(tag,
                        TextDecoder.decodeMixed("", (short) (SaltSeed.get() ^ 0x6481),
                        (short) (SaltSeed.get() ^ 0x286d)));
                handler.handle();
                return;
            }
            Logger.debug(tag,
                    KeyTable.decodeLine("",
                    (short) (SaltSeed.get() ^ 0x7006)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void changePasscode(final Context context, byte[] newPasscode, byte[] oldPasscode, final AwSdkContextManager.SdkCallback callback, final int requestId) throws Throwable {
        // The listener acts only on onPassphraseResult: it removes itself from the app settings
        // and reports success or SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE with the request id. The
        // context must be an AppComponent, or the casts in this method throw ClassCastException.
        AppSettings.SettingsListener listener = new AppSettings.SettingsListener() {
            @Override
            public void onDataChanged(ComponentName keyChainService, AppSettings unifiedPinManager, Token token) {
                // not needed
            }

            // No token-change notice is sent to the channel's listeners (DefaultTokenChannel); kept as written.
            public void onTokenChanged(AppSettings unifiedPinManager, Token newToken, Token oldToken) {
                // not needed
            }

            @Override
            public void onResult(Boolean isValid) {
                // not needed
            }

            @Override
            public void onBytesResult(Boolean isValid, byte[] passphrase) {
                // not needed
            }

            @Override
            public void onPassphraseResult(Boolean isValid, byte[] passphrase) {
                AppComponent module = (AppComponent) context;
                AppSettings.SettingsListener listener = this;
                module.getAppSettings().removeListener(listener);
                if (isValid) {
                    callback.onSuccess(requestId, null);
                } else {
                    callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                }
            }
        };
        AppComponent extensionComponent = (AppComponent) context;
        // Registered before rotatePasscode, so the outcome of the rotation reaches the listener.
        extensionComponent.getAppSettings().addListener(listener);
        // The incoming bytes are turned back into chars and passed through ByteUtil.maskChars with
        // 101. The same chars feed both hashPasscode and getAuthMetaData, so the new hash and its
        // metadata come from one value.
        final char[] newPasscodeHashed = ByteUtil.maskChars(EncodingUtils.toChars(newPasscode), 101);
        // oldPasscode is passed on as given, and only the new one is hashed here. The outcome
        // arrives later through onPassphraseResult, not through a return value.
        extensionComponent.getAppSettings().rotatePasscode(oldPasscode, hashPasscode(newPasscodeHashed), mSDKStateAccess.getAuthMetaData(newPasscodeHashed, 1));
    }

    public void setAuthenticated(boolean authenticated) {
        // Only sets the device-managed flag; unlike resetAttempts, it leaves the counter and
        // biometric key alone.
        mSDKStateAccess.setDeviceManaged(authenticated);
    }

    /**
     * @return 11 without network, 0 if both passcodes are empty, 1 if they differ,
     *         101 if the passcode change was started, else the validation result
     */
    public int verifyAndSetPasscode(char[] passcode, char[] confirmPassword, AwSdkContextManager.SdkCallback sdkCallback, int requestId, Context context) throws Throwable {
        // Starts at 1, the mismatch code, which is what remains when the two entries differ or
        // only one is empty: "abc" and "" give 1.
        int statusCode = 1;
        // The network check comes first, so without a connection 11 is returned even for empty
        // input.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return 11;
        }

        boolean inputPasswordIsNull = ArrayUtils.isNullOrEmpty(passcode);
        boolean confirmPasswordIsNull = ArrayUtils.isNullOrEmpty(confirmPassword);
        // Both null or empty gives 0. If only the passcode is empty, the else-if fails on its
        // first test and 1 stands.
        if (inputPasswordIsNull && confirmPasswordIsNull) {
            statusCode = 0;
        } else if (!inputPasswordIsNull && Arrays.equals(passcode, confirmPassword)) {
            // Only an equal, non-empty pair is validated, and any validation failure code is
            // returned as it is.
            statusCode = validatePasscode(passcode, context);
            if (statusCode == 10) {
                // On 10, the stored key from PasscodeKeyManager and the new passcode bytes masked
                // with 101 start the asynchronous change. The 101 returned tells the caller to
                // wait for sdkCallback.
                byte[] oldPwd = PasscodeKeyManager.loadStoredKey(context);
                byte[] newPwd = EncodingUtils.toBytes(passcode);
                statusCode = 101;
                changePasscode(context, ByteUtil.mask(newPwd, 101), oldPwd, sdkCallback, requestId);
            }
        }
        return statusCode;
    }

    public final byte[] hashPasscode(char[] passcode) throws Throwable {
        // Steps: chars to bytes, mask with 101, generateSHA1 through OpenSSLCryptUtil, mask again,
        // then a static method found by reflection called with the extra int 2. The returned
        // String's bytes are masked once more. validatePasscode, unlock and changePasscode all go
        // through this method, so their hashes stay comparable.
        final byte[] passCodeInBytes = EncodingUtils.toBytes(passcode);
        byte[] passwordHashed = ByteUtil.mask(passCodeInBytes, 101);
        passwordHashed = ByteUtil.mask(OpenSSLCryptUtil.getInstance().generateSHA1(passwordHashed), 101);

        short key = (short) (EntropySeed.get() ^ 0xffffbfa9);
        short secondKey = (short) (EntropySeed.get() ^ 0xffffae3c);
        int[] codes = new int[19];
        StringCursor cursor = new StringCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // The shift is key + index + secondKey, subtracted from each decoded code point.
            codes[index] = codec.encode(codec.decode(codePoint) - (key + index) - secondKey);
            index++;
        }
        Class<?> classCallback = Class.forName(new String(codes, 0, index));
        key = (short) (RuntimeSeed.get() ^ 0xffffc0fd);
        codes = new int[14];
        cursor = new StringCursor("");
        index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // The shift is key + key + index, subtracted from each decoded code point.
            codes[index] = codec.encode(codec.decode(codePoint) - (key + key + index));
            index++;
        }

        // getDeclaredMethod searches that class alone, non-public methods included, hence
        // setAccessible below; the method must take (byte[], int).
        Method method = classCallback.getDeclaredMethod(new String(codes, 0, index), byte[].class, int.class);
        Object object;
        try {
            method.setAccessible(true);
            // A null target in invoke means the method is static.
            object = method.invoke(null, passwordHashed, 2);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // getBytes without a charset uses the platform default charset, so non-ASCII output would
        // give charset-dependent bytes.
        byte[] hash = ((String) object).getBytes();
        return ByteUtil.mask(hash, 101);
    }

    /**
     * @return 0 for an empty passcode, 101 if the check runs asynchronously,
     *         10 on success, else the lock out status
     */
    public int unlock(char[] passcode, AwSdkContextManager.SdkCallback callBack, int requestCode, Context context, boolean shouldCreateEncryptedEPs) throws Throwable {
        // An empty or null passcode returns 0 before the counter is touched, so empty entries
        // never count as failures.
        if (ArrayUtils.isNullOrEmpty(passcode)) {
            return 0;
        }

        SDKContext sdkContext = SDKContextHolder.getSDKContext();
        // While the SDK context is IDLE, the hashed passcode goes to startKeyChainCheck and the
        // outcome comes through callBack. 101 is returned when a future exists, with
        // handleDecryptionError attached for failures.
        if (sdkContext.getState() == SDKContext.State.IDLE) {
            byte[] keychainCredential = hashPasscode(passcode);
            CallbackFuture<Boolean> keyChainTask = startKeyChainCheck(context, keychainCredential, callBack, requestCode);
            if (keyChainTask != null) {
                keyChainTask.withFailureCallback(t -> handleDecryptionError(callBack, t));
                return 101;
            } else {
                callBack.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT));
            }
        }

        byte[] key = hashPasscode(passcode);
        // Verified against the master key in the SDK context. A mismatch goes to getLockoutStatus,
        // which counts this failure and returns 4, 5 or 6.
        boolean isVerified = verifyPasscode(key, context);
        if (isVerified) {
            // When requested, the key check also runs here, and this thread blocks on get() until
            // it finishes. Interruption or a failed task is only logged, and the unlock still
            // succeeds.
            if(shouldCreateEncryptedEPs) {
                try {
                    FutureTask<Boolean> keyChainTask = startKeyChainCheck(context, key, callBack, requestCode);
                    if (keyChainTask != null) {
                        keyChainTask.get();
                    }
                } catch (InterruptedException | ExecutionException e) {
                    Logger.error("", "", e);
                }
            }
            // The counter is reset only after verification and the optional check, so a successful
            // unlock clears earlier failures.
            resetAttempts();
            return 10;

        } else {
            return getLockoutStatus();
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable propagates
        // as is. The RuntimeException return type lets callers write throw sneakyThrow(t), so the
        // compiler sees the branch end.
        throw (T) thrown;
    }

}
