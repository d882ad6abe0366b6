/*
 * Provides the shared logic for fragments that unlock the app with a device PIN or biometrics, and
 * for moving a stored key so that it is protected by a biometric prompt's cipher. The constructor
 * gets a BiometricUtility from ServiceLocator, and authCallback sends prompt results to
 * onAuthResult. When two stored flags are set, authCallback also calls unlockWithCrypto, which
 * reads the stored key through loadStoredKey. It first tries encryptAndStoreKey with the prompt's
 * cipher, and otherwise falls back to AES-GCM with an SDKAndroidKeystore key. Both write paths
 * save a Gson-serialized KeyedPayload to the SDK shared preferences. Subclasses provide
 * onUnlocked, showLoginScreen and hideProgress, and reflection failures escape unchecked through
 * sneakyThrow.
 */
package app.enrollment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import annotation2.Keep2;
import annotation2.NonNull2;

import app.keystore.AesGcmCipher;
import app.keystore.SDKAndroidKeystore;
import app.loader.AlphaSeed;
import app.loader.BetaSeed;
import app.loader.CharShifter;
import app.loader.CodePointCursor;
import app.loader.DeltaSeed;
import app.loader.EpsilonSeed;
import app.loader.EtaSeed;
import app.loader.GammaSeed;
import app.loader.KeyTableDecoder;
import app.loader.LabelDecoder;
import app.loader.LaunchGuard;
import app.loader.MessageDecoder;
import app.loader.NameDecoder;
import app.loader.ReflectUtils;
import app.loader.SymbolDecoder;
import app.loader.TextDecoder;
import app.loader.ThetaSeed;
import app.loader.TokenDecoder;
import app.loader.ZetaSeed;
import app.passcode.TokenUtil;
import app.platform.BiometricAvailabilityCheck;
import app.preferences.secure.SDKContextHolder;
import com.jalvidor.email.R;
import app.zenvero.KeyedPayload;
import app.session.PasscodeManager;
import app.util2.Logger2;
import app.util2.ShareLogUtil;

import biometric.BiometricUtility;

import com.lanrilor.crypto.SDKAndroidKeystoreException;
import com.lanrilor.login.DialogUtils;
import com.lanrilor.login.ui.activity.SDKDevicePinSettingIntimationActivity;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.util.DeviceUtil;
import com.google.gson.Gson;

import prompt.BiometricPromptWrapper;

import sec.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Abstract base for the PIN screens. The input field reports the done action through onEditorDone,
 * and SDK context setup reports back through the onSuccess(int, Object) and onFailed callbacks.
 */
