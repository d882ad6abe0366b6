/*
 * Sends the messages queued in an Exchange account's outbox, one operation at a time. sendOutbox
 * walks the pending SendMailOperation records. For each one, sendQueuedMessage loads the message
 * with its attachments and any calendar part, and sendOneMessage writes a temp file, signs and
 * then encrypts it, and hands it to the subclass's transmit. Result codes are single bits that are
 * ORed together across a run, so one notification title can be picked for the whole pass. On
 * failure the operation either stays queued with a recorded error, or the message moves to drafts
 * after a fatal result or enough attempts; spam and phishing reports are forwarded or deleted
 * instead of drafted.
 */
package exchange.sync;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import account.policy.EmailClassifier;

import app.archive.ProviderQueries;
import app.archive.RecipientFormatter;
import app.attachment.EntityOptions;
import app.attachment.TempFileStore;
import app.calendar.ical.CalDavEvent;
import app.calendar.ical.CalendarTypeMapper;
import app.di4.AppComponent;
import app.email.util.ConversationNotifier;
import app.lifecycle.SendResultEvent;
import app.logging11.Logger2;
import app.security4.AccountPreferences;

import app.calendar3.CalendarTimeZones;

import com.jalvidor.UnrecoverableException;
import com.jalvidor.common.crashreport.PhishingReportingFailedException;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.smime.MessageEncrypter;
import com.jalvidor.email.smime.MessageSigner;
import com.jalvidor.email.smime.PolicyAlgorithms;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.emailcommon.mail.CertificateValidationException;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.ProviderOperation;
import com.jalvidor.emailcommon.provider.SendMailOperation;


import email.util.AccountFlags;

import exchange.ops.EasSpamOperationKt;
import exchange.ops.OptionsOperation;
import exchange.ops.ReportPhishingKt;

import com.jalvidor.common.app.SecureApplication;

import com.jalvidor.common.calendar.contract.CalendarUris;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import v.e1_2;
import v.k1_2;
import v.l1_2;
import v.n0_2;
import v.p0_2;

/**
 * Subclasses supply transmit and may override canSend. The shared state is the account, mailbox
 * and cache directory fixed at construction, plus a signer and an encrypter that are built on
 * first use.
 */
public abstract class MessageSender {
    /**
     * Each result code is a distinct single bit so that sendOutbox can OR them. For example,
     * RESULT_RETRY | RESULT_ATTACHMENT_TOO_BIG is 2 | 4 = 6, and OR-ing that into the starting
     * RESULT_OK gives 7. isFatalError compares whole values instead, so it expects one code at a
     * time.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_RETRY = 1 << 1;
    public static final int RESULT_ATTACHMENT_TOO_BIG = 1 << 2;
    public static final int RESULT_IO_ERROR = 1 << 3;
    public static final int RESULT_MAILBOX_FULL = 1 << 6;
    public static final int RESULT_ENCRYPTION_FAILED = 1 << 4;
    public static final int RESULT_SIGNING_FAILED = 1 << 5;
    public static final int RESULT_DRAFT_SAVED = 1 << 7;
    public static final int RESULT_SKIPPED = 1 << 8;
    public static final int RESULT_NON_COMPLIANT_SIGN = 1 << 9;
    /**
     * Selects calendar event rows by sync id, limited to rows whose original_sync_id is null.
     * findMessageIdByServerId binds the server id to the single placeholder.
     */
    public static final String SYNC_ID_SELECTION = "_sync_id=? AND original_sync_id IS NULL";
    @k1_2
    public static final int DEFAULT_SEND_STATUS = 0;

    public final File cacheDir;
    public final Account account;
    public final Mailbox mailbox;
    public final Context context;
    public static final String TAG = LogTag.getLogTag() + "/Exchange";

    /**
     * Created on first use by getSigner and getEncrypter, then reused for every later message sent
     * through this instance.
     */
    public MessageSigner signer;
    public MessageEncrypter encrypter;
    /**
     * Resolved once when the sender is constructed; reportSendResult reads it on each send to
     * decide whether to post a result event.
     */
    public AccountPreferences preferences = AppComponent.get().getAccountPreferences();

    @Retention(RetentionPolicy.SOURCE)
    public @interface SendMarker {

    }

