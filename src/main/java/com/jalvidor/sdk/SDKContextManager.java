/*
 * Manages the SDKContext's lifecycle: unlocking it with a key, recording which kind of passcode
 * unlocked it, and rotating between keys. The constructor either starts asynchronous SDK-passcode
 * start-up or unlocks at once with the default passcode. getInitType and the mode queries built on
 * it throw until the context reports a loaded master key. initType changes only in setInitType,
 * which itself requires an unlocked context. Passcode entry derives a key with up to three
 * encoders, tried in a fixed order.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextImpl;
import com.lanrilor.sdk.context.SDKContextException;
import com.jalvidor.common.logging.LogTags;

import v.k1_2;
import v.l1_2;
import v.n0_2;

import app.di4.AppComponent;
import com.lanrilor.crypto.MasterKeyManager;
import logging.Logger;
import app.preferences.secure.SDKContextHolder;
import com.jalvidor.common.app.AWApplicationWrapper;
import app.task.FullCallback;
import device.identity.DeviceUidUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.inject.Singleton;

@Singleton
public class SDKContextManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface InitType{}

    /**
     * getInitType refuses to return NOT_SET, so an unlocked context whose type was never recorded
     * is treated as an error.
     */
    public static final int NOT_SET = 0;
    public static final int DEFAULT_PASSCODE = 1;
    public static final int USER_PASSCODE = 2;
    @k1_2
    public static final int SDK_PASSCODE = 3;

    public static final String TAG = LogTags.prefixTag("SDKContextManager");

    public final Context context;
    public final AWApplicationWrapper appWrapper;

    @InitType
    public int initType = NOT_SET;
    /**
     * Set only when construction hits an OpenSSL load failure; nothing here clears it.
     */
    public boolean initFailed;

    /**
     * In SDK-passcode mode the unlock finishes later on a callback, so initType can still be
     * NOT_SET right after construction. Only a RuntimeException caused by OpenSSLLoadException is
     * absorbed; any other one leaves the constructor.
     */
    public SDKContextManager(@n0_2 final Context context, @n0_2 final AWApplicationWrapper awAppWrapper) {
        this.context = context;
        this.appWrapper = awAppWrapper;
        try {
            if(this.appWrapper.usesSdkPasscode()) {
                initializeAsync();
            } else {
                initWithDefaultPasscode();
            }
        } catch (RuntimeException e) {
            handleInitError(e);
        }
    }

    /**
     * Called after a failed unlock with a non-default key and after leaving user-passcode mode.
     */
    public void resetKeyStore() {
        DeviceUidUtils.clearToken(context);
    }

    /**
     * Retrieves the initialization's type identifier.
     *
     * @return identifier indicating how the {@link SDKContext} was initialized.
     * @throws IllegalStateException if the {@link SDKContext}'s initialization type is not set while
     *         {@link SDKContext} is initialized.
     * @throws IllegalStateException if the {@link SDKContext} is not yet initialized.
     */
    @InitType
    public final synchronized int getInitType() {
        if (!isInitialized()) {
            throw new IllegalStateException("Need to initialize SDK first!");
        }

        if (initType == NOT_SET) {
            throw new IllegalStateException("Init type is not set while the sdk is initialized!");
        }

        return initType;
    }

    //since this method is only used for logging we should surpress lint here
    @SuppressWarnings("WeakerAccess")
    @k1_2
    public synchronized String describeState(@n0_2 final SDKContext sdkContext) {
        // Builds the text for isInitialized's breadcrumb. It returns an empty string when the
        // state is not IDLE and a key manager with a loaded key is present.
        StringBuilder sb = new StringBuilder();

        if (sdkContext.getState() == SDKContext.State.IDLE) {
            sb.append("SDKContext state is IDLE.\n");
        }
        final MasterKeyManager masterKeyManager = sdkContext.getKeyManager();

        if (masterKeyManager == null) {
            sb.append("SDKContext's MasterKeyManager is null.\n");
        } else {
            if (!masterKeyManager.isKeyLoaded()) {
                sb.append("SDKContext's MasterKeyManager doesn't have derived key.\n");
            }
        }

        return sb.toString();
    }

    @SuppressWarnings({"WeakerAccess"})
    @n0_2
    public synchronized SDKContext getSdkContext() {
        // Fetched from the holder on every call rather than cached in a field.
        return SDKContextHolder.getSDKContext();
    }

    /**
     * Only failures whose cause is an OpenSSLLoadException are absorbed. For example, an
     * IllegalStateException with no cause is rethrown unchanged.
     */
    public final void handleInitError(@n0_2 RuntimeException e) {
        if (e.getCause() instanceof OpenSSLLoadException) {
            initFailed = true;
            Logger.errorWithThrowable(TAG, e, "Unable to initialize SDK");
        } else {
            throw e;
        }
    }

    /**
     * Reports whether a stored UID key exists, not whether the context is unlocked.
     */
    public boolean isPasscodeEnabled() {
        return DeviceUidUtils.hasStoredUidKey(context);
    }

    public boolean isInitFailed() {
        return initFailed;
    }

    public void initInSdkPasscodeMode() {
        setInitType(SDK_PASSCODE);
    }

    @k1_2
    public synchronized void initializeAsync() {
        AppComponent.getInstance().getCrashReporter().leaveChunkedBreadcrumb("BINXA-19017", 10, 10);
        appWrapper.startInitialization().addCallback(new FullCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if(result) {
                    setInitType(SDK_PASSCODE);
                } else {
                    AppComponent.getInstance().getCrashReporter().leaveBreadcrumb("initializeInSDKPasscodeMode in SDKContextManager");
                    appWrapper.handleInitFailure();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.errorWithThrowable(TAG, exception, "Unable to initialize SDK");
                appWrapper.handleInitFailure();
            }
        });
    }

    /**
     * Initializes the {@link SDKContext}
     *
     * @param key the passcode key to initialize with
     * @return true if the SDKContext was successfully initialized, false otherwise.
     */
    @l1_2
    public synchronized boolean initWithKey(@n0_2 final byte[] key) {
        // An already unlocked context is left alone and counts as success, even if the given key
        // differs from the one in use.
        if (!isInitialized()) {
            try {
                getSdkContext().initialize(context, key);
            } catch (SDKContextException e) {
                Logger.error(TAG, "Failed to initialize SDKContext");
                final byte[] defaultKey = appWrapper.getDefaultPasscode();
                // A failed default key keeps the stored token; any other failed key clears it
                // through resetKeyStore.
                if (!Arrays.equals(defaultKey, key)) {
                    resetKeyStore();
                }

                return false;
            }
        }

        return true;
    }

    @k1_2
    @l1_2
    public synchronized boolean initWithDefaultPasscode() {
        // If already unlocked this succeeds without using the key, and initType stays as it was.
        if (!isInitialized()) {
            final byte[] key = appWrapper.getDefaultPasscode();
            boolean success = initWithKey(key);
            if (success) {
                setInitType(DEFAULT_PASSCODE);
            }
            return success;
        }
        return true;
    }

    @l1_2
    public synchronized boolean initWithUserPasskey(@n0_2 byte[] key) {
        // There are three paths. Unlocked with a different key rotates to it; unlocked with the
        // current key succeeds at once; locked tries initWithKey. Any success records
        // USER_PASSCODE, so this also moves a default-passcode session into user mode.
        boolean initOrUpdateSuccess;
        if (isInitialized()) {
            if (!isCurrentKey(key)) {
                initOrUpdateSuccess = rotateKey(key);
            } else {
                initOrUpdateSuccess = true;
            }
        } else {
            initOrUpdateSuccess = initWithKey(key);
        }

        if (initOrUpdateSuccess) {
            setInitType(USER_PASSCODE);
        }
        return initOrUpdateSuccess;
    }

    @l1_2
    public synchronized boolean initWithPasscode(@n0_2 final char[] passcode) {
        // On an unlocked context the first derived key is not verified but rotated to if it
        // differs, so this call then sets a new passcode.
        byte[] key = DeviceUidUtils.getOrCreateKey(context, passcode);
        //Try the new encoder first
        boolean success = initWithUserPasskey(key);

        // Each fallback goes through initWithUserPasskey. On a locked context, a failed
        // non-default key runs resetKeyStore before the next encoder is tried.
        if (!success) {
            Logger.debug(TAG, "Unable to initialize sdk without encoder. Trying platform " +
                    "encoder.");
            key = DeviceUidUtils.getLegacyUidV2Passcode(context, passcode).getBytes(StandardCharsets.UTF_8);
            success = initWithUserPasskey(key);

            if (!success) {
                Logger.debug(TAG, "Unable to initialize sdk with platform encoder. Trying " +
                        "pre-oreo encoder.");
                key = DeviceUidUtils.getLegacyUidV1Passcode(context, passcode).getBytes(StandardCharsets.UTF_8);
                success = initWithUserPasskey(key);

                if (!success) {
                    Logger.warn(TAG, "Unable to initialize sdk with pre-oreo encoder. Out of " +
                            "options. Bailing.");
                    return false;
                }
            }

            // A fallback key worked; update the stored passcode to the current encoder's key
            Logger.debug(TAG, "Able to initialize sdk with fallback apis. Updating passcode");
            // Reached only after a legacy key worked; key still holds that legacy key and is
            // passed as the old passcode.
            SDKContext sdkContext = getSdkContext();
            sdkContext.updatePasscode(context, key, DeviceUidUtils.getOrCreateKey(context, passcode));
        }

        return true;
    }

    /**
     * Checks a typed passcode against the SDK's key. Its keys are derived as initWithPasscode
     * derives them (the current encoder, then the two legacy ones), but none is stored. An unlocked
     * context answers whether one of them is its current key; a locked one is unlocked with the
     * first key it accepts (user-passcode mode, as initWithUserPasskey sets). A wrong passcode
     * answers false and changes nothing: no key is stored, rotated or reset.
     */
    @l1_2
    public synchronized boolean unlockWithPasscode(@n0_2 final String passcode) {
        final char[] chars = passcode.toCharArray();
        final boolean initialized = isInitialized();
        // A locked store without a wrapped master key has no passcode to check against:
        // initialize would create a master key under whatever was typed.
        if (!initialized) {
            final String storedKey = MasterKeyManager.getStoredKey(context);
            if (storedKey == null || storedKey.isEmpty()) {
                return false;
            }
        }
        // Example: if the encoder 0 derivation throws and encoder 1 yields an empty array, only
        // encoder 2's key is tested. The loop returns on the first key that matches or unlocks.
        for (int encoder = 0; encoder < 3; encoder++) {
            final byte[] key;
            try {
                if (encoder == 0) {
                    key = DeviceUidUtils.deriveKey(context, chars);
                } else if (encoder == 1) {
                    key = DeviceUidUtils.getLegacyUidV2Passcode(context, chars, false).getBytes(StandardCharsets.UTF_8);
                } else {
                    key = DeviceUidUtils.getLegacyUidV1Passcode(context, chars, false).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                // A derivation whose material is absent gives no key to check.
                Logger.warnWithThrowable(TAG, e, "Unable to derive the passcode key (encoder %d)", encoder);
                continue;
            }
            if (key == null || key.length == 0) {
                continue;
            }
            if (initialized) {
                if (isCurrentKey(key)) {
                    return true;
                }
            } else {
                final SDKContext sdkContext = getSdkContext();
                // Only an SDKContextImpl exposes its key manager. For any other context type,
                // previousKeyManager is null and nothing is restored after a failure.
                final MasterKeyManager previousKeyManager =
                        sdkContext instanceof SDKContextImpl ? ((SDKContextImpl) sdkContext).keyManager : null;
                try {
                    sdkContext.initialize(context, key);
                    setInitType(USER_PASSCODE);
                    return true;
                } catch (SDKContextException e) {
                    // A failed attempt leaves the context holding the key manager it had before.
                    if (sdkContext instanceof SDKContextImpl) {
                        ((SDKContextImpl) sdkContext).keyManager = previousKeyManager;
                    }
                    Logger.debug(TAG, "The passcode key (encoder %d) does not unlock the SDKContext", encoder);
                }
            }
        }
        return false;
    }

    /**
     * Every false result leaves a crash-reporter breadcrumb built by describeState, so each call
     * on a locked context adds one.
     */
    public synchronized boolean isInitialized() {
        boolean isInitialized = false;
        try {
            // The order matters: the key manager is checked for null before isKeyLoaded() is
            // called on it. An SDKContextException leaves the result false.
            isInitialized = getSdkContext().getState() != SDKContext.State.IDLE &&
                    getSdkContext().getKeyManager() != null &&
                    getSdkContext().getKeyManager().isKeyLoaded();

            if (!isInitialized) {
                AppComponent.getInstance().getCrashReporter().leaveBreadcrumb("SDKContext is not initialized correctly with" +
                        " errors: " + describeState(getSdkContext()));
            }
        } catch (SDKContextException e) {
            Logger.errorWithThrowable(TAG, e, "exception when checking if sdk was initialized");
        }
        return isInitialized;
    }

    /**
     * Like getInitType, these throw IllegalStateException on a locked context rather than
     * returning false.
     */
    public boolean isDefaultPasscodeMode() {
        return getInitType() == DEFAULT_PASSCODE;
    }

    public boolean isSdkPasscodeMode() {
        return getInitType() == SDK_PASSCODE;
    }

    public boolean isUserPasscodeMode() {
        return getInitType() == USER_PASSCODE;
    }

    /**
     * Requires a context that has a key manager: getKeyManager() is dereferenced without a null
     * check.
     */
    public final boolean isCurrentKey(@n0_2 byte[] key) {
        return getSdkContext().getKeyManager().verifyPasscode(key);
    }

    public final boolean isSecurityEnabled() {
        return AppComponent.getInstance().getSecuritySettings().getSecurityType() == 1;
    }

    @l1_2
    public boolean rotateToDefaultPasscode() {
        int initType = getInitType();
        final byte[] defaultKey = appWrapper.getDefaultPasscode();

        if (initType == DEFAULT_PASSCODE) {
            Logger.info(TAG, "Skipping key rotation to default app passcode because it is not " +
                    "necessary..");
            return true;
        }

        if (rotateKey(defaultKey)) {
            if (initType == USER_PASSCODE) {
                resetKeyStore();
            } else if(initType == SDK_PASSCODE) {
                appWrapper.clearSdkPasscode();
            }
            setInitType(DEFAULT_PASSCODE);
        } else {
            throw new IllegalStateException("Rotation to app default passcode failed!");
        }

        return true;
    }

    @l1_2
    public final synchronized boolean rotateKey(@n0_2 final byte[] newKey) {
        if (!isInitialized()) {
            throw new IllegalStateException("SDK needs to be initialized before rotation!");
        }

        return getSdkContext().getKeyManager().rotateKey(newKey);
    }

    @k1_2
    public synchronized void setInitType(@InitType int requestedInitType) {
        if (!isInitialized()) {
            throw new IllegalStateException("Need to initialize SDK first!");
        }

        final int currentInitType = initType;

        // An SDK passcode equal to the default key is treated as the default passcode
        if(requestedInitType == SDK_PASSCODE) {
            // isCurrentKey checks against the live master key, so this downgrade depends on which
            // key is loaded at the time of the call.
            byte[] key = appWrapper.getDefaultPasscode();
            if(isCurrentKey(key)) {
                requestedInitType = DEFAULT_PASSCODE;
            }
        }

        // A request for the current type changes and logs nothing; only real changes are logged.
        if (currentInitType != requestedInitType) {
            String verb =  (currentInitType == NOT_SET) ? "set" : "updated";

            Logger.info(TAG, "Initialization type is %s to '%s'", verb, describeInitType(requestedInitType));

            initType = requestedInitType;
        }
    }

    /**
     * These labels are used only for logging; DEFAULT_PASSCODE prints as DEFAULT and unknown
     * values as an empty string.
     */
    public final String describeInitType(@InitType int initType) {
        switch (initType) {
            case NOT_SET:
                return "NOT_SET";
            case USER_PASSCODE:
                return "USER_PASSCODE";
            case DEFAULT_PASSCODE:
                return "DEFAULT";
            case SDK_PASSCODE:
                return "SDK_PASSCODE";
            default:
                return "";
        }
    }
}