public abstract class BaseDevicePinFragment extends BrandedFragment
        implements AWInputField.NextActionCallback,
        com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.SdkCallback {

    /**
     * Set once in the constructor. authCallback, updateDevicePinButton and logBiometricState read
     * it when they run, not when the callback object is created.
     */
    public BiometricUtility biometricUtility;
    /**
     * Built around the same BiometricUtility instance, so both fields work on one shared biometric
     * state object.
     */
    public BiometricSecurityManager securityManager;
    public static final String EMPTY_STRING = "";

    /**
     * Android recreates fragments through this no-argument constructor, so BiometricUtility must
     * already be registered with ServiceLocator before any subclass is instantiated.
     */
    public BaseDevicePinFragment() {
        biometricUtility = ServiceLocator.get(BiometricUtility.class);
        securityManager = new BiometricSecurityManager(biometricUtility);
    }

    /**
     * The field initializer runs before the constructor body assigns biometricUtility. This is
     * harmless only because the anonymous callback reads that field when a prompt result arrives,
     * not while it is being built.
     */
    public BiometricPromptWrapper.PromptCallback authCallback = new BiometricPromptWrapper.PromptCallback() {
        @Override
        public void onError(int errorCode, @NonNull2 CharSequence errString) {
            // Error code 11 sends the user to biometric enrollment and does not call onAuthResult
            // at all. Every other code reaches onAuthResult as a failure that carries the original
            // code.
            if (errorCode == 11) {
                biometricUtility.requestBiometricEnrollment(getContext());
            } else {
                onAuthResult(false, errorCode);
            }
        }

        @Override
        public void onSuccess(@NonNull2 BiometricPromptWrapper.AuthResult result) {
            // The callback's inherited onSuccess behaviour runs first, before any crypto unlock
            // work below.
            super.onSuccess(result);
            // Only status 1 can start the crypto-object unlock, and then only when both stored
            // flags are true. Any other status skips straight to reporting success.
            if(result.getStatus() == 1) {
                boolean deviceUnlockWithCryptoObjectEnabled = SDKContextHolder.getSDKContext().getSharedPreferences().getBoolean("", false);
                boolean deviceUpdateUnlockNeeded = SDKContextHolder.getSDKContext().getSharedPreferences().getBoolean("", false);
                if(deviceUnlockWithCryptoObjectEnabled && deviceUpdateUnlockNeeded) {
                    Logger2.debug("", "");
                    // The boolean that unlockWithCrypto returns is not looked at here. Any
                    // Throwable it raises leaves this callback before onAuthResult is called.
                    unlockWithCrypto(result.getCryptoObject());
                }
            }
            // When unlockWithCrypto returns normally or is skipped, success is reported with code
            // 0 whatever the result status was.
            onAuthResult(true, 0);
            Logger2.debug("", "");
        }
    };

    /**
     * Hook that subclasses implement to act once the user has unlocked; onEditorDone calls it
     * after showLoginScreen.
     */
    public abstract void onUnlocked();

    @Override
    public void onEditorDone(TextView textView) {
        if (!isFragmentReady()) {
            return;
        }
        showLoginScreen();
        onUnlocked();
    }

    public abstract void showLoginScreen();

    /**
     * Returns false at once unless the stored flag is set. Otherwise it passes whether the device
     * has a secure lock screen to launchDeviceSecuritySettings and returns that method's "activity
     * launched" result.
     */
    public boolean checkAndLaunchSecuritySetup(Context activity) throws Exception {
        if (SDKContextHolder.getSDKContext().getSharedPreferences().getBoolean("", false)) {
            return launchDeviceSecuritySettings(DeviceUtil.isDeviceSecured(activity));
        }
        return false;
    }

    public abstract void hideProgress();

    /**
     * Both checks are needed: a fragment can have a host activity while not yet added, and the UI
     * callbacks here must not touch views in either in-between state.
     */
    public boolean isFragmentReady() {
        return getActivity() != null && isAdded();
    }

    /**
     * No-op default. Subclasses override it to receive the outcome of every biometric prompt
     * except error code 11.
     */
    public void onAuthResult(boolean result, int errorCode) {}

    @Keep2
    public boolean launchDeviceSecuritySettings(boolean isDeviceSecured) throws Exception {
        if (isDeviceSecured) {
            boolean deviceInitiationAlreadyShown = SDKContextHolder.getSDKContext().getSharedPreferences().getBoolean("", false);
            if (!deviceInitiationAlreadyShown) {
                Intent intent = new Intent(getContext(), SDKDevicePinSettingIntimationActivity.class);
                // LaunchGuard.check() is called right before each start call. Anything it throws
                // stops the launch and reaches the caller through the declared Exception.
                LaunchGuard.check();
                // The result is delivered to this fragment's onActivityResult with request code
                // 779, so any handler must match that code.
                startActivityForResult(intent, 779);
                return true;
            }
        } else {
            Intent intent;
            // The intent action depends only on BiometricAvailabilityCheck; both branches then
            // share the flag and launch steps below.
            if(BiometricAvailabilityCheck.INSTANCE.isCheckEnabled()) {
                intent = new Intent("");
            }else {
                intent = new Intent("");
            }

            // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task, separate from the
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LaunchGuard.check();
            startActivity(intent);
            return true;
        }
        return false;
    }

    @SuppressWarnings("squid:S218")
    public final byte[] loadStoredKey() throws Throwable {
        // The keystore alias is worked out once at the start and later used for both hasKey and
        // getKey.
        String keyId = LabelDecoder.decode("", (short) (AlphaSeed.value() ^ 0xffffbcf7));
        SharedPreferences prefs = SDKContextHolder.getSDKContext().getSharedPreferences();
        short prefKeySeed = (short) (GammaSeed.value() ^ 0x3301);
        // Each character loop here writes into a fixed-size int array of code points. The cursor
        // must never yield more code points than the array holds, or the write throws
        // ArrayIndexOutOfBoundsException.
        int[] prefKeyChars = new int[12];
        CodePointCursor prefKeyCursor = new CodePointCursor("");
        int prefKeyLength = 0;
        while (prefKeyCursor.hasNext()) {
            int codePoint = prefKeyCursor.next();
            CharShifter shifter = CharShifter.of(codePoint);
            // Each output code point is the input value shifted by an amount that depends on its
            // position, so the same input gives a different character at each index.
            prefKeyChars[prefKeyLength] = shifter.toChar(shifter.value(codePoint) - (prefKeySeed ^ prefKeyLength));
            prefKeyLength++;
        }
        // A null default means that an absent preference and an empty one are treated alike,
        // because TextUtils.isEmpty is true for both.
        String adapterKey = prefs.getString(new String(prefKeyChars, 0, prefKeyLength), null);
        boolean shouldDecrypt = !TextUtils.isEmpty(adapterKey);
        // This tag is shared by every log line in the method, on both the success and the failure
        // paths.
        short tagSeed = (short) (EtaSeed.value() ^ 0xfffff501);
        short tagStep = (short) (EtaSeed.value() ^ 0xffff8d0b);
        int[] tagChars = new int[19];
        CodePointCursor tagCursor = new CodePointCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int codePoint = tagCursor.next();
            CharShifter shifter = CharShifter.of(codePoint);
            tagChars[tagLength] = shifter.toChar((tagLength * tagStep ^ tagSeed) + shifter.value(codePoint));
            tagLength++;
        }
        String tag = new String(tagChars, 0, tagLength);
        String errorMessage;
        // With no stored value, only a debug line is logged and control falls through to the final
        // empty-array return.
        if (!shouldDecrypt) {
            short messageSeed = (short) (AlphaSeed.value() ^ 0xffffb7f9);
            int[] messageChars = new int[29];
            CodePointCursor messageCursor = new CodePointCursor("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.next();
                CharShifter shifter = CharShifter.of(codePoint);
                messageChars[messageLength] = shifter.toChar(shifter.value(codePoint) - (messageSeed + messageLength));
                messageLength++;
            }
            errorMessage = new String(messageChars, 0, messageLength);
            Logger2.debug(tag, errorMessage);
        } else {
            // The adapter class is looked up by name at run time, so renaming or shrinking that
            // class breaks this path with ClassNotFoundException.
            Class<?> cryptoAdapter = Class.forName(NameDecoder.decode("", (short) (AlphaSeed.value() ^ 0xffffa5db),
                    (short) (AlphaSeed.value() ^ 0xffffecea)));
            short typeSeed = (short) (BetaSeed.value() ^ 0xffff9f73);
            short typeStep = (short) (BetaSeed.value() ^ 0xffff88cc);
            int[] typeChars = new int[16];
            CodePointCursor typeCursor = new CodePointCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int codePoint = typeCursor.next();
                CharShifter shifter = CharShifter.of(codePoint);
                int value = shifter.value(codePoint);
                short[] table = KeyTableDecoder.TABLE;
                typeChars[typeLength] = shifter.toChar((table[typeLength % table.length] ^ typeSeed + typeSeed + typeLength * typeStep) + value);
                typeLength++;
            }
            // The reflected method takes a run-time-resolved type plus an int. The stored String
            // and 0 are passed, so that first type must accept a String, or invoke throws
            // IllegalArgumentException.
            Class<?>[] paramTypes = {Class.forName(new String(typeChars, 0, typeLength)), int.class};
            Object[] params = {adapterKey, 0};
            Method loadMethod = cryptoAdapter.getDeclaredMethod(TokenDecoder.decode("", (short) (EtaSeed.value() ^ 0xfffff51a)), paramTypes);
            Object loaded;
            try {
                loadMethod.setAccessible(true);
                // The null receiver means the target is a static method; setAccessible lets a
                // non-public method be called.
                loaded = loadMethod.invoke(null, params);
            } catch (InvocationTargetException e) {
                // The wrapper exception is removed so the caller sees the exception the target
                // really threw, not InvocationTargetException.
                throw e.getCause();
            }
            byte[] generatedKey = (byte[]) loaded;
            // A null or zero-length result skips the keystore entirely and takes the debug-log
            // branch further down.
            if (generatedKey != null && generatedKey.length != 0) {
                try {
                    Context context = this.getContext();
                    short classSeed = (short) (ZetaSeed.value() ^ 0xffffc70c);
                    short classStep = (short) (ZetaSeed.value() ^ 0xffffdfcd);
                    int[] classChars = new int[23];
                    CodePointCursor classCursor = new CodePointCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int codePoint = classCursor.next();
                        CharShifter shifter = CharShifter.of(codePoint);
                        classChars[classLength] = shifter.toChar(shifter.value(codePoint) - (classSeed + classLength) + classStep);
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    // Passing null parameter types looks up a no-argument method. It is then
                    // called on this fragment's Context, and the result is used as the Context for
                    // the keystore.
                    Method appContextMethod = contextClass.getMethod(SymbolDecoder.decode("", (short) (AlphaSeed.value() ^ 0xfffff907)), (Class<?>[]) null);
                    Object appContext;
                    try {
                        appContextMethod.setAccessible(true);
                        appContext = appContextMethod.invoke(context, (Object[]) null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The keystore is obtained from the Context returned by the reflected call,
                    // not from the fragment's own Context.
                    SDKAndroidKeystore sdkAndroidKeystore = SDKAndroidKeystore.obtain((Context) appContext);
                    // A missing alias is logged as an error and returns an empty array straight
                    // away; decryption is never attempted.
                    if (!sdkAndroidKeystore.hasKey(keyId)) {
                        short missingKeySeed = (short) (AlphaSeed.value() ^ 0xffffd51b);
                        int[] missingKeyChars = new int[44];
                        CodePointCursor missingKeyCursor = new CodePointCursor("");
                        int missingKeyLength = 0;
                        while (missingKeyCursor.hasNext()) {
                            int codePoint = missingKeyCursor.next();
                            CharShifter shifter = CharShifter.of(codePoint);
                            missingKeyChars[missingKeyLength] = shifter.toChar(missingKeySeed + missingKeyLength + shifter.value(codePoint));
                            missingKeyLength++;
                        }
                        errorMessage = new String(missingKeyChars, 0, missingKeyLength);
                        Logger2.error(tag, errorMessage);
                        return new byte[0];
                    }
                    // The bytes from the adapter are decrypted with the keystore key. A non-empty
                    // result is the only way this method returns real data.
                    byte[] decryptedKey = AesGcmCipher.decrypt(generatedKey, sdkAndroidKeystore.getKey(keyId));
                    if (decryptedKey != null && decryptedKey.length != 0) {
                        return decryptedKey;
                    }
                    short emptyKeySeed = (short) (ZetaSeed.value() ^ 0xffffda82);
                    short emptyKeyStep = (short) (ZetaSeed.value() ^ 0xffffc298);
                    int[] emptyKeyChars = new int[37];
                    CodePointCursor emptyKeyCursor = new CodePointCursor("");
                    int emptyKeyLength = 0;
                    while (emptyKeyCursor.hasNext()) {
                        int codePoint = emptyKeyCursor.next();
                        CharShifter shifter = CharShifter.of(codePoint);
                        emptyKeyChars[emptyKeyLength] = shifter.toChar(emptyKeySeed + emptyKeyLength + shifter.value(codePoint) - emptyKeyStep);
                        emptyKeyLength++;
                    }
                    errorMessage = new String(emptyKeyChars, 0, emptyKeyLength);
                    Logger2.error(tag, errorMessage);
                    return new byte[0];
                } catch (SDKAndroidKeystoreException | NegativeArraySizeException e) {
                    Logger2.error(tag, ReflectUtils.decode("", (short) (ZetaSeed.value() ^ 0xffffd1d1)) + e);
                }
            } else {
                // Reached when the reflected load call gave null or no bytes; this is logged at
                // debug level and not as an error.
                errorMessage = MessageDecoder.decode("", (short) (ThetaSeed.value() ^ 0x6164), (short) (ThetaSeed.value() ^ 0x794e));
                Logger2.debug(tag, errorMessage);
            }
        }
        // Shared fallback for the no-stored-value, empty-load and caught-exception paths.
        return new byte[0];
    }

    @Override
    public void onSuccess(int i, Object o) {
        // no-op
    }

    @Override
    public void onFailed(LanriLorSDKException e) {
        ShareLogUtil.INSTANCE.setLogSharingEnabled(true);
        requireActivity().invalidateOptionsMenu();
        if (!isFragmentReady()) {
            return;
        }

        // The next-action view's spinner is stopped once the fragment is known to be attached.
        nextActionView.showProgress(false);
        if (isVisible() && e != null) {
            // Only a visible fragment with a non-null exception whose status is
            // SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT shows the clear dialog. Every other failure
            // just stops progress.
            if (e.getStatusCode() == SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT) {
                DialogUtils.showClearDialog(ClearReasonCode.APP_INITIALIZATION_FAILED, getActivity());
            }
        }

        // Runs on every path that gets past the readiness guard, whether or not the dialog was
        // shown.
        hideProgress();
    }

    /**
     * Maps a status code to a string resource, and any status not listed falls back to
     * default_error. A null argument throws NullPointerException, because a Java switch on an enum
     * reads its ordinal.
     */
    public String getErrorMessage(SDKStatusCode sdkStatusCode) {
        int stringId;
        switch (sdkStatusCode) {
            case SDK_CERT_PINNING_FAILED:
                stringId = R.string.sdk_cert_pinning_failed;
                break;
            case SDK_UDID_UPGRADE_ERROR:
                stringId = R.string.sdk_udid_upgrade_error;
                break;
            case SDK_CONTEXT_NO_NETWORK:
                stringId = R.string.no_network;
                break;
            case SDK_SERVER_COMMUNICATION_FAILED:
                stringId = R.string.sdk_server_communication_failed;
                break;
            case SDK_AUTH_ENDPOINT_INVALID_CREDS:
                stringId = R.string.sdk_invalid_credentials;
                break;
            case SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED:
                stringId = R.string.sdk_account_locked;
                break;
            case SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT:
                stringId = R.string.sdk_inactive_account;
                break;
            case SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED:
                stringId = R.string.sdk_account_unenrolled;
                break;
            case SDK_AUTH_ENDPOINT_INVALID_TOKEN:
                stringId = R.string.sdk_invalid_token;
                break;
            case SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND:
                stringId = R.string.sdk_device_not_found;
                break;
            case SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR:
                stringId = R.string.sdk_configuration_error;
                break;
            default:
                stringId = R.string.default_error;
        }
        // getString needs the fragment to be attached to a Context; otherwise it throws
        // IllegalStateException.
        return getString(stringId);
    }

    /**
     * Shows the button only when biometric-based settings are enabled, getBiometricMode(32768)
     * returns 0, and the SDK settings reached through the reflected Context call allow device
     * authentication. Every other combination hides it. Any Throwable, including a failed lookup,
     * is rethrown unchecked.
     */
    public void updateDevicePinButton(AppCompatButton devicePinLoginButton) {
        try {
            if (biometricUtility.isBiometricBasedSettingsEnabled() && biometricUtility.getBiometricMode(32768) == 0) {
                Context context = getContext();
                Class<?> contextClass = Class.forName(TextDecoder.decode("",
                        (short) (AlphaSeed.value() ^ 0xffff8380), (short) (AlphaSeed.value() ^ 0xffffea5c)));
                short methodSeed = (short) (BetaSeed.value() ^ 0xffffdc0d);
                short methodStep = (short) (BetaSeed.value() ^ 0xffffc6ee);
                int[] methodChars = new int[21];
                CodePointCursor methodCursor = new CodePointCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int codePoint = methodCursor.next();
                    CharShifter shifter = CharShifter.of(codePoint);
                    methodChars[methodLength] = shifter.toChar(methodSeed + methodLength + shifter.value(codePoint) + methodStep);
                    methodLength++;
                }
                // A no-argument method is found by a name built at run time and then called on the
                // fragment's Context.
                Method appContextMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), (Class<?>[]) null);
                Object appContext;
                try {
                    appContextMethod.setAccessible(true);
                    appContext = appContextMethod.invoke(context, (Object[]) null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The returned object is cast to PasscodeManager, so a different type throws
                // ClassCastException, which the catch below passes on unchanged.
                if (((PasscodeManager) appContext).getSdkSettings().isDeviceAuthenticationAllowed()) {
                    devicePinLoginButton.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Reached when either biometric condition fails or device authentication is not
            // allowed.
            devicePinLoginButton.setVisibility(View.GONE);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions from reflection leave a method that declares
            // none. The throw keyword tells the compiler that control ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads five biometric-related flags, logs each under one tag, and combines four of them into
     * the result. The flag from isBiometricBasedSettingsEnabled is only used inside the OR. For
     * example, allowed=true, fromOtherApp=false, console=false, settings=true and available=true
     * gives true. Launching from another app gives false whatever the other flags are.
     */
    public boolean logBiometricState(int biometricMode) {
        try {
            Context context = getContext();
            Class<?> contextClass = Class.forName(SymbolDecoder.decode("", (short) (GammaSeed.value() ^ 0x2935)));
            short methodSeed = (short) (GammaSeed.value() ^ 0x6d9f);
            int[] methodChars = new int[21];
            CodePointCursor methodCursor = new CodePointCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                CharShifter shifter = CharShifter.of(codePoint);
                methodChars[methodLength] = shifter.toChar(methodSeed + methodLength + shifter.value(codePoint));
                methodLength++;
            }
            // A no-argument method is looked up by a run-time name and called on the fragment's
            // Context. The result must be a PasscodeManager, or the cast below throws
            // ClassCastException.
            Method appContextMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), (Class<?>[]) null);
            Object appContext;
            try {
                appContextMethod.setAccessible(true);
                appContext = appContextMethod.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PasscodeManager passcodeManager = (PasscodeManager) appContext;
            boolean deviceAuthenticationAllowed = passcodeManager.getSdkSettings().isDeviceAuthenticationAllowed();
            StringBuilder builder1 = new StringBuilder();
            short firstSeed = (short) (EtaSeed.value() ^ 0xffffba80);
            short firstStep = (short) (EtaSeed.value() ^ 0xffff9d22);
            int[] firstChars = new int[44];
            CodePointCursor firstCursor = new CodePointCursor("");
            int firstLength = 0;
            while (firstCursor.hasNext()) {
                int codePoint = firstCursor.next();
                CharShifter shifter = CharShifter.of(codePoint);
                firstChars[firstLength] = shifter.toChar(firstSeed + firstLength + shifter.value(codePoint) - firstStep);
                firstLength++;
            }
            String firstMessage = builder1.append(new String(firstChars, 0, firstLength))
                    .append(deviceAuthenticationAllowed).toString();
            String tag = ReflectUtils.decode("", (short) (DeltaSeed.value() ^ 0xffff8365));
            Logger2.debug(tag, firstMessage);

            // getActivity() must be non-null here, or the getIntent call throws
            // NullPointerException; that exception is then rethrown unchanged.
            boolean isLaunchingFromOtherApp = TokenUtil.isInitResultFromOtherApp(getActivity().getIntent());
            StringBuilder builder2 = new StringBuilder();
            short secondSeed = (short) (ThetaSeed.value() ^ 0xc90);
            short secondStep = (short) (ThetaSeed.value() ^ 0x41e1);
            int[] secondChars = new int[49];
            CodePointCursor secondCursor = new CodePointCursor("");
            int secondLength = 0;
            while (secondCursor.hasNext()) {
                int codePoint = secondCursor.next();
                CharShifter shifter = CharShifter.of(codePoint);
                secondChars[secondLength] = shifter.toChar(shifter.value(codePoint) - (secondSeed + secondLength) - secondStep);
                secondLength++;
            }
            builder2.append(new String(secondChars, 0, secondLength))
                    .append(isLaunchingFromOtherApp);
            Logger2.debug(tag, builder2.toString());

            // The caller's biometricMode is passed straight through, and the boolean that comes
            // back is the console-enabled flag in the final check.
            boolean isBiometricsEnabledFromConsole = biometricUtility.updateBiometricEnabledFromConsole(biometricMode);
            StringBuilder builder3 = new StringBuilder();
            short thirdSeed = (short) (GammaSeed.value() ^ 0x2224);
            int[] thirdChars = new int[65];
            CodePointCursor thirdCursor = new CodePointCursor("");
            int thirdLength = 0;
            while (thirdCursor.hasNext()) {
                int codePoint = thirdCursor.next();
                CharShifter shifter = CharShifter.of(codePoint);
                thirdChars[thirdLength] = shifter.toChar(shifter.value(codePoint) - (thirdSeed + thirdSeed + thirdLength));
                thirdLength++;
            }
            builder3.append(new String(thirdChars, 0, thirdLength))
                    .append(isBiometricsEnabledFromConsole);
            Logger2.debug(tag, builder3.toString());

            boolean isBiometricAvailable = biometricUtility.isBiometricsEnabled();
            StringBuilder builder4 = new StringBuilder();
            short fourthSeed = (short) (DeltaSeed.value() ^ 0xffffe3ab);
            int[] fourthChars = new int[56];
            CodePointCursor fourthCursor = new CodePointCursor("");
            int fourthLength = 0;
            while (fourthCursor.hasNext()) {
                int codePoint = fourthCursor.next();
                CharShifter shifter = CharShifter.of(codePoint);
                int value = shifter.value(codePoint);
                short[] table = KeyTableDecoder.TABLE;
                fourthChars[fourthLength] = shifter.toChar((table[fourthLength % table.length] ^ fourthSeed + fourthSeed + fourthLength) + value);
                fourthLength++;
            }
            builder4.append(new String(fourthChars, 0, fourthLength))
                    .append(isBiometricAvailable);
            Logger2.debug(tag, builder4.toString());

            boolean isBiometricBasedSettingsEnabled = biometricUtility.isBiometricBasedSettingsEnabled();
            StringBuilder builder5 = new StringBuilder();
            builder5.append(KeyTableDecoder.decodeAlternate("", (short) (EpsilonSeed.value() ^ 0xffffac32)))
                    .append(isBiometricBasedSettingsEnabled);
            Logger2.debug(tag, builder5.toString());

            // Short-circuit order means that when device authentication is not allowed, the
            // remaining flags are still logged above but do not change the result.
            return deviceAuthenticationAllowed &&
                    !isLaunchingFromOtherApp &&
                    (isBiometricsEnabledFromConsole || isBiometricBasedSettingsEnabled) &&
                    isBiometricAvailable;
        } catch (Throwable thrown) {
            // Checked exceptions from the reflective calls reach the caller undeclared and
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Keep2
    @SuppressWarnings("squid:S218")
    public boolean encryptAndStoreKey(BiometricPromptWrapper.CryptoWrapper2 cryptoObject, byte[] rawKey) throws Throwable {
        short keyIdSeed = (short) (AlphaSeed.value() ^ 0xffffbb81);
        int[] keyIdChars = new int[29];
        CodePointCursor keyIdCursor = new CodePointCursor("");
        int keyIdLength = 0;
        while (keyIdCursor.hasNext()) {
            int codePoint = keyIdCursor.next();
            CharShifter shifter = CharShifter.of(codePoint);
            keyIdChars[keyIdLength] = shifter.toChar(shifter.value(codePoint) - (keyIdSeed + keyIdSeed + keyIdLength));
            keyIdLength++;
        }
        String keyId = new String(keyIdChars, 0, keyIdLength);
        short tagSeed = (short) (ZetaSeed.value() ^ 0xffffc469);
        int[] tagChars = new int[19];
        CodePointCursor tagCursor = new CodePointCursor("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int codePoint = tagCursor.next();
            CharShifter shifter = CharShifter.of(codePoint);
            int value = shifter.value(codePoint);
            short[] table = KeyTableDecoder.TABLE;
            tagChars[tagLength] = shifter.toChar((table[tagLength % table.length] ^ tagSeed + tagSeed + tagLength) + value);
            tagLength++;
        }
        String tag = new String(tagChars, 0, tagLength);
        // Null and zero-length keys are both rejected before the cipher is touched.
        if (cryptoObject != null && rawKey != null && rawKey.length != 0) {
            Cipher cipher = cryptoObject.getCipher();
            // A crypto wrapper without a cipher cannot be used for encryption, so the method stops
            // here.
            if (cipher == null) {
                Logger2.debug(tag, KeyTableDecoder.decodeAlternate("", (short) (EpsilonSeed.value() ^ 0xffff8e5a)));
                return false;
            } else {
                byte[] encryptedKey;
                try {
                    Context context = this.getContext();
                    Class<?> contextClass = Class.forName(TextDecoder.decode("",
                            (short) (AlphaSeed.value() ^ 0xffffd0dd), (short) (AlphaSeed.value() ^ 0xffffa06d)));
                    short methodSeed = (short) (DeltaSeed.value() ^ 0xffffa8fb);
                    short methodStep = (short) (DeltaSeed.value() ^ 0xffff928f);
                    int[] methodChars = new int[21];
                    CodePointCursor methodCursor = new CodePointCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int codePoint = methodCursor.next();
                        CharShifter shifter = CharShifter.of(codePoint);
                        methodChars[methodLength] = shifter.toChar(methodSeed + methodLength + shifter.value(codePoint) + methodStep);
                        methodLength++;
                    }
                    // The same reflected no-argument Context call as in loadStoredKey, used here
                    // to get the Context for SDKAndroidKeystore.
                    Method appContextMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), (Class<?>[]) null);
                    Object appContext;
                    try {
                        appContextMethod.setAccessible(true);
                        appContext = appContextMethod.invoke(context, (Object[]) null);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getCause();
                    }
                    SDKAndroidKeystore sdkAndroidKeystore = SDKAndroidKeystore.obtain((Context) appContext);
                    if (sdkAndroidKeystore.hasKey(keyId)) {
                        // The IV the cipher already holds is read before init and passed back in,
                        // so the wrapped cipher must already carry one. The GCM tag length is
                        // given in bits as the IV length times 8; for example, a 12-byte IV gives
                        // a 96-bit tag.
                        cipher.init(Cipher.ENCRYPT_MODE, sdkAndroidKeystore.getKey(keyId), new GCMParameterSpec(cipher.getIV().length * 8, cipher.getIV()));
                    } else {
                        // A missing alias returns false silently, and nothing is written to
                        // preferences.
                        return false;
                    }

                    Logger2.debug(tag, LabelDecoder.decode("", (short) (GammaSeed.value() ^ 0x2366)));
                    // doFinal encrypts the whole key in one call, and the returned ciphertext
                    // includes the GCM tag.
                    encryptedKey = cipher.doFinal(rawKey);
                    short storedSeed = (short) (EpsilonSeed.value() ^ 0xffff8ac7);
                    int[] storedChars = new int[39];
                    CodePointCursor storedCursor = new CodePointCursor("");
                    int storedLength = 0;
                    while (storedCursor.hasNext()) {
                        int codePoint = storedCursor.next();
                        CharShifter shifter = CharShifter.of(codePoint);
                        storedChars[storedLength] = shifter.toChar(shifter.value(codePoint) - (storedSeed ^ storedLength));
                        storedLength++;
                    }
                    Logger2.info(tag, new String(storedChars, 0, storedLength));
                } catch (SDKAndroidKeystoreException | BadPaddingException | IllegalBlockSizeException |
                        InvalidKeyException | InvalidAlgorithmParameterException e) {
                    StringBuilder builder = new StringBuilder();
                    short errorSeed = (short) (EpsilonSeed.value() ^ 0xffffe981);
                    int[] errorChars = new int[53];
                    CodePointCursor errorCursor = new CodePointCursor("");
                    int errorLength = 0;
                    while (errorCursor.hasNext()) {
                        int codePoint = errorCursor.next();
                        CharShifter shifter = CharShifter.of(codePoint);
                        errorChars[errorLength] = shifter.toChar(errorSeed + errorSeed + errorLength + shifter.value(codePoint));
                        errorLength++;
                    }
                    builder.append(new String(errorChars, 0, errorLength)).append(e);
                    Logger2.error(tag, builder.toString());

                    return false;
                }
                Class<?> configurationManager = Class.forName(TokenDecoder.decode("",
                        (short) (GammaSeed.value() ^ 0x5724), (short) (GammaSeed.value() ^ 0x1b6a)));
                // The reflected static method takes the ciphertext bytes and 0 and must return a
                // String, which is stored below.
                Class<?>[] paramTypes = new Class[]{byte[].class, int.class};
                Object[] params = new Object[]{encryptedKey, 0};
                short encodeSeed = (short) (DeltaSeed.value() ^ 0xffffbcf6);
                int[] encodeChars = new int[14];
                CodePointCursor encodeCursor = new CodePointCursor("");
                int encodeLength = 0;
                while (encodeCursor.hasNext()) {
                    int codePoint = encodeCursor.next();
                    CharShifter shifter = CharShifter.of(codePoint);
                    encodeChars[encodeLength] = shifter.toChar(shifter.value(codePoint) - (encodeSeed + encodeLength));
                    encodeLength++;
                }
                Method saveKeyMethod = configurationManager.getDeclaredMethod(new String(encodeChars, 0, encodeLength), paramTypes);
                Object encryptedKeyObject;
                try {
                    saveKeyMethod.setAccessible(true);
                    encryptedKeyObject = saveKeyMethod.invoke(null, params);
                } catch (InvocationTargetException invocationError) {
                    // The target's own exception is rethrown, so callers never see the reflective
                    // wrapper.
                    throw invocationError.getCause();
                }
                String encodedEncryptedKey = (String) encryptedKeyObject;
                Logger2.info(tag, NameDecoder.decode("",
                        (short) (AlphaSeed.value() ^ 0xffff9ae3), (short) (AlphaSeed.value() ^ 0xffff9bd3)));
                SharedPreferences.Editor editor = SDKContextHolder.getSDKContext().getSharedPreferences().edit();
                // cipher.getIV() gives the IV used for this encryption. It is saved next to the
                // encoded ciphertext so that a later decryption can rebuild the GCM parameters.
                String ivKey = new Gson().toJson(new KeyedPayload(encodedEncryptedKey, cipher.getIV()));
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so true can be returned before the data reaches storage.
                editor.putString(MessageDecoder.decodeAlternate("",
                        (short) (EtaSeed.value() ^ 0xffff9fb2), (short) (EtaSeed.value() ^ 0xffffbf50)), ivKey).apply();
                return true;
            }
        } else {
            Logger2.debug(tag, ReflectUtils.decodeShifted("", (short) (ThetaSeed.value() ^ 0x5f0b), (short) (ThetaSeed.value() ^ 0x4ce6)));
            return false;
        }
    }

    @Keep2
    @SuppressWarnings("squid:S218")
    public boolean unlockWithCrypto(BiometricPromptWrapper.CryptoWrapper2 cryptoObject) {
        try {
            String keyId = LabelDecoder.decode("",
                    (short) (BetaSeed.value() ^ 0xfffffcee));
            short tagSeed = (short) (AlphaSeed.value() ^ 0xffffe400);
            int[] tagChars = new int[19];
            CodePointCursor tagCursor = new CodePointCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                CharShifter shifter = CharShifter.of(codePoint);
                tagChars[tagLength] = shifter.toChar(shifter.value(codePoint) - (tagSeed ^ tagLength));
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            // A failure inside loadStoredKey is not caught by the inner handler; it reaches the
            // outer catch and is rethrown as is.
            byte[] loadedKey = this.loadStoredKey();
            if (loadedKey != null && loadedKey.length != 0) {
                // The prompt cipher path takes priority. The fallback below runs only when that
                // call returns false, and if it throws, the fallback is skipped.
                if (encryptAndStoreKey(cryptoObject, loadedKey)) {
                    return true;
                }
                try {
                    // The keystore here is obtained from the fragment's own Context, not through
                    // the reflected Context call used in the other two key methods.
                    SDKAndroidKeystore sdkAndroidKeystore = SDKAndroidKeystore.obtain(getContext());
                    if (!sdkAndroidKeystore.hasKey(keyId)) {
                        short missingKeySeed = (short) (EpsilonSeed.value() ^ 0xffffdab6);
                        short missingKeyStep = (short) (EpsilonSeed.value() ^ 0xffff9225);
                        int[] missingKeyChars = new int[36];
                        CodePointCursor missingKeyCursor = new CodePointCursor("");
                        int missingKeyLength = 0;
                        while (missingKeyCursor.hasNext()) {
                            int codePoint = missingKeyCursor.next();
                            CharShifter shifter = CharShifter.of(codePoint);
                            missingKeyChars[missingKeyLength] = shifter.toChar((missingKeyLength * missingKeyStep ^ missingKeySeed) + shifter.value(codePoint));
                            missingKeyLength++;
                        }
                        Logger2.error(tag, new String(missingKeyChars, 0, missingKeyLength));
                        return false;
                    }
                    // The key loaded earlier is encrypted again under the keystore key, not under
                    // the prompt's cipher.
                    byte[] storedKey = AesGcmCipher.encrypt(loadedKey, sdkAndroidKeystore.getKey(keyId));
                    if (storedKey == null || storedKey.length == 0) {
                        short emptyKeySeed = (short) (EpsilonSeed.value() ^ 0xffffd945);
                        int[] emptyKeyChars = new int[46];
                        CodePointCursor emptyKeyCursor = new CodePointCursor("");
                        int emptyKeyLength = 0;
                        while (emptyKeyCursor.hasNext()) {
                            int codePoint = emptyKeyCursor.next();
                            CharShifter shifter = CharShifter.of(codePoint);
                            emptyKeyChars[emptyKeyLength] = shifter.toChar(emptyKeySeed + emptyKeySeed + emptyKeySeed + emptyKeyLength + shifter.value(codePoint));
                            emptyKeyLength++;
                        }
                        Logger2.error(tag, new String(emptyKeyChars, 0, emptyKeyLength));
                        return false;
                    }

                    Class<?> configurationManager = Class.forName(KeyTableDecoder.decode("",
                            (short) (GammaSeed.value() ^ 0x28ad)));
                    Class<?>[] paramTypes = new Class[]{byte[].class, int.class};
                    Object[] params = new Object[]{storedKey, 0};
                    String serializeMethodName = NameDecoder.decode("", (short) (AlphaSeed.value() ^ 0xffffcb57),
                            (short) (AlphaSeed.value() ^ 0xffffe176));
                    Method serializeMethod = configurationManager.getDeclaredMethod(serializeMethodName, paramTypes);
                    Object serialized;
                    try {
                        serializeMethod.setAccessible(true);
                        serialized = serializeMethod.invoke(null, params);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getCause();
                    }
                    String serializedData = (String) serialized;
                    // TextUtils.isEmpty rejects both null and "", so an empty String result fails
                    // just as a null one does.
                    if (TextUtils.isEmpty(serializedData)) {
                        short emptyDataSeed = (short) (DeltaSeed.value() ^ 0xffff96cd);
                        short emptyDataStep = (short) (DeltaSeed.value() ^ 0xffff80e2);
                        int[] emptyDataChars = new int[36];
                        CodePointCursor emptyDataCursor = new CodePointCursor("");
                        int emptyDataLength = 0;
                        while (emptyDataCursor.hasNext()) {
                            int codePoint = emptyDataCursor.next();
                            CharShifter shifter = CharShifter.of(codePoint);
                            int value = shifter.value(codePoint);
                            short[] table = KeyTableDecoder.TABLE;
                            emptyDataChars[emptyDataLength] = shifter.toChar((table[emptyDataLength % table.length] ^ emptyDataSeed + emptyDataSeed + emptyDataLength * emptyDataStep) + value);
                            emptyDataLength++;
                        }
                        Logger2.error(tag, new String(emptyDataChars, 0, emptyDataLength));
                        return false;
                    }

                    Logger2.debug(tag, TokenDecoder.decode("",
                            (short) (EpsilonSeed.value() ^ 0xfffffe96)));
                    SharedPreferences.Editor editor = SDKContextHolder.getSDKContext().getSharedPreferences().edit();
                    short prefKeySeed = (short) (DeltaSeed.value() ^ 0xffffe86f);
                    short prefKeyStep = (short) (DeltaSeed.value() ^ 0xffffbcee);
                    int[] prefKeyChars = new int[34];
                    CodePointCursor prefKeyCursor = new CodePointCursor("");
                    int prefKeyLength = 0;
                    while (prefKeyCursor.hasNext()) {
                        int codePoint = prefKeyCursor.next();
                        CharShifter shifter = CharShifter.of(codePoint);
                        prefKeyChars[prefKeyLength] = shifter.toChar(shifter.value(codePoint) - (prefKeySeed + prefKeyLength) + prefKeyStep);
                        prefKeyLength++;
                    }
                    // The IV is stored as null here. encryptAndStoreKey stores the cipher's IV
                    // instead, so a reader of the saved payload must handle both forms.
                    String newKeyValue = new Gson().toJson(new KeyedPayload(serializedData, null));
                    // Asynchronous apply(): the caller gets true before the disk write has
                    // finished.
                    editor.putString(new String(prefKeyChars, 0, prefKeyLength), newKeyValue).apply();
                    return true;
                } catch (SDKAndroidKeystoreException | NegativeArraySizeException e) {
                    Logger2.error(tag, TextDecoder.decode("",
                            (short) (ThetaSeed.value() ^ 0x3c12)) + e);
                }
            }
            // Reached when no key could be loaded or when the fallback's exception handler ran.
            return false;
        } catch (Throwable thrown) {
            // Everything else, including the unwrapped causes of reflective calls, leaves
            // unchecked and unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of generic type erasure the cast has no effect at run time, so the original
        // throwable object is thrown. The compiler infers T as an unchecked type at each call
        // site, so no throws clause is needed there.
        throw (T) thrown;
    }
}
