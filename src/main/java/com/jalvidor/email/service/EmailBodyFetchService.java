package com.jalvidor.email.service;

import certificates.AppRestrictions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.collection.LongSparseArray;

import com.android.app.PendingIntentType;
import com.jalvidor.common.app.locked.LockSafeSMIntentService;
import com.jalvidor.common.app.v26support.ServiceCompat;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.archive.ProviderQueries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import exchange.ops.FetchMsgBody;
import exchange.ops.MessageFetchTask;

import app.lifecycle.UiUtils;

import app.di4.AppComponent;

import smime.MdmPolicyUtils;

import logging.LogUtils;

/**
 * Fetches message bodies in batches, mailbox by mailbox, with the Inbox always served first. The
 * batch size shrinks when a fetch fails and grows again when one succeeds. Messages still stalled
 * at the end trigger a retry.
 */
@ServiceCompat.ServiceDescriptor(isNetworkDependent = true, serviceImportance = 1)
public class EmailBodyFetchService extends LockSafeSMIntentService {
    public static final String TAG = LogTags.prefixTag("FetchBodySvc");
    @VisibleForTesting
    public static final String EXTRA_REPROCESS = "com.jalvidor.email.EmailBodyFetchService.reprocess";
    public static final String EXTRA_RETRY_CONNECTION = "com.jalvidor.email.EmailBodyFetchService.retry_connection";
    public static final String EXTRA_MAILBOX_ID  = "ExtraMailboxID";
    public static final String EXTRA_ACCOUNT_ID = "ExtraAccountID";
    public static final String EXTRA_PRIORITY = "ExtraPriority";
    /**
     * 1800000 ms is 30 minutes. Only retries after the first one wait this long.
     */
    public static final int RETRY_INTERVAL_MS = 1800000;
    /**
     * Upper bound for batchSize. Doubling goes 1 → 2 → 4 → 5 and stops there.
     */
    public static final int MAX_BATCH_SIZE = 5;

    /**
     * Read from EXTRA_RETRY_CONNECTION. A value of 0 makes the next scheduled retry fire
     * immediately.
     */
    public long retryCount = 0;

    public boolean smimeEnabled;

    public int priority;

    @VisibleForTesting
    public MailboxQueue queue = null;

    @VisibleForTesting
    public int batchSize = MAX_BATCH_SIZE;

    public long accountId = -1;

    public long mailboxId = -1;

    public long inboxId = -1;

    public EmailBodyFetchService() {
        super("EmailBodyFetchService");
    }

