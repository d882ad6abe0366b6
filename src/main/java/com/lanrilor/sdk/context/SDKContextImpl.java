/*
 * Holds the SDK's runtime state: a static application Context, lazily built preference stores and
 * settings providers, a master key manager, and helpers for settings fetches, command fetches and
 * beacon sampling. The initialization entry points run initDependencies, install a key manager and
 * call finishInitialization, which moves state from IDLE to INITIALIZED only when that key manager
 * reports itself initialized; start then refreshes the default secure preferences. Many getters
 * and schedulers throw SDKContextException while state is IDLE. A static destroy policy and
 * listener decide whether a lifecycle event posts a teardown task to a named queue. That task
 * notifies the listener, reloads and drops cached stores, and returns state to IDLE.
 */
package com.lanrilor.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import app.solleno.PinningState;

import codec.CharCodec;
import codec.CodePointReader;
import codec.KeySource;
import codec.LiteralDecoder;
import codec.MaskSource;
import codec.MessageDecoder;
import codec.NameDecoder;
import codec.NonceSource;
import codec.PadSource;
import codec.SaltSource;
import codec.SeedSource;
import codec.ShiftSource;
import codec.StringDecoder;
import codec.SymbolDecoder;
import codec.TableDecoder;
import codec.TextDecoder;
import codec.TokenDecoder;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.sdk.SDKClearAction;
import com.lanrilor.sdk.SDKClearActionImpl;
import com.lanrilor.sdk.certificate.CertificateManager;
import com.lanrilor.sdk.configuration.AppSettings;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.configuration.SdkSettings;
import com.lanrilor.sdk.configuration.SettingsFetchHelper;
import com.lanrilor.sdk.configuration.SettingsStore;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.LifecycleEventListener;
import com.lanrilor.storage.SDKKeyStore;
import com.lanrilor.storage.DefaultSDKKeyStore;

import app.compliance.AWComplianceHelper;

import app.SdkModule;

import events.SdkEvents;

import kotlin.Unit;
import kotlin.Lazy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import com.lanrilor.crypto.SDKKeyManager;
import com.lanrilor.crypto.MasterKeyManager;

import logging.Logger;

import app.preferences.secure.AppSecurePreferences;
import app.preferences.secure.PreferenceCallback;
import app.preferences.secure.SecureStorage;

import sec.ServiceLocator;

import app.task.CallbackFuture;
import app.task.SuccessCallback;
import app.task.TaskScheduler;

import app.tls.ClientTlsCertificateStorage;
import tls.ClientTlsStorageProvider;

