/*
 * Downloads one attachment body over EAS as an item-fetch command. loadAttachment checks the
 * attachment's message, its attachment set, the account and the message's mailbox link, reports a
 * starting status to the callback, then calls fetchAttachment, which builds a command and returns
 * the result of runSync. While the request is built, appendItem writes the body options, and
 * parseResponse hands the response stream, mailbox, fetch list, attachment and callback to an
 * AttachmentItemParser. The attachment and callback fields are read by both the request and the
 * parse steps.
 */
package exchange.ops;

import android.content.Context;
import android.content.SyncResult;
import android.os.RemoteException;
import android.text.TextUtils;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.adapter.AttachmentItemParser;

import app.event.WbxmlRequestBuilder;
import app.logging11.Logger2;
import app.prefs.HashUtils;
import records.RecordList;
import email.service.AttachmentCallback;
import com.jalvidor.exchange.EasResponse;
import exchange.sync.EasConnection;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

public class FetchAttachmentBodyCommand extends ItemFetchOperation {

    /**
     * Status listener passed to the parser; the first constructor never sets it, so it stays null
     * there, and the second accepts null.
     */
    public AttachmentCallback callback;
    /**
     * Attachment whose body is fetched; equals and hashCode include it.
     */
    public EmailContent.Attachment attachment;

    /**
     * Builds a command on a given connection; no priority or callback is passed, so callback stays
     * null.
     */
    @Keep2
    public FetchAttachmentBodyCommand(@NonNull2 Context context, @NonNull2 Account account,
                                      @NonNull2 Mailbox mailbox, @NonNull2 List<FetchMsgBody> msgsToFetch,
                                      boolean fromSearch, @NonNull2 EmailContent.Attachment attachment, @NonNull2 EasConnection connection) {
        super(context, account, mailbox, msgsToFetch, fromSearch, connection);
        this.attachment = attachment;
    }


    /**
     * Builds a command with a priority and an optional callback, without a connection argument.
     */
    public FetchAttachmentBodyCommand(@NonNull2 Context context,
                                      @NonNull2 Account account,
                                      @NonNull2 Mailbox mailbox,
                                      @NonNull2 List<FetchMsgBody> msgsToFetch,
                                      boolean fromSearch,
                                      int priority,
                                      @NonNull2 EmailContent.Attachment attachment,
                                      @Nullable2 AttachmentCallback callback) {
        super(context, account, mailbox, msgsToFetch, fromSearch, priority);
        this.attachment = attachment;
        this.callback = callback;
    }

    /**
     * Largest body size requested, 100 * 1024 * 1024 = 104857600 bytes; appendItem sends it as the
     * decimal text 104857600.
     */
    public static final int MAX_DOWNLOAD_SIZE = 100 * 1024 * 1024; // 100MB

    /**
     * Builds a command from the arguments and returns runSync's result for the given SyncResult,
     * which may be null; loadAttachment treats 0 as success.
     */
    public static int fetchAttachment(
            @NonNull2 final Context context,
            @NonNull2 final Account account,
            @NonNull2 final Mailbox mailbox,
            @NonNull2 final List<FetchMsgBody> msgsToFetch,
            final boolean fromSearch,
            @Nullable2 final SyncResult syncResult,
            int priority,
            @NonNull2 EmailContent.Attachment attachment,
            @Nullable2 AttachmentCallback callback) {
        FetchAttachmentBodyCommand cmd =
                new FetchAttachmentBodyCommand(
                        context,
                        account,
                        mailbox,
                        msgsToFetch,
                        fromSearch,
                        priority,
                        attachment,
                        callback
                );
        return cmd.runSync(syncResult);
    }