    public MessageSender(@n0_2 final Context context, @n0_2 final Account account,
            @n0_2 final Mailbox mailbox) {
        this.context = context;
        this.account = account;
        this.mailbox = mailbox;
        // Captured once; every TempFileStore built by sendOneMessage is given this directory.
        this.cacheDir = context.getCacheDir();
    }

    // 0x4000000 marks a message to be signed, 0x8000000 a message to be encrypted
    public final boolean isSmime(@n0_2 final EmailContent.Message message) {
        return (message.flags & 0x4000000) != 0
                || (message.flags & 0x8000000) != 0;
    }

    /*
      Sends all messages queued in the outbox of this account
     */
    public void sendOutbox(final SyncResult syncResult, final int priority) {
        // Tags socket traffic from this thread with the account-derived value, so network use is
        // attributed to this account.
        TrafficStats.setThreadStatsTag(
                AccountFlags.getAccountId(context, account));

        final ConversationNotifier notifier = ConversationNotifier.getInstance(context);

        final List<SendMailOperation> ops =
                SendMailOperation.getPendingForAccount(context, account.id);

        // An empty outbox returns before the notifier is touched, so any failure notification
        // already shown is left as it is.
        if (ops.size() == 0) {
            Logger2.info(TAG, "no messages in outbox to send");
            return;
        }

        // Collects the ids of messages moved to drafts during this pass. It feeds the failure
        // notification and is passed to markMovedToDrafts at the end.
        final List<Long> msgsMovedToDrafts = new ArrayList<>();

        // Starts as RESULT_OK and accumulates every result except RESULT_DRAFT_SAVED by OR. It
        // therefore equals RESULT_OK only while each message so far has succeeded; a single
        // RESULT_RETRY (2) makes it 3 for the rest of the loop.
        int sendResult = RESULT_OK;
        for (SendMailOperation op : ops) {
            int result = sendQueuedMessage(op, syncResult, priority, msgsMovedToDrafts);
            // DRAFT_SAVED is not counted as a failure
            if (result != RESULT_DRAFT_SAVED) {
                sendResult |= result;
            }
            if (sendResult == RESULT_OK) {
                // All messages so far were sent successfully.
                continue;
            }
            // stop sending the remaining messages after an I/O error
            if (result == RESULT_IO_ERROR) {
                Logger2.error(TAG,
                        "Failed to send message due to io error. Stopping send of all messages.");
                break;
            } else {
                Logger2.error(TAG, "Failed to send message");
            }
        }

        // The accumulated bits choose the title. For example, 1 | 2 | 16 = 19 contains
        // RESULT_ENCRYPTION_FAILED, so the encryption title wins over the retry bit.
        if (sendResult != RESULT_OK) {
            int failureRes = getFailureTitleRes(sendResult);
            notifier.notifyFailures(account.id, msgsMovedToDrafts, failureRes);
        } else {
            notifier.clearNotifications(account.id);
        }

        // Runs in both branches, after the notification has been posted or cleared; when nothing
        // was drafted the list is empty.
        SendMailOperation.markMovedToDrafts(msgsMovedToDrafts);
    }

    /**
     * Hook for subclasses to refuse sending a message; the default allows every message.
     */
    public boolean canSend(@n0_2 final TempFileStore fileController,
            @n0_2 final EmailContent.Message message,
            @p0_2 final EntityOptions smartSendInfo, @p0_2 final String calendarPart)
            {
        return true;
    }

    /**
     * Sends the prepared message file to the server.
     *
     * @return the send result and the server's status code.
     */
    public abstract Pair<Integer, Integer> transmit(@n0_2 final TempFileStore fileController,
            @n0_2 final EmailContent.Message message,
            @p0_2 final EntityOptions smartSendInfo, @n0_2 final SyncResult syncResult,
            final int priority);

    /**
     * Sends one queued outgoing message.
     *
     * @param message a single email message to send.
     * @param syncResult the SyncResult for providing sync errors.
     * @return the send result for the operation.
     */

