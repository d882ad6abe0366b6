/*
 * Posts, refreshes and cancels the app's status-bar notifications through one process-wide
 * instance made by getInstance. Each show method builds its text and a PendingIntent, then calls
 * showAccountNotification or showNotification. Those call buildNotification, which for a real
 * account adds the account name and per-folder sound and light settings. NotificationManagerCompat
 * then posts the result under an id built from a type constant and the account id. startWatching
 * registers a debounced observer that recomputes watchedAccountIds on a background task and
 * resends notifications when that set changes; refreshAccountNotifications acts only for accounts
 * in the set. The cancel methods rebuild the same ids to remove the notifications.
 */
package com.jalvidor.email;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jalvidor.common.app.Notifications;
import com.jalvidor.common.concurrent.TaskSchedulerFacade;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.common.utils.ThrottlingContentObserver;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.email.prefs.Preferences;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import app.archive.ProviderQueries;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import app.preferences.secure.SDKContextHolder;
import com.jalvidor.settings.activities.CombinedSettingsActivity;
import app.analytics4.FolderSyncHelper;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.UIProvider;
import com.lanrilor.core.Clock;
import com.jalvidor.unified.utils.EmailNotifications;
import com.jalvidor.unified.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * {@link NotificationController} handles the life cycle of Email's notifications. This includes creation,
 * deletion, and management of the status bar notifications and their associated alerts.
 */
public class NotificationController {

    /**
     * Log tag shared by the instance and static methods, suffixed so notification messages can be
     * filtered apart from other email logging.
     */
    private static final String TAG = LogTag.getLogTag() + "/EmailNotification";

    /**
     * Throttling delay for the account change observer, in milliseconds.
     */
    private static final long DEBOUNCE_MS = 50L;

    /**
     * Period of time between re-notifying the user that the account failed to log in.
     *
     * 5 minutes (in milliseconds)
     */
    private static final long RENOTIFY_INTERVAL_MS = 300000;

    /**
     * Values for createPendingIntent's type argument: an activity PendingIntent or a broadcast
     * PendingIntent.
     */
    private static final int INTENT_TYPE_ACTIVITY = 1;
    private static final int INTENT_TYPE_BROADCAST = 2;

    /**
     * Source-only marker on createPendingIntent's type parameter; a value other than the two
     * INTENT_TYPE constants makes that method return null.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface IntentType{}

    /**
     * Accounts for which we are watching for changes.
     */
    private final Set<Long> watchedAccountIds = new HashSet<>();

    /**
     * Maps account id to the System.currentTimeMillis() value of its last shown login-failed
     * notification; read and written only by notifyLoginFailedThrottled.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Long, Long> lastNotifiedTimes =
            Collections.synchronizedMap(new HashMap<Long, Long>());

    /**
     * The singleton controller instance.
     */
    @SuppressLint("StaticFieldLeak") // should be app context anyways
    private static NotificationController sInstance;

    /**
     * Also reached from the static cancelAccountNotifications through getInstance, so every cancel
     * goes through this one manager.
     */
    private final NotificationManagerCompat notificationManager;

    /**
     * Always the application context, so the singleton never holds on to an Activity passed to
     * getInstance.
     */
    private final Context appContext;
    /**
     * Stays null until startWatching runs; finalize unregisters whatever observer is stored here.
     */
    private ThrottlingContentObserver accountObserver;

    /**
     * Source of the "when" timestamp on every notification built; getInstance always passes
     * Clock.INSTANCE.
     */
    private final Clock clock;

    /**
     * Private so that getInstance is the only way to create an instance; the constructor converts
     * context to the application context before creating the manager.
     */
    private NotificationController(@NonNull Context context, @NonNull Clock clock) {
        this.appContext = context.getApplicationContext();

        notificationManager = NotificationManagerCompat.from(appContext);

        this.clock = clock;
    }

    /**
     * Gets the global instance of the {@link NotificationController}.
     *
     * @param context An application context.
     * @return An instance of {@link NotificationController} connected to the given application
     *         context.
     */
    @NonNull
    public static synchronized NotificationController getInstance(final @NonNull Context context) {
        // Only the first caller's context is used; later calls get the same instance whatever
        // context they pass.
        if (sInstance == null) {
            sInstance = new NotificationController(context, Clock.INSTANCE);
        }
        return sInstance;
    }

