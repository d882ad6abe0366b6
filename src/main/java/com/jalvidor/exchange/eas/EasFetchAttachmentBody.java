/*
 * Downloads the content of one attachment by reusing the entire-body fetch operation with
 * different request options and a different response parser. loadAttachment is the public entry
 * point. It checks the owning message, duplicate content ids, the account and the message's
 * mailbox mapping, then reports an initial status to the optional callback. It then builds a
 * single-message request and runs it through fetchAttachmentBody. The attachment and callback are
 * held in fields so that parseResponse can hand them, along with the inherited message list, to
 * AttachmentItemOperationsParser.
 */
package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.LongSparseArray;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.IEmailServiceCallback;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.AttachmentItemOperationsParser;
import app.event.WbxmlRequestBuilder;
import com.jalvidor.exchange.service.EasServerConnection;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EasFetchAttachmentBody extends EasFetchEntireMessageBody {

    /**
     * 100*1024*1024 is 104857600 bytes; writeRequest sends this number as the 1095 value, so the
     * server is asked for no more than that.
     */
    private static final int maxAttachmentSize = 100*1024*1024; // Don't download more than 100M

    /**
     * Set by both constructors and read only when the response is parsed, so it must be in place
     * before the operation runs.
     */
    private EmailContent.Attachment attachment = null;
    /**
     * Only the private constructor sets this, so instances built by the test constructor parse
     * with a null callback.
     */
    private IEmailServiceCallback callback;

    /**
     * Replaces the parent's request without calling super, so the parent's single block with type
     * "2" is never written; here code 34 with "2" comes first and the 1093 block follows.
     */
    @Override
    protected void writeRequest(@NonNull FetchMsgBody msgBody,
                                @NonNull final WbxmlRequestBuilder serializer) throws IOException {
        // Body preference of type 4, truncated at the maximum attachment size
        serializer.data(34, "2");
        serializer.start(1093);
        serializer.data(1094, "4");
        // String.valueOf turns the limit into the text "104857600".
        serializer.data(1095, String.valueOf(maxAttachmentSize));
        serializer.end();
    }

    @Override
    protected String getCommandName() {
        return "FetchAttachmentBody";
    }

    /**
     * Returns 0 whenever the parser finishes without throwing, so failures surface only as the
     * declared exceptions.
     */
    @Override
    protected int parseResponse(EasResponse resp, @Nullable SyncResult result) throws IOException, CommandStatusException {
        // Combines the messages list inherited from EasFetchEntireMessageBody with this instance's
        // attachment and callback.
        new AttachmentItemOperationsParser(context, resp.getInputStream(), getAccount(), messages, attachment, callback).parse();
        return 0;
    }

    /**
     * Called only from fetchAttachmentBody; unlike the test constructor, it takes a priority and a
     * callback rather than a ready connection.
     */
    private EasFetchAttachmentBody(@NonNull final Context context,
                                   @NonNull final Account account,
                                   @NonNull final Mailbox mailbox,
                                   @NonNull final List<FetchMsgBody> msgsToFetch,
                                   final boolean isRequestFromSearch,
                                   final int priority,
                                   @NonNull final EmailContent.Attachment attachment,
                                   @Nullable final IEmailServiceCallback callback) {
        super(context, account, mailbox, msgsToFetch, isRequestFromSearch, priority);
        this.attachment = attachment;
        this.callback = callback;
    }

    /**
     * Test constructor that injects an EasServerConnection; the callback field keeps its default
     * null.
     */
    @VisibleForTesting
    EasFetchAttachmentBody(@NonNull final Context context,
                           @NonNull final Account account,
                           @NonNull final Mailbox mailbox,
                           @NonNull final List<FetchMsgBody> msgsToFetch,
                           final boolean isRequestFromSearch,
                           @NonNull final EmailContent.Attachment attachment,
                           @NonNull final EasServerConnection connection) {
        super(context, account, mailbox, msgsToFetch, isRequestFromSearch, connection);
        this.attachment = attachment;
    }

    /**
     * Builds an operation and runs it at once, returning performOperation's code; loadAttachment
     * passes a null SyncResult and priority 5.
     */
    private static int fetchAttachmentBody(@NonNull Context context,
                                           @NonNull Account account,
                                           @NonNull Mailbox mailbox,
                                           @NonNull List<FetchMsgBody> msgsToFetch,
                                           boolean isRequestFromSearch,
                                           @Nullable SyncResult result,
                                           int priority,
                                           @NonNull EmailContent.Attachment attachment,
                                           @Nullable IEmailServiceCallback callback) {
        return new EasFetchAttachmentBody(context, account, mailbox, msgsToFetch, isRequestFromSearch,
                priority, attachment, callback).performOperation(result);
    }

    /**
     * Returns false without a fetch if the message is missing or deleted, or if two of its
     * attachments share a content id or it has none. It also returns false if the account is
     * missing or disabled, or if no non-null mapping or mailbox is found. Otherwise it returns
     * true only when the fetch yields 0.
     */
    public static boolean loadAttachment(@NonNull final Context context,
                                         @NonNull final EmailContent.Attachment attachment,
                                         @Nullable final IEmailServiceCallback callback) {

        final EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, attachment.messageKey);

        if (message == null || message.isDeleted()) {
            // Invalid condition do not attempt to further
            return false;
        }

        // Check for duplicate attachments with same content id.
        if (EasFetchAttachmentBody.hasDuplicateAttachments(context, attachment.messageKey)) {
            // hasDuplicateAttachments also returns true when the message has no attachments, so
            // that case stops here too.
            return false;
        }

        // Check for account status before attempting an actual load attachment.
        final Account account = Account.restoreAccountWithId(context, attachment.accountKey);

        if (account == null || account.isDisabled()) {
            LogUtils.d(LOG_TAG, "No valid account found for message");
            return false;
        }

        // The mapping found here supplies both the mailbox to restore and the serverId sent in the
        // request.
        final LongSparseArray<EmailContent.MessageToMailbox> messageToMailboxSparseArray = EmailContent.MessageToMailbox
                .getMailboxMappings(context, attachment.messageKey);

        if (messageToMailboxSparseArray.size() == 0) {
            LogUtils.d(LOG_TAG, "No valid mailbox found for the message");
            return false;
        }

        // If no matching MessageToMailbox records found fail without attachment load.
        EmailContent.MessageToMailbox messageToMailboxMapping = null;

        // LongSparseArray keeps its keys in ascending order, so this takes the first non-null
        // mapping by key; any others are ignored even when the message has several.
        for (int i = 0; i < messageToMailboxSparseArray.size(); i++) {
            messageToMailboxMapping = messageToMailboxSparseArray.valueAt(i);
            if (messageToMailboxMapping != null) {
                break;
            }
        }

        // Reached when every entry in the non-empty array is null.
        if (messageToMailboxMapping == null) {
            LogUtils.d(LOG_TAG, "No valid mailbox found for the message");
            return false;
        }

        final Mailbox mailbox = Mailbox.restoreMailboxWithId(context, messageToMailboxMapping.mailboxKey);

        if (mailbox == null) {
            LogUtils.d(LOG_TAG, "Unable to report message. No valid mailbox found for message");
            return false;
        }

        // A RemoteException from the callback is only logged and does not stop the fetch.
        try {
            // Report the load status to the callback before fetching
            if (callback != null) {
                // Sends status 66 and 0 for this message and attachment id before any server
                // request is made.
                callback.loadAttachmentStatus(attachment.messageKey, attachment.id, 66, 0);
            }
        } catch (RemoteException e) {
            LogUtils.e(LOG_TAG, e, "RemoteException in loadAttachment: %s");
        }

        // The request identifies the message by the local messageKey and the mapping's serverId;
        // both flags are passed as false.
        final FetchMsgBody msgBody = new FetchMsgBody(attachment.messageKey, messageToMailboxMapping.serverId,
                false, false);

        // A mailbox of type 8 marks the fetch as coming from search.
        final int status = EasFetchAttachmentBody.fetchAttachmentBody(context, account, mailbox,
                Collections.singletonList(msgBody), mailbox.type == 8,
                null, 5, attachment,
                callback);

        // Only 0 counts as success; any other code from performOperation becomes false.
        if (status == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks for duplicate attachments for an attachment with a given content id.
     * Attachments that have the same content id will not be loaded.
     *
     * @param context The application context.
     * @param messageId The id of the containing message.
     * @return true if we have duplicate attachments for the same contentId, or if the
     * message has no attachments
     */
    @VisibleForTesting
    static boolean hasDuplicateAttachments(final Context context, long messageId) {
        // Starting at true makes a message with no attachments report true, as the Javadoc says.
        boolean doesAttachmentExistWithContentId = true;
        final EmailContent.Attachment[] attachments =
                EmailContent.Attachment.restoreAttachmentsWithMessageId(context, messageId);

        // With content ids "a", "b", "a", the third add fails, the flag turns true and the loop
        // stops; with "a", "b" every add succeeds and false is returned. Two null content ids also
        // count as duplicates, since a HashSet holds one null.
        if (attachments.length != 0) {
            final Set<String> contentIds = new HashSet<String>();
            for (final EmailContent.Attachment attachment: attachments) {
                // If we fail to add the contentId, then the contentId exists already
                doesAttachmentExistWithContentId = !contentIds.add(attachment.contentId);
                if (doesAttachmentExistWithContentId) {
                    break;
                }
            }
        }

        return doesAttachmentExistWithContentId;
    }
}
