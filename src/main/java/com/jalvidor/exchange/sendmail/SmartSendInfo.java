package com.jalvidor.exchange.sendmail;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.utility.Utility;
import app.archive.ProviderQueries;

import java.util.ArrayList;

/**
 * Small class that encapsulates all the information that is used in the replyMail and
 * forwardMail commands for EAS, processes that information from a source message,
 * and generates a query string, if appropriate.
 */
public class SmartSendInfo {

    public final String itemId;
    public final String collectionId;
    public final String longId;
    public final boolean isReply;
    public final boolean includeQuotedContent;
    public final ArrayList<EmailContent.Attachment> requiredAttachments;
    public final boolean forwardEvent;

    /**
     * forwardEvent is always false for instances built here.
     */
    @VisibleForTesting
    SmartSendInfo(String itemId, String collectionId, String longId, boolean isReply, boolean includeQuotedContent,
            ArrayList<EmailContent.Attachment> requiredAtts) {
        this.itemId = itemId;
        this.collectionId = collectionId;
        this.longId = longId;
        this.isReply = isReply;
        this.includeQuotedContent = includeQuotedContent;
        this.requiredAttachments = requiredAtts;
        forwardEvent = false;
    }

    /**
     * Event sources always include quoted content and never require attachments.
     */
    @VisibleForTesting
    SmartSendInfo(String itemId, String collectionId, String longId, boolean isReply, boolean forwardEvent) {
        this.itemId = itemId;
        this.collectionId = collectionId;
        this.longId = longId;
        this.isReply = isReply;
        this.includeQuotedContent = true;
        this.requiredAttachments = null;
        this.forwardEvent = forwardEvent;
    }

