/*
 * Abstract mail application that serves AppSecured and the account-preferences interface by
 * forwarding most calls to abstract hooks on the static instance. Lock, profile and account
 * listeners, restrictions, the security config and account lookups all pass through those hooks,
 * while console settings and account counts come from MailAppProvider. Restrictions flow through
 * applyRestrictions: they are reported, a listener that calls wipeData is registered through
 * addAccountListener, and the injected securityManager is updated. Data is also wiped through the
 * managed-account deletion receiver, which onApplicationCreate registers and onTerminate
 * unregisters.
 */
package com.jalvidor.common.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanrilor.app.AWApplication;
import com.lanrilor.core.LanriLorDevice;
import com.android.app.PendingIntentType;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.utils.EmailNotifications;

import annotation.Internal;
import annotation.NonNull;
import annotation.Nullable;
import annotation.VisibleForTesting;

import app.archive.AttachmentStorageProvider;
import compat.AlarmHelper;
import app.extensions.ContextExtKt;
import app.di4.AppComponent;
import restrictions.RestrictionsHelper;
import com.jalvidor.common.app.InactivityMonitor;
import security.AppSecured;
import security.SecurityListener;

import passcode.PasscodeUpdateHandler;

import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import api.AccountPreferences;
import restrictions.AccountSettings;
import app.secure.UpdateListener;

