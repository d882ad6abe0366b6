/*
 * Carries an Exchange ActiveSync command's failure code, with an optional item id, as an
 * exception, and sorts codes into groups through the nested CommandStatus. CommandStatus holds the
 * code constants and static predicates that depend only on the code: contains is a bare range
 * test, the others match fixed codes, and some build on others (isFailure on contains,
 * isProvisioningError on isNeedsProvisioning, isRecoverableError on isTransientError). getMessage
 * turns the code into text through CommandStatus.toString, which tests the groups in a fixed order
 * and returns the first label that matches.
 */
package com.jalvidor.exchange;

/**
 * An Exchange ActiveSync command answered with a status code that tells of a failure (the
 * command status codes 101 to 177 of the protocol). {@link CommandStatus} sorts the codes.
 */
public class CommandStatusException extends EasException {

    private static final long serialVersionUID = 1L;

    /** The command status code. */
    public final int status;
    /** The item the failure is about, if any. */
    public final String itemId;

    public CommandStatusException(int status) {
        // Delegates with a null item id, for failures that concern the command as a whole rather
        // than one item.
        this(status, null);
    }

    public CommandStatusException(int status, String itemId) {
        // Both fields are final and set only here; itemId may stay null, and no check is made that
        // status lies in the command status range.
        this.status = status;
        this.itemId = itemId;
    }

    @Override
    public String getMessage() {
        // The item id is not part of the text; for example status 144 gives "Command status 144
        // (needs provisioning)", and 178 gives "Command status 178 (unknown)".
        return "Command status " + status + " (" + CommandStatus.toString(status) + ")";
    }