    /**
     * Build a query string for ReplyMail or ForwardMail requests.
     * @return the query string for the request
     */
    public String buildQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append(isForward() ? "SmartForward" : "SmartReply");
        // A non-empty longId takes precedence over item and collection ids. Colons stay unescaped,
        // so itemId "5:12" and collectionId "5" on a forward give
        // "SmartForward&ItemId=5:12&CollectionId=5".
        if (!TextUtils.isEmpty(longId)) {
            sb.append("&LongId=");
            sb.append(Uri.encode(longId, ":"));
        } else {
            sb.append("&ItemId=");
            sb.append(Uri.encode(itemId, ":"));
            sb.append("&CollectionId=");
            sb.append(Uri.encode(collectionId, ":"));
        }
        return sb.toString();
    }

    public boolean isForward() {
        return !isReply;
    }

    public boolean isForwardEvent() {
        return forwardEvent;
    }

    /**
     * Checks to see if {@code existing} is present in the array of {@code all}
     * attachments. The type of equivalence is server id.
     * @return true if {@code existing} is in the array {@code all}. false otherwise.
     */
    private static boolean containsAttachment(EmailContent.Attachment existing, EmailContent.Attachment[] all) {
        // An attachment without a server id never matches, not even another one without a server
        // id.
        final String serverId = existing.location;
        if (serverId != null) {
            for (EmailContent.Attachment attachment : all) {
                if (serverId.equals(attachment.location)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static SmartSendInfo create(Context context, Account account,
            EmailContent.Message message, boolean useLongId) {
        SmartSendInfo info = null;
        // Messages with this flag set are never sent as smart reply/forward
        if ((message.flags & 0x20000) != 0) {
            return null;
        }

        // Exactly one of bit 1 (reply) and bit 2 (forward) must be set.
        boolean isReply = (message.flags & 1) != 0;
        boolean isForward = (message.flags & 2) != 0;
        if (!isReply && !isForward) {
            // This can only be a reply or forward method
            return null;
        } else if (isReply && isForward) {
            //Can't be both a reply and a forward
            return null;
        }

        // Only messages whose contentKey is -1 qualify.
        if (message.contentKey != -1L) {
            return null;
        }

        // Either of these flag bits rules out a smart send.
        if (((message.flags & 0x8000000) != 0)
                || ((message.flags & 0x4000000) != 0)) {
            return null;
        }
        // A forward is only sent as a smart forward if the account allows it
        if (isForward && (account.flags & 0x80) == 0) {
            return null;
        }

        // Retrieve the information that we need for the command we want to send.
        // First, try to retrieve the information needed, if an event is the source
        String itemId = null;
        String collectionId = null;
        String longId = null;
        // The event mapping is checked first. When it yields both ids, the result is an event send
        // with no attachment checks, whatever useLongId is.
        String[] messageMapping = Utility.getRowColumnsWhere(context,
                EmailContent.MessageEventMapping.CONTENT_URI, new String[]{"server_id", "event_id"},
                "message_id=?", new String[] {String.valueOf(message.id)});
        if(messageMapping != null) {
            itemId = messageMapping[0];
            collectionId = messageMapping[1];
            if(itemId != null && collectionId != null) {
                info = new SmartSendInfo(itemId, collectionId, longId, isReply, true);
                return info;
            }
        }

        // Fill out the values as they weren't filled out in the event case and go on.
        final long sourceKey = EmailContent.Body.lookupSourceKey(context, message.id);
        // Without a positive source key, itemId, collectionId and longId all stay null and null is
        // returned.
        if (sourceKey > 0) {
            String[] subMapping = ProviderQueries.getRowColumns(context,
                    EmailContent.Message.CONTENT_URI, sourceKey, "syncServerId", "mailboxKey");

            if (subMapping != null) {
                itemId = subMapping[0];
                // The second column is the mailbox key as text; it is parsed to look up that
                // mailbox's server id.
                long boxId = Long.parseLong(subMapping[1]);
                String[] subMapCol = ProviderQueries.getRowColumns(context, Mailbox.CONTENT_URI, boxId,
                        new String[]{"serverId"});
                if(subMapCol != null) {
                    collectionId = subMapCol[0];
                }
            }

            // longId is read from the source message only when it has no sync server id.
            if (itemId == null) {
                final EmailContent.Message originalMsg =
                        EmailContent.Message.loadById(context, sourceKey);
                if (originalMsg != null) {
                    longId = originalMsg.longId;
                }
            }
        }

        // Proceeds only with a longId or with both item and collection ids.
        if (!TextUtils.isEmpty(longId) || (
                !TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(collectionId))) {
            // We have all the info we need to create a smart reply/forward command.
            // If we support long ids for this source account, we'll use them
            // otherwise, we use collection and item ids.
            if (useLongId) {
                // With long ids enabled, attachments are not compared and the ids are passed on as
                // found.
                info = new SmartSendInfo(itemId, collectionId, longId, isReply, true, null);
            } else if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(collectionId)) {
                // Reached only with both item and collection ids; when useLongId is false and only
                // a longId exists, info stays null.
                ArrayList<EmailContent.Attachment> requiredAttachments = null;
                if (isForward) {
                    final EmailContent.Attachment[] localAttachments =
                            EmailContent.Attachment.restoreAttachmentsWithMessageId(context, message.id);
                    final EmailContent.Attachment[] remoteAttachments =
                            EmailContent.Attachment.restoreAttachmentsWithMessageId(context, sourceKey);
                    // Every source attachment must still be on the outgoing message, matched by
                    // server id; if one was removed, null is returned.
                    for (EmailContent.Attachment remote : remoteAttachments) {
                        if (!containsAttachment(remote, localAttachments)) {
                            return null;
                        }
                    }

                    // Local attachments missing from the source must go with the request; for a
                    // reply the list stays null.
                    requiredAttachments = new ArrayList<EmailContent.Attachment>();
                    for (EmailContent.Attachment local : localAttachments) {
                        if (!containsAttachment(local, remoteAttachments)) {
                            requiredAttachments.add(local);
                        }
                    }
                }
                info = new SmartSendInfo(itemId, collectionId, longId, isReply, false,
                        requiredAttachments);
            }
        }
        return info;
    }

}