    public final int sendOneMessage(@n0_2 final EmailContent.Message message,
            @p0_2 final EntityOptions smartSendInfo, @p0_2 final String calendarPart,
            @n0_2 final SyncResult syncResult, final int priority,
            @n0_2 final SendMailOperation sendMailOperation,
            @n0_2 final List<Long> msgsMovedToDrafts) {

        Logger2.info(TAG, "Sending one message");

        Pair<Integer, Integer> result;
        int sendResult;
        // TempFileStore receives true only when neither S/MIME flag is set on the message.
        final boolean plainMessage = !isSmime(message);

        final TempFileStore fileController =
                new TempFileStore(cacheDir, plainMessage);
        // This path returns RESULT_RETRY without calling failSend, so the operation's record is
        // not updated and the operation stays queued.
        if (!fileController.createTmpFile()) {
            // the temp file could not be created, so the send fails
            syncResult.stats.numIoExceptions++;
            return RESULT_RETRY;
        }
        try {
            // A refusal goes through failSend with status 0. RESULT_RETRY is not fatal, so it
            // reaches retryOrFail, where the attempt count decides between recording an error and
            // drafting.
            if (!canSend(fileController, message, smartSendInfo, calendarPart)) {
                syncResult.stats.numIoExceptions++;
                failSend(RESULT_RETRY, message, sendMailOperation, msgsMovedToDrafts);
                return RESULT_RETRY;
            }

            // Signing and encryption rewrite the temp file before its size is logged and it is
            // transmitted. Any non-OK result returns here; the operation has already been updated
            // only for retry and non-compliant-sign results.
            if ((sendResult = applySecurityOptions(message, fileController, sendMailOperation,
                    msgsMovedToDrafts)) != RESULT_OK) {
                return sendResult;
            }

            // A null smart-send info means the message goes out as a new message rather than as a
            // smart reply or forward.
            String sentType = smartSendInfo == null
                    ? "new message"
                    : smartSendInfo.isForward() ? "SmartForward message" : "SmartReply message";

            String sendInfo = String.format(
                    "message sending type= (%s),  Message Size = (%s) ",
                    sentType, fileController.getSize());
            Logger2.debug(TAG, "%s", sendInfo);

            // transmit returns the result code in first and the server status code in second; the
            // status code is used only to build failure text.
            result = transmit(fileController, message, smartSendInfo, syncResult, priority);
            sendResult = result.first;
            // The event is posted with the raw result before success or failure handling runs.
            reportSendResult(sendResult, message);
            if (sendResult == RESULT_OK) {
                // On success, a phishing report also deletes the original message and a spam
                // report forwards the spam mail. Both happen before the report message and its
                // operation are deleted.
                if (message.isPhishingReport()) {
                    ReportPhishingKt.deleteOriginalAfterReport(context, message);
                } else if (message.isSpamReport()) {
                    EasSpamOperationKt.forwardSpamEmail(context, message);
                }
                handleSendSuccess(message, sendMailOperation);

            } else {
                handleSendFailure(sendResult, result.second, message, sendMailOperation,
                        msgsMovedToDrafts, sendInfo);
                // A failed spam or phishing report returns RESULT_DRAFT_SAVED. sendOutbox leaves
                // that code out of its accumulated result, so on its own it raises no failure
                // notification.
                if (message.isSpamReport() || message.isPhishingReport()) {
                    return RESULT_DRAFT_SAVED;
                }
            }

        } catch (Exception e) {
            // Any exception from canSend, the security step, transmit or result handling becomes a
            // recorded failure instead of escaping to sendOutbox.
            sendResult = handleSendException(message, sendMailOperation, msgsMovedToDrafts, e);
        } finally {
            // Closes the temp file store on every path once the temp file has been created,
            // including the early returns.
            fileController.close();
        }
        return sendResult;
    }

    public final void reportPhishingFailure() {
        // Reports that a phishing report could not be delivered
        AppComponent.get().getErrorReporter().report(new PhishingReportingFailedException());
    }

