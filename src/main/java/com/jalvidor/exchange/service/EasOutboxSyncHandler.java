package com.jalvidor.exchange.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.jalvidor.R;
import com.jalvidor.UnrecoverableException;
import com.jalvidor.common.calendar.CalendarUtils;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.calendar.dav.CalDavEvent;
import com.jalvidor.common.calendar.dav.DavUtils;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.NotificationController;
import com.jalvidor.email.calendar.CalendarInviteSender;
import com.jalvidor.email.smime.MessageEncrypter;
import com.jalvidor.email.smime.MessageSigner;
import com.jalvidor.emailcommon.TrafficFlags;
import com.jalvidor.emailcommon.internet.Rfc822Output;
import com.jalvidor.emailcommon.mail.CertificateValidationException;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.Operation;
import com.jalvidor.emailcommon.provider.SendMailOperation;
import com.jalvidor.emailcommon.utility.TextUtilities;
import com.jalvidor.emailcommon.utility.Utility;
import com.jalvidor.exchange.Eas;
import com.jalvidor.exchange.eas.EasSendMail;
import com.jalvidor.exchange.sendmail.SendMailFileController;
import com.jalvidor.exchange.sendmail.SmartSendInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Handler for sending the messages in the Outbox mailbox.
 */
public class EasOutboxSyncHandler {

    /**
     * Status conditions for SendMessage. Each message send operation is started by constructing
     * a logical OR of these conditions. Additional information on send failures can be obtained
     * from the respective log statements.
     *
     * @see #reportSendFailure(int, int, EmailContent.Message, SendMailOperation, List) which reports send failures.
     */
    @VisibleForTesting
    static final int NO_EXTRA_CODE = 0;
    /**
     * Each status is a single bit so syncOutbox can OR the results of several sends.
     * STATUS_SUCCESS is bit 0 and stays set in the combined value, so any other bit means at least
     * one send failed.
     */
    public static final int STATUS_SUCCESS = 1 << 0;
    public static final int STATUS_FAILED = 1 << 1;
    public static final int STATUS_ATTACHMENT_TOO_LARGE = 1 << 2;
    public static final int STATUS_IO_ERROR = 1 << 3;
    public static final int STATUS_SMIME_ENCRYPT_FAILED = 1 << 4;
    public static final int STATUS_SMIME_SIGN_FAILED = 1 << 5;
    public static final int STATUS_RETRY_TO_DRAFT = 1 << 6;

    /**
     * Codes describing the outcome of sending a message.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SendMessageStatus {}

    private static final String TAG = LogTag.a() + "/Exchange";

    /**
     * Rows that carry an original_sync_id are excluded, so only events without one match by
     * _sync_id.
     */
    private static final String SYNC_ID_SELECTION = "_sync_id=? AND original_sync_id IS NULL";

    private final File cacheDir;
    private final Context context;
    private final Account account;
    private final Mailbox mailbox;
    private MessageSigner messageSigner;
    private MessageEncrypter messageEncrypter;

    /**
     * Create an outbox synchronizer.
     *
     * @param context the service's context
     * @param account the account for the message
     * @param mailbox the outbox mailbox
     */
    EasOutboxSyncHandler(@NonNull Context context, @NonNull Account account, @NonNull Mailbox mailbox) {
        this.context = context;
        this.account = account;
        this.mailbox = mailbox;
        // Temp message files for every send of this handler are created under this cache
        // directory.
        this.cacheDir = context.getCacheDir();
    }