    /**
     * Marks the message as pending for body fetch and S/MIME processing.
     * @param context a context
     * @param messageId the message id.
     */
    @WorkerThread
    public static void markMessagePending(@NonNull final Context context, final long messageId) {
        // Writes the same status values that resetStalledMessages and showSmimeProcessingSnippet
        // write.
        final ContentValues cv = new ContentValues(2);
        cv.put("emailServiceStatus", 1);
        cv.put("smimeProcessedState", 1);

        final Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId);
        context.getContentResolver().update(uri, cv, null, null);
    }

    public static void startReprocess(final Context context, final long accountId) {
        final Intent intent = new Intent(context, EmailBodyFetchService.class);
        intent.putExtra(EXTRA_REPROCESS, true);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_PRIORITY, 6);
        AppComponent.getInstance().getServiceStarter().startService(context, intent);
    }

    public static void startFetch(final Context context, final long accountId, final long mailboxId,
                                 final int priority) {
        final Intent intent = new Intent(context, EmailBodyFetchService.class);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_MAILBOX_ID, mailboxId);
        intent.putExtra(EXTRA_PRIORITY, priority);
        AppComponent.getInstance().getServiceStarter().startService(context, intent);
    }

    /**
     * TODO: interpret the rest of the error codes returned by the fetch from the MessageFetchTask.
     */
    public final void reportFailure(final int val, final long messageId) {
        final AppRestrictions appRestrictions = new AppRestrictions(this, messageId);
        // Only -4 and -13 reach this method from processMessages. -4 sets just the error text;
        // every other value also sets status 56.
        if (val == -4) {
            appRestrictions.setErrorText(getString(R.string.could_not_retrieve_msg_from_server));
        } else {
            appRestrictions.setStatus(56);
            appRestrictions.setErrorText(getString(R.string.error_msg_download_failed));
        }
    }

    @Override
    @NonNull
    public ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        return new ServiceCompat.ServicePriorityInfo(1, true);
    }

    @Override
    public void handleUnlockedIntent(@NonNull final Intent intent) {
        LogUtils.d(TAG, "handleIntent %s", intent);
        // Only the presence of the extra is tested, not its value. The snippet update runs before
        // the connectivity check, so it happens even offline.
        if (intent.hasExtra(EXTRA_REPROCESS)) {
            showSmimeProcessingSnippet();
        }
        if (intent.hasExtra(EXTRA_ACCOUNT_ID)) {
            // Without the extra, accountId keeps its current field value. The same holds for
            // mailboxId and inboxId below.
            accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -1L);
        }
        if (accountId != -1) {
            smimeEnabled = isSmimeAccount(accountId);
        }
        if (intent.hasExtra(EXTRA_MAILBOX_ID)) {
            mailboxId = intent.getLongExtra(EXTRA_MAILBOX_ID, -1L);
        } else {
            // Default to using the Inbox when using body fetch service.
            if (accountId != -1) {
                final EmailContent inbox = Mailbox.findByType(this, accountId, 0);
                if (inbox != null) {
                    inboxId = inbox.id;
                }
            }
        }
        priority = intent.getIntExtra(EXTRA_PRIORITY, 6);
        retryCount = intent.getLongExtra(EXTRA_RETRY_CONNECTION, 0);

        // Early exit if there is no network or nothing to fetch
        boolean connected = EmailConnectivityManager.isConnected(this);
        // Returns when offline, when there is no account, when neither a mailbox nor an inbox id
        // is positive, or when the mailbox's type is 8.
        if (!connected || shouldSkipFetch(mailboxId, inboxId, accountId)) {
            return;
        }

        // Without an account, look up the mailbox's account to decide on S/MIME
        if (accountId == -1 && mailboxId > 0) {
            smimeEnabled = isSmimeAccount(ProviderQueries.getFirstRowLong(this,
                    ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailboxId), new String[]{"accountKey"},
                    null, null, null, 0, -1L));
        }

        loadMessageQueue();

        // isStopped is false in this class. The loop ends once every queued id has been taken,
        // because each batch removes at least one id or one empty mailbox entry.
        while (!isStopped() && hasPendingMessages()) {
            fetchNextBatch();
        }

        // Dropping the queue makes nextMessageId and hasPendingMessages report nothing from here
        // on.
        queue = null;

        // Messages still marked in progress were not fetched, so reset them
        boolean requeuePerformed = resetStalledMessages();
        // If the queue was reset re-try the body fetch again
        if (requeuePerformed) {
            scheduleRetry();
        }
    }

    public final boolean hasPendingMessages() {
        return queue != null && queue.totalCount() > 0;
    }

    @VisibleForTesting
    public void updateBatchSize(final int capacity) {

        // Halves the batch after a failure. For example, a capacity of 5 gives 2, 3 gives 1, and 1
        // gives 0, which is raised to 1.
        final int batchSize = capacity / 2;

        // If for whatever reason capacity is 1, reset the batch size to 1.
        this.batchSize = batchSize < 1 ? 1 : batchSize;
    }

    @Nullable
    public List<String> getExtraArgs() {
        // Any args returned here are appended after the fixed bind args. The selection must then
        // contain matching placeholders after the trash clause.
        return null;
    }

    @VisibleForTesting
    public void loadMessageQueue() {

        queue = new MailboxQueue();

        if (smimeEnabled) {
            // Queue the account's messages that wait for S/MIME processing

            List<String> bindArgs;

            // Bind args must follow placeholder order: state, account, the optional mailbox, then
            // the type used by getExcludeTrashSelection.
            StringBuilder smimeBuilder = new StringBuilder("smimeProcessedState = ? AND accountKey = ? ");

            bindArgs = Arrays.asList(
                    String.valueOf(1),
                    Long.toString(accountId),
                    String.valueOf(8));

            if (mailboxId != -1) {
                bindArgs = Arrays.asList(
                        String.valueOf(1),
                        Long.toString(accountId),
                        Long.toString(mailboxId),
                        String.valueOf(8));
                smimeBuilder.append(" AND mailboxKey = ?");
            }

            List<String> args = new ArrayList<>(bindArgs);

            List<String> extraArgs = getExtraArgs();
            if (extraArgs != null) {
                args.addAll(extraArgs);
            }

            smimeBuilder.append(getExcludeTrashSelection());

            Cursor cursor = getContentResolver().query(
                    EmailContent.Message.CONTENT_URI.buildUpon()
                            .appendQueryParameter("distinctMessageParam", "1")
                            .build(),
                    new String[] { "_id", "mailboxKey" },
                    smimeBuilder.toString(),
                    args.toArray(new String[0]),
                    "syncServerTimeStamp DESC");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Add these messages to the queue
                            final long id = cursor.getLong(0);
                            if (id > -1
                                // Don't queue up messages that we have body details for.
                                    && !EmailContent.MessageDetails.exists(getApplicationContext(), id)) {
                                // Keyed by the message's own mailbox, so this query can queue
                                // several mailboxes.
                                queue.add(cursor.getLong(1), id);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        // Queue the messages of the mailbox, or of the inbox if no mailbox was given
        final List<String> bindArgs = Arrays.asList(Integer.toString(2),
                Integer.toString(0),
                Long.toString((mailboxId == -1) ? inboxId : mailboxId),
                Integer.toString(8));

        List<String> args = new ArrayList<>(bindArgs);

        List<String> extraArgs = getExtraArgs();
        if (extraArgs != null) {
            args.addAll(extraArgs);
        }

        String selection = "flagLoaded= ?  AND smimeProcessedState = ? AND mailboxKey = ? "
                + getExcludeTrashSelection();

        Cursor cursor = getContentResolver().query(EmailContent.Message.CONTENT_URI,
                new String[]{"_id"},
                selection,
                args.toArray(new String[0]),
                "syncServerTimeStamp DESC");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Add these messages to the queue
                        final long id = cursor.getLong(0);
                        if (id > -1) {
                            queue.add((mailboxId == -1) ? inboxId : mailboxId, id);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
    }

    public final long nextMessageId(long mailboxId) {
        // Removes and returns the head id, or -1 when the mailbox has nothing queued.
        return (queue == null || queue.countForMailbox(mailboxId) <= 0) ? -1
                : queue.getMessageIds(mailboxId).removeFirst();
    }

    /**
     * Whether the message's account has its bodies fetched as whole MIME: the account flag 0x800000
     * (FETCHES_MIME, as AccountsInfo reads it); false when the account is gone.
     */
    private boolean fetchesMime(@NonNull final EmailContent.Message message) {
        final Account account = Account.restoreAccountWithId(this, message.accountKey);
        return account != null && (account.getFlags() & 0x800000) != 0;
    }

    @VisibleForTesting
    public ArrayList<FetchMsgBody> takeMessages(long mailboxId, int capacity) {
        ArrayList<FetchMsgBody> arrayList = new ArrayList<>();
        int i = 0;
        // Capacity counts ids taken, including ids whose message is missing or has no server id.
        // The result can therefore be shorter than capacity, and it is null, not empty, when no
        // usable entry was found.
        while (i < capacity) {
            long nextMessageId = nextMessageId(mailboxId);
            if (nextMessageId == -1) {
                break;
            }
            EmailContent.Message message = EmailContent.Message.loadById(this, nextMessageId);
            if (message != null) {
                boolean smimeMessage = message.isSmime();
                boolean processSmime = smimeMessage && smimeEnabled;
                // Server ids are looked up per mailbox, so the mailbox id must be the one the
                // message was queued under.
                String str = EmailContent.MessageToMailbox.restoreByMessageKey(this, nextMessageId).get(mailboxId);
                if (!TextUtils.isEmpty(str)) {
                    arrayList.add(new FetchMsgBody(nextMessageId, str, processSmime, fetchesMime(message)));
                } else {
                    LogUtils.d(TAG, String.format(Locale.US,
                            "Skipping since server ID for the given message is null {mailbox id: %d }",
                            mailboxId));
                }
                i++;
            } else {
                i++;
            }
        }
        if (arrayList.size() == 0) {
            return null;
        }
        return arrayList;
    }

    @NonNull
    public String getExcludeTrashSelection() {
        // The ? binds to the last fixed arg. COALESCE turns a missing mailbox into -1, because NOT
        // IN over a NULL yields NULL in SQL and would drop every row.
        return " AND (mailboxKey NOT IN (COALESCE((SELECT _id FROM Mailbox WHERE type= ?), -1)))";
    }

    @VisibleForTesting
    public void doubleBatchSize() {
        // Example: 2 → 4, then 4 → 5 because of the cap.
        batchSize = Math.min(batchSize * 2, MAX_BATCH_SIZE);
    }

    public final boolean isSmimeAccount(final long accountId) {
        if (accountId == -1) {
            return false;
        }

        final String email = Account.getEmailAddress(getApplicationContext(), accountId);
        if (!TextUtils.isEmpty(email)) {
            return MdmPolicyUtils.isMdmManagedAccount(email);
        }

        return false;
    }

    public void processMessages(long mailboxId, @Nullable ArrayList<FetchMsgBody> fetchMessages) {
        if (fetchMessages == null || fetchMessages.size() == 0) {
            return;
        }

        Account account = null;
        final ArrayList<FetchMsgBody> fetchList = new ArrayList<>();

        for (final FetchMsgBody fetchMsgBody : fetchMessages) {
            final EmailContent.Message message = EmailContent.Message.loadById(this, fetchMsgBody.readMessageId());

            // Messages with flagLoaded 1 are left out. The account is resolved from the first
            // qualifying message and used for the whole batch.
            if (message != null && message.flagLoaded != 1) {

                // This implies that we haven't had any qualified messages yet...
                if (account == null) {
                   account = Account.getAccountForMessageId(this, fetchMsgBody.readMessageId());
                   if (account == null) {
                       // No account for the message, so stop here.
                       return;
                   }
                }

                fetchList.add(fetchMsgBody);
            }
        }

        // Null here means no message in the batch qualified.
        if (account == null) {
            return;
        }
        final Mailbox folder = Mailbox.restoreMailboxWithId(this, mailboxId);
        if (folder == null) {
            return;
        }

        int returnVal = MessageFetchTask.fetchBodies(this, account, folder, fetchList,
                folder.type == 8, priority);
        // Larger batches are split down until a single message fails and gets reported. For
        // example, 4 failing → batch 2, requeued; 2 failing → batch 1, requeued; then the single
        // message is reported.
        if (returnVal == -13 || returnVal == -4) {
            // On these errors a single message is marked as failed, larger batches are requeued.
            if (fetchList.size() == 1) {
                final long messageId = fetchList.get(0).readMessageId();

                if (messageId > 0) {
                    reportFailure(returnVal, messageId);
                }
            } else {
                // Update the batch size in case we didn't complete all of the messages in the fetch batch.
                updateBatchSize(fetchList.size());
                // Requeue the messages of this batch
                enqueueMessages(mailboxId, fetchList);
            }

        } else {
            // Otherwise try scheduling up to the max batch size next time
            doubleBatchSize();
        }
    }

    public final void fetchNextBatch() {
        // If the current folder has no messages in the queue, attempt to switch folders
        // to the next one available
        long mailboxId;
        ArrayList<FetchMsgBody> messages;

        // getMessageIds never creates an entry, so this check leaves the queue unchanged.
        if (queue.getMessageIds(inboxId).size() <= 0)  {
            for (;;) {
                // LongSparseArray keeps keys ascending, so other mailboxes are drained in
                // ascending id order. An empty array yields 0, which takes nothing.
                mailboxId = queue.getMailboxAt(0);
                messages = takeMessages(mailboxId, batchSize);
                if (messages == null) {
                    // drop the drained mailbox and move on to the next one
                    queue.lists.removeAt(0);
                }
                // Stops once a batch is found or no mailbox is left.
                if (messages != null || queue.getMailboxCount() <= 0) {
                    break;
                }
            }
        } else  {
            // Always attempt to download messages from Inbox, even if that means overriding the
            // folder queue with the messages from Inbox.
            mailboxId = inboxId;
            messages = takeMessages(mailboxId, batchSize);
            // empty the Inbox queue
            if (messages == null) {
                queue.lists.remove(inboxId);
            }
        }

        if (messages != null) {
            processMessages(mailboxId, messages);
        }
    }

    public final void enqueueMessage(long mailboxId, final long messageId) {
        queue.addFirst(mailboxId, messageId);
    }

    /*allow test override*/
    @VisibleForTesting
    public void enqueueMessages(final long mailboxId, @NonNull final List<FetchMsgBody> messagesToBeProcessed) {
        // reverse the list in order to preserve the original queue order
        Collections.reverse(messagesToBeProcessed);
        for (FetchMsgBody fetchBody : messagesToBeProcessed) {
            enqueueMessage(mailboxId, fetchBody.readMessageId());
        }
    }

    /**
     * Reset the status of any message that was requested to download and did not make it to an
     * end result state.
     */
    public final boolean resetStalledMessages() {
        final ContentValues cv = new ContentValues();
        cv.put("emailServiceStatus", 1);
        cv.put("smimeProcessedState", 1);
        // The selection has no account filter, so stalled messages of every account are reset.
        final int affected = getContentResolver().update(EmailContent.Message.CONTENT_URI,
                cv, "emailServiceStatus = ?",
                new String[]{String.valueOf(32)});

        // Return whether some messages were actually requeued
        return affected > 0;
    }

    /**
     * Attempt to retry the queue by re-issuing the fetch request after a fixed amount of time
     * elapses
     */
    public final void scheduleRetry() {
        final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        final Intent intent = new Intent(this, EmailBodyFetchService.class);
        intent.putExtra(EXTRA_RETRY_CONNECTION, retryCount + 1);
        // The retry intent carries only the retry count, without an account or mailbox extra.
        final PendingIntent pi = PendingIntentType.SERVICE.getPendingIntent(this, 0, intent, 0);

        // The first retry runs right away, later ones wait RETRY_INTERVAL_MS.
        int retryInterval = retryCount == 0 ? 0 : RETRY_INTERVAL_MS;
        // The elapsed-realtime clock ignores wall-clock changes, and the WAKEUP variant fires even
        // while the device sleeps.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + retryInterval, pi);

    }

    /**
     * Decides whether the fetch should be skipped.
     * @param mailboxId - mailbox to fetch from, may be -1
     * @param inboxId - The inbox to fetch from in case the mailboxId is -1
     * @param accountId - account id for the messages, must be greater than 0
     * @return whether the fetch should be skipped
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public boolean shouldSkipFetch(long mailboxId, long inboxId, long accountId) {
        // Needs a positive account and at least one positive mailbox or inbox id, and the mailbox
        // must not be of type 8.
        return (mailboxId <= 0 && inboxId <= 0)
                    || accountId <= 0
                    || isOutboxMailbox(mailboxId);
    }

    /**
     * Hook for subclasses to end the fetch loop early.
     */
    public boolean isStopped() {
        return false;
    }

    public boolean isOutboxMailbox(long mailboxId) {
        // -1 skips the query. A missing row yields -1, which is not 8.
        return mailboxId != -1 && ProviderQueries.getFirstRowInt(getApplicationContext(), Mailbox.CONTENT_URI,
                new String[]{"type"}, "_id=?",
                new String[]{String.valueOf(mailboxId)}, null, 0, Integer.valueOf(-1)).intValue() == 8;
    }

    /*allow override from test*/
    @VisibleForTesting
    public void showSmimeProcessingSnippet() {
        final ContentValues cv = new ContentValues();
        cv.put("emailServiceStatus", 1);
        cv.put("smimeProcessedState", 1);
        // No account filter, so every message whose state is neither 0 nor 2 gets the processing
        // snippet.
        cv.put("snippet", getResources().getString(R.string.smime_processing_html));
        getContentResolver().update(EmailContent.Message.CONTENT_URI, cv,
                "smimeProcessedState != ? AND smimeProcessedState != ?",
                new String[]{String.valueOf(0),
                        String.valueOf(2)});
    }

    /**
     * Message ids waiting for a body fetch, grouped by mailbox id.
     */
    @VisibleForTesting
    public class MailboxQueue {
        /**
         * Keys are kept sorted ascending. Each list holds message ids in fetch order.
         */
        public final LongSparseArray<LinkedList<Long>> lists = new LongSparseArray<>();

        @VisibleForTesting
        public long getMailboxAt(int position) {
            if (position >= 0 && position < lists.size()) {
                return lists.keyAt(position);
            }
            // Out-of-range positions return 0, which callers treat as a mailbox with nothing
            // queued.
            return 0;
        }

        @VisibleForTesting
        public int getMailboxCount() {
            return lists.size();
        }

        public final int countForMailbox(long mailboxId) {
            return getMessageIds(mailboxId).size();
        }

        @VisibleForTesting
        public int totalCount() {
            int count = 0;
            for (int i = 0; i < lists.size(); i++) {
                count += lists.valueAt(i).size();
            }
            return count;
        }

        @NonNull
        @VisibleForTesting
        public LinkedList<Long> getMessageIds(long mailboxId) {
            // A stored list is returned live, so removeFirst on it changes the queue. A missing
            // one comes back as a detached new list that only add and addFirst store.
            LinkedList<Long> list = lists.get(mailboxId);
            list = list != null ? list : new LinkedList<>();
            return list;
        }

        @VisibleForTesting
        public void add(long mailboxId, long messageId) {
            LinkedList<Long> list = getMessageIds(mailboxId);
            list.add(messageId);
            lists.put(mailboxId, list);
        }

        public final void addFirst(long mailboxId, long messageId) {
            LinkedList<Long> list = getMessageIds(mailboxId);
            list.addFirst(messageId);
            lists.put(mailboxId, list);

        }
    }
}