    /** The command status codes and what they mean. */
    public static final class CommandStatus {
        public static final int INVALID_CONTENT = 101;
        public static final int INVALID_WBXML = 102;
        public static final int INVALID_XML = 103;
        public static final int INVALID_DATE_TIME = 104;
        public static final int INVALID_COMBINATION_OF_IDS = 105;
        public static final int INVALID_IDS = 106;
        public static final int INVALID_MIME = 107;
        public static final int DEVICE_ID_MISSING_OR_INVALID = 108;
        public static final int DEVICE_TYPE_MISSING_OR_INVALID = 109;
        public static final int SERVER_ERROR = 110;
        public static final int SERVER_ERROR_RETRY_LATER = 111;
        public static final int ACTIVE_DIRECTORY_ACCESS_DENIED = 112;
        public static final int MAILBOX_QUOTA_EXCEEDED = 113;
        public static final int MAILBOX_SERVER_OFFLINE = 114;
        public static final int SEND_QUOTA_EXCEEDED = 115;
        public static final int MESSAGE_RECIPIENT_UNRESOLVED = 116;
        public static final int MESSAGE_REPLY_NOT_ALLOWED = 117;
        public static final int MESSAGE_PREVIOUSLY_SENT = 118;
        public static final int MESSAGE_HAS_NO_RECIPIENT = 119;
        public static final int MAIL_SUBMISSION_FAILED = 120;
        public static final int MESSAGE_REPLY_FAILED = 121;
        public static final int ATTACHMENT_IS_TOO_LARGE = 122;
        public static final int USER_HAS_NO_MAILBOX = 123;
        public static final int USER_CANNOT_BE_ANONYMOUS = 124;
        public static final int USER_PRINCIPAL_COULD_NOT_BE_FOUND = 125;
        public static final int USER_DISABLED_FOR_SYNC = 126;
        public static final int USER_ON_NEW_MAILBOX_CANNOT_SYNC = 127;
        public static final int USER_ON_LEGACY_MAILBOX_CANNOT_SYNC = 128;
        public static final int DEVICE_IS_BLOCKED_FOR_THIS_USER = 129;
        public static final int ACCESS_DENIED = 130;
        public static final int ACCOUNT_DISABLED = 131;
        public static final int SYNC_STATE_NOT_FOUND = 132;
        public static final int SYNC_STATE_LOCKED = 133;
        public static final int SYNC_STATE_CORRUPT = 134;
        public static final int SYNC_STATE_ALREADY_EXISTS = 135;
        public static final int SYNC_STATE_VERSION_INVALID = 136;
        public static final int COMMAND_NOT_SUPPORTED = 137;
        public static final int VERSION_NOT_SUPPORTED = 138;
        public static final int DEVICE_NOT_FULLY_PROVISIONABLE = 139;
        public static final int REMOTE_WIPE_REQUESTED = 140;
        public static final int LEGACY_DEVICE_ON_STRICT_POLICY = 141;
        public static final int DEVICE_NOT_PROVISIONED = 142;
        public static final int POLICY_REFRESH = 143;
        public static final int INVALID_POLICY_KEY = 144;
        public static final int EXTERNALLY_MANAGED_DEVICES_NOT_ALLOWED = 145;
        public static final int NO_RECURRENCE_IN_CALENDAR = 146;
        public static final int UNEXPECTED_ITEM_CLASS = 147;
        public static final int REMOTE_SERVER_HAS_NO_SSL = 148;
        public static final int INVALID_STORED_REQUEST = 149;
        public static final int ITEM_NOT_FOUND = 150;
        public static final int TOO_MANY_FOLDERS = 151;
        public static final int NO_FOLDERS_FOUND = 152;
        public static final int ITEMS_LOST_AFTER_MOVE = 153;
        public static final int FAILURE_IN_MOVE_OPERATION = 154;
        public static final int MOVE_COMMAND_DISALLOWED = 155;
        public static final int MOVE_COMMAND_INVALID_DESTINATION = 156;
        /**
         * The values jump from 156 to 160, so 157 to 159 have no constant here.
         */
        public static final int AVAILABILITY_TOO_MANY_RECIPIENTS = 160;
        public static final int AVAILABILITY_DL_LIMIT_REACHED = 161;
        public static final int AVAILABILITY_TRANSIENT_FAILURE = 162;
        public static final int AVAILABILITY_FAILURE = 163;
        public static final int BODY_PART_PREFERENCE_TYPE_NOT_SUPPORTED = 164;
        public static final int DEVICE_INFORMATION_REQUIRED = 165;
        public static final int INVALID_ACCOUNT_ID = 166;
        public static final int ACCOUNT_SEND_DISABLED = 167;
        public static final int IRM_FEATURE_DISABLED = 168;
        public static final int IRM_TRANSIENT_ERROR = 169;
        public static final int IRM_PERMANENT_ERROR = 170;
        public static final int IRM_INVALID_TEMPLATE_ID = 171;
        public static final int IRM_OPERATION_NOT_PERMITTED = 172;
        public static final int NO_PICTURE = 173;
        public static final int PICTURE_TOO_LARGE = 174;
        public static final int PICTURE_LIMIT_REACHED = 175;
        public static final int BODY_PART_CONVERSATION_TOO_LARGE = 176;
        public static final int MAXIMUM_DEVICES_REACHED = 177;

        private CommandStatus() {
        }

        /** Whether the code is one of the command status codes. */
        public static boolean contains(int status) {
            // Tests only the two bounds, so 157 to 159 also count as contained, while 100 and 178
            // do not.
            return status >= INVALID_CONTENT && status <= MAXIMUM_DEVICES_REACHED;
        }

        /** Any command status code is a failure; the success codes (1 ...) are below them. */
        public static boolean isFailure(int status) {
            // Because it only delegates, every code from 101 to 177 is a failure, including 157,
            // which has no named meaning here.
            return contains(status);
        }

        /** The device must be provisioned (again) before the server takes commands. */
        public static boolean isNeedsProvisioning(int status) {
            // These three codes are also part of isProvisioningError, so a caller that checks
            // isProvisioningError first takes them down that path instead.
            return status == DEVICE_NOT_PROVISIONED || status == POLICY_REFRESH
                    || status == INVALID_POLICY_KEY;
        }