    /**
     * Process pending actions for this mailbox.
     * @param result the SyncResult to populate
     * @param folderStatus the status field for this folder as defined by {@link Eas}
     */
    void syncOutbox(SyncResult result, int folderStatus) {
        // Set traffic stats tag so that this thread's network usage is tagged.
        TrafficStats.setThreadStatsTag(TrafficFlags.getOutboxFlags(context, account));

        NotificationController notificationController = NotificationController.getInstance(context);
        List<SendMailOperation> operations = SendMailOperation.getPendingOperations(context,
                account.id);
        // With nothing pending, this returns before any notification call, so an earlier
        // send-failed notification is neither shown again nor cancelled.
        if (operations.size() == 0) {
            LogUtils.info(TAG, "no messages in outbox to send");
            return;
        }

        // Starts as STATUS_SUCCESS and accumulates with OR. For example, one success and one
        // attachment-too-large send give 1 | 4 = 5.
        int status = STATUS_SUCCESS;
        ArrayList<Long> movedMessages = new ArrayList<>();

        for (SendMailOperation operation: operations) {
            int sendStatus = sendMessage(operation, result, folderStatus, movedMessages);
            status |= sendStatus;

            // Only an exact STATUS_IO_ERROR return stops the loop. Other failures still let the
            // remaining operations be tried.
            if (sendStatus == STATUS_IO_ERROR) {
                // If there was an I/O error, stop sending the remaining messages.
                LogUtils.error(TAG, "Failed to send message due to io error. "
                        + "Stopping send of all messages.");
                break;
            } else if (status != STATUS_SUCCESS) {
                // Safe to continue with other messages in the Outbox.
                LogUtils.error(TAG, "Failed to send message");
            }
        }

        // Any failure bit in the combined status shows one notification for the whole pass,
        // listing every message moved to Drafts. A fully successful pass cancels it.
        if (status != STATUS_SUCCESS) {
            int titleDescription = getFailureTitleResId(status);
            notificationController.showSendFailed(account.id, movedMessages, titleDescription);
        } else {
            notificationController.cancelSendFailedNotification(account.id);
        }

        // Also called when every send succeeded, in which case the list may be empty.
        SendMailOperation.notifyMessagesMovedToDrafts(movedMessages);
    }

    /**
     * Send the message of the given operation. This also deletes the
     * corresponding locally stored message.
     *
     * @return {@link #STATUS_SUCCESS} if the message is successfully sent and locally deleted.
     */
    private int sendMessage(@NonNull SendMailOperation operation, @NonNull SyncResult result, int status,
            List<Long> movedMessages) {
        // The status parameter carries the folder status from syncOutbox and is passed on to
        // EasSendMail as syncFolderType.
        long messageKey = operation.messageKey;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(EmailContent.Message.CONTENT_URI, EmailContent.Message.CONTENT_PROJECTION,
                "_id=?", new String[] {Long.toString(messageKey)}, null);

        // A null cursor is reported as a failure, and the operation is not deleted.
        if (cursor == null) {
            return STATUS_FAILED;
        }

        try {
            if (!cursor.moveToFirst()) {
                // The message does not exist, so there is nothing to do
                // And we'll indicate success to delete the operation
                SendMailOperation.scheduleDeleteById(context, operation.id);
                return STATUS_SUCCESS;
            }

            // An interrupted thread reports STATUS_FAILED without touching the operation, which
            // adds a failure bit to the pass's notification.
            if (Thread.currentThread().isInterrupted()) {
                return STATUS_FAILED;
            }

            EmailContent.Message msg = new EmailContent.Message();
            msg.restore(cursor);

            // The message is no longer in the Outbox; return success so that this operation
            // is dequeued.
            if (!isInOutbox(msg)) {
                SendMailOperation.scheduleDeleteById(context, operation.id);
                return STATUS_SUCCESS;
            }

            // The operation is not deleted here, so the message stays queued even though success
            // is returned.
            if (Utility.isMessagePendingChange(context, msg.id)) {
                // Skip the message for now.
                return STATUS_SUCCESS;
            }

            // Load the attachment ids of the message
            Cursor attachmentCursor = context.getContentResolver().query(
                    EmailContent.Message.ATTACHMENT_URI,
                    EmailContent.Message.ATTACHMENT_ID_PROJECTION,
                    "messageKey=?",
                    new String[] { Long.toString(msg.id) },
                    "_id");

            try {
                // Attachment ids are read in _id order. A message with no attachment rows keeps
                // its attachments unset.
                if (attachmentCursor != null && attachmentCursor.moveToFirst()) {
                    String[] attachmentIds = new String[attachmentCursor.getCount()];
                    List<String> attachmentIdList = new ArrayList<>();
                    do {
                        attachmentIdList.add(attachmentCursor.getString(0));
                    } while (attachmentCursor.moveToNext());

                    // The list holds exactly getCount() entries, so toArray fills the presized
                    // array in place.
                    attachmentIdList.toArray(attachmentIds);
                    msg.setAttachments(attachmentIds, null);
                }
            } finally {
                if (attachmentCursor != null) {
                    attachmentCursor.close();
                }
            }

            // Must run before the event is loaded, since it may replace msg.eventId with the
            // provider's current id, or with -1 when the sync id no longer matches.
            resolveEventId(msg);

            // Check for non-Google calendars.
            boolean isNonGoogleCalendar = false;
            CalDavEvent calDavEvent = DavUtils.loadEvent(account, context, msg.eventId);
            if (calDavEvent != null && DavUtils.isNonGoogleCalendar(account, context, calDavEvent.getCalendarId())) {
                isNonGoogleCalendar = true;
            }
            String uid = CalendarUtils.getEventUid(context, account, msg.eventId);

            // Abort if there is no UID for a non-Google calendar invitation.
            if (isNonGoogleCalendar && TextUtils.isEmpty(uid)) {
                // Returns success without sending and without deleting the operation, so the
                // message stays in the Outbox.
                return STATUS_SUCCESS;
            }

            String ical = null;
            if (isNonGoogleCalendar) {
                ical = CalendarInviteSender.buildIcalForEvent(
                        context, calDavEvent.getId(), uid, 16, account, "REQUEST");
            }

            SmartSendInfo smartSendInfo = null;
            // Smart send info is built when the protocol version supports smart send, or when the
            // message is mapped to an event.
            if (Eas.supportsSmartSend(account.protocolVersion) || hasEventMapping(msg.id)) {
                smartSendInfo = SmartSendInfo.create(context, account, msg, true);
            }

            return sendMessageFile(msg, smartSendInfo, ical, result, status, operation, movedMessages);

       } finally {
            cursor.close();
        }
    }

