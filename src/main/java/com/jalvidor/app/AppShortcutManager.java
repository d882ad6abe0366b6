package com.jalvidor.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import android.text.format.DateUtils;

import com.jalvidor.R;
import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.activity.AllInOneActivity;
import com.jalvidor.common.device.Device;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.utils.ThrottlingContentObserver;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.UIProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Publishes the app's launcher shortcuts and reports their use to the system.
 */
@TargetApi(25)
public final class AppShortcutManager  {

    /**
     * Valid shortcut IDs.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({COMPOSE_SHORTCUT_ID, VIEW_CALENDAR_SHORTCUT_ID, CREATE_EVENT_SHORTCUT_ID})
    @interface ShortcutId {}

    /**
     * Shortcut that launches mail composition activity
     */
    public static final String COMPOSE_SHORTCUT_ID = "compose";

    /**
     * Shortcut that opens the calendar
     */
    public static final String VIEW_CALENDAR_SHORTCUT_ID = "view_calendar";

    /**
     * Shortcut that launches event composition activity
     */
    public static final String CREATE_EVENT_SHORTCUT_ID = "create_event";

    private static final String TAG = Logging.makeTag("AppShortcutManager");

    /**
     * Throttle interval for account change notifications.
     */
    private static final long THROTTLE_INTERVAL_MS = 50L;

    /**
     * Created by {@link AppShortcutManagerModule}; use dependency injection to obtain a reference.
     */
    AppShortcutManager(@NonNull final Context context) {
        // Keeps only the application context, so this long-lived object never holds an activity.
        this.context = context.getApplicationContext();
    }

    @WorkerThread
    public void start() {
        // ShortcutManager exists only on API 25 and later. On older devices start does nothing and
        // shortcutManager stays null.
        if (Device.isNougatMr1()) {
            // getAndSet makes start run only once, even with concurrent callers, so the observer
            // is never registered twice.
            if (!updateStarted.getAndSet(true)) {
                shortcutManager = context.getSystemService(ShortcutManager.class);

                // Account changes within 50 ms are coalesced into one update. The update runs on
                // the background executor because updateShortcuts queries a content provider.
                new ThrottlingContentObserver(context, MailAppProvider.getBaseUri(), false,
                        THROTTLE_INTERVAL_MS,
                        list -> ObjectGraphController.getObjectGraph().getBackgroundTaskExecutor()
                                .execute(0, AppShortcutManager.this::updateShortcuts))
                        .register();
                // Runs once immediately, so shortcuts reflect the current accounts without waiting
                // for a change.
                ObjectGraphController.getObjectGraph().getBackgroundTaskExecutor()
                        .execute(0, AppShortcutManager.this::updateShortcuts);
            }
        }
    }

    /**
     * Report to the Nougat Mr1 shortcut manager that a given shortcut was used.
     *
     * The operation is a no-op if the shortcut manager hasn't been started.
     * @param shortcutId Short ID from {@link ShortcutId}.
     */
    public void reportUsed(final @ShortcutId String shortcutId) {
        // Null until start() has run on API 25 or later, which makes this call a no-op.
        if (shortcutManager != null) {
            shortcutManager.reportShortcutUsed(shortcutId);
        }
    }

    /**
     * Synchronized so the initial run and observer-triggered runs never publish concurrently.
     */
    @WorkerThread
    private synchronized void updateShortcuts() {
        // While the app is locked, the shortcuts stay as last published until the next account
        // change.
        if (ObjectGraphController.getObjectGraph().getAppLockManager().isLocked()) {
            LogUtils.d(TAG, "Unable to update shortcuts. App is locked.");
            return;
        }

        final boolean hasAccount;

        Cursor cursor = context.getContentResolver().query(
                MailAppProvider.getBaseUri(),
                UIProvider.ACCOUNTS_PROJECTION,
                null, null, null);

        if (cursor != null) {
            try {
                // Look for an account that doesn't still require setup
                boolean found = false;
                // An empty or null cursor counts as no account, and so does one whose accounts all
                // still require setup.
                while (cursor.moveToNext()) {
                    if (!new Account(cursor).requiresSetup()) {
                        found = true;
                        break;
                    }
                }
                hasAccount = found;
            } finally {
                // Closed in finally, so the cursor is released even if building an Account throws.
                cursor.close();
            }
        } else {
            hasAccount = false;
        }

        if (!hasAccount) {
            publishSetupShortcuts();
        } else {
            publishDynamicShortcuts();
        }
    }

    /**
     * Points every cached builder at account setup. If dynamic shortcuts were never built, the map
     * is empty and an empty list is sent.
     */
    private void publishSetupShortcuts() {
        Intent setupIntent = new Intent(context, AccountSetupActivity.class);
        setupIntent.setAction(Intent.ACTION_MAIN);
        setupIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        setupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ShortcutInfo> allShortcuts = new ArrayList<>(shortcutBuilders.size());
        for (Map.Entry<String, ShortcutInfo.Builder> entry : shortcutBuilders.entrySet()) {
            ShortcutInfo.Builder builder = entry.getValue();
            // Mutates the cached builder; the next publishDynamicShortcuts replaces it with a
            // fresh one.
            builder.setIntent(setupIntent);
            allShortcuts.add(builder.build());
        }
        shortcutManager.updateShortcuts(allShortcuts);
    }

