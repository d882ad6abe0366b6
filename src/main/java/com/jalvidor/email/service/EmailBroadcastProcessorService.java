package com.jalvidor.email.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.archive.AttachmentUtils;
import logging.LogUtils;

/**
 * Works off the broadcasts that the app's receivers (EmailBroadcastReceiver, EmailBroadcastSystemReceiver,
 * EmailBootReceiver) hand it, on its own worker thread, and keeps the alarms that come back to it:
 * the retry of an attachment whose decrypted copy was in use (ManagedAttachmentStorage) and the
 * cleanup of an account's decrypted attachment files (ProviderAttachmentStorage), each due a given
 * time after the last access.
 */
public class EmailBroadcastProcessorService extends IntentService {

    private static final String TAG = LogTags.prefixTag("EmailBroadcast");

    /** The broadcast a receiver hands on; the broadcast itself is in {@link Intent#EXTRA_INTENT}. */
    private static final String ACTION_BROADCAST = "broadcast_receiver";
    private static final String EXTRA_RESULT_CODE = "result_code";

    /** The alarm of an attachment's retry; the attachment id is in {@link #EXTRA_ATTACHMENT_ID}. */
    private static final String ACTION_ATTACHMENT_RETRY = "com.jalvidor.email.intent.action.ATTACHMENT_RETRY";
    /** The alarm of an account's cleanup; the account id is in {@link #EXTRA_ACCOUNT_ID}. */
    private static final String ACTION_CLEANUP = "com.jalvidor.email.intent.action.ATTACHMENT_CLEANUP";
    private static final String EXTRA_ATTACHMENT_ID = "attachment_id";
    private static final String EXTRA_ACCOUNT_ID = "account_id";

    public EmailBroadcastProcessorService() {
        super(EmailBroadcastProcessorService.class.getName());
    }

    /**
     * Hands a received broadcast and its result code to the service, which works it off its own thread.
     */
    public static void processBroadcastIntent(@NonNull final Context context, @NonNull final Intent broadcastIntent,
                                              final int resultCode) {
        final Intent intent = new Intent(context, EmailBroadcastProcessorService.class)
                .setAction(ACTION_BROADCAST)
                .putExtra(Intent.EXTRA_INTENT, broadcastIntent)
                .putExtra(EXTRA_RESULT_CODE, resultCode);
        context.startService(intent);
    }

    /**
     * The alarm of the attachment's retry: one per attachment (the data URI carries its id), so
     * cancelling it leaves the others.
     */
    @NonNull
    public static PendingIntent getAttachmentRetryIntent(@NonNull final Context context, final long attachmentId) {
        final Intent intent = new Intent(context, EmailBroadcastProcessorService.class)
                .setAction(ACTION_ATTACHMENT_RETRY)
                .setData(Uri.parse("attachment-retry://" + attachmentId))
                .putExtra(EXTRA_ATTACHMENT_ID, attachmentId);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the attachment's retry to come due {@code delayMillis} from now. */
    public static void scheduleAttachmentRetry(@NonNull final Context context, final long delayMillis,
                                               final long attachmentId) {
        setAlarm(context, delayMillis, getAttachmentRetryIntent(context, attachmentId));
    }

    /**
     * The account's cleanup alarm if one is set, else null.
     */
    @Nullable
    public static PendingIntent getCleanupIntent(@NonNull final Context context, final long accountId) {
        return PendingIntent.getService(context, 0, createCleanupIntent(context, accountId),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the cleanup of the account's decrypted attachment files to come due {@code delayMillis} from now. */
    public static void scheduleCleanup(@NonNull final Context context, final long delayMillis, final long accountId) {
        final PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                createCleanupIntent(context, accountId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        setAlarm(context, delayMillis, pendingIntent);
    }

    @NonNull
    private static Intent createCleanupIntent(@NonNull final Context context, final long accountId) {
        return new Intent(context, EmailBroadcastProcessorService.class)
                .setAction(ACTION_CLEANUP)
                .setData(Uri.parse("attachment-cleanup://" + accountId))
                .putExtra(EXTRA_ACCOUNT_ID, accountId);
    }

    private static void setAlarm(@NonNull final Context context, final long delayMillis,
                                 @NonNull final PendingIntent pendingIntent) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (ACTION_ATTACHMENT_RETRY.equals(action)) {
            onAttachmentRetry(intent.getLongExtra(EXTRA_ATTACHMENT_ID, -1L));
        } else if (ACTION_CLEANUP.equals(action)) {
            AttachmentUtils.deleteExpiredFiles(intent.getLongExtra(EXTRA_ACCOUNT_ID, -1L));
        } else if (ACTION_BROADCAST.equals(action)) {
            final Intent broadcastIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            LogUtils.d(TAG, "broadcast: a=%s result=%d",
                    broadcastIntent != null ? broadcastIntent.getAction() : null,
                    intent.getIntExtra(EXTRA_RESULT_CODE, 0));
        }
    }

    /** The attachment's decrypted copy is no longer in use: its account's expired decrypted files go. */
    private void onAttachmentRetry(final long attachmentId) {
        final EmailContent.Attachment attachment =
                EmailContent.Attachment.restoreAttachmentWithId(this, attachmentId);
        if (attachment != null) {
            AttachmentUtils.deleteExpiredFiles(attachment.accountKey);
        }
    }
}