    /**
     * True only when the fetch returns 0. False when the message is missing or deleted, its
     * attachment set is invalid, the account is missing or Lotus, or no usable mailbox or server
     * id is found. The fetch runs with priority 5 and no SyncResult.
     */
    public static boolean loadAttachment(
            @NonNull2 Context context,
            @NonNull2 EmailContent.Attachment attachment,
            @Nullable2 AttachmentCallback callback) {
        EmailContent.Message msg = EmailContent.Message.findById(context, attachment.messageKey);
        // A missing message or one flagged FLAG_LOADED_DELETED has nothing to fetch, so the method
        // stops before any other lookup.
        if (msg == null || msg.flagLoaded == EmailContent.Message.FLAG_LOADED_DELETED) {
            return false;
        }

        // Also stops when the message has no attachments or two of them share a location; see
        // isAttachmentSetInvalid.
        if (isAttachmentSetInvalid(context, attachment.messageKey)) {
            return false;
        }

        Account account = Account.findById(context, attachment.accountKey);
        // A null or Lotus account falls to the else branch, which logs and ends in return false.
        if (null != account && !account.isLotus()) {
            RecordList<EmailContent.MessageToMailbox> mailboxesForMessage = EmailContent.MessageToMailbox.getForMessage(
                    context,
                    attachment.messageKey
            );
            if (mailboxesForMessage.size() == 0) {
                Logger2.warn(LOG_TAG, "No valid mailbox found for the message");
                return false;
            }
            EmailContent.MessageToMailbox mailboxForMessage = null;
            // Retrieve the first available mailbox
            for (int i = 0; i < mailboxesForMessage.size(); i++) {
                mailboxForMessage = mailboxesForMessage.valueAt(i);
                if (mailboxForMessage != null) {
                    break;
                }
            }
            // Reached only when every entry in mailboxesForMessage was null.
            if (mailboxForMessage == null) {
                Logger2.warn(LOG_TAG, "No valid mailbox found for the message");
                return false;
            }

            Mailbox mailbox = Mailbox.findById(
                    context,
                    mailboxForMessage.mailboxKey
            );

            if (mailbox == null) {
                Logger2.warn(LOG_TAG, "Unable to report message. No valid mailbox found for message");
                return false;
            }
            // The server id goes into the FetchMsgBody below, so an empty or null one ends the
            // load here.
            if (TextUtils.isEmpty(mailboxForMessage.serverId)) {
                Logger2.error(LOG_TAG, "Server Id not present for attachment body request.");
                return false;
            }

            // The callback is told the load is starting before the fetch; a RemoteException is
            // only logged and the fetch still runs. The fetch gets a one-entry list built from the
            // message key and server id, and fromSearch is true only when mailbox.type is 8.
            if (null != callback) {
                try {
                    callback.onLoadStatus(attachment.messageKey, attachment.id, 66, 0);
                } catch (RemoteException e) {
                    Logger2.errorWithThrowable(LOG_TAG, e, "RemoteException in loadAttachment: %s");
                }
            }
            // Start loading now
            return (fetchAttachment(
                    context,
                    account,
                    mailbox,
                    Collections.singletonList(
                            new FetchMsgBody(
                                    attachment.messageKey,
                                    mailboxForMessage.serverId,
                                    false,
                                    false
                            )),
                    mailbox.type == 8,
                    null,
                    5,
                    attachment,
                    callback
            ) == 0);
        } else {
            Logger2.warn(LOG_TAG, "No valid account found for message");
        }

        return false;
    }

    /**
     * True when the message has no attachment rows or two rows share a location, null included,
     * because HashSet.add returns false on a repeat. For locations a, b, a the third add fails and
     * the result is true; for a, b it is false.
     */
    @Keep2
    public static boolean isAttachmentSetInvalid(Context context, long messageId) {
        EmailContent.Attachment[] atts = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, messageId);
        if (atts.length == 0) {
            return true;
        }
        Set ids = new HashSet<>();
        for (EmailContent.Attachment att : atts) {
            if (!ids.add(att.location)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int parseResponse(EasResponse response, @Nullable2 SyncResult syncStats) throws IOException, CommandStatusException {
        // The response is consumed inside parse. Its result is ignored, and this method
        // always returns 0.
        AttachmentItemParser parser = new AttachmentItemParser(
                context,
                getResponseStream(response),
                getMailbox(),
                getMessagesToFetch(),
                attachment,
                callback
        );
        parser.parse();
        return 0;
    }

    @Override
    public String getOperationName() {
        return "FetchAttachmentBody";
    }

    // Request options for the attachment body, capped at MAX_DOWNLOAD_SIZE
    @Override
    public void appendItem(@NonNull2 FetchMsgBody req, @NonNull2 WbxmlRequestBuilder builder) throws IOException {
        // req is not read, so every entry gets the same options: one data element, then a group
        // holding two data elements, the last being the size cap. builder.end() closes the group
        // that start opened, so the two calls must stay paired.
        builder.data(
                34,
                "2"
        );
        builder.start(1093);
        builder.data(
                1094,
                "4"
        );
        builder.data(
                1095,
                String.valueOf(MAX_DOWNLOAD_SIZE)
        );

        builder.end();
    }

    /**
     * Lets a subclass that overrides canEqual refuse equality with this class.
     */
    @Override
    public boolean canEqual(@Nullable2 Object other) {
        return other instanceof FetchAttachmentBodyCommand;
    }

    @Override
    public boolean equals(@NonNull2 Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FetchAttachmentBodyCommand)) return false;
        FetchAttachmentBodyCommand other = (FetchAttachmentBodyCommand) obj;
        // Calling other.canEqual(this) keeps equals symmetric with subclasses; after that the
        // attachments are compared with HashUtils.equal and super.equals decides the rest.
        return other.canEqual(this) && HashUtils.equal(attachment, other.attachment) && super.equals(other);
    }

    @Override
    public int hashCode() {
        // Combines the attachment with the base hash, so objects that equals accepts get the same
        // hash.
        return HashUtils.hash(attachment, super.hashCode());
    }


}