        /** The device can't be provisioned or must be wiped: provisioning won't help. */
        public static boolean isProvisioningError(int status) {
            // Covers seven codes in all: 139, 140, 141 and 145 directly, plus 142, 143 and 144 by
            // way of isNeedsProvisioning; for example 143 is false against the first four tests
            // and true through the last.
            return status == DEVICE_NOT_FULLY_PROVISIONABLE || status == REMOTE_WIPE_REQUESTED
                    || status == LEGACY_DEVICE_ON_STRICT_POLICY
                    || status == EXTERNALLY_MANAGED_DEVICES_NOT_ALLOWED || isNeedsProvisioning(status);
        }

        /** The user or the device may not sync. */
        public static boolean isForbidden(int status) {
            // The range 126 to 131 covers six codes; 124 and 125 lie between the two single codes
            // yet are not forbidden, since they are outside the range and not named.
            return (status >= USER_DISABLED_FOR_SYNC && status <= ACCOUNT_DISABLED)
                    || status == ACTIVE_DIRECTORY_ACCESS_DENIED || status == USER_HAS_NO_MAILBOX;
        }

        public static boolean isTooManyDevices(int status) {
            // Only 177 matches; toString checks it after the provisioning and forbidden groups,
            // which do not include 177.
            return status == MAXIMUM_DEVICES_REACHED;
        }

        /** The server's sync state of the folder is lost or broken; the folder must sync anew. */
        public static boolean isSyncStateError(int status) {
            // Matches 132, 134, 135 and 136; 133, which lies between them, is left out and counted
            // as transient instead.
            return status == SYNC_STATE_NOT_FOUND || (status >= SYNC_STATE_CORRUPT
                    && status <= SYNC_STATE_VERSION_INVALID);
        }

        /** A failure on the server's side that may pass: the command may be sent again later. */
        public static boolean isTransientError(int status) {
            // Five separate codes, none of them in the sync state group, so toString labels 133
            // "transient" and not "sync state".
            return status == SERVER_ERROR_RETRY_LATER || status == MAILBOX_SERVER_OFFLINE
                    || status == SYNC_STATE_LOCKED || status == AVAILABILITY_TRANSIENT_FAILURE
                    || status == IRM_TRANSIENT_ERROR;
        }

        /** A failure that syncing again (with new state) gets past. */
        public static boolean isRecoverableError(int status) {
            // 110 and 153 are recoverable without being transient, and toString does not test this
            // group, so both come out as "failure".
            return status == SERVER_ERROR || status == ITEMS_LOST_AFTER_MOVE
                    || isTransientError(status);
        }

        public static boolean isMissingItemId(int status) {
            // Matches 105, 106 and 150; none of these belongs to any group that toString checks
            // earlier.
            return status == INVALID_IDS || status == ITEM_NOT_FOUND
                    || status == INVALID_COMBINATION_OF_IDS;
        }

        public static boolean isQuotaExceeded(int status) {
            // Matches 113 and 115; toString has no label for this group, so both fall through to
            // "failure".
            return status == SEND_QUOTA_EXCEEDED || status == MAILBOX_QUOTA_EXCEEDED;
        }

        public static boolean isAttachmentTooLarge(int status) {
            // A single code, 122, which toString also labels only "failure".
            return status == ATTACHMENT_IS_TOO_LARGE;
        }

        public static boolean isAlreadySent(int status) {
            // A single code, 118, which toString also labels only "failure".
            return status == MESSAGE_PREVIOUSLY_SENT;
        }

        public static String toString(int status) {
            // The groups tested in this chain share no code, so each code gets at most one label;
            // the order only decides which test runs first.
            if (isNeedsProvisioning(status)) {
                return "needs provisioning";
            } else if (isForbidden(status)) {
                return "forbidden";
            } else if (isTooManyDevices(status)) {
                return "too many devices";
            } else if (isSyncStateError(status)) {
                return "sync state";
            } else if (isTransientError(status)) {
                return "transient";
            } else if (isMissingItemId(status)) {
                return "missing item";
            }
            // A code in none of the groups but inside the range, such as 110, 122 or 157, gets
            // "failure"; one outside it, such as 1 or 200, gets "unknown".
            return contains(status) ? "failure" : "unknown";
        }
    }
}
