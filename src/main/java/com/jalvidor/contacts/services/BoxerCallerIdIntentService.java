package com.jalvidor.contacts.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import account.policy.BoxerPolicy;
import annotations.Keep;
import annotations.NotNull;
import app.contacts.ContactSync;
import app.di4.AppComponent;
import app.sync.MailAppProviderExtKt;
import com.jalvidor.unified.providers.MailAppProvider;
import app.lifecycle.UiUtils;
import logging.Logger;
import nullness.NonNullable;
import app.locked.sync.JobId;

import com.jalvidor.common.app.locked.LockSafeJobIntentService;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.contacts.list.ContactPreferences;

/**
 * Job service that syncs the app's contacts with the phone's contact db for caller ID.
 */
@JobId(id = 2003)
public class BoxerCallerIdIntentService extends LockSafeJobIntentService {

    public static final String LOG_TAG = LogTags.prefixTag("CallerID");
    @Keep
    public static final String ACTION_INSERT_ALL = "insertAllContacts";
    @Keep
    public static final String ACTION_UPDATE_ALL = "updateAllContacts";
    @Keep
    public static final String ACTION_DELETE_ALL = "deleteAllContacts";

    /**
     * Checks the preferences and either schedules a full sync in case the caller Id feature is active, or the contacts
     * clean up process in case the feature is off.
     *
     * @param context The context in which to perform the work.
     */
    public static void syncContacts(@NotNull final Context context) {
        // Make sure that at least one account is set to sync contacts and caller ID is on.
        if (!isSyncRequired(context)) {
            // The caller ID feature is turned off, so remove the app's contacts from the phone db.
            scheduleDeleteAll(context);
        } else {
            // The caller ID feature is on, so let's sync all contacts in the background.
            scheduleInsertAll(context);
        }
    }

    /**
     * Enqueues the given intent as work for this service.
     *
     * @param context The context in which to perform the work.
     * @param intent The work to perform.
     */
    @Keep
    public static void enqueueWork(@NotNull final Context context, @NotNull final Intent intent) {
        // Every enqueue uses the job ID from this class's @JobId annotation, because
        // JobIntentService expects one fixed ID per service class.
        JobIntentService.enqueueWork(context, BoxerCallerIdIntentService.class, LockSafeJobIntentService.readJobId(BoxerCallerIdIntentService.class), intent);
    }

    /**
     * Schedule a work to insert all local contacts into the native device db.
     *
     * @param context The context in which to perform the work.
     */
    public static void scheduleInsertAll(@NotNull final Context context) {
        if (!isCallerIdAvailable(context)) {
            return;
        }
        final Intent intent = new Intent(context, BoxerCallerIdIntentService.class);
        intent.setAction(ACTION_INSERT_ALL);

        enqueueWork(context, intent);
    }

    /**
     * Schedule a work to delete all of the app's contacts from the native phone db.
     *
     * @param context The context in which to perform the work.
     */
    public static void scheduleDeleteAll(@NotNull final Context context) {
        if (!isCallerIdAvailable(context)) {
            return;
        }
        final Intent intent = new Intent(context, BoxerCallerIdIntentService.class);
        intent.setAction(ACTION_DELETE_ALL);

        enqueueWork(context, intent);
    }

    /**
     * Schedule a work to update all contacts in the native phone db.
     *
     * @param context The context in which to perform the work.
     */
    public static void scheduleUpdateAll(@NotNull final Context context) {
        if (!isCallerIdAvailable(context)) {
            return;
        }
        final Intent intent = new Intent(context, BoxerCallerIdIntentService.class);
        intent.setAction(ACTION_UPDATE_ALL);

        enqueueWork(context, intent);
    }

    /**
     * Checks if caller ID is available on this device.
     */
    public static boolean isCallerIdAvailable(@NotNull final Context context) {
        // as ContactsUpgradeDelegate.isCallerIdAvailable: caller ID is available when the app has primary accounts
        final MailAppProvider provider = MailAppProvider.getInstance();
        return provider != null && MailAppProviderExtKt.hasPrimaryAccounts(provider);
    }

    /**
     * Whether the caller ID setting is on (the ContactPreferences switch that isSyncRequired also reads).
     */
    public static boolean isEnabled(@NotNull final Context context) {
        return new ContactPreferences(context).isCallerIdEnabled();
    }

    /**
     * Checks that the account settings allow contact sync and that the caller ID setting is on.
     */
    public static boolean isSyncRequired(@NotNull final Context context) {
        final ContactPreferences contactPreferences = new ContactPreferences(context);
        // The contact-sync switch is held by the managed config's policy (AccountManager2.getPolicy()).
        final BoxerPolicy accountSettings = AppComponent.get().accountManager().getPolicy();
        // With no primary account settings this returns false, so syncContacts schedules a delete.
        return accountSettings != null && accountSettings.isContactSyncEnabled() && contactPreferences.isCallerIdEnabled();
    }

    @Override
    @NonNullable
    public ComponentName getComponentName() {
        // The component is built from the application context held by AppComponent rather than
        // from this service instance.
        return new ComponentName(AppComponent.get().context(), BoxerCallerIdIntentService.class);
    }

    @Override
    public void processIntent(@NonNullable final Intent intent) {
        // These checks run again when the work executes, so work queued earlier is dropped if the
        // feature or caller ID support is off by then. An intent with an empty action is also
        // dropped silently.
        if (!isFeatureEnabled() || !isCallerIdAvailable(this) || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        try {
            switch (intent.getAction()) {
                case ACTION_INSERT_ALL:
                    // The contacts are written in batches of 100.
                    ContactSync.insertNewContactsInBatches(this, 100);
                    break;
                case ACTION_UPDATE_ALL:
                    // Unlike insert, update checks the preferences again at run time. An update
                    // queued before contact sync or caller ID was turned off then does nothing.
                    if (isSyncRequired(getApplicationContext())) {
                        ContactSync.syncAllContacts(this, 100);
                    }
                    break;
                case ACTION_DELETE_ALL:
                    ContactSync.clearNativeContacts(this);
                    break;
                default:
                    // This exception is not caught by the SecurityException handler below, so it
                    // propagates out of the service.
                    throw new IllegalStateException("Unknown action found: " + intent.getAction());
            }
        } catch (SecurityException e) {
            // A SecurityException, such as when contacts permission is missing, is logged and the
            // work is abandoned instead of crashing the service.
            Logger.warnWithThrowable(LOG_TAG, e, "Security exception while handling a caller ID intent.");
        }
    }

    @Keep
    public boolean isFeatureEnabled() {
        return UiUtils.isCallerIdSupported(this);
    }
}
