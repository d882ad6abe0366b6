package com.jalvidor.unified.providers;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The contract of the UI provider: the columns of its accounts, folders, conversations, messages,
 * attachments and actions cursors, and the parts of its attachment URIs
 * (content://AUTHORITY/accountId/attachmentId/...).
 */
public final class UIProvider {

    public static final String ATTACHMENT_AUTHORITY = "com.jalvidor.email.attachmentprovider";

    public static final String[] ACCOUNTS_PROJECTION = concat(Account.ACCOUNT_COLUMNS, Settings.COLUMNS);

    public static final String[] FOLDERS_PROJECTION = Folder.COLUMNS;

    /** Labels are folders; a label query answers the folders columns. */
    public static final String[] LABEL_PROJECTION = FOLDERS_PROJECTION;

    /** The conversations cursor (see Conversation). */
    public static final String[] CONVERSATION_PROJECTION = {
            "_id", "conversationUri", "messageListUri", "subject", "snippet", "dateReceivedMs",
            "hasAttachments", "numMessages", "numDrafts", "sendingState", "priority", "read",
            "seen", "starred", "flagged", "rawFolders", "conversationFlags", "color", "accountUri",
            "conversationInfo", "conversationBaseUri", "securityType", "syncData", "dueDate",
            "assignee", "hidden", "isLarge"
    };

    /**
     * The messages cursor: the first twelve columns are read by position (see Message), the
     * others by name.
     */
    public static final String[] MESSAGE_PROJECTION = {
            "_id", "subject", "messageUri", "bodyUri", "messageId", "snippet", "fromAddress",
            "toAddresses", "ccAddresses", "bccAddresses", "replyToAddress", "dateReceivedMs",
            "bodyHtml", "bodyText", "availabilityText", "eventId", "eventServerId",
            "bodyEmbedsExternalResources", "refMessageId", "draftType", "appendRefMessageContent",
            "hasAttachments", "attachmentListUri", "noninlineattachmentListUri", "messageFlags",
            "alwaysShowImages", "read", "seen", "starred", "quotedTextStartPos", "attachments",
            "messageAccountUri", "eventIntentUri", "isSending", "linkifiedBody", "LinkifiedIsHtml",
            "downloadBodyUri", "emailClassification", "userAppliedIRMTemplateId", "msipLabelData",
            "sender", "SMIMEProcessState", "priority", "readReceiptRequested"
    };

    public static final String[] ATTACHMENT_PROJECTION = Attachment.COLUMNS;

    /** The delegators cursor (uidelegator; see Delegator). */
    public static final String[] DELEGATOR_PROJECTION = {
            "email", "display_name", "mailbox_id", "account_id", "cached_photo", "view_private_items",
            "permission", "delegation_type", "delete_uri"
    };

    /** The actions cursor (see action.Action). */
    public static final String[] ACTION_PROJECTION = {
            "_id", "actionUri", "key", "swipeIcon", "gridIcon", "statusMessage", "canUndo",
            "actionMeta", "analyticsGenus", "disabled", "sortOrder"
    };

    /** The provider's service calls (ContentResolver.call), such as validating a promo code. */
    public static final Uri SERVICE_URI = Uri.parse("content://com.jalvidor.email.provider/uiservice");

    /** The actions (swipe and grid actions) of the message list. */
    public static final Uri ACTION_URI = Uri.parse("content://com.jalvidor.email.provider/uiactions");

    private UIProvider() {
    }

    /** The answers to a meeting invitation, as the invite screens pass them on. */
    public static final class ResponseStatus {
        public static final int ACCEPT = 1;
        public static final int TENTATIVE = 2;
        public static final int DECLINE = 3;

        private ResponseStatus() {
        }

        /** The calendar provider's attendee status (CalendarContract.Attendees) of an answer. */
        public static int toAttendeeStatus(int response) {
            switch (response) {
                case ACCEPT:
                    return android.provider.CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED;
                case TENTATIVE:
                    return android.provider.CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE;
                case DECLINE:
                    return android.provider.CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED;
                default:
                    return android.provider.CalendarContract.Attendees.ATTENDEE_STATUS_NONE;
            }
        }
    }

    /** The state of a cursor the provider is still filling. */
    public static final class CursorStatus {
        public static final int LOADING = 1 << 0;
        public static final int LOADED = 1 << 1;
        public static final int ERROR = 1 << 2;
        public static final int COMPLETE = 1 << 3;

        private CursorStatus() {
        }

        /** Whether the cursor holds all it will get (loaded, failed or complete). */
        public static boolean isLoaded(int status) {
            return (status & (LOADED | ERROR | COMPLETE)) != 0;
        }
    }

    /** The account id of an attachment URI, or -1. */
    public static long getAccountId(Uri attachmentUri) {
        return pathSegmentAsLong(attachmentUri, 0);
    }

    public static long getAccountId(String attachmentUri) {
        return TextUtils.isEmpty(attachmentUri) ? -1 : getAccountId(Uri.parse(attachmentUri));
    }

    /** The attachment id of an attachment URI, or -1. */
    public static long getAttachmentId(Uri attachmentUri) {
        return pathSegmentAsLong(attachmentUri, 1);
    }

    public static long getAttachmentId(String attachmentUri) {
        return TextUtils.isEmpty(attachmentUri) ? -1 : getAttachmentId(Uri.parse(attachmentUri));
    }

    private static long pathSegmentAsLong(Uri uri, int index) {
        if (uri == null || uri.getPathSegments().size() <= index) {
            return -1;
        }
        try {
            return Long.parseLong(uri.getPathSegments().get(index));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