    /**
     * Membership is decided by the outbox id appearing in the message's mailbox map.
     */
    private boolean isInOutbox(@NonNull EmailContent.Message message) {
        return message.getMailboxMap().keySet().contains(mailbox.id);
    }

    /**
     * If the event sync id of the {@code message} is not blank, make an attempt
     * to find the currently resolved event.
     * <p>
     * If such an event is found and it has an id different from the id found in the the message,
     * update the message with the newly found id.
     */
    private void resolveEventId(@NonNull EmailContent.Message message) {
        // A blank sync id leaves the message untouched. Otherwise an unmatched sync id sets
        // eventId to -1, and that value is stored too.
        if (!TextUtils.isEmpty(message.eventSyncId)) {
            long currentEventId = findEventIdBySyncId(message.eventSyncId);
            if (currentEventId != message.eventId) {
                message.eventId = currentEventId;
                updateMessageEventId(message);
            }
        }
    }

    /**
     * Make an attempt to find an event whose sync id equals {@code syncId}
     * and return its id.
     * If no such event is found on the Calendar Provider, return {@code -1}.
     */
    private long findEventIdBySyncId(@NonNull String syncId) {
        // Only the first matching row is used.
        long currentEventId = -1;
        Cursor cursor = context.getContentResolver().query(CalendarUris.getEventsUri(account),
                EmailContent.ID_PROJECTION, SYNC_ID_SELECTION, new String[] { syncId },
                null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    currentEventId = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return currentEventId;
    }

    /**
     * Store the event id of the {@code message} in the Email Provider.
     */
    private void updateMessageEventId(@NonNull EmailContent.Message message) {
        ContentValues updatedValues = new ContentValues(1);
        updatedValues.put("eventId", message.eventId);
        Uri messageUri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, message.id);
        context.getContentResolver().update(messageUri, updatedValues, null, null);
    }

    /**
     * @return The string resource id to use for notification title
     * based on the given status flags. Order is intentional to give priority
     * based on the kind of error we recognize.
     */
    @StringRes
    private int getFailureTitleResId(int status) {
        int descriptionId;
        // The combined status always carries STATUS_SUCCESS, so each failure is tested by mask.
        // Encryption failure takes priority over signing, and signing over attachment size.
        if ((status & STATUS_SMIME_ENCRYPT_FAILED) != 0) {
            descriptionId = R.string.message_send_smime_encryption_failed_title;
        } else if ((status & STATUS_SMIME_SIGN_FAILED) != 0) {
            descriptionId = R.string.message_send_smime_sign_failed_title;
        } else if ((status & STATUS_ATTACHMENT_TOO_LARGE) != 0) {
            descriptionId = R.string.message_send_failed_attachment_too_large_content;
        } else {
            // for all other errors, we show a generic message
            descriptionId = R.string.message_send_failed_generic_content;
        }
        return descriptionId;
    }