    /**
     * {@link NotificationController} watches for changes to accounts to show/hide applicable
     * new mail notifications.
     */
    public void startWatching() {
        // The observer and its initial sync are set up under the instance lock, so two concurrent
        // startWatching calls do not interleave registration.
        synchronized (this) {
            // Watch for account notifications.
            accountObserver = new ThrottlingContentObserver(appContext, Account.NOTIFIER_URI, true,
                    DEBOUNCE_MS, changed -> TaskSchedulerFacade.submit(() -> {
                        // Bursts of account changes within DEBOUNCE_MS are coalesced into one
                        // callback, and the provider query in syncWatchedAccounts runs on a
                        // scheduler task instead of the observer's thread.
                        syncWatchedAccounts(appContext);
            }));

            // The observer must be registered before the first sync is submitted, so a change made
            // during that sync still triggers another sync.
            accountObserver.register();

            // Fills watchedAccountIds immediately instead of waiting for the first account change.
            TaskSchedulerFacade.submit(() -> {
                syncWatchedAccounts(appContext);
            });
        }
    }

    /**
     * Tests the notification id against the same type constant used for the security notification
     * ids; the result becomes the ongoing flag in buildNotification.
     */
    private static boolean hasFlag(int notificationId) {
        return Notifications.matchesType(notificationId, 536870912);
    }

    private NotificationCompat.Builder buildNotification(long accountId, String ticker,
            CharSequence contentTitle, String contentText, @Nullable String metricsId,
            PendingIntent intent, Bitmap largeIcon, Integer number, boolean applySound,
            boolean ongoing) {
        // Builds the common look of every notification: title, text, tap intent, icon, count badge
        // (a null number becomes 0), timestamp from the injected clock, ticker and ongoing state.
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(appContext)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_notify_email)
                .setLargeIcon(largeIcon)
                .setNumber(number == null ? 0 : number)
                .setWhen(clock.now())
                .setTicker(ticker)
                .setOngoing(ongoing);

        // A null or empty metricsId leaves the notification without an expanded big-text style;
        // otherwise metricsId is the text shown when the notification is expanded.
        if (!TextUtils.isEmpty(metricsId)){
            new NotificationCompat.BigTextStyle(notification).bigText(metricsId);
        }

        // The accent color is applied to every notification, whether or not it belongs to an
        // account.
        notification.setColor(ContextCompat.getColor(appContext, R.color.boxer_blue));

