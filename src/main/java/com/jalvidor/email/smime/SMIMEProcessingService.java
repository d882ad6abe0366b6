/*
 * Background service that finds S/MIME messages awaiting processing and runs each through the
 * message content loader. Requests arrive as intents through enqueue and become ProcessingRequest
 * entries in isIntentAccepted. onHandleIntent then adds every unprocessed, loaded message from the
 * provider and drains the shared priority queue. Each request loads the message, its account and
 * its MIME content URI, passes the body to MessageContentLoader and marks the message processed.
 * Begin, cancel and end calls to the exception recorder bracket that work. Subclasses can stop the
 * drain by overriding isCancelled.
 */
package com.jalvidor.email.smime;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.service.LockSafeAbstractBindableIntentService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.mail.rfc822.HeaderFolder;

import app.event.MessageContentLoader;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.PriorityBlockingQueue;

import app.di4.AppComponent;

import annotation2.Keep2;
import annotation2.NonNull;

import smime.MdmPolicyUtils;

import workspace.intelligence.ExceptionRecorder;

import email.util.TempDirectory;

import settings.AccountSettings;

import static logging.Logger.LOGD;
import static logging.Logger.LOGE;
import static logging.Logger.LOGW;

/**
 * This service processes S/MIME messages that have not been processed yet. Requests are queued by
 * priority and the MIME data of each message is handed to the message content loader.
 */
public class SMIMEProcessingService extends LockSafeAbstractBindableIntentService {

    public static final String TAG = LogTags.prefixTag("SMIME/SMIMESvc");

    public static final String EXTRA_MESSAGE_ID = "key_message_id";
    public static final String EXTRA_MESSAGE_TIMESTAMP = "key_message_timestamp";
    public static final String EXTRA_PRIORITY = "key_priority";

    /**
     * -1 is also the default read for a missing intent extra, so a request sent with PRIORITY_NONE
     * is never queued by isIntentAccepted.
     */
    public static final int PRIORITY_NONE = -1;
    public static final int PRIORITY_BY_TIMESTAMP = 0;
    public static final int PRIORITY_BY_ARRIVAL = 1;

    /**
     * Shared by intent acceptance and queue draining; additions, duplicate checks and removals are
     * done while holding its monitor, and ordering comes from ProcessingRequest.compareTo.
     */
    @Keep2
    public final PriorityBlockingQueue<ProcessingRequest> queue = new PriorityBlockingQueue<>();

    /**
     * Fetched at construction, so the AppComponent graph must be ready before the service is
     * instantiated.
     */
    public ExceptionRecorder storage = AppComponent.get().exceptionRecorder();

     public SMIMEProcessingService() {
        this("SMIMEProcessingService");
    }

    /**
     * Constructor for derived classes to provide service name.
     */
    public SMIMEProcessingService(final String name) {
        super(name);
    }

    /**
     * Only builds and starts the intent; queuing happens when the service accepts it in
     * isIntentAccepted.
     */
    public static void enqueue(@NonNull Context context, long messageID, long timestamp, int priority) {
        LOGD(TAG, "request messageID:%s, timestamp:%s, priority:%s", messageID, timestamp, priority);
        Intent i = new Intent(context, SMIMEProcessingService.class);
        i.putExtra(EXTRA_MESSAGE_ID, messageID);
        i.putExtra(EXTRA_MESSAGE_TIMESTAMP, timestamp);
        i.putExtra(EXTRA_PRIORITY, priority);
        AppComponent.get().serviceLauncher().startService(context, i);
    }

    @Override
    public void onHandleIntent(@NonNull final Intent intent) {
        // Fill queue from database with messages that are not yet processed.
        loadUnprocessedMessages();

        // Process all found messages in the queue.
        processQueue();

        if (queue.isEmpty()) {
            // Priority queue is empty
            LOGD(TAG, "No more requests to process");
        }
    }

    @Override
    public boolean isIntentAccepted(@NonNull Intent intent) {
        // With MDM disabled the intent is refused and nothing is queued.
        if (!MdmPolicyUtils.isMdmEnabled()) {
            return false;
        }

        // This is the message id from com.jalvidor.emailcommon.mail.Message
        final long messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1);
        final long messageTime = intent.getLongExtra(EXTRA_MESSAGE_TIMESTAMP, -1);
        final int priority = intent.getIntExtra(EXTRA_PRIORITY, -1);

        // All three extras must be present; a missing one reads as -1 and the request is dropped,
        // yet the method still returns true.
        if (messageId != -1 && messageTime != -1 && priority != -1) {
            ProcessingRequest req = new ProcessingRequest(messageId, messageTime, priority);
            synchronized (queue) {
                // PriorityBlockingQueue.contains uses equals, so the same message queued twice
                // with the same timestamp priority collapses to one entry.
                if (!queue.contains(req)) {
                    queue.add(req);
                }
            }
        }