    public final void updateEventId(@n0_2 EmailContent.Message message) {
        // Only the eventId column is written, so other changes to the in-memory message are not
        // persisted here.
        ContentValues values = new ContentValues(1);
        values.put("eventId", message.eventId);

        final Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI,
                message.id);
        context.getContentResolver().update(uri, values, null, null);
    }

    @k1_2
    public int applySecurity(@n0_2 final EmailContent.Message message,
            @n0_2 File tempFile) throws IOException, MessagingException {
        // Signing runs before encryption on the same temp file, so encryption is applied to the
        // already signed file.
        try {
            if ((message.flags & 0x4000000) != 0) {
                // getSigner throws UnrecoverableException when no signing certificate exists. That
                // happens inside this try, so it becomes RESULT_SIGNING_FAILED. A null signer
                // skips signing.
                if (getSigner() != null) {
                    getSigner().sign(tempFile, getSigningAlgorithm());
                }
            }
        } catch (UnrecoverableException e) {
            Logger2.errorWithThrowable(TAG, e, "exception during message signing");
            return RESULT_SIGNING_FAILED;
        } catch (MessageSigner.SmimeSigningException sse) {
            // A signing exception becomes RESULT_NON_COMPLIANT_SIGN only while compliant S/MIME is
            // enforced; otherwise it is rethrown to the caller.
            if (isCompliantSmimeEnforced()) {
                Logger2.errorWithThrowable(TAG, sse,
                        "signing failed while compliant S/MIME hashing enforced");
                return RESULT_NON_COMPLIANT_SIGN;
            }
            throw sse;
        }

        try {
            if ((message.flags & 0x8000000) != 0) {
                // Only UnrecoverableException is mapped to RESULT_ENCRYPTION_FAILED; other
                // exceptions from encrypt propagate to the caller.
                getEncrypter().encrypt(account.id, tempFile, getEncryptionAlgorithm());
            }
        } catch (UnrecoverableException e) {
            Logger2.errorWithThrowable(TAG, e, "exception during message encryption");
            return RESULT_ENCRYPTION_FAILED;
        }

        return RESULT_OK;
    }

    public final void reportSendResult(int sendResult, @n0_2 EmailContent.Message message) {
        if (preferences.isSendEventsEnabled()) {
            SendResultEvent event = new SendResultEvent(message.id, sendResult);
            AppComponent.get().getEventBus().post(event);
        }
    }

    public final void syncMessageId(@n0_2 final EmailContent.Message message) {

        // refresh the event id from the calendar event with the same server id
        if (!TextUtils.isEmpty(message.serverId)) {
            // findMessageIdByServerId returns -1 when no event matches, and that value is then
            // written back. For example, a message with eventId 12 and no matching event row ends
            // with eventId -1.
            long eventId = findMessageIdByServerId(message.serverId);
            if (eventId != message.eventId) {
                message.eventId = eventId;
                updateEventId(message);
            }
        }
    }

    public final void discardMessage(@n0_2 EmailContent.Message msg,
            @n0_2 SendMailOperation smo, @p0_2 String breadcrumb) {
        // The phishing report's original is deleted and the failure is reported before the report
        // message and its operation are removed, so a failed phishing report is never drafted.
        ReportPhishingKt.deleteOriginalAfterReport(context, msg);
        if (!TextUtils.isEmpty(breadcrumb)) {
            AppComponent.get().getErrorReporter().leaveBreadcrumb(breadcrumb);
        }
        reportPhishingFailure();

        deleteMessageAndOperation(context, msg, smo.id);
    }

    public final void purgeSpamMessage(int sendStatus, @n0_2 EmailContent.Message msg,
            @n0_2 SendMailOperation op, @p0_2 String breadcrumb) {
        // forward the spam report, then delete the report message and its operation
        EasSpamOperationKt.forwardSpamEmail(context, msg);
        // The error is logged only when a breadcrumb is given; the message and operation are
        // deleted either way.
        if (!TextUtils.isEmpty(breadcrumb)) {
            AppComponent.get().getErrorReporter().leaveBreadcrumb(breadcrumb);
            Logger2.error(TAG, "Failed to forward the spam mail Fatal Error. Status code = " +
                    sendStatus);
        }
        deleteMessageAndOperation(context, msg, op.id);

        Logger2.debug(TAG, "Purging original Spam email and Ops completed");

    }

    /**
     * Attempt to send a single message that has been queued for sending. On failure the
     * operation is kept for a later retry, or the message is moved to drafts once the
     * operation has been executed often enough.
     *
     * @param op a {@link SendMailOperation} for the message to be sent.
     * @param syncResult - the sync result to update with errors or warnings.
     * @param msgsMovedToDrafts - a list to append to that contains all messages id that could not
     * be sent and were moved to the drafts mailbox.
     * @return the send result.
     */

    public int sendQueuedMessage(@n0_2 final SendMailOperation op,
            @n0_2 final SyncResult syncResult, final int priority,
            @n0_2 final List<Long> msgsMovedToDrafts) {

        // Loads the single message row that the operation points at through its messageKey.
        Cursor c = context.getContentResolver().query(
                EmailContent.Message.CONTENT_URI,
                EmailContent.Message.PROJECTION,
                "_id=?",
                new String[] { Long.toString(op.messageKey) },
                null);

        // A null cursor returns RESULT_RETRY and leaves the operation queued and unchanged.
        if (c == null) {
            return RESULT_RETRY;
        }
        try {
            if (c.moveToFirst()) {
                // An interrupted thread stops before any send work, which leaves the operation for
                // a later pass.
                if (Thread.currentThread().isInterrupted()) {
                    return RESULT_RETRY;
                }
                final EmailContent.Message message = new EmailContent.Message();
                message.restoreFromCursor(c);

                // The message must have an attribute entry keyed by this sender's mailbox id.
                // Without one, the operation is deleted and the result counts as success.
                if (!hasSendAttributes(message)) {
                    // silently skip and delete op
                    ProviderOperation.enqueueDelete(context, op.id);
                    return RESULT_OK;
                }
                EntityOptions info = buildSmartSendInfo(message);
                // A skipped send returns RESULT_OK but leaves the operation in place.
                if (ProviderQueries.shouldSkipSend(context, message.id, info)) {
                    return RESULT_OK;
                }
                String calendarPart = null;

                // load the message's attachment ids
                Cursor attachmentCursor = context.getContentResolver().query(
                        EmailContent.Message.ATTACHMENT_URI,
                        EmailContent.Message.ATTACHMENT_PROJECTION,
                        "messageKey=?",
                        new String[] { Long.toString(message.id) },
                        "_id");
                if (attachmentCursor != null) {
                    try {
                        if (attachmentCursor.moveToFirst()) {
                            List<String> attachmentIds = new ArrayList<>();
                            do {
                                // Reads the ids from column 0 in _id order. If there are no
                                // attachment rows, or the cursor is null, the message's attachment
                                // ids are not set.
                                attachmentIds.add(attachmentCursor.getString(0));
                            } while (attachmentCursor.moveToNext());

                            String[] ids = attachmentIds.toArray(new String[attachmentIds.size()]);
                            message.setAttachmentIds(ids, null);
                        }
                    } finally {
                        attachmentCursor.close();
                    }
                }
                // Must run before loadEvent so that the calendar lookup uses the refreshed
                // eventId.
                syncMessageId(message);

                // check whether the message belongs to a calendar event
                final CalDavEvent event =
                        CalendarTypeMapper.loadEvent(account, context, message.eventId);

                // Stays false when no event is found, so ordinary mail bypasses the time-zone
                // check below.
                boolean isNonGoogleCalendar = false;
                if (event != null) {
                    isNonGoogleCalendar =
                            CalendarTypeMapper.isNonGoogleCalendar(account, context,
                                    event.getCalendarId());
                }
                String tz = CalendarTimeZones.resolveTimeZone(context, account, message.eventId);

                // A non-Google calendar event whose time zone cannot be resolved is not sent.
                // RESULT_OK is returned and the operation stays queued.
                if (isNonGoogleCalendar && TextUtils.isEmpty(tz)) {
                    return RESULT_OK;
                }
                if (isNonGoogleCalendar) {// send calendar part for all non-Google calendar
                    // The tree's text/calendar part (method REQUEST) for the loaded local event.
                    calendarPart = CalendarTypeMapper.toRequestIcal(event);
                }

                return sendOneMessage(message, info, calendarPart, syncResult, priority,
                        op, msgsMovedToDrafts);

            } else {
                // Msg with invalid key
                ProviderOperation.enqueueDelete(context, op.id);
                // The operation for a missing message is deleted and counted as success, so it is
                // not tried again.
                return RESULT_OK;
            }
        } finally {
            c.close();
        }
    }

    @k1_2
    @p0_2
    public PolicyAlgorithms.EncryptionAlgorithm getEncryptionAlgorithm() {
        // Returns null when SecureApplication has no matching account, and encrypt then receives a
        // null algorithm.
        api.AccountPreferences accountSettings =
                SecureApplication.instance.findAccount(account.id);
        return accountSettings != null ? accountSettings.getEncryptionAlgorithm() : null;
    }

    public final String buildFailureMessage(final EmailContent.Message message,
            final int sendResult, int sendStatus) {

        // Each branch names the recipients, then adds the saved-in-drafts note and the status
        // code. Calls coming through failSend pass status 0, so their text shows error code 0.
        switch (sendResult) {
            case RESULT_MAILBOX_FULL:
                return context
                        .getString(R.string.msg_send_fail_mailbox_full, RecipientFormatter.format(message
                                .to))
                        + " " + context.getString(R.string.msg_saved_in_draft)
                        + " " + context.getString(R.string.msg_send_fail_error_code,
                        String.valueOf(sendStatus));
            case RESULT_ATTACHMENT_TOO_BIG:
                return context.getString(R.string.msg_send_fail_attach_too_big, RecipientFormatter.format
                        (message.to))
                        + " " + context.getString(R.string.msg_saved_in_draft)
                        + " " + context.getString(R.string.msg_send_fail_error_code,
                        String.valueOf(sendStatus));
            default:
                return
                        context.getString(R.string.msg_send_fail_generic,
                                RecipientFormatter.format(message.to))
                                + " " + context.getString(R.string.msg_saved_in_draft)
                                + " " + context.getString(R.string.msg_send_fail_error_code,
                                String.valueOf(sendStatus));
        }
    }

    /**
     * Used for failures that will be retried, so it leaves out the saved-in-drafts sentence.
     */
    public final String buildShortFailureMessage(EmailContent.Message message, int httpCode) {
        return context.getString(R.string.msg_send_fail_generic,
                RecipientFormatter.format(message.to))
                + " " + context.getString(R.string.msg_send_fail_error_code,
                String.valueOf(httpCode));
    }

    public final long findMessageIdByServerId(@n0_2 final String serverId) {

        long messageId = -1;
        // Queries the calendar events table, not messages. It returns the _id of the first
        // matching event row, or -1 when the cursor is null or empty.
        Cursor messageLocator = context.getContentResolver().query(CalendarUris.getEventsUri(account),
                EmailContent.ID_PROJECTION, SYNC_ID_SELECTION, new String[] { serverId }, null);
        if (messageLocator != null) {
            try {
                if (messageLocator.moveToFirst()) {
                    messageId = messageLocator.getLong(0);
                }
            } finally {
                messageLocator.close();
            }
        }
        return messageId;
    }

    public final MessageEncrypter getEncrypter() {
        // Created on the first encryption and reused for later messages.
        if (encrypter == null) {
            Logger2.debug(TAG, "creating MessageEncrypter");
            encrypter = new MessageEncrypter(context);
        }
        return encrypter;
    }

    @k1_2
    public MessageSigner getSigner() {
        if (signer == null) {
            try {
                Logger2.debug(TAG, "creating MessageSigner");
                signer = new MessageSigner(context, account);
            } catch (CertificateValidationException e) {
                // creating the signer can only be performed with the presence of a certificate, it is a fatal error
                // if a signed message cant be signed at this time
                throw new UnrecoverableException("Can't sign message because user has no signing cert", e);
            }
        }
        return signer;
    }

    @e1_2
    public int getFailureTitleRes(int sendStatus) {

        int resId;

        // Checks run in a fixed priority order: encryption failure, non-compliant signing, signing
        // failure, attachment size, mailbox full, then generic. RESULT_RETRY or RESULT_IO_ERROR
        // alone give the generic title, and the RESULT_OK bit is ignored.
        if ((sendStatus & RESULT_ENCRYPTION_FAILED) != 0) {
            resId = R.string.message_send_smime_encryption_failed_title;
        } else if ((sendStatus & RESULT_NON_COMPLIANT_SIGN) != 0) {
            resId = R.string.message_send_smime_sign_non_compliant_title;
        } else if ((sendStatus & RESULT_SIGNING_FAILED) != 0) {
            resId = R.string.message_send_smime_sign_failed_title;
        } else if ((sendStatus & RESULT_ATTACHMENT_TOO_BIG) != 0) {
            resId = R.string.message_send_failed_attachment_too_large_content;
        } else if ((sendStatus & RESULT_MAILBOX_FULL) != 0) {
            resId = R.string.message_send_failed_mailbox_full_content;
        } else {
            resId = R.string.message_send_failed_generic_content;
        }
        return resId;
    }

    @k1_2
    public @p0_2
    PolicyAlgorithms.SigningAlgorithm getSigningAlgorithm() {
        api.AccountPreferences accountSettings =
                SecureApplication.instance.findAccount(account.id);
        return accountSettings != null ? accountSettings.getSigningAlgorithm() : null;
    }

    @k1_2
    @p0_2
    public EntityOptions buildSmartSendInfo(
            EmailContent.Message message) {
        EmailClassifier classifier =
                AppComponent.get().getMdmConfig().getClassification(account.emailAddress);

        // By Java precedence this reads as (referenced message AND classifier with a non-empty
        // identifier) OR (unsupported protocol version AND no attachments); either case returns
        // null, and the message is then sent as new. For example, a reply whose account has a
        // classifier identifier is never sent as a smart reply.
        if (message.referencedMessage != null && classifier != null &&
                !TextUtils.isEmpty(classifier.getIdentifier()) ||
                !OptionsOperation.SUPPORTED_VERSIONS.contains(account
                        .protocolVersion) &&
                !hasMessageAttachments(message.id)) {
            return null;
        }
        // Every message that reaches this line gets its info built with false as the last
        // argument.
        return EntityOptions.create(context, account, message, false);
    }

    public final int applySecurityOptions(@n0_2 final EmailContent.Message message,
            @n0_2 final TempFileStore fileController, @n0_2 final SendMailOperation op,
            @n0_2 final List<Long> msgsMovedToDrafts) {

        int sendResult;
        try {
            // IOException and MessagingException become RESULT_RETRY and are recorded through
            // failSend. RESULT_SIGNING_FAILED and RESULT_ENCRYPTION_FAILED are returned without
            // touching the operation.
            sendResult = applySecurity(message, fileController.getTempFile());
        } catch (IOException | MessagingException e) {
            Logger2.warnWithThrowable(TAG, e, "applySecurityOptions");
            sendResult = RESULT_RETRY;
            failSend(sendResult, message, op, msgsMovedToDrafts);
        }
        // handleSendFailure treats RESULT_NON_COMPLIANT_SIGN as fatal, so the message goes to
        // drafts at once instead of being retried.
        if (sendResult == RESULT_NON_COMPLIANT_SIGN) {
            failSend(sendResult, message, op, msgsMovedToDrafts);
        }
        return sendResult;
    }

    public final int handleSendException(@n0_2 final EmailContent.Message message,
            @n0_2 final SendMailOperation op, @n0_2 final List<Long> msgsMovedToDrafts,
            @n0_2 final Exception e) {
        // Neither RESULT_RETRY nor RESULT_DRAFT_SAVED is fatal, so failSend routes the exception
        // to retryOrFail, which counts attempts.
        int sendResult = RESULT_RETRY;
        if (message.isSpamReport() || message.isPhishingReport()) {
            sendResult = RESULT_DRAFT_SAVED;
        }

        failSend(sendResult, message, op, msgsMovedToDrafts);
        Logger2.warnWithThrowable(TAG,
                e, "Exception processing send mail error result: " + sendResult);

        return sendResult;
    }

    @k1_2
    @l1_2
    public void handleSendError(final int sendResult, int sendStatus,
            final EmailContent.Message message, final SendMailOperation op,
            final List<Long> msgsMovedToDrafts) {
        // Passes a null breadcrumb, so failures recorded this way leave no breadcrumb when they
        // give up.
        handleSendFailure(sendResult, sendStatus, message, op, msgsMovedToDrafts, null);
    }

    @k1_2
    @l1_2
    public void handleSendFailure(final int sendResult, int sendStatus,
            final EmailContent.Message message, final SendMailOperation op,
            final List<Long> msgsMovedToDrafts, @p0_2 String breadcrumb) {
        Logger2.info(TAG, "Send message failed");

        // Fatal results ignore the attempt count. Spam reports are forwarded and purged, phishing
        // reports are discarded, and other messages go straight to drafts with a fatal error
        // recorded.
        if (isFatalError(sendResult)) {
            if (message.isSpamReport()) {
                purgeSpamMessage(sendResult, message, op, breadcrumb);
                return;
            } else if (message.isPhishingReport()) {
                discardMessage(message, op, breadcrumb);
                return;
            }
            // move the message to drafts
            op.moveToDrafts(context);
            msgsMovedToDrafts.add(message.id);
            // Every message drafted on this path is registered here, including mailbox-full and
            // non-compliant-sign cases, not only oversized attachments.
            EmailPreferences.getInstance(context).addLargeAttachmentMessageId(
                    message.id, message.accountKey);
            op.recordFatalError(context, buildFailureMessage(message, sendResult, sendStatus));
        } else {
            retryOrFail(sendResult, sendStatus, message, op, msgsMovedToDrafts, breadcrumb);
        }
    }

    @l1_2
    public final void failSend(final int sendResult, final EmailContent.Message message,
            final SendMailOperation op, final List<Long> msgsMovedToDrafts) {
        // no http status code in this case
        final int noStatus = 0;
        handleSendError(sendResult, noStatus, message, op, msgsMovedToDrafts);
    }

    @k1_2
    public void handleSendSuccess(@n0_2 final EmailContent.Message message,
            @n0_2 final SendMailOperation op) {
        Logger2.info(TAG, "Send message successful");

        // Deletes both the sent message and its operation; the logged count covers message rows
        // only.
        int delInt = deleteMessageAndOperation(context, message, op.id);

        Logger2.debug(TAG, "Deleted sent mail records " + delInt);
    }

    /**
     * Deletes a message (the mailbox_key parameter goes on the delete uri) and its operation
     * record; the outbox senders share it. Returns the count of deleted message rows.
     */
    public static int deleteMessageAndOperation(@n0_2 Context context,
            @n0_2 EmailContent.Message message, long operationId) {
        // The mailbox_key query parameter is carried on the message uri that the delete uses.
        final Uri uri =
                ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, message.id).buildUpon()
                        .appendQueryParameter("mailbox_key",
                                Long.toString(message.mailboxKey))
                        .build();
        final int deleted = context.getContentResolver().delete(uri, null, null);
        // The operation delete is queued whatever the message delete returned, even when 0 rows
        // were removed.
        ProviderOperation.enqueueDelete(context, operationId);
        return deleted;
    }

    /**
     * An operation executed 4 or more times is given up. With executeCount 3 the short error is
     * recorded and the message stays queued; at 4 a spam report is purged, a phishing report is
     * discarded, and other messages are drafted.
     */
    @k1_2
    public void retryOrFail(int sendResult, int sendStatus, EmailContent.Message message,
            SendMailOperation op, List<Long> msgsMovedToDrafts, @p0_2 String breadcrumb) {
        // Record the failure, and if we've given up trying to send the message,
        // move it to drafts
        if (op.executeCount >= 4) {
            if (message.isSpamReport()) {
                purgeSpamMessage(sendResult, message, op, breadcrumb);
                return;
            } else if (message.isPhishingReport()) {
                discardMessage(message, op, breadcrumb);
                return;
            }
            // The error, the draft id and the breadcrumb are recorded only when moveToDrafts
            // reports success; otherwise nothing is recorded for this attempt.
            if (op.moveToDrafts(context)) {
                op.recordError(context, buildFailureMessage(message, sendResult, sendStatus));
                msgsMovedToDrafts.add(message.id);

                if (!TextUtils.isEmpty(breadcrumb)) {
                    AppComponent.get().getErrorReporter().leaveBreadcrumb(breadcrumb);
                }
            }
        } else {
            // record the error; the message stays queued for another attempt
            op.recordError(context, buildShortFailureMessage(message, sendStatus));
        }
    }

    @k1_2
    public boolean isCompliantSmimeEnforced() {
        return CertUtility.isSmimeEnabled();
    }

    public final boolean isFatalError(final int sendResult) {
        // Compares whole values, so a combined value such as 6 is not treated as fatal.
        return sendResult == RESULT_ATTACHMENT_TOO_BIG
                || sendResult == RESULT_MAILBOX_FULL
                || sendResult == RESULT_NON_COMPLIANT_SIGN;
    }

    public final boolean hasMessageAttachments(final long messageId) {
        boolean hasAttachments = false;
        Cursor messageAttachmentCursor =
                context.getContentResolver().query(EmailContent.Attachment.MESSAGE_ATTACHMENTS_URI,
                        null, "message_id=?", new String[] {
                                String.valueOf(messageId) }, null);
        if (messageAttachmentCursor != null) {
            try {
                // Only the row count matters, and a null cursor counts as no attachments.
                if (messageAttachmentCursor.getCount() > 0) {
                    hasAttachments = true;
                }
            } finally {
                messageAttachmentCursor.close();
            }
        }
        return hasAttachments;
    }

    public final boolean hasSendAttributes(@n0_2 final EmailContent.Message message) {
        // Attribute keys are mailbox ids, so a message with no entry for this sender's mailbox is
        // not sent by this sender.
        return message.getAttributes().keySet().contains(mailbox.id);
    }
}
