package app.email.util;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import app.logging11.Logger2;
import app.notification.NotificationChannelManager;

import com.jalvidor.common.app.Notifications;
import com.jalvidor.common.app.v26support.NotificationType;
import com.jalvidor.email.NotificationController;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.ProviderOperation;
import com.jalvidor.emailcommon.provider.SendMailOperation;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.pushnotification.ens.ensmessage.EnsMessage;
import com.jalvidor.unified.utils.EmailNotifications;

import java.util.List;

/**
 * The app's notification facade: callers post and clear the notifications of accounts and of the
 * app's own states here. Where {@link NotificationController} or {@link EmailNotifications} does
 * the same, the call goes there; the app-state notifications with no other home are posted on the
 * app-warnings channel through the graph's {@link NotificationChannelManager}.
 */
public class ConversationNotifier {

    /** Ids of the notifications posted here; each type keeps its own top bits, as in Notifications. */
    private static final int TYPE_SYNC_ERROR = 0x50000000;
    private static final int TYPE_DRAFT_FAILURE = 0x60000000;
    private static final int TYPE_ACCOUNT_ERROR = 0x70000000;
    private static final int TYPE_WIPE = 0x08000000;
    private static final int ID_LOW_BANDWIDTH = 106;
    private static final int ID_CERTIFICATE_INACCESSIBLE = 107;
    private static final int ID_FOREGROUND_SERVICES_DISABLED = 108;
    private static final int ID_BACKGROUND_INIT = 109;

    @SuppressLint("StaticFieldLeak") // the application context only
    private static ConversationNotifier instance;

    private final Context appContext;

    private ConversationNotifier(@NonNull Context context) {
        appContext = context.getApplicationContext();
    }