    private void publishDynamicShortcuts() {
        // Ranks 1 to 3 fix the order: compose, view calendar, create event.
        List<ShortcutInfo> allShortcuts = new ArrayList<>(3);
        allShortcuts.add(createComposeShortcut(1));
        allShortcuts.add(createViewCalendarShortcut(2));
        allShortcuts.add(createCreateEventShortcut(3));
        shortcutManager.setDynamicShortcuts(allShortcuts);
    }

    /**
     * Creates a shortcut that will launch the compose screen in the main app.
     */
    @NonNull
    private ShortcutInfo createComposeShortcut(final int rank) {
        final Intent composeMailIntent = new Intent(context, ComposeActivity.class);

        composeMailIntent.setAction("com.jalvidor.email.ComposeActivity.compose");

        final ShortcutInfo.Builder info = buildShortcut(
                context,
                COMPOSE_SHORTCUT_ID,
                R.string.app_shortcut_compose_short_label,
                R.string.app_shortcut_compose_label,
                Icon.createWithResource(context, R.drawable.ic_compose_shortcut),
                composeMailIntent,
                rank);
        // Cached so publishSetupShortcuts can later redirect this shortcut.
        shortcutBuilders.put(COMPOSE_SHORTCUT_ID, info);
        return info.build();
    }

    /**
     * Creates a shortcut to start event creation within the calendar application.
     */
    @NonNull
    private ShortcutInfo createCreateEventShortcut(final int rank) {
        // The event window is fixed when the shortcut is published, e.g. published at 9:00 it
        // proposes 9:00 to 10:00 whenever tapped.
        final ShortcutInfo.Builder info = buildShortcut(
                context,
                CREATE_EVENT_SHORTCUT_ID,
                R.string.app_shortcut_create_event_short_label,
                R.string.app_shortcut_create_event_label,
                Icon.createWithResource(context, R.drawable.ic_event_shortcut),
                CalendarController.buildCreateEventIntent(context,
                        System.currentTimeMillis(), System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS,
                        false,
                        null,
                        null),
                rank);
        shortcutBuilders.put(CREATE_EVENT_SHORTCUT_ID, info);
        return info.build();
    }

    /**
     * Creates a shortcut that opens the calendar application.
     */
    @NonNull
    private ShortcutInfo createViewCalendarShortcut(final int rank) {
        final Intent calendarListing = new Intent(context, AllInOneActivity.class);

        calendarListing.setAction(Intent.ACTION_VIEW);

        final ShortcutInfo.Builder info = buildShortcut(
                context,
                VIEW_CALENDAR_SHORTCUT_ID,
                R.string.app_shortcut_view_calendar_short_label,
                R.string.app_shortcut_view_calendar_label,
                Icon.createWithResource(context, R.drawable.ic_calendar_shortcut),
                calendarListing,
                rank);
        shortcutBuilders.put(VIEW_CALENDAR_SHORTCUT_ID, info);
        return info.build();
    }

    /**
     * Build a shortcut based on a given set of inputs.
     *
     * Used by the shortcut creation methods to unify commonly-used values.
     *
     * @param context Context for the shortcut builder
     * @param id String shortcut id
     * @param shortLabelRes short label string resource index
     * @param longLabelRes long label string resource index
     * @param icon Icon to display.
     * @param intentIn Intended operation when clicked
     * @param rank Rank of the shortcut
     * @return A {@link ShortcutInfo.Builder} instance.
     */
    @NonNull
    private ShortcutInfo.Builder buildShortcut(final @NonNull Context context,
                                               final @NonNull String id,
                                               final @StringRes int shortLabelRes,
                                               final @StringRes int longLabelRes,
                                               final @NonNull Icon icon,
                                               final @NonNull Intent intentIn,
                                               final int rank) {
        final Intent intent = intentIn;
        // Mutates the passed intent in place. setFlags replaces any flags it already had with
        // NEW_DOCUMENT.
        intent.putExtra("com.jalvidor.emailcommon.utility.IntentUtilities.ALLOW_NATURAL_BACK_PRESS", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        final Resources res = this.context.getResources();

        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(res.getString(shortLabelRes))
                .setLongLabel(res.getString(longLabelRes))
                .setIcon(icon)
                .setIntent(intent)
                .setRank(rank);
    }

    private ShortcutManager shortcutManager;
    private final Context context;
    private final AtomicBoolean updateStarted = new AtomicBoolean(false);

    /**
     * Keyed by shortcut id, so each rebuild overwrites the previous builder instead of adding one.
     */
    private final Map<String, ShortcutInfo.Builder> shortcutBuilders =
            new HashMap<>();
}