import app.network.NullChecks;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class SDKContextImpl extends SDKContext {

    /**
     * Queue name that shouldDestroy passes to taskQueue.post; every teardown task is posted under
     * it.
     */
    public static final String DESTROY_QUEUE_NAME = "SDK::Context::Destroy::Queue";
    public static final String LOG_TAG = "SDKContextImpl";

    /**
     * Static, so it is shared by every instance; setContext and initDependencies assign it from a
     * reflective call on the Context they are given, and the lazy store builders require it to be
     * non-null.
     */
    public static Context context;
    public com.lanrilor.sdk.configuration.AppConfiguration appConfiguration;
    /**
     * These three volatile caches are built with double-checked locking in their getters;
     * destroyContext nulls sdkSettings and contextPreferences but keeps sdkSecurePreferences.
     */
    public volatile CustomSettingsProvider sdkSettings;
    public volatile SharedPreferences sdkSecurePreferences;
    public volatile EncryptedPreferences contextPreferences;
    /**
     * Static and shared; updateState forwards each state change to it.
     */
    public static SDKStateManager stateManager = new SDKStateManager();
    public SDKClearAction clearAction;
    /**
     * The listener and the policy are static, so registerDestroyPolicy and release on any instance
     * affect all instances.
     */
    public static LifecycleEventListener destroyListener;
    /**
     * isInitialized compares the current policy against this default, so it reports false until
     * registerDestroyPolicy installs a different policy, and false again after release restores
     * the default.
     */
    public static DestroyPolicy destroyPolicy = DestroyPolicy.create(DestroyPolicy.Event.INITIALIZATION_ERROR);
    public SDKBeaconSampler scheduler;
    public MasterKeyManager keyManager;
    public SDKDataModel dataModel;
    public SDKCommandsFetchHelper commandsFetcher;
    /**
     * Starts IDLE, becomes INITIALIZED in finishInitialization and returns to IDLE in
     * destroyContext; the IDLE checks read it outside any lock.
     */
    public SDKContext.State state = State.IDLE;
    /**
     * One store per category, filled by getPreferences and emptied by destroyContext after
     * closePreferences has reloaded each entry.
     */
    public Map<String, SharedPreferences> preferencesByCategory = new HashMap<>();
    public SettingsFetchHelper configFetcher;
    /**
     * Resolved on the first getValue call, which happens in checkConnectivity or isFlagSet.
     */
    public Lazy<AWComplianceHelper> complianceProvider = ServiceLocator.inject(AWComplianceHelper.class);
    /**
     * Teardown task posted by shouldDestroy; supportsFeature reports true while it has not
     * completed.
     */
    public CallbackFuture<Boolean> pendingTask;
    public TaskScheduler taskQueue = TaskScheduler.getInstance();


    @Override
    public Map<String, SharedPreferences> getSharedPreferencesMap() {
        return preferencesByCategory;
    }

    /**
     * Returns the cached configuration, rebuilding it under the lock when it is missing or has an
     * empty device id.
     */
    @Override
    public com.lanrilor.sdk.configuration.AppConfiguration getConfiguration() {
        SettingsStore appConfiguration = this.appConfiguration;
        if (appConfiguration == null || TextUtils.isEmpty(appConfiguration.getDeviceId())) {
            synchronized (this) {
                // Re-read inside the lock so that a thread that waited does not rebuild a
                // configuration another thread just finished.
                appConfiguration = this.appConfiguration;
                if (appConfiguration == null || TextUtils.isEmpty(appConfiguration.getDeviceId())) {
                    NullChecks.checkNotNull(context);
                    // Reads the stored "appSettings" value, or "" when the key is absent. A
                    // configuration that exists but has an empty device id is not replaced; it
                    // only receives the deleteGroup call below.
                    String appSettings = getDefaultSharedPreferences().getString("appSettings", "");

                    // Example: on the first call the field is null, so a new AppSettings is
                    // created and then given deleteGroup with the stored value.
                    if (this.appConfiguration == null) {
                        this.appConfiguration = new AppSettings(context);
                    }
                    this.appConfiguration.deleteGroup(appSettings);
                }
            }
        }
        return this.appConfiguration;
    }

    @Override
    public SharedPreferences getDefaultPreferences() {
        return getPreferences("app");
    }

    @Override
    @n0_2
    public SharedPreferences getPreferences(@n0_2 final String category) {
        NullChecks.checkNotNullOrEmpty(category);
        if (state == State.IDLE) {
            throw new SDKContextException("SDKContext is not initialized");
        }
        if (!preferencesByCategory.containsKey(category)) {
            synchronized (this) {
                if (!preferencesByCategory.containsKey(category)) {
                    preferencesByCategory.put(
                            category, new AppSecurePreferences(context, category));
                }
            }
        }
        return preferencesByCategory.get(category);
    }

    @Override
    public CertificateManager getCertificateManager() {
        if (state == State.IDLE) {
            throw new SDKContextException("SDKContext is not initialized");
        }
        return ServiceLocator.get(CertificateManager.class);
    }

    @p0_2
    @Override
    public ClientTlsCertificateStorage getSecureStorage() throws SDKContextException {
        // Only IllegalStateException from loading is wrapped, keeping the cause; any other
        // exception from load propagates as thrown.
        if (getState() == State.IDLE) {
            throw new SDKContextException("SDKContext is not initialized");
        }

        try {
            return ClientTlsStorageProvider.load(getContext());
        } catch (IllegalStateException e) {
            throw new SDKContextException("Unable to load Client TLS Auth Storage", e);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public SharedPreferences getAppPreferences() throws SDKContextException {
        if (state == State.IDLE) {
            throw new SDKContextException("SDKContext is not initialized ");
        }
        if (contextPreferences == null) {
            synchronized (this) {
                if (contextPreferences == null) {
                    NullChecks.checkNotNull(context);
                    contextPreferences = new EncryptedPreferences(context);
                }
            }
        }
        return contextPreferences;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public SecureStorage getEventSource() {
        return ServiceLocator.get(SecureStorage.class);
    }

    @Override
    public MasterKeyManager getProfile() {
        return keyManager;
    }

    @Override
    public SDKKeyStore getKeyStore() {
        // Looks up the DefaultSDKKeyStore binding and casts it to the SDKKeyStore interface.
        return (SDKKeyStore) ServiceLocator.get(DefaultSDKKeyStore.class);
    }

    @Override
    public com.lanrilor.revocationcheck.RevocationCheckManager getRevocationChecker() {
        if (state == State.IDLE) {
            throw new SDKContextException("SDKContext is not initialized");
        }

        return ServiceLocator.get(com.lanrilor.revocationcheck.RevocationCheckManager.class);
    }

    @Override
    public SDKClearAction getClearAction() {
        if (clearAction == null) {
            NullChecks.checkNotNull(context);
            clearAction = new SDKClearActionImpl(context);
        }
        return clearAction;
    }

    @Override
    public CustomSettingsProvider getConfigStore() {
        if (sdkSettings == null) {
            synchronized (this) {
                if (sdkSettings == null) {
                    NullChecks.checkNotNull(context);
                    // This local shadows the field; it holds the stored "sdkSettings" string (or
                    // ""), which is passed to deleteGroup on the newly built SdkSettings.
                    String sdkSettings = getDefaultSharedPreferences().getString("sdkSettings", "");
                    this.sdkSettings = new SdkSettings(context);
                    this.sdkSettings.deleteGroup(sdkSettings);
                }
            }
        }
        return sdkSettings;
    }

    @Override
    public SharedPreferences getDefaultSharedPreferences() {
        if (sdkSecurePreferences == null) {
            synchronized (this) {
                if (sdkSecurePreferences == null) {
                    NullChecks.checkNotNull(context);
                    sdkSecurePreferences = new SDKSecurePreferencesImpl(context);
                    return sdkSecurePreferences;
                }
            }
        }
        return sdkSecurePreferences;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public PinningState getEventDispatcher() {
        synchronized (this) {
            synchronized (this) {
                return ServiceLocator.get(PinningState.class);
            }
        }
    }

    @Override
    public SDKStateManager getStateManager() {
        return stateManager;
    }

    @Override
    public void attachContext(Context context) throws IllegalArgumentException {
        if (state == State.IDLE) {
            synchronized (this) {
                if (state == State.IDLE) {
                    initDependencies(context);
                    keyManager = SDKKeyManager.getKeyStore(context);
                    finishInitialization();
                } else {
                    return;
                }
            }
            start();
        }
    }

    @Override
    public void initializeWithProfile(Context context, MasterKeyManager keyManager) throws IllegalArgumentException {
        if (context == null || keyManager == null) {
            return;
        }

        synchronized (this) {
            if (state == State.IDLE) {
                initDependencies(context);
                this.keyManager = keyManager;
                finishInitialization();
            } else {
                return;
            }
        }

        start();
    }

    @Override
    public void initializeWithData(Context context, byte[] passcode) throws SDKContextException, IllegalArgumentException {
        if (state != State.IDLE)
            return;

        synchronized (this) {
            if (state == State.IDLE) {
                initDependencies(context);
                keyManager = new SDKKeyManager(context, passcode);
                finishInitialization();
            } else {
                return;
            }
        }
        start();
    }

    @Override
    public boolean supportsFeature() {
        // True only while a teardown task posted by shouldDestroy exists and has not completed;
        // shouldDestroy uses this to avoid posting a second one.
        return pendingTask != null && !pendingTask.isDone();
    }

    @Override
    public boolean isInitialized() {
        return !destroyPolicy.equals(DestroyPolicy.create(DestroyPolicy.Event.INITIALIZATION_ERROR));
    }

    @Override
    public void checkConnectivity(final @p0_2 SuccessCallback<Boolean> listener) throws SDKContextException {
        if (state == State.IDLE) {
            throw new SDKContextException("SDKContext is not initialized");
        }
        // The compliance fetch reports its result through the lambda, which relays it to the
        // listener through notifySuccess.
        complianceProvider.getValue().fetchComplianceSettingsAndExecute(success -> notifySuccess(listener, success));
    }

    /**
     * A null listener is ignored. It returns null where a Kotlin Unit is expected, so it can serve
     * as the lambda's body.
     */
    public static Unit notifySuccess(SuccessCallback<Boolean> listener, Boolean success) {
        if (listener != null) {
            listener.onSuccess(success);
        }
        return null;
    }

    @Override
    public void start() {
        // Every call installs a fresh SDKSecurePreferencesImpl, replacing any cached default
        // store.
        setSecurePreferences(new SDKSecurePreferencesImpl(context));
        // The stored "sdkSettings" value is applied only if a settings store was already built;
        // otherwise getConfigStore does this itself the first time it runs.
        if (sdkSettings != null) {
            String phoneCertFilePath = getDefaultSharedPreferences().getString("sdkSettings", "");
            getConfigStore().deleteGroup(phoneCertFilePath);
        }
    }

    @Override
    public void setMode(final int mode) throws SDKContextException {
        try {
            StringBuilder builder = new StringBuilder();
            // The leading text of the log message is built from code points, each adjusted by this
            // key and its position; the mode and a decoded suffix are appended after it.
            short key = (short) (SaltSource.value() ^ 0xffffce5c);
            int[] codePoints = new int[53];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                codePoints[index] = codec.fromValue(key + index + codec.toValue(codePoint));
                index++;
            }
            String LOG = builder.append(new String(codePoints, 0, index)).append(mode)
                    .append(TextDecoder.decode("", (short) (MaskSource.value() ^ 0xffffd388),
                            (short) (MaskSource.value() ^ 0xffffdf0b))).toString();
            String tag = StringDecoder.decode("", (short) (KeySource.value() ^ 0x3dc4));
            Logger.debug(tag, LOG);

            // The log entry above is written before this check, so rejected calls are logged too.
            if (state == State.IDLE || !dataModel.isLoggedIn()) {
                String message = LiteralDecoder.decode("",
                        (short) (KeySource.value() ^ 0x324c), (short) (KeySource.value() ^ 0x32b8));
                throw new SDKContextException(message);
            }

            if (mode > 0) {
                Logger.verbose(tag, MessageDecoder.decode("",
                        (short) (SeedSource.value() ^ 0xffffb630), (short) (SeedSource.value() ^ 0xfffff9b5)) + mode);
                // Looper and handler members are resolved reflectively
                Method looperMethod = Class.forName(TableDecoder.decode("", (short) (SeedSource.value() ^ 0xffff96c1)))
                        .getDeclaredMethod(SymbolDecoder.decode("", (short) (MaskSource.value() ^ 0xffffc2d0)), null);
                Object looperResult;
                try {
                    looperMethod.setAccessible(true);
                    looperResult = looperMethod.invoke(null, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // When the reflectively obtained Looper is the calling thread's own Looper,
                // sampling starts synchronously and nothing is posted.
                if ((Looper) looperResult == Looper.myLooper()) {
                    scheduler.startSampling(mode);
                    return;
                }

                Class<?> ownerClass = Class.forName(TableDecoder.unmask("", (short) (NonceSource.value() ^ 0xffff82a1)));
                short offset = (short) (MaskSource.value() ^ 0xffff915e);
                short step = (short) (MaskSource.value() ^ 0xffff857e);
                int[] nameCodePoints = new int[13];
                CodePointReader nameReader = new CodePointReader("");
                int nameIndex = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toValue(codePoint);
                    short[] table = TableDecoder.TABLE;
                    nameCodePoints[nameIndex] = codec.fromValue(value - (table[nameIndex % table.length] ^ nameIndex * step + offset));
                    nameIndex++;
                }
                Method ownerMethod = ownerClass.getDeclaredMethod(new String(nameCodePoints, 0, nameIndex), null);
                Object ownerResult;
                try {
                    ownerMethod.setAccessible(true);
                    ownerResult = ownerMethod.invoke(null, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Looper looper = (Looper) ownerResult;
                // Otherwise a Handler bound to a Looper obtained reflectively receives a Runnable,
                // so triggerScheduler(mode) runs on that Looper's thread.
                Handler handler = new Handler(looper);

                Runnable runnableScheduler = new Runnable() {
                    @Override
                    public void run() {
                        triggerScheduler(mode);
                    }
                };

                Object[] arguments = {runnableScheduler};
                Class<?> handlerClass = Class.forName(TokenDecoder.decode("",
                        (short) (PadSource.value() ^ 0xffffb4a4), (short) (PadSource.value() ^ 0xffffbebf)));
                Class<?>[] parameterTypes = {Class.forName(TextDecoder.unmask("",
                        (short) (PadSource.value() ^ 0xffff914b)))};
                short methodKey = (short) (SaltSource.value() ^ 0xffffd14f);
                int[] methodCodePoints = new int[4];
                CodePointReader methodReader = new CodePointReader("");
                int methodIndex = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    methodCodePoints[methodIndex] = codec.fromValue(codec.toValue(codePoint) - (methodKey ^ methodIndex));
                    methodIndex++;
                }
                // The dispatch method is looked up by name on the reflectively loaded class with a
                // single parameter type, and is invoked on the handler with the Runnable as its
                // only argument.
                Method handlerMethod = handlerClass.getMethod(new String(methodCodePoints, 0, methodIndex), parameterTypes);
                try {
                    handlerMethod.setAccessible(true);
                    handlerMethod.invoke(handler, arguments);
                    // Both positive-mode branches return early, so sampleNow below runs only for a
                    // mode of zero or less.
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            scheduler.sampleNow();
        } catch (Throwable thrown) {
            // Any failure is rethrown unchanged, including the cause unwrapped from an
            // InvocationTargetException, so callers see the original exception type.
            throw rethrow(thrown);
        }
    }

    @Override
    public void setAppState(int intervalInMilliseconds) throws SDKContextException {
        if (state == State.IDLE) {
            throw new SDKContextException("SDKContext is not configured");
        }
        if (intervalInMilliseconds > 0) {
            Logger.verbose(LOG_TAG, "scheduling commands fetch with interval in milliseconds: " + intervalInMilliseconds);
            commandsFetcher.startFetching(intervalInMilliseconds);
        }
    }


    @Override
    public boolean isFlagSet(int intervalInMilliseconds) {
        if (state == State.IDLE) {
            throw new SDKContextException("SDKContext is not configured");
        }
        if (intervalInMilliseconds > 0) {
            Logger.verbose(LOG_TAG, "scheduling compliance check with interval in milliseconds: " + intervalInMilliseconds);
            return complianceProvider.getValue().scheduleFetch(intervalInMilliseconds);
        }
        return false;
    }

    @Override
    public void clearFlag(int intervalInMilliseconds) throws SDKContextException {
        // The message is logged for every interval while initialized, but a fetch is scheduled
        // only when the interval is positive.
        synchronized (this) {
            synchronized (this) {
                if (state == State.IDLE) {
                    throw new SDKContextException("SDKContext is not initialized");
                } else {
                    final String message = "sdkSetting: sdk setting fetch scheduled in milliseconds =" + intervalInMilliseconds;
                    Logger.debug(LOG_TAG, message);
                    if (intervalInMilliseconds > 0) {
                        configFetcher.scheduleFetch(intervalInMilliseconds);
                    }
                }
            }
        }
    }

    @Override
    public void setContext(Context context) {
        try {
            Method method = Class.forName(TableDecoder.unshift("", (short) (KeySource.value() ^ 0xda2)))
                    .getMethod(NameDecoder.decode("",
                            (short) (ShiftSource.value() ^ 0x385b), (short) (ShiftSource.value() ^ 0x45c4)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SDKContextImpl.context = (Context) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean updatePasscode(Context context, @n0_2 byte[] oldPasscode, @n0_2 byte[] newPass)
            throws SDKContextException, IllegalArgumentException {
        boolean changed;
        synchronized (this) {
            synchronized (this) {
                MasterKeyManager profile = getProfile();
                if (state == State.IDLE) {
                    initDependencies(context);
                }
                if (profile == null) {
                    // With no key manager yet, a new one is built from both passcodes, and success
                    // means it reports itself initialized.
                    profile = new SDKKeyManager(oldPasscode, newPass, context);
                    changed = profile.isInitialized();
                } else {
                    // The key manager's (old key, new key) -> updated member: it re-wraps the key under the new passcode.
                    changed = profile.updateKeyIfValid(oldPasscode, newPass);
                }
                if (changed) {
                    keyManager = profile;
                    finishInitialization();
                    start();
                }
            }
        }
        return changed;
    }

    @k1_2
    public void setAppConfiguration(com.lanrilor.sdk.configuration.AppConfiguration appConfiguration) {
        this.appConfiguration = appConfiguration;
    }

    @k1_2
    public void setSdkSettings(CustomSettingsProvider sdkSettings) {
        this.sdkSettings = sdkSettings;
    }

    @k1_2
    public void setSecurePreferences(SharedPreferences sdkSecurePreferences) {
        // start calls this on each run; the lock orders the swap against the double-checked build
        // in getDefaultSharedPreferences.
        synchronized (this) {
            synchronized (this) {
                this.sdkSecurePreferences = sdkSecurePreferences;
            }
        }
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean shouldDestroy(DestroyPolicy.Event eventCode) {
        synchronized (this) {
            Logger.info(LOG_TAG, "close() called with: event = [" + eventCode + "]");
            if (supportsFeature()) {
                return true;
            } else if (state != State.IDLE && eventCode != null && destroyPolicy.containsEvent(eventCode)) {
                pendingTask = taskQueue.post(DESTROY_QUEUE_NAME, new Runnable() {
                    @Override
                    public void run() {
                        handleDestroyEvent(eventCode);
                    }
                });
                return supportsFeature();
            }

            return false;
        }
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void release() {
        synchronized (this) {
            synchronized (this) {
                Logger.debug(LOG_TAG, "disableDestroySDK() called");
                destroyListener = null;
                destroyPolicy = DestroyPolicy.create(DestroyPolicy.Event.INITIALIZATION_ERROR);
            }
        }
    }

    @k1_2(otherwise = 5)
    public void setDataModel(SDKDataModel sdkDataModel) {
        dataModel = sdkDataModel;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void registerDestroyPolicy(@n0_2 DestroyPolicy policy, @p0_2 LifecycleEventListener lifecycleEventListener) {
        synchronized (this) {
            synchronized (this) {
                Logger.debug(LOG_TAG, "enableDestroySDK() called with: policy = [" + policy + "]");
                destroyPolicy = policy;
                destroyListener = lifecycleEventListener;
                lockIfNeeded();
            }
        }
    }

    /**
     * Sets the field and informs the shared state manager inside one lock, so the two do not
     * diverge between threads.
     */
    public void updateState(State newState) {
        synchronized (this) {
            synchronized (this) {
                state = newState;
                getStateManager().updateSdkState(newState);
            }
        }
    }

    @Override
    @Deprecated(since = "19.11")
    public void fetchAppSettings(@p0_2 PreferenceCallback listener, @n0_2 String configType) throws SDKContextException {
        synchronized (this) {
            if (state == State.IDLE) {
                throw new SDKContextException("SDKContext is not initialized");
            } else {
                new SettingsFetchHelper(getContext()).fetchConfig(listener, configType, "1");
            }
        }
    }

    @Override
    public void fetchAppSettingsWithConfigTypeAndVersion(@p0_2 PreferenceCallback listener, @n0_2 String configType, @p0_2 String configVersion) throws SDKContextException {
        synchronized (this) {
            if (state == State.IDLE) {
                throw new SDKContextException("SDKContext is not initialized");
            } else {
                SettingsFetchHelper fetchHelper = SdkModule.resolve(SettingsFetchHelper.class);
                fetchHelper.fetchConfig(listener, configType, configVersion);
            }
        }
    }

    @Override
    public void fetchSdkSettings(@p0_2 PreferenceCallback listener) throws SDKContextException {
        if (state == State.IDLE) {
            throw new SDKContextException("SDKContext is not initialized");
        } else {
            configFetcher.fetchSdkSettings(context, listener);
        }
    }

    /**
     * Requests a SESSION_LOCK teardown when the user is logged in but not authenticated and the
     * device is not locked. shouldDestroy still decides whether the teardown is actually posted.
     */
    public final void lockIfNeeded() {
        if (destroyPolicy != null && dataModel != null) {
            boolean isLoggedIn = dataModel.isLoggedIn();

            if (isLoggedIn && !dataModel.isAuthenticated() && !dataModel.isDeviceLocked()) {
                shouldDestroy(DestroyPolicy.Event.SESSION_LOCK);
            }
        }
    }

    public final void handleDestroyEvent(DestroyPolicy.Event eventCode) {
        // The listener is notified before teardown, so during onEvent the state is not yet IDLE
        // and the stores are still cached.
        notifyDestroyListener(eventCode);
        destroyContext();
    }

    public final void triggerScheduler(int mode) {
        scheduler.startSampling(mode);
    }

    /**
     * Runs on the destroy queue. It reloads the data model's configuration and the stores, drops
     * the cached settings, configuration, app preferences and per-category stores, then returns
     * state to IDLE. The default secure preferences, the key manager and the helpers are kept for
     * re-initialization.
     */
    public final void destroyContext() {
        Logger.info(LOG_TAG, "Destroying SDK Context");
        dataModel.reloadConfig();
        closePreferences();
        sdkSettings = null;
        appConfiguration = null;
        contextPreferences = null;
        preferencesByCategory.clear();
        updateState(State.IDLE);
        SdkEvents.publish(101, 100);
    }

    /**
     * Must run before the category map is cleared, or those stores would never be reloaded.
     * Category stores are reloaded only if they are SecurePreferences, but the default store is
     * cast without a check, so it must implement SecurePreferences.
     */
    public final void closePreferences() {
        for (SharedPreferences sharedPreferences : preferencesByCategory.values()) {
            if (sharedPreferences instanceof SecurePreferences)
                ((SecurePreferences) sharedPreferences).reloadFromStorage();
        }

        if (sdkSecurePreferences != null) {
            ((SecurePreferences) sdkSecurePreferences).reloadFromStorage();
        }

        if (contextPreferences != null) {
            contextPreferences.reloadFromStorage();
        }
    }

    public final void notifyDestroyListener(@n0_2 DestroyPolicy.Event eventCode) {
        try {
            // The static field is read once into a local, so a concurrent release cannot null it
            // between the check and the call. Exceptions from the listener are logged and
            // swallowed so that teardown still runs.
            LifecycleEventListener listener = destroyListener;
            if (listener != null) {
                listener.onEvent(eventCode);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "close: task failed on app listener", e);
        }
    }


    public void finishInitialization() {
        // Requires keyManager to be set. An uninitialized key manager makes this throw
        // SDK_DECRYPTION_FAILED and leaves state unchanged.
        if (!keyManager.isInitialized()) {
            throw new SDKContextException(SDKContextException.SDKErrorCode.SDK_DECRYPTION_FAILED);
        } else {
            Logger.verbose(LOG_TAG, "SITHinitialize completed");
            updateState(State.INITIALIZED);
        }
    }

    public final void initDependencies(Context context) throws IllegalArgumentException {
        // Derives the static context through a reflective no-argument call on the argument. The
        // data model is fetched again on each call, while the settings, sampler and command
        // helpers are created only once and survive teardown. OpenSSL is initialized with the
        // original argument rather than the derived context.
        try {
            Method method = Class.forName(StringDecoder.unmask("",
                            (short) (NonceSource.value() ^ 0xffffca21), (short) (NonceSource.value() ^ 0xffff8a01)))
                    .getMethod(SymbolDecoder.unmask("", (short) (NonceSource.value() ^ 0xffffb6ca)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SDKContextImpl.context = (Context) result;
            dataModel = ServiceLocator.get(SDKDataModel.class);
            if (configFetcher == null) {
                configFetcher = new SettingsFetchHelper(SDKContextImpl.context);
            }
            if (scheduler == null) {
                scheduler = new SDKBeaconSampler(SDKContextImpl.context);
            }
            if (commandsFetcher == null) {
                commandsFetcher = new SDKCommandsFetchHelper(SDKContextImpl.context);
            }
            initOpenSSL(context);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void initOpenSSL(Context context) {
        // A load failure is wrapped in an unchecked RuntimeException; when called from
        // initDependencies it reaches that method's caller unchanged.
        try {
            OpenSSLCryptUtil.createInstance(context);
        } catch (OpenSSLLoadException e) {
            throw new RuntimeException(e);
        }

        Logger.verbose(LOG_TAG, "SITHOpenSSL initialized");
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is,
        // whether checked or not. Callers write "throw rethrow(x)" so the compiler sees the branch
        // end there.
        throw (T) thrown;
    }
}