    @NonNull
    public static synchronized ConversationNotifier getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ConversationNotifier(context);
        }
        return instance;
    }

    /** Cancels every notification of the account (new mail, login, security, send failures). */
    public static void clearNotifications(@NonNull Context context, long accountId,
            android.accounts.Account androidAccount) {
        NotificationController.cancelAccountNotifications(context, accountId, androidAccount);
    }

    /** Clears the account's ENS notifications and their summary. */
    public static void clearNotifications(long accountId) {
        EmailNotifications.clearAccountNotifications(accountId);
    }

    /** Rebuilds the account's new-mail notifications from its current unread state. */
    public static void refreshNotifications(@NonNull Context context, long accountId) {
        NotificationController.refreshNotificationsAsync(context, accountId);
    }

    /** The account's messages changed: its notifications are brought up to date. */
    public static void notifyAccount(@NonNull Context context, long accountId) {
        NotificationController.refreshNotificationsAsync(context, accountId);
    }

    public static void showEnsNotification(@NonNull Context context, @NonNull EnsMessage ensMessage,
            long accountId, boolean ignoreUnobtrusiveSetting) {
        EmailNotifications.showEnsNotification(context, ensMessage, accountId, ignoreUnobtrusiveSetting);
    }

    /** Cancels the account's ENS summary notification, the id showEnsNotification posts it under. */
    public static void cancelEnsNotification(@NonNull Context context, long accountId) {
        getInstance(context).cancel(EmailNotifications.getEnsNotificationId(accountId));
    }

    /** Resends the new-mail notifications of all accounts. */
    public void refreshNotifications() {
        EmailNotifications.resendNotifications(appContext, false, null, null, null);
    }

    public void notifyFailures(long accountId, List<Long> messageIds, @StringRes int failureRes) {
        NotificationController.getInstance(appContext).showSendFailed(accountId, messageIds, failureRes);
    }

    /**
     * The failure of that send operation is shown in a dialog now: the send-failure notification
     * of its account is cleared.
     */
    public void removeNotification(long sendOperationId) {
        final SendMailOperation[] ops = ProviderOperation.queryWithSelectorAndArgs(appContext,
                "_id=?", new String[] {String.valueOf(sendOperationId)}, SendMailOperation.class);
        if (ops.length > 0) {
            NotificationController.getInstance(appContext).cancelSendFailedNotification(ops[0].accountKey);
        }
    }

    public void onSendFailedDialogShown(long sendOperationId) {
        removeNotification(sendOperationId);
    }

    public void showLockedNotification() {
        NotificationController.getInstance(appContext).showAppLocked();
    }

    public void cancelAllNotifications() {
        ObjectGraphController.getObjectGraph().getNotificationChannelManager().cancelAllNotifications();
    }

    public void clearNotifications() {
        cancelAllNotifications();
    }

    public void cancelAccountNotifications(long accountId) {
        final Account account = Account.restoreAccountWithId(appContext, accountId);
        clearNotifications(appContext, accountId,
                account == null ? null : account.getAccountManagerAccount(appContext));
        cancel(Notifications.makeNotificationId(TYPE_ACCOUNT_ERROR, accountId));
    }

    public void removeAccounts(@NonNull List<Account> accounts) {
        for (Account account : accounts) {
            clearNotifications(appContext, account.id, account.getAccountManagerAccount(appContext));
        }
    }

    public void postAccountError(long accountId, String reason) {
        post(Notifications.makeNotificationId(TYPE_ACCOUNT_ERROR, accountId),
                appContext.getString(R.string.account_error_notification_title), reason);
    }

    public void showSyncError(long accountId, long mailboxId, String message) {
        post(Notifications.makeNotificationId(TYPE_SYNC_ERROR, accountId),
                appContext.getString(R.string.sync_error_notification_title), message);
    }

    public void clearSyncError(long accountId) {
        cancel(Notifications.makeNotificationId(TYPE_SYNC_ERROR, accountId));
    }

    public void showDraftFailure(long accountId, @StringRes int messageRes) {
        post(Notifications.makeNotificationId(TYPE_DRAFT_FAILURE, accountId),
                appContext.getString(R.string.draft_failure_notification_title),
                appContext.getString(messageRes));
    }

    public void notifyWipe(@NonNull List<Account> accounts) {
        for (Account account : accounts) {
            post(Notifications.makeNotificationId(TYPE_WIPE, account.id),
                    appContext.getString(R.string.wipe_notification_title), account.emailAddress);
        }
    }

    public void onLowBandwidth() {
        post(ID_LOW_BANDWIDTH, appContext.getString(R.string.low_bandwidth_notification_title),
                appContext.getString(R.string.low_bandwidth_notification_text));
    }

    public void onNormalBandwidth() {
        cancel(ID_LOW_BANDWIDTH);
    }

    /**
     * Records the account a screen was opened for (CertAccessRequesterActivity passes its intent's
     * account id). Nothing in the tree reads such a record, so it is logged, as the tree's other
     * write-only records are.
     */
    public void setAccountId(long accountId) {
        Logger2.info("ConversationNotifier", "Account [%d] recorded", accountId);
    }

    public void notifyCertificateInaccessible() {
        post(ID_CERTIFICATE_INACCESSIBLE,
                appContext.getString(R.string.certificate_inaccessible_notification_title),
                appContext.getString(R.string.certificate_inaccessible_notification_text));
    }

    public void notifyCertificateUpdated() {
        cancel(ID_CERTIFICATE_INACCESSIBLE);
    }

    /** Cancels the certificate notification notifyCertificateInaccessible posts (one for all accounts). */
    public void cancelCertificateNotification(long accountId) {
        cancel(ID_CERTIFICATE_INACCESSIBLE);
    }

    public void onForegroundServicesDisabled() {
        post(ID_FOREGROUND_SERVICES_DISABLED,
                appContext.getString(R.string.foreground_services_disabled_notification_title),
                appContext.getString(R.string.foreground_services_disabled_notification_text));
    }

    public void showBackgroundInitNotification() {
        post(ID_BACKGROUND_INIT, appContext.getString(R.string.background_init_notification_title),
                appContext.getString(R.string.background_init_notification_text));
    }

    /** Posts a plain notification on the app-warnings channel. */
    private void post(int id, String title, String text) {
        final NotificationChannelManager manager =
                ObjectGraphController.getObjectGraph().getNotificationChannelManager();
        final NotificationType type = new NotificationType(NotificationType.TYPE_APP_WARNINGS);
        final NotificationCompat.Builder builder = manager.createNotificationBuilder(appContext, type)
                .setSmallIcon(EmailNotifications.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        manager.postNotificationWithBuilder(id, builder, type);
    }

    private void cancel(int id) {
        ObjectGraphController.getObjectGraph().getNotificationChannelManager().cancelNotification(id);
    }
}