        return true;
    }

    @Override
    public void onCreateBase() {
        // make sure TempDirectory.java has the proper paths
        super.onCreateBase();
        TempDirectory.setTempDirectory(this);
    }

    public final void loadUnprocessedMessages() {
        // Fetch unprocessed messages.
        Cursor cursor = null;
        try {
            // Selects rows whose smimeProcessedState and flagLoaded are both 1, newest first; each
            // becomes a timestamp-priority request.
            cursor = getContentResolver().query(EmailContent.Message.CONTENT_URI, new String[] { "_id", "timeStamp" },
                    "smimeProcessedState = ? AND flagLoaded = ?",
                    new String[] { String.valueOf(1), String.valueOf(1) },
                    "timeStamp DESC");

            // A null cursor or an empty result leaves the queue unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final long messageId = cursor.getLong(0);
                    final long messageTime = cursor.getLong(1);
                    ProcessingRequest req = new ProcessingRequest(messageId, messageTime, PRIORITY_BY_TIMESTAMP);
                    synchronized (queue) {
                        if (!queue.contains(req)) {
                            queue.add(req);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // Closed in finally so the cursor is released even if building a request throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isCancelled() {
        // Don't allow to cancel by default
        return false;
    }

    public final void processQueue() {
        // Stops when the queue is empty or isCancelled turns true; cancellation is checked only
        // between messages, never during one.
        while (!queue.isEmpty() && !isCancelled()) {
            final ProcessingRequest req;
            synchronized (queue) {
               req = queue.remove();
            }
            try {
                LOGD(TAG, "Processing message : %s", req.messageId);
                processMessage(req.messageId);
            } catch (IOException ioe) {
                LOGE(TAG,ioe, "Failed to process message : %s", req.messageId);
            }
        }
    }

    @Keep2
    public void processMessage(final long messageId) throws IOException {
        final EmailContent.Message message = EmailContent.Message.loadById(this, messageId);
        // A message that exists but needs no processing is still marked processed in the else
        // branch; a missing message is only logged.
        if (message != null && message.needsSmimeProcessing()) {
            // Every early return below cancels this same flow name and the success path ends it,
            // so each begun flow is closed exactly once.
            storage.beginFlow("Load SMIME mail");
            final Account account = Account.getAccountForMessageId(this, messageId);
            if (account == null) {
                LOGE(TAG, "Could not find account for message ID : %s", messageId);
                storage.cancelFlow("Load SMIME mail");
                return;
            }

            final String mimeData = EmailContent.Body.getMimeContentUri(this, message.id);
            if (TextUtils.isEmpty(mimeData)) {
                LOGE(TAG, "No MIME data available for message : %s", messageId);
                storage.cancelFlow("Load SMIME mail");
                return;
            }

            final String html = AppComponent.get().mimeContentReader().readBody(Uri.parse(mimeData));
            // A null body skips loading, but the message is still marked processed.
            if (html != null) {
                MessageContentLoader contentLoader = new MessageContentLoader(this, account, message.id, isSmimeEnabled(account));
                contentLoader.load(message, html, false);
            }
            HeaderFolder.markProcessed(this, message.id);
            storage.endFlow("Load SMIME mail");
        } else {
            LOGW(TAG, "Unknown message or message does not need processing");
            if (message != null) {
                // Processing is not required and should be marked as completed
                HeaderFolder.markProcessed(getApplicationContext(), messageId);
            }
        }
    }

    public final boolean isSmimeEnabled(@NonNull Account account) {
        final AccountSettings accountSettings = AppComponent.get().accountSettingsProvider().getCurrentSettings();
        // All three must hold: the account is managed, current settings exist, and they allow
        // S/MIME.
        return account.isManaged() && accountSettings != null && accountSettings.isSmimeAllowed();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PriorityLevel { }

    @Keep2
    public static class ProcessingRequest implements Comparable<ProcessingRequest> {
        public final long messageId;
        public final long timestamp;
        public final long createdAt;
        @PriorityLevel
        public final int priority;

        public ProcessingRequest(long messageId, long timestamp, @PriorityLevel int priority) {
            this.createdAt = System.currentTimeMillis();
            this.messageId = messageId;
            this.timestamp = timestamp;
            this.priority = priority;
        }

        @Override
        public int compareTo(@NonNull ProcessingRequest another) {
            // A higher priority value sorts first, so arrival (1) comes before timestamp (0),
            // which comes before none (-1).
            if (priority != another.priority) {
                return priority > another.priority ? -1 : 1;
            }
            // Within timestamp priority the newer message comes first: timestamps 200 and 100 put
            // 200 at the head.
            if (priority == PRIORITY_BY_TIMESTAMP && timestamp != another.timestamp) {
                return (timestamp - another.timestamp) > 0 ? -1 : 1;
            }
            // Within arrival priority the most recently created request comes first.
            if (priority == PRIORITY_BY_ARRIVAL && createdAt != another.createdAt) {
                return (createdAt - another.createdAt) > 0 ? -1 : 1;
            }
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ProcessingRequest that = (ProcessingRequest) o;

            if (messageId != that.messageId) return false;
            if (priority != that.priority) return false;

            // Timestamp requests match on id, priority and timestamp. Arrival requests also need
            // equal timestamp and createdAt, so two arrival requests made at different
            // milliseconds are both kept. Any other priority matches on id and priority alone.
            return priority == PRIORITY_BY_TIMESTAMP ? timestamp == that.timestamp : priority != PRIORITY_BY_ARRIVAL || (timestamp == that.timestamp && createdAt == that.createdAt);
        }

        @Override
        public int hashCode() {
            int result = (int) (createdAt ^ (createdAt >>> 32));
            result = 31 * result + (int) (messageId ^ (messageId >>> 32));
            result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
            result = 31 * result + priority;
            return result;
        }

    }

}