    private boolean hasEventMapping(long messageId) {
        boolean result = false;
        // Only the row count matters; a null cursor counts as no mapping.
        Cursor cursor = context.getContentResolver().query(EmailContent.MessageEventMapping.CONTENT_URI, null,
                "message_id=?",
                new String[] {String.valueOf(messageId)}, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private int sendMessageFile(EmailContent.Message msg, SmartSendInfo smartSendInfo,
            String ical, SyncResult result, int syncFolderType,
            @NonNull SendMailOperation operation, List<Long> movedMessages) {
        LogUtils.info(TAG, "Sending one message");

        // Cleanup of cached attachments is turned off when the message is signed or encrypted.
        boolean cleanUpCachedAttachments = !requiresSecurity(msg);
        SendMailFileController tmpFileController =
                new SendMailFileController(cacheDir, cleanUpCachedAttachments);

        // If the temp file can't be created, only the IO exception count and the STATUS_FAILED
        // return report it. No failure is recorded on the operation.
        if (!tmpFileController.createTmpFile()) {
            ++result.stats.numIoExceptions;
            return STATUS_FAILED;
        }

        try {
            // Write and security exceptions go through handleSendFailure with STATUS_FAILED, which
            // is not draft-retryable. The operation's execute count then decides whether the
            // message moves to Drafts.
            if (!writeMessageFile(tmpFileController, msg, smartSendInfo, ical)) {
                ++result.stats.numIoExceptions;
                handleSendFailure(STATUS_FAILED, msg, operation, movedMessages);
                return STATUS_FAILED;
            }

            int status;
            try {
                // Signing and encryption rewrite the temp file in place before it is handed to
                // EasSendMail.
                status = applySecurityOptions(msg, tmpFileController.getTmpFile());
            } catch (IOException | MessagingException e) {
                LogUtils.warn(TAG, e, "applySecurityOptions");
                handleSendFailure(STATUS_FAILED, msg, operation, movedMessages);
                return STATUS_FAILED;
            }
            if (status != STATUS_SUCCESS) {
                // Message sign or encrypt failed; there is nothing else to do at this time.
                return status;
            }

            EasSendMail easSendMail
                    = new EasSendMail(context, account, msg, smartSendInfo, tmpFileController, syncFolderType);
            status = easSendMail.runSync(result);
            if (status != STATUS_SUCCESS) {
                // The server status becomes the extra code shown in the stored failure text.
                reportSendFailure(status, easSendMail.getServerStatus(), msg, operation, movedMessages);
                return status;
            }
            onMessageSent(msg, operation);
            return STATUS_SUCCESS;

        } finally {
            // Runs on every path once the temp file exists, including every failure return.
            tmpFileController.close();
        }
    }

    /**
     * Delete the sent message from the Outbox and remove its operation.
     * @param message the sent message
     * @param operation the send operation for the message.
     */
    @VisibleForTesting
    void onMessageSent(@NonNull EmailContent.Message message, @NonNull SendMailOperation operation) {
        LogUtils.info(TAG, "Send message successful");
        Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, message.id)
                .buildUpon().appendQueryParameter(
                        "mailbox_key", Long.toString(message.mailboxKey))
                .build();

        // Delete the local record from the Outbox.
        context.getContentResolver().delete(uri, null, null);
        Operation.scheduleDeleteById(context, operation.id);
    }

    /**
     * Failures without a server status are reported with NO_EXTRA_CODE, so their text shows error
     * code 0.
     */
    @WorkerThread
    private void handleSendFailure(int statusBaseline, EmailContent.Message message,
            SendMailOperation operation, List<Long> movedMessages) {
        // Declare failure for this message.
        reportSendFailure(statusBaseline, NO_EXTRA_CODE, message, operation, movedMessages);
    }

    /**
     * Report failure to send a message
     * @param baselineFailCode: constant indicating baseline cause of failure.
     * @param extraFailCode: constant offering more information on cause of failure
     * @param message: the message with send issues
     * This method moves the message to drafts if the failure allows a draft retry.
     */
    @VisibleForTesting
    @WorkerThread
    void reportSendFailure(int baselineFailCode, int extraFailCode,
            EmailContent.Message message, SendMailOperation operation, List<Long> movedMessages) {

        // Only an exact STATUS_ATTACHMENT_TOO_LARGE or STATUS_RETRY_TO_DRAFT value qualifies,
        // because the switch compares whole values and an ORed combination falls to the ordinary
        // path. These codes move the message to Drafts at once and record a fatal failure,
        // whatever the retry count.
        if (isDraftRetryableCode(baselineFailCode)) {
            // Move message to Drafts
            operation.moveToDrafts(context);
            movedMessages.add(message.id);

            // Record a permanent failure.
            final String permanentFailureMessage = buildDraftFailureText(message, baselineFailCode,
                    extraFailCode);
            operation.recordFatalFailure(context, permanentFailureMessage);

        } else {
            // Hand off to original handler
            recordSendFailure(baselineFailCode, extraFailCode, message, operation, movedMessages);
        }
    }

    /**
     * Deal with ordinary (not draftRetry) failures to send a message
     * @param baselineFailCode: constant indicating baseline cause of failure.
     * @param extraFailCode: constant offering more information on cause of failure
     * This method causes the message to be placed in drafts, if this is not already done and
     * the failure count exceeds the maximum.
     */
    private void recordSendFailure(int baselineFailCode, int extraFailCode,
            EmailContent.Message message, SendMailOperation operation, List<Long> movedMessages) {
        // After at least 4 executions, and only if the move to Drafts succeeds, the stored text
        // says the message was saved in Drafts and the id is reported as moved. Otherwise the
        // generic text is recorded and movedMessages is left unchanged.
        if (operation.executeCount >= 4
                && operation.moveToDrafts(context)) {
            String failureMessage = buildDraftFailureText(message, baselineFailCode, extraFailCode);
            operation.recordFailure(context, failureMessage);

            // Report the message as moved to Drafts.
            movedMessages.add(message.id);

        } else {
            String failureMessage = buildFailureText(message, extraFailCode);
            operation.recordFailure(context, failureMessage);
        }
    }

    /**
     * Create user visible text to describe the excuse for an operation failure.
     * @param message: the message which was not sent.
     * @param extraFailCode: constant offering more information on cause of failure
     * @return text to be stored for subsequent user display.
     */
    private String buildFailureText(EmailContent.Message message, int extraFailCode) {
        String failureMessage = context.getString(R.string.msg_send_fail_generic,
                TextUtilities.d(message.subject));
        failureMessage += " ";
        failureMessage += context.getString(R.string.msg_send_fail_error_code,
                String.valueOf(extraFailCode));
        return failureMessage;
    }

    /**
     * Create user visible text to describe the excuse for an operation failure.
     * @param message: the message which was not sent.
     * @param baselineFailCode: constant indicating baseline cause of failure.
     * @param extraFailCode: constant offering more information on cause of failure
     * @return text to be stored for subsequent user display.
     */
    private String buildDraftFailureText(EmailContent.Message message, int baselineFailCode,
            int extraFailCode) {
        String failureMessage;
        switch (baselineFailCode) {
            // Both branches append the saved-in-Drafts note and the extra code. They differ only
            // in the leading sentence.
            case STATUS_ATTACHMENT_TOO_LARGE:
                failureMessage = context.getString(R.string.msg_send_fail_attach_too_big,
                        TextUtilities.d(message.subject));
                failureMessage += " ";
                failureMessage += context.getString(R.string.msg_saved_in_draft);
                failureMessage += " ";
                failureMessage += context.getString(R.string.msg_send_fail_error_code,
                        String.valueOf(extraFailCode));
                break;

            default:
                // Sufficient for S/MIME failures and other unclassified excuses.
                failureMessage = context.getString(R.string.msg_send_fail_generic,
                    TextUtilities.d(message.subject));
                failureMessage += " ";
                failureMessage += context.getString(R.string.msg_saved_in_draft);
                failureMessage += " ";
                failureMessage += context.getString(R.string.msg_send_fail_error_code,
                    String.valueOf(extraFailCode));
            break;
        }
        return failureMessage;
    }

    /**
     * Determine whether a message is eligible for draft retry (including being eligible to place
     * it in Drafts)
     * @param baselineFailCode: the baseline failure code for the message
     * @return true if the message can be sent to drafts, false otherwise.
     */
    private boolean isDraftRetryableCode(int baselineFailCode) {
        boolean isRetryable;
        switch (baselineFailCode) {
            case STATUS_ATTACHMENT_TOO_LARGE:
            case STATUS_RETRY_TO_DRAFT: {
                isRetryable = true;
                break;
            }
            default:
                isRetryable = false;
                break;
        }
        return isRetryable;
    }

    /**
     * Write the message into an output stream. The message is formatted in RFC822 format, which
     * can be saved to file and be sent in the HTTP post request as is.
     * @return true if the write succeeds and false otherwise
     */
    private boolean writeMessageFile(SendMailFileController tmpFileController,
            EmailContent.Message msg, SmartSendInfo smartSendInfo, String ical) {
        OutputStream outputStream = tmpFileController.openOutputStream();
        if (outputStream == null) {
            return false;
        }
        try {
            // Smart send is used only when quoted content need not be included. In that case the
            // required attachments are passed as the quoted parts to include.
            boolean canUseSmartSend = smartSendInfo != null && !smartSendInfo.includeQuotedContent;
            ArrayList<Long> quotedPartsToInclude =
                    canUseSmartSend ? smartSendInfo.requiredAttachments : null;
            Rfc822Output.writeTo(context, msg, outputStream, canUseSmartSend,
                    true, account.getSendOptions(),
                    quotedPartsToInclude, ical);
        } catch (Exception e) {
            // Any exception while writing, including runtime ones, is reported as false.
            LogUtils.error(TAG, e, "Failed to write message file");
            return false;
        } finally {
            try {
                // A close failure is only logged, and a completed write still returns true.
                outputStream.close();
            } catch (IOException e) {
                LogUtils.warn(TAG, e, "Failed to close file - should not happen");
            }
        }
        return true;
    }

    /**
     * If this message requires signing or encrypting, perform those operations as directed.
     * When this method returns, the file has been updated with the processed data
     * (if required).
     * @param message
     * @param messageFile
     * @return One of {@link #STATUS_SUCCESS},
     * {@link #STATUS_SMIME_ENCRYPT_FAILED}, or {@link #STATUS_SMIME_SIGN_FAILED}.
     * @throws MessagingException
     * @throws IOException
     */
    private int applySecurityOptions(@NonNull EmailContent.Message message, @NonNull File messageFile)
            throws IOException, MessagingException {
        // status names the step in progress, so an UnrecoverableException leaves it at the step
        // that threw: first signing, then encryption. A missing signing certificate surfaces here,
        // through getMessageSigner, as STATUS_SMIME_SIGN_FAILED. IOException and
        // MessagingException propagate to the caller instead.
        int status = STATUS_SMIME_SIGN_FAILED;
        try {
            // 0x4000000: the message is to be signed
            if ((message.flags & 0x4000000) != 0 && getMessageSigner() != null) {
                getMessageSigner().signFile(messageFile);
            }
            status = STATUS_SMIME_ENCRYPT_FAILED;
            // 0x8000000: the message is to be encrypted
            if ((message.flags & 0x8000000) != 0) {
                getMessageEncrypter().encryptFile(messageFile);
            }
            status = STATUS_SUCCESS;
        } catch (UnrecoverableException e) {
            // Report the step that failed.
        }
        return status;
    }

    /**
     * Return whether the given message requires signing or encryption.
     */
    private boolean requiresSecurity(@NonNull EmailContent.Message message) {
        // The same two flag bits that applySecurityOptions checks.
        return (message.flags & 0x4000000) != 0
                || (message.flags & 0x8000000) != 0;
    }

    /**
     * Created lazily once per handler. A certificate failure becomes UnrecoverableException, which
     * applySecurityOptions turns into STATUS_SMIME_SIGN_FAILED.
     */
    private MessageSigner getMessageSigner() {
        if (messageSigner == null) {
            try {
                messageSigner = new MessageSigner(context);
            } catch (CertificateValidationException e) {
                throw new UnrecoverableException(
                        "Can't sign message because user has no signing cert", e);
            }
        }
        return messageSigner;
    }

    /**
     * Created lazily and reused for the later messages of this handler.
     */
    private MessageEncrypter getMessageEncrypter() {
        if (messageEncrypter == null) {
            messageEncrypter = new MessageEncrypter(context);
        }
        return messageEncrypter;
    }
}