public abstract class SecureApplication extends AWApplication  implements AppSecured,
        ManagedAccountDeletionBroadcastReceiver.DeletionListener, app.security4.AccountPreferences {
    /**
     * Set by the constructor and null until the first construction. The instance methods forward
     * through it rather than this, so after a second construction every object delegates to the
     * newest one.
     */
    public static SecureApplication instance;

    /**
     * Resolves to EmailContent.CONTENT_URI followed by /update/restrictions; policiesUri below
     * follows the same pattern with /update/policies.
     */
    public static final Uri restrictionsUri = EmailContent.CONTENT_URI.buildUpon()
            .appendPath("update")
            .appendPath("restrictions")
            .build();
    public static final Uri policiesUri = EmailContent.CONTENT_URI.buildUpon()
            .appendPath("update")
            .appendPath("policies")
            .build();

    /**
     * Injected, so it is null until injection has run. onTerminate calls release on it without a
     * null check, and getComponentManager reads the copy held by instance.
     */
    @Inject
    public InactivityMonitor componentManager;
    /**
     * Injected; wipeData checks it for null, but applyRestrictionsLocally does not.
     */
    @Inject
    public PasscodeUpdateHandler securityManager;

    public ManagedAccountDeletionBroadcastReceiver deletionReceiver;



    public SecureApplication(){
        instance=this;
        // Only created here. It is registered in onApplicationCreate and unregistered in onTerminate.
        this.deletionReceiver = new ManagedAccountDeletionBroadcastReceiver(this);
    }


    /**
     * Inner class for analytics helper, for  convenience.
     */
    public class AnalyticsEvent extends analytics.AnalyticsEvent.Builder {
        public AnalyticsEvent(@NonNull String key) {
            super(key);
        }

        public AnalyticsEvent(@NonNull String key, @NonNull String name) {
            super(key, name);
        }

        /**
         * The overrides narrow the return type so a chain of calls stays an AnalyticsEvent and can
         * end in send(). The cast succeeds only when the builder's method returns an
         * AnalyticsEvent, such as this object.
         */
        @Override
        @NonNull
        public AnalyticsEvent withProperty(@NonNull String key, @NonNull Object property) {
            return (AnalyticsEvent) super.withProperty(key, property);
        }

        @Override
        @NonNull
        public AnalyticsEvent withAttribute(@NonNull String key, @NonNull Object attribute) {
            return (AnalyticsEvent) super.withAttribute(key, attribute);
        }

        /**
         * As an inner, non-static class, send reaches the enclosing application's private
         * recordAnalytics, which hands the built event to the app component's analytics tracker.
         */
        public void send() {
            SecureApplication.this.recordAnalytics(build());
        }
    }

    @Internal
    @NonNull
    @Override
    public InactivityMonitor getComponentManager() {
        return instance.componentManager;
    }

    @Override
    public void wipeSession() {
        instance.clearSession();
    }

    @Override
    public boolean isSecure() {
        return instance.checkSecureMode();
    }

    @Override
    public boolean isAppLocked() {
        return instance.isLockedInternal();
    }

    @Override
    public void addLockListener(@NonNull SecurityListener listener) {
        instance.addListenerImpl(listener);
    }



    @Override
    public void addProfileListener(@NonNull SecurityListener listener) {
        instance.addProfileListenerImpl(listener);
    }

    @Override
    public void setUseMockedConsoleProfile(boolean shouldUseMockedConsoleProfile) {
        instance.setMockedProfileImpl(shouldUseMockedConsoleProfile);
    }

    @Override
    public void onApplicationCreate(@NonNull Application application) {
        super.onApplicationCreate(application);
        // deletionReceiver was built with this application as its DeletionListener, and
        // registering it for the MDM data reset action is how onManagedAccountDeleted, and so
        // wipeData, can run. onTerminate must unregister this same object.
        ContextExtKt.registerReceiverWithExport(instance.getApplicationContext(),
                deletionReceiver, new IntentFilter("com.jalvidor.model.api.ACTION_MDM_DATA_RESET"));
    }

    @Override
    public void restartTask(@NonNull final Intent restartIntent) {
        // NEW_TASK is required to start an activity from outside an activity context. CLEAR_TASK
        // drops the existing task's activities, and TASK_ON_HOME puts the home screen behind the
        // new task. The flags are added to the caller's intent, which is changed in place.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        restartApp(restartIntent);
    }

    @Override
    public void restartToLaunchScreen() {
        // getLaunchIntentForPackage returns null when the package has no launcher entry;
        // WelcomeActivity is then started instead, so the restart always has a target.
        final PackageManager pm = instance.getPackageManager();
        final Intent intent = pm.getLaunchIntentForPackage(instance.getPackageName());

        if (intent != null) {
            restartTask(intent);
        } else {
            final Intent welcome = new Intent(instance, WelcomeActivity.class);
            restartTask(welcome);
        }
    }

    /**
     * Registers a lock-state listener (InactivityMonitor) with the application's lock listeners: it is told
     * onLockedStateEntered when the app locks and onLockedStateExited when it unlocks.
     */
    public static void addLockedStateListener(@NonNull final AppLockedStateListener listener) {
        instance.addListenerImpl(new LockedStateListenerEntry(listener));
    }

    /** Removes a listener that addLockedStateListener registered (addProfileListenerImpl removes it). */
    public static void removeLockedStateListener(@NonNull final AppLockedStateListener listener) {
        instance.addProfileListenerImpl(new LockedStateListenerEntry(listener));
    }

    /**
     * The lock listeners as the account preferences hand them out (com.jalvidor.sdk.LockStateHandler):
     * the same registration as addLockListener.
     */
    public void addListener(@NonNull SecurityListener listener) {
        instance.addListenerImpl(listener);
    }

    /** Removes a listener added with {@link #addListener(SecurityListener)} (addProfileListenerImpl removes it). */
    public void removeListener(@NonNull SecurityListener listener) {
        instance.addProfileListenerImpl(listener);
    }

    /** An AppLockedStateListener as a SecurityListener; equal to every entry of the same listener. */
    private static final class LockedStateListenerEntry implements SecurityListener {
        private final AppLockedStateListener listener;

        LockedStateListenerEntry(final AppLockedStateListener listener) {
            this.listener = listener;
        }

        /**
         * Unlocking maps to onLockedStateExited and locking to onLockedStateEntered; the priority
         * is the wrapped listener's.
         */
        @Override
        public void onAppUnlocked() {
            listener.onLockedStateExited();
        }

        @Override
        public void onAppLocked() {
            listener.onLockedStateEntered();
        }

        @Override
        public int getPriority() {
            return listener.getPriority();
        }

        /**
         * Compares the wrapped listener by identity, not by equals. Two wrappers built at
         * different times for one listener therefore compare equal, and a collection can find the
         * registered wrapper from a fresh one.
         */
        @Override
        public boolean equals(final Object o) {
            return o instanceof LockedStateListenerEntry && ((LockedStateListenerEntry) o).listener == listener;
        }

        @Override
        public int hashCode() {
            // identityHashCode keeps hashCode consistent with the == comparison in equals.
            return System.identityHashCode(listener);
        }
    }

    /**
     * Schedules the restart rather than performing it: the intent is wrapped in an activity
     * PendingIntent with request code 0, and an exact RTC_WAKEUP alarm fires it 100 ms from now.
     * FLAG_CANCEL_CURRENT cancels any earlier PendingIntent matching the same intent and request
     * code, so back-to-back calls leave only the latest live. Without an AlarmManager nothing is
     * scheduled.
     */
    public static void restartApp(final Intent intent) {
        final PendingIntent restartIntent = PendingIntentType.ACTIVITY.getPendingIntent(instance, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        final AlarmManager am = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);

        if (am != null) {
            AlarmHelper.setExact(am, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +
                    100L, restartIntent);
        }
    }

    private void recordAnalytics(@NonNull final analytics.AnalyticsEvent analyticsEvent) {
        AppComponent.get().getAnalyticsTracker().track(analyticsEvent);
    }

    /**
     * Subclass hooks. The interface methods in this class forward to these on instance; for
     * example, getRestrictions calls loadRestrictions and isAppLocked calls isLockedInternal.
     */
    @NonNull
    public abstract AttachmentStorageProvider loadSecurityConfig();
    public abstract boolean isLockedInternal();
    public abstract void clearSession();
    @Nullable
    public abstract AccountSettings loadRestrictions();
    public abstract void addAccountListenerImpl(@NonNull UpdateListener listener);
    public abstract void removeAccountListenerImpl(@NonNull UpdateListener listener);
    public abstract void addListenerImpl(@NonNull SecurityListener listener);
    public abstract boolean hasPassword();
    public abstract void resetSessionInternal();
    public abstract void addProfileListenerImpl(@NonNull SecurityListener listener);
    public abstract void setMockedProfileImpl(boolean shouldUseMockedConsoleProfile);
    public abstract void refreshPoliciesImpl();
    public abstract boolean checkSecureMode();
    @Nullable
    public abstract AccountPreferences loadAccount(long accountId);
    @Override
    public void onTerminate() {
        // Releases the passcode manager, then the receiver registered in onApplicationCreate, before the platform
        // teardown.
        componentManager.release();
        unregisterReceiver(deletionReceiver);
        super.onTerminate();
    }

    @Override
    public void addAccountListener(@NonNull UpdateListener listener) {
        instance.addAccountListenerImpl(listener);
    }


    @Override
    public void removeAccountListener(@NonNull UpdateListener listener) {
        instance.removeAccountListenerImpl(listener);
    }

    @Nullable
    @Override
    public AccountSettings getRestrictions() {
        return instance.loadRestrictions();
    }

    /** The app-wide restrictions under the name the secure application delegate's users read (AccountPreferences). */
    @Nullable
    public AccountSettings getAccountSettings() {
        return getRestrictions();
    }

    @Override
    public void refreshPolicies() {
        instance.refreshPoliciesImpl();
    }

    /** The graph's AccountPreferences (app.security4.ApplicationModule hands out the application): the AppSecured members of the same meaning. */
    @Override
    public void addListener(@NonNull UpdateListener listener) {
        addAccountListener(listener);
    }

    @Override
    public void removeListener(@NonNull UpdateListener listener) {
        removeAccountListener(listener);
    }

    @Override
    public void awaitAppRestrictions() {
        // The whole wait consists of refreshing the policies, so this method blocks only if
        // refreshPoliciesImpl does.
        refreshPolicies();
    }

    @Override
    public void setMockedConsoleEnabled(boolean enabled) {
        setUseMockedConsoleProfile(enabled);
    }

    @Override
    public void clearSecureData() {
        wipeData();
    }

    @NonNull
    @Override
    public AttachmentStorageProvider getStorageModule() {
        // Goes through getSecurityConfig, which forwards to loadSecurityConfig on instance.
        return getSecurityConfig();
    }

    @Override
    public boolean requiresPassword() {
        return instance.hasPassword();
    }

    @Override
    public void resetSession() {
        instance.resetSessionInternal();
    }

    private void applyRestrictionsLocally(@NonNull final AccountSettings target) {
        securityManager.update(target);
    }

    public final void reportRestrictions(final AccountSettings target) {
        // A new RestrictionsHelper bound to this application is built on each call.
        final RestrictionsHelper helper = new RestrictionsHelper(this);

        helper.report(target);
    }

    /**
     * Register so we may eventually wipe all data
     */
    public final void applyPendingRestrictions() {
        // Each call registers one more listener, because the lambda is a fresh object. Repeated
        // applyRestrictions calls leave several listeners, each of which calls wipeData.
        addAccountListener( () -> {
            wipeData();
        });
    }

    /**
     * Reached from clearSecureData, onManagedAccountDeleted and the listener from
     * applyPendingRestrictions. The null check covers calls made before injection has set
     * securityManager; the RestrictionsHelper clear runs either way.
     */
    public void wipeData() {
        if (securityManager != null) {
            securityManager.reset();
        }

        final RestrictionsHelper helper = new RestrictionsHelper(this);

        helper.clear();
    }

    @VisibleForTesting
    @Internal
    public void applyRestrictions(@NonNull final AccountSettings target) {
        // The restrictions are reported first, then the wipe listener is registered, and only then
        // does securityManager apply them. securityManager must be injected by this point, because
        // applyRestrictionsLocally does not check it and both earlier steps will already have run.
        reportRestrictions(target);

        applyPendingRestrictions();

        applyRestrictionsLocally(target);
    }

    @NonNull
    @Override
    public Uri getRestrictionsUri() {
        return restrictionsUri;
    }

    @NonNull
    @Override
    public AttachmentStorageProvider getSecurityConfig() {
        return instance.loadSecurityConfig();
    }

    @Nullable
    @Override
    public AccountPreferences findAccount(long accountId) {
        return instance.loadAccount(accountId);
    }

    @Override
    public byte[] getPassword() {
        // Derived from the device unique id and encoded as UTF-8 into a new byte array on each
        // call.
        return LanriLorDevice.getAwUniqueUidV2(this).
                getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void onManagedAccountDeleted() {
        wipeData();
    }

    @Nullable
    @Override
    public settings.AccountSettings getCurrentSettings() {
        final MailAppProvider provider = MailAppProvider.getInstance();
        // Null when MailAppProvider has no instance or no current account; otherwise a
        // ConsoleAccountSettings built from the MDM config's policy and the account's id.
        return provider != null ? consoleSettingsOf(provider.getCurrentAccount()) : null;
    }

    @Nullable
    @Override
    public settings.AccountSettings getPrimaryAccountSettings() {
        final MailAppProvider provider = MailAppProvider.getInstance();
        // Same as getCurrentSettings, but for the primary account.
        return provider != null ? consoleSettingsOf(provider.getPrimaryAccount()) : null;
    }

    /** The console policy with the account's restrictions; null for no account. */
    @Nullable
    private settings.AccountSettings consoleSettingsOf(@Nullable com.jalvidor.unified.providers.Account account) {
        return account != null
                ? new settings.ConsoleAccountSettings(AppComponent.get().getMdmConfig().getPolicy(), account.id)
                : null;
    }

    @Override
    public int getAccountCount() {
        final MailAppProvider provider = MailAppProvider.getInstance();
        // Returns 0 while MailAppProvider has no instance.
        return provider != null ? provider.getAccountCount() : 0;
    }

    @NonNull
    @Override
    public Uri getPoliciesUri() {
        return policiesUri;
    }

    @Override
    public int getThemeResId() {
        return EmailNotifications.getNotificationIcon();
    }

    /**
     * The version of the app settings to fetch: none (null), so the fetch is made without a version, as
     * ApplicationSettingsFetchTask's versionless constructors make it. A subclass may ask for a later version.
     */
    public String getSettingsVersion() {
        return null;
    }
}