        // An accountId of -1 marks a notification with no account (showNotification passes it): no
        // subtext is added, and no per-account sound or lights are applied.
        if (accountId != -1L) {
            // If the account row no longer exists, the notification is still built, but without
            // subtext or account-specific sound and lights.
            final Account account = Account.restoreAccountWithId(appContext, accountId);
            if (account != null) {
                notification.setSubText(account.getDisplayName());
                if (applySound) {
                    applySoundAndLights(notification, account);
                }
            }
        }
        return notification;
    }

    /**
     * Shared path for account-scoped notifications; per-account sound and lights are always
     * requested, and the ongoing state comes from hasFlag on the notification id.
     */
    private void showAccountNotification(long accountId, String ticker, String contentTitle,
            String contentText, String metricsId, PendingIntent intent, int notificationId,
            int defaultVibrationMode, boolean autoCancel) {
        final NotificationCompat.Builder notification = buildNotification(accountId, ticker,
                contentTitle, contentText, metricsId, intent, null, null, true,
                hasFlag(notificationId));
        // DEFAULT_ALL asks for the system's default sound, vibration and lights; autoCancel
        // controls whether tapping the notification dismisses it.
        notification.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(autoCancel);

        Notification n = notification.build();
        // defaultVibrationMode holds raw Notification flag bits such as FLAG_ONGOING_EVENT or
        // FLAG_ONLY_ALERT_ONCE, ORed in after build(); callers pass 0 to add none.
        n.flags |= defaultVibrationMode;

        // Posting with an id already on screen replaces that notification, which is how each
        // per-account id keeps one notification per account.
        notificationManager.notify(notificationId, n);
    }

    /**
     * Same steps as showAccountNotification, but with no account (-1L), so the notification
     * carries no account subtext and no per-account sound.
     */
    private void showNotification(String ticker, String contentTitle, String contentText, @Nullable String metricsId,
            PendingIntent intent, boolean autoCancel, int notificationId, int defaultVibrationMode) {
        final NotificationCompat.Builder notification = buildNotification(-1L, ticker,
                contentTitle, contentText, metricsId, intent, null, null, true, hasFlag(notificationId));
        notification.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(autoCancel);

        Notification n = notification.build();
        n.flags |= defaultVibrationMode;

        notificationManager.notify(notificationId, n);
    }

    /**
     * Looks up the account's default inbox folder and copies its notification preferences onto the
     * builder. Each provider query can return null or an empty cursor; in those cases the method
     * falls back to notifications on, no custom light and no vibrate.
     */
    @WorkerThread
    private void applySoundAndLights(@NonNull final NotificationCompat.Builder notification,
            @NonNull final Account account) {

        // Starts from the system default notification sound; only a folder's preferences can
        // replace it.
        String notificationUri = Settings.System.DEFAULT_NOTIFICATION_URI.toString();

        final ContentResolver resolver = appContext.getContentResolver();

        Cursor c = resolver.query(
                EmailProvider.uiUri("uiaccount", account.id),
                UIProvider.ACCOUNTS_PROJECTION, null, null, null);
        // With no account cursor the method returns before setSound, so the builder keeps whatever
        // sound it already had.
        if (c == null) {
            return;
        }

        com.jalvidor.unified.providers.Account uiAccount = null;
        try {
            if (c.moveToFirst()) {
                uiAccount = new com.jalvidor.unified.providers.Account(c);
            }
        } finally {
            c.close();
        }

        final boolean shouldNotify;
        final boolean shouldVibrate;
        final boolean alertOnceOnly;
        int lightColor = 0;

        // The default inbox URI from the UI account's settings selects which folder's preferences
        // drive the alert.
        if (uiAccount != null) {
            c = resolver.query(uiAccount.settings.defaultInbox, UIProvider.FOLDERS_PROJECTION, null, null, null);
            if (c == null) {
                LogUtils.warn(TAG, "Null folder cursor for mailbox %s", uiAccount.settings.defaultInbox);
                shouldNotify = true;
                shouldVibrate = false;
                alertOnceOnly = false;
            } else {
                Folder folder = null;
                try {
                    if (c.moveToFirst()) {
                        folder = new Folder(c);
                    }
                } finally {
                    c.close();
                }

                if (folder != null) {
                    final FolderSyncHelper folderPreferences = new FolderSyncHelper(appContext,
                            uiAccount.getEmailAddress(), folder, true);

                    // Get notification settings
                    notificationUri = folderPreferences.getNotificationRingtoneUri();
                    // Each flag is taken from the folder preference named on its line:
                    // alertOnceOnly comes from the vibrate setting, and shouldVibrate comes from
                    // the custom-light setting.
                    alertOnceOnly = folderPreferences.isVibrateEnabled();
                    shouldNotify = folderPreferences.areNotificationsEnabled();
                    shouldVibrate = folderPreferences.hasCustomLight();
                    lightColor = folderPreferences.getLightColor();
                } else {
                    LogUtils.error(TAG, "Null folder for mailbox %s", uiAccount.settings.defaultInbox);
                    shouldNotify = true;
                    shouldVibrate = false;
                    alertOnceOnly = false;
                }
            }
        } else {
            LogUtils.error(TAG, "Null uiAccount for account id %d", account.id);
            shouldNotify = true;
            shouldVibrate = false;
            alertOnceOnly = false;
        }

        // Example: notifications enabled, custom light on, vibrate off gives setLights(lightColor,
        // 500 ms on, 2000 ms off) and flags 0, so setDefaults is skipped. With custom light off
        // the flags become DEFAULT_LIGHTS, and vibrate on adds DEFAULT_VIBRATE.
        int flags = 0;
        if (shouldNotify) {
            if (shouldVibrate) {
                notification.setLights(lightColor, 500, 2000);
            } else {
                flags = Notification.DEFAULT_LIGHTS;
            }
        }
        if (alertOnceOnly) {
            flags |= Notification.DEFAULT_VIBRATE;
        }
        // setDefaults replaces the builder's defaults as a whole, so it is called only when at
        // least one flag was chosen.
        if (flags != 0) {
            notification.setDefaults(flags);
        }

        // An empty or null ringtone preference sets no sound (null) instead of the system default.
        notification.setSound(!TextUtils.isEmpty(notificationUri) ? Uri.parse(notificationUri) : null);
    }

    /**
     * Create a {@link PendingIntent} with the given {@link Intent}, either for an activity or for a
     * broadcast.
     */
    @Nullable
    private PendingIntent createPendingIntent(@Nullable Intent intent, @IntentType int type) {
        // A null intent, or a type that is neither constant, returns null, and the notification
        // then has no tap action.
        PendingIntent pendingIntent = null;
        if (intent != null) {
            switch (type) {
                case INTENT_TYPE_ACTIVITY:
                    // Request code 0 with FLAG_UPDATE_CURRENT means intents that compare equal
                    // apart from extras share one PendingIntent, and its extras are overwritten by
                    // the latest call.
                    pendingIntent = PendingIntent.getActivity(appContext, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    break;

                case INTENT_TYPE_BROADCAST:
                    pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    break;
            }
        }
        return pendingIntent;
    }

    /**
     * Shows a lightweight notification which is intended for debug only. A single notification
     * per account is shown.
     *
     * @param accountId The account to notify for.
     * @param timestamp The time shown in the notification title.
     */
    @WorkerThread
    public void showImapPushDebug(long accountId, long timestamp) {

        // Does nothing unless the IMAP push debug preference is on.
        final Preferences preferences = Preferences.getInstance(appContext);
        if (!preferences.isDebugImapPush()) {
            return; // debugging is disabled, don't show a notification
        }

        final String accountName = appContext.getString(R.string.debug_imap_push_notification_ticker);
        // The time is always formatted in Locale.US as 12-hour time with seconds and AM/PM, for
        // example "03:04:05 PM", whatever the device locale.
        final String text = appContext.getString(R.string.debug_imap_push_notification_title_fmt,
                new SimpleDateFormat("hh:mm:ss aa", Locale.US).format(new Date(timestamp)));

        // The id combines a fixed type with accountId, so each new push event replaces that
        // account's previous debug notification instead of adding another.
        final int id = Notifications.makeNotificationId(1073741824, accountId);

        // Marked as an ongoing event and not auto-cancelled, so the user cannot dismiss it by
        // swiping or tapping.
        showAccountNotification(accountId, accountName, text, null, null, null, id,
                Notification.FLAG_ONGOING_EVENT, false);
    }

    /**
     * Cancels the per-account id of type 1073741824, which is the id showImapPushDebug posts
     * under. The id from sendFailedId is cancelled by cancelSendFailedNotification instead.
     */
    public void cancelSendFailed(long accountId) {
        try {
            // Any exception from the cancel is logged and swallowed, so callers never see a
            // failure here.
            notificationManager.cancel(Notifications.makeNotificationId(1073741824, accountId));
        } catch (Exception e) {
            LogUtils.error(TAG, e, "Failed to cancel message send failed notification");
        }
    }

    @WorkerThread
    public void showForwardDownloadFailed(EmailContent.Attachment attachment) {
        // A missing message (for example deleted before the failure was reported) means no
        // notification is shown.
        final EmailContent.Message message = EmailContent.Message.loadById(appContext, attachment.messageKey);
        if (message != null) {
            final String contentTitle = appContext
                    .getString(R.string.forward_download_failed_title);
            final String contentText = attachment.fileName;
            final String accountName = appContext.getString(R.string.forward_download_failed_ticker);
            // The account is found through the message's mailbox. The file name is passed in the
            // metricsId slot, so it appears only as the expanded big text, and the collapsed text
            // is null.
            showAccountNotification(Mailbox.restoreMailboxWithId(appContext, message.mailboxKey).accountKey,
                    accountName, contentTitle, null, contentText, null, 101, 0, false);
        }
    }

    /**
     * Returns the notification ID for the "Login failed" notification for a specific account.
     */
    private static int loginFailedId(long accountId) {
        // The type constant must stay the same as the one cancelAccountNotifications uses for
        // login failures, or that method will stop removing this notification.
        return Notifications.makeNotificationId(268435456, accountId);
    }

    private static int sendFailedId(long accountId) {
        // The same pairing applies for send failures: cancelAccountNotifications rebuilds this id
        // with the same type constant.
        return Notifications.makeNotificationId(805306368, accountId);
    }

    /**
     * Shows the "send failed" notification for a given account.
     */
    @WorkerThread
    public void showSendFailed(long accountId, List<Long> uiMessageIds, @StringRes int noticeString) {
        // When failed message ids are given, the tap opens those messages; an empty list opens the
        // account's outbox instead.
        final Intent intent;
        if (uiMessageIds.size() > 0){
            intent = Utils.createViewFailedMessagesIntent(appContext, accountId, uiMessageIds);
        } else {
            intent = Utils.createViewOutboxFolderIntent(appContext, accountId);
        }

        // The collapsed text asks the user to expand the notification; the caller's noticeString
        // is shown only as the expanded big text.
        showAccountNotification(accountId, appContext.getString(R.string.message_send_failed_ticker),
                appContext.getString(R.string.message_send_failed_title),
                appContext.getString(R.string.notif_short_text_expand_for_details),
                appContext.getString(noticeString),
                createPendingIntent(intent, INTENT_TYPE_ACTIVITY), sendFailedId(accountId),
                0, true);
    }

    /**
     * Cancels the "Send failed" notification for a specific account.
     */
    public void cancelSendFailedNotification(long accountId) {
        // Exceptions from the cancel are logged and swallowed, the same way as in
        // cancelSendFailed.
        try {
            notificationManager.cancel(sendFailedId(accountId));
        } catch (Exception e) {
            LogUtils.error(TAG, e, "Failed to cancel message send failed notification");
        }
    }


    /**
     * Throttled login failed notification that avoids repeatedly notifying the user within
     * the {@link #RENOTIFY_INTERVAL_MS} period.
     *
     * The time of each shown notification is stashed per account.
     */
    public void notifyLoginFailedThrottled(long accountId) {

        // Example: with a stored time of 1,000,000 ms, a call at 1,200,000 is 200,000 ms later,
        // under the 300,000 ms interval, so nothing is shown. A call at 1,300,000 shows the
        // notification and stores the new time.
        final Long milliSinceEpoch = lastNotifiedTimes.get(accountId);

        // An account with no stored time always notifies at once.
        if (milliSinceEpoch == null || System.currentTimeMillis() - milliSinceEpoch >= RENOTIFY_INTERVAL_MS) {
            // The time is stored before showing, so a failure inside showLoginFailed still starts
            // the quiet period.
            lastNotifiedTimes.put(accountId, System.currentTimeMillis());
            showLoginFailed(accountId, null);
        }
    }

    /**
     * Show a notification when we cannot authenticate with the remote server.
     * @param accountId the account ID.
     * @param exception the exception that caused this authentication failure
     */
    @SuppressLint("StringFormatInvalid")
    @WorkerThread
    public void showLoginFailed(long accountId, String exception) {
        // Reads column 0 of the account row's displayName; the resulting name is used in the
        // ticker and as the content text.
        final String accountName = ProviderQueries.getFirstRowString(appContext,
                ContentUris.withAppendedId(Account.CONTENT_URI, accountId),
                new String[] {"displayName"}, null, null, null, 0);

        final Intent intent = CombinedSettingsActivity.newReauthIntent(accountId);
        // Restricting the intent to this app's package makes the reauthentication screen open only
        // inside this app.
        intent.setPackage(appContext.getPackageName());

        // FLAG_ONLY_ALERT_ONCE keeps a repost for the same account from sounding again while the
        // old one is still shown, and FLAG_AUTO_CANCEL removes it on tap.
        showAccountNotification(accountId, appContext.getString(R.string.login_failed_ticker, accountName),
                appContext.getString(R.string.login_failed_title), accountName, null,
                createPendingIntent(intent, INTENT_TYPE_ACTIVITY), loginFailedId(accountId),
                Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL, true);

    }

    /**
     * Cancels the "Login failed" notification for a specific account.
     */
    public void cancelLoginFailed(long accountId) {
        // Unlike the send-failed cancels, exceptions here are not caught and reach the caller.
        notificationManager.cancel(loginFailedId(accountId));
    }

    /**
     * Shows a notification letting the user know that you are locked.
     */
    public void showAppLocked() {
        // The passcode mode read here drives both the target screen and the SDK context reset
        // below, so the two always agree.
        final InsecurePreferences preferences =
                ObjectGraphController.getObjectGraph().getInsecurePreferences();

        final Intent intent = lockedScreenIntent(preferences);

        // The passcode mode that selects the SDK splash screen in lockedScreenIntent also resets
        // the SDK context here: the held context (and its loaded key) is dropped, so the next use
        // makes a fresh, locked one that the SDK splash unlocks again.
        if (preferences.getPasscodeMode() == 1) {
            SDKContextHolder.reset();
        }

        // extra so we can properly route on SDK lock.
        intent.putExtra(Intent.EXTRA_INTENT, new Intent(appContext, WelcomeActivity.class));

        // The fixed id 105 allows only one lock notification. FLAG_NO_CLEAR keeps it through
        // "clear all" until cancelAppLocked runs, and FLAG_ONLY_ALERT_ONCE keeps reposts silent.
        showNotification(appContext.getString(R.string.app_locked_notification_title),
                appContext.getString(R.string.app_locked_notification_title),
                appContext.getString(R.string.app_locked_notification_content),
                appContext.getString(R.string.app_locked_notification_expanded_content),
                createPendingIntent(intent, INTENT_TYPE_ACTIVITY), true,
                105,
                Notification.FLAG_NO_CLEAR | Notification.FLAG_ONLY_ALERT_ONCE);
    }

    /**
     * Passcode mode 1 routes to the SDK splash screen; every other mode routes to the app's own
     * locked-passcode screen.
     */
    @NonNull
    @VisibleForTesting
    Intent lockedScreenIntent(@NonNull InsecurePreferences preferences) {
        Intent intent;
        if (preferences.getPasscodeMode() == 1) {
            intent = BoxerSDKSplashActivity.createIntent(appContext);
        } else {
            intent = new Intent(appContext, LockedPasscodeActivity.class);
        }

        return intent;
    }

    /**
     * Cancels the "Application Locked" Notification.
     */
    public void cancelAppLocked() {
        // Must use the same fixed id 105 that showAppLocked posts under.
        notificationManager.cancel(105);
    }

    /**
     * Shows a security notification the device needs security update
     * @param account The account associated with the update
     */
    @SuppressLint("StringFormatInvalid")
    public void showSecurityNeeded(@NonNull final Account account) {
        // Tapping the notification opens the account security screen for this account.
        final Intent intent = AccountSecurity.createIntent(appContext, account.id, true);
        // The display name is used in the ticker and as the content text.
        final String accountName = account.getDisplayName();

        final String contentTitle = appContext.getString(R.string.security_needed_ticker_fmt,
                accountName);
        final String contentText = appContext
                .getString(R.string.security_notification_content_update_title);

        // This shares one per-account id with showSecurityUnsupported, so either notification
        // replaces the other. The id is also the type hasFlag tests, which makes the notification
        // ongoing.
        showAccountNotification(account.id, contentTitle, contentText, accountName, null,
                createPendingIntent(intent, INTENT_TYPE_ACTIVITY), Notifications.makeNotificationId(536870912,
                        account.id), 0, true);
    }

    /**
     * Shows a notification that the device is security incompatible
     * @param account The account associated with the failure
     */
    @SuppressLint("StringFormatInvalid")
    public void showSecurityUnsupported(@NonNull final Account account) {
        // Tapping the notification opens the login warning screen in settings for this account.
        final Intent intent = CombinedSettingsActivity.newLoginWarningIntent(account.id, null, null);
        final String accountName = account.getDisplayName();

        final String contentTitle = appContext.getString(R.string.security_unsupported_ticker_fmt,
                accountName);
        final String contentText = appContext
                .getString(R.string.security_notification_content_unsupported_title);

        // Uses the same security id as showSecurityNeeded, so only the latest security state is
        // shown for each account.
        showAccountNotification(account.id, contentTitle, contentText, accountName, null,
                createPendingIntent(intent, INTENT_TYPE_ACTIVITY), Notifications.makeNotificationId(536870912,
                        account.id), 0, true);
    }

    /**
     * Cancels all of the "Security Notifications" (Needed and Failures)
     */
    public void cancelSecurityNotifications() {
        // Async because it does a query
        TaskSchedulerFacade.submitLowPriority(() -> {
            // Cancels the security id for every account row currently in the provider.
            // Notifications of accounts already removed from the provider are not reached here.
            final Context context = appContext;
            final ContentResolver resolver = context.getContentResolver();
            final Cursor c = resolver
                    .query(Account.CONTENT_URI, Account.ID_PROJECTION,
                            null, null, null);
            // A null cursor cancels nothing.
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        final long accountId = c.getLong(0);
                        notificationManager.cancel(
                                Notifications.makeNotificationId(536870912, accountId));
                    }
                } finally {
                    c.close();
                }
            }
        });
    }

    /**
     * Cancel any number of notifications for the provided account ID.
     */
    public static void cancelAccountNotifications(@NonNull Context context, long accountId,
            @Nullable android.accounts.Account androidAccount) {
        // With no Android account nothing is cancelled at all, not even the id-based notifications
        // that need only accountId.
        if (androidAccount == null) {
            LogUtils.debug(TAG, "Can't cancel notification for missing account %d", accountId);
            return;
        }
        // New email is special-cased.
        EmailNotifications.clearAccountNotifications(accountId);
        // Everyone else uses the notification manager directly.
        final NotificationManagerCompat notificationManager =
                NotificationController.getInstance(context).notificationManager;
        // Login failures.
        notificationManager.cancel(Notifications.makeNotificationId(268435456, accountId));
        // Security notifications
        notificationManager.cancel(Notifications.makeNotificationId(536870912, accountId));
        // Outgoing message failure notifications.
        notificationManager.cancel(Notifications.makeNotificationId(805306368, accountId));
    }

    /**
     * Refresh the notification for the provided account, replacing the current notification with
     * the latest data.
     * <p/>
     * The refresh occurs async.
     */
    public static void refreshNotificationsAsync(@NonNull final Context context,
            final long accountId) {
        // The refresh needs provider queries, so it runs as a scheduler task instead of on the
        // caller's thread.
        TaskSchedulerFacade.submit(() -> refreshAccountNotifications(context, accountId));
    }

    /**
     * The account id is the URI's last path segment; a non-numeric last segment makes
     * ContentUris.parseId throw NumberFormatException in the caller.
     */
    public static void refreshNotificationsForUri(@NonNull final Context context,
            @NonNull final Uri uri) {
        refreshNotificationsAsync(context, ContentUris.parseId(uri));
    }

    /**
     * Refresh notification for the given account Id.
     *
     * @param context the application context.
     * @param accountId the account to refresh.
     */
    @WorkerThread
    private static void refreshAccountNotifications(@NonNull final Context context, final long accountId) {
        // Relies on sInstance having been created by getInstance. The watched-set check holds the
        // set's lock only long enough to test membership.
        synchronized (sInstance.watchedAccountIds) {
            if (!sInstance.watchedAccountIds.contains(accountId)) {
                LogUtils.warn(TAG, "Attempted to refresh notifications for non-watched account");
                return;
            }
        }

        final Uri uiAccountUri = EmailProvider.uiUri("uiaccount", accountId);
        final ContentResolver resolver = context.getContentResolver();

        // Records every mailbox id seen in the unread-count rows; after the loop, notifications
        // for mailboxes not in this set are cancelled as stale.
        final Set<Integer> visitedFolders = new HashSet<>();
        final Uri uri = ContentUris.withAppendedId(EmailContent.UNREAD_COUNT_URI, accountId);
        if (uri != null) {
            final com.jalvidor.unified.providers.Account account = loadAccount(context, uiAccountUri);
            if (account == null) {
                LogUtils.debug(TAG, "Tried to create a notification for a missing account %d", accountId);
            } else {
                final Cursor unreadCountCursor = resolver.query(uri, null, null, null, null);

                if (unreadCountCursor != null) {
                    try {
                        // Each row of the unread-count cursor holds mailbox id (column 0), unread
                        // count (column 1) and unseen unread count (column 2).
                        long mailboxId = 0;
                        int unreadCount = 0;
                        int unseenUnreadCount = 0;

                        while (unreadCountCursor.moveToNext()) {
                            mailboxId = unreadCountCursor.getLong(0);

                            // Rows with mailbox id 0 are skipped entirely and do not count as
                            // visited.
                            if (mailboxId != 0) {

                                // The mailbox is marked visited before its folder is looked up, so
                                // a folder whose cursor is null or empty keeps its existing
                                // notification instead of having it cancelled as stale.
                                visitedFolders.add((int) mailboxId);

                                unreadCount = unreadCountCursor.getInt(1);
                                unseenUnreadCount = unreadCountCursor.getInt(2);

                                final Cursor folderCursor = resolver.query(
                                        EmailProvider.uiUri("uifolder", mailboxId),
                                        UIProvider.FOLDERS_PROJECTION,
                                        null, null, null);
                                if (folderCursor == null) {
                                    LogUtils.error(TAG, "Null folder cursor for account %d, mailbox %d",
                                            accountId, mailboxId);
                                    // The continue is inside the loop and skips only this mailbox;
                                    // the finally block below still closes folderCursor.
                                    continue;
                                }

                                Folder folder;
                                try {
                                    if (!folderCursor.moveToFirst()) {
                                        LogUtils.error(TAG, "Empty folder cursor for account %d, mailbox %d",
                                                accountId, mailboxId);
                                        continue;
                                    }
                                    folder = new Folder(folderCursor);
                                } finally {
                                    folderCursor.close();
                                }

                                LogUtils.debug(TAG, "Changes to account " + account.name + ", folder: " + folder.name + ", unreadCount: " + unreadCount + ", unseenCount: " + unseenUnreadCount);
                                // Each visited folder's new-mail notification is updated from its
                                // current unread and unseen counts.
                                EmailNotifications.updateNewEmailIndicator(context, unreadCount, unseenUnreadCount,
                                        account, folder, account, folder, true, null);
                            }
                        }
                    } finally {
                        // The stale cancellation below still runs when the unread-count cursor was
                        // null. In that case visitedFolders is empty.
                        unreadCountCursor.close();
                    }
                }

                // Cancel notifications for folders which were not visited above.
                EmailNotifications.cancelStaleNotifications(context, account.getAccountManagerAccount(),
                        visitedFolders);
            }
        }
    }

    /**
     * Returns null when the cursor is null or has no rows; callers must handle both cases.
     */
    @WorkerThread
    private static com.jalvidor.unified.providers.Account loadAccount(Context context, Uri uri) {
        final Cursor accountCursor = context.getContentResolver().query(uri, UIProvider.ACCOUNTS_PROJECTION,
                null, null, null);
        com.jalvidor.unified.providers.Account account = null;
        if (accountCursor == null) {
            LogUtils.error(TAG, "Null account cursor for account " + uri);
        } else {
            try {
                if (accountCursor.moveToFirst()) {
                    account = new com.jalvidor.unified.providers.Account(accountCursor);
                }
            } finally {
                accountCursor.close();
            }
        }

        return account;
    }

    /**
     * Moves the resend of notifications off the calling thread.
     */
    private static void scheduleRefresh(@NonNull final Context appContext) {
        TaskSchedulerFacade.submit(() -> refreshNotificationUtils(appContext));
    }

    @WorkerThread
    private static void refreshNotificationUtils(Context appContext) {
        // Asks the shared email notification helper to resend notifications after the watched set
        // changed.
        EmailNotifications.resendNotifications(appContext, false, null, null, null);
    }

    /**
     * Synchronize the set of accounts we're watching for notifications.
     * This must not be run on the UI thread to avoid stalling it.
     */
    private void syncWatchedAccounts(@NonNull Context appContext) {
        // Example: watched {1, 2}, with rows 1 (bit set), 2 (bit clear) and 3 (bit set), gives
        // tmpAdded {1, 3} and tmpPruned {2}. The merge removes 1 from tmpAdded and keeps 2 in
        // tmpPruned, so watched becomes {1, 3} and a refresh is scheduled.
        final ContentResolver resolver = appContext.getContentResolver();
        final Cursor accountsCursor = resolver.query(Account.CONTENT_URI
                , new String[]{"_id", "flags"}, null, null, null);
        final Set<Long> tmpAdded = new HashSet<>();
        final Set<Long> tmpPruned = new HashSet<>();
        // A null cursor leaves the watched set unchanged and schedules no refresh.
        if (accountsCursor == null) {
            LogUtils.wtf(TAG, "#onChange(); NULL response for account id query");
        } else {
            try {
                while (accountsCursor.moveToNext()) {
                    final long accountId = accountsCursor.getLong(0);
                    final int flags = accountsCursor.getInt(1);
                    // Only accounts with the 0x40 flag set are watched.
                    if ((flags & 0x40) == 0) {
                        tmpPruned.add(accountId);
                    } else {
                        tmpAdded.add(accountId);
                    }
                }
            } finally {
                accountsCursor.close();
            }
            boolean hasChanges = false;
            synchronized (watchedAccountIds) {
                // A watched id not in this query's result (including an account deleted from the
                // provider) is added to tmpPruned. Ids already watched are removed from tmpAdded,
                // so tmpAdded ends up holding only newly added accounts.
                for (final long accountId : watchedAccountIds) {
                    if (!tmpAdded.remove(accountId)) {
                        tmpPruned.add(accountId);
                    }
                }
                // Determine if our id sets have actually changed.
                if (tmpAdded.size() > 0 || !Collections.disjoint(watchedAccountIds, tmpPruned)) {
                    hasChanges = true;
                }
                if (hasChanges) {
                    watchedAccountIds.removeAll(tmpPruned);
                    watchedAccountIds.addAll(tmpAdded);
                }
            }

            // The refresh is scheduled after the lock is released, so the resend task never holds
            // up other users of watchedAccountIds.
            if (hasChanges) {
                scheduleRefresh(appContext);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregisters the observer set by startWatching when the instance is garbage-collected.
        accountObserver.unregister();
        super.finalize();
    }
}
