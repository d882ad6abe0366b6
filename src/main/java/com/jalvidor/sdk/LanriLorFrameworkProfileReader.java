package com.jalvidor.sdk;

import static logging.Logger.LOGE;
import static logging.Logger.VERBOSE;

import android.content.Context;
import android.text.TextUtils;

import account.policy.AccountManager2;
import annotation.NonNull;
import annotation.Nullable;
import annotation.VisibleForTesting;
import app.lanrilor.chain.ManagedAppHandlerChain;
import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;
import app.preferences.secure.PreferenceCallback;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.configuration.AppConfiguration;
import com.lanrilor.sdk.configuration.SdkConfiguration;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.prefs.SecurePrefs;

import dagger.Lazy;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;

import com.jalvidor.common.device.Device;
import workspace.intelligence.CrashLogger;
import profile.AppSettingsProfile;
import profile.ProfileBundle;

/**
 * A class used for requesting and retrieving the runtime exchange profile retrieved from the
 * LanriLor framework.
 * <p>
 * Wrapper class for reading settings from the global restrictions/profile.
 * Allows the rest of the application to access data through the ProfileBundle implementation.
 */
public class LanriLorFrameworkProfileReader implements AwSdkContextManager.SdkCallback,
        InjectableTarget, PreferenceCallback {

    public static final String EMAIL_PACKAGE = "com.jalvidor.email";


    @VisibleForTesting
    public static final String TAG = LogTags.prefixTag("MgdConfig");

    public final Context context;

    /** Prefs holding the passcode mode */
    @Inject
    public SecurePrefs insecurePrefs;

    /**
     * The lock guards profile and profileReady. Callbacks set them and signal under the lock. The
     * request methods wait on the condition, then read both and reset them.
     */
    public final Lock lock = new ReentrantLock();
    public final Condition profileCondition = lock.newCondition();
    /** The local profile cached here */
    public ProfileBundle profile;
    /** Flag that the profile is ready */
    public boolean profileReady;

    /** Manager to access the secure SDK context */
    @Inject
    public Lazy<SDKContextManager> sdkContextManagerLazy;
    /** Injected app specific instance of a crash logger to report incidents */
    @Inject
    public Lazy<CrashLogger> crashLoggerLazy;

    /**
     * Constructs a managed profile reader.
     */
    public LanriLorFrameworkProfileReader(@NonNull Context context) {
        // Keeps the application context. It is later cast to
        // ManagedAppHandlerChain.ChainCollector, so the application object must implement that
        // interface.
        this.context = context.getApplicationContext();
        AppComponent.inject(this);
    }

    @VisibleForTesting
    public static void reportDeviceIdChange(@Nullable String lastDeviceId, @Nullable String currentDeviceId) {
        // No event is sent when there is no previous id. A null or different current id counts as
        // a change.
        if (!TextUtils.isEmpty(lastDeviceId) && lastDeviceId != null && !lastDeviceId.equals(currentDeviceId)) {
            AppComponent.get().getAnalytics()
                    .trackEvent("ManagedDeviceIdChanged");
            VERBOSE(TAG, "Device id changed from \"%s\" to \"%s\"", lastDeviceId, currentDeviceId);
        }
    }

    @Override
    public void inject(ApplicationInjectionGraph injectionGraph) {
        injectionGraph.inject(this);
    }

    @Override
    public void onConfigured(@Nullable SdkConfiguration configuration) {
        // Stores the result and marks it ready before signalling, so the waiter's loop sees
        // profileReady true when it wakes.
        lock.lock();
        try {
            profile = loadProfile();
            profileReady = true;
            profileCondition.signal();
        } finally {
            lock.unlock();
        }
    }


    @Override
    public void onTaskResult(TaskResult taskResult) {
        // A task result is treated as a failure here: waiters are released with a null profile.
        LOGE(TAG, "Unable to retrieve exchange profile");
        lock.lock();
        try {
            profile = null;
            profileReady = true;
            profileCondition.signal();
        } finally {
            lock.unlock();
        }
    }

    @VisibleForTesting
    @Nullable
    public ProfileBundle awaitExchangeProfile() {
        // The lock is held while the request is issued. A callback on another thread blocks until
        // await releases the lock, so its signal cannot be missed. A callback on this thread
        // re-enters the lock and sets profileReady before the loop.
        lock.lock();
        try {
            // The app settings' configuration type and version, as Utils.refreshBoxerSettings fetches them.
            final String configType = ((ManagedAppHandlerChain.ChainCollector) context).getAppSettingsKey();
            final String settingsVersion = ((ManagedAppHandlerChain.ChainCollector) context).getAppSettingsVersion();

            sdkContextManagerLazy.get().getSdkContext().fetchAppSettingsWithConfigTypeAndVersion(this, configType, settingsVersion);

            // The loop guards against spurious wakeups and against a signal that came before the
            // wait.
            while (!profileReady) {
                profileCondition.await();
            }
            ProfileBundle newProfile = this.profile;
            // Reset so that the next request waits for a new callback and does not return this
            // result again.
            profileReady = false;
            return newProfile;
        } catch (InterruptedException e) {
            // Interruption is rethrown as IllegalStateException.
            throw new IllegalStateException("Could not get exchanged profile", e);
        } finally {
            lock.unlock();
        }
    }

    @VisibleForTesting
    public AppConfiguration fetchSdkSettings() {
        try {
            return sdkContextManagerLazy.get().getSdkContext().getConfiguration();
        } catch(IllegalStateException exception) {
            LOGE(TAG, exception, "Could not get sdk settings.");
            crashLoggerLazy.get().logHandledException(exception);
            return null;
        }
    }

    @Nullable
    public final ProfileBundle loadProfile() {

        AppConfiguration sdkSettings = fetchSdkSettings();
        if (sdkSettings == null) {
            return null;
        }
        ProfileBundle newProfile = new BoxerProfileFactory(
                sdkSettings).createProfile();
        if(newProfile != null) {
            storeDeviceId(newProfile);
        }
        return newProfile;
    }

    /**
     * @return The managed profile
     */
    @Nullable
    public ProfileBundle getProfile(boolean forceRequest) {
        // Passcode mode 1 or forceRequest false reads the current settings directly. Otherwise the
        // handler chain runs and this call blocks for the result.
        ProfileBundle profile = (insecurePrefs.getPasscodeMode() == 1 || !forceRequest) ?
                loadProfile() : requestProfile();
        // re-read the exchange profile when the managed account support has changed
        if (profile != null && isManagedAccountChanged(profile)) {
            // Stores the inverse of internallyManaged as the multiple-account flag, then blocks
            // for a new exchange profile, which may be null.
            boolean internallyManaged = profile.getAppSettings().isInternallyManaged();
            // The feature flag's store (FeatureToggles' FeatureFlagStore writes EmailPreferences the same way).
            AppComponent.get().getEmailPreferences().setBooleanPreference("multiple_managed_account_support", !internallyManaged);
            profile = awaitExchangeProfile();
        }
        return profile;
    }

    @VisibleForTesting
    @Nullable
    public ProfileBundle requestProfile() {
        // Same handshake as awaitExchangeProfile, but the request starts through the handler
        // chain, which reports back through this object's callbacks.
        lock.lock();
        try {
            final ManagedAppHandlerChain handlerChain = new ManagedAppHandlerChain(this, (ManagedAppHandlerChain.ChainCollector) context);
            handlerChain.start();
            while (!profileReady) {
                profileCondition.await();
            }

            ProfileBundle profile = this.profile;
            profileReady = false;
            return profile;
        } catch (InterruptedException e) {
            throw new IllegalStateException("Could not get exchanged profile", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * See if the device id has changed and log it if so
     */
    public final void storeDeviceId(@NonNull final ProfileBundle profile) {
        final String lastDeviceId = Device.getDeviceIdentifier();
        final String currentDeviceId = profile.getAppSettings().getEasDeviceIdentifier();
        reportDeviceIdChange(lastDeviceId, currentDeviceId);
    }

    /**
     * Checks for multiple managed account support change
     *
     * @param newGlobalProfile the global profile to check
     * @return true if the account has changed (internal to external or vice versa), false if same
     */
    public final boolean isManagedAccountChanged(@NonNull ProfileBundle newGlobalProfile) {
        final AppSettingsProfile newSettings = newGlobalProfile.getAppSettings();
        // The support last applied: getProfile stores !internallyManaged as the feature flag
        // (EmailPreferences), so the old internally-managed state is its inverse.
        boolean oldInternallyManaged = !AppComponent.get().getEmailPreferences().getBoolean("multiple_managed_account_support", false);

        return newSettings.isInternallyManaged() != oldInternallyManaged;
    }


    @Override
    public void onFailed(LanriLorSDKException e) {
        LOGE(TAG, e, "Unable to retrieve exchange profile");
        lock.lock();
        try {
            profile = null;
            profileReady = true;
            profileCondition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * requestCode and result are ignored; the profile is always rebuilt from the SDK settings.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        lock.lock();
        try {
            profile = loadProfile();
            profileReady = true;
            profileCondition.signal();
        } finally {
            lock.unlock();
        }
    }
}
