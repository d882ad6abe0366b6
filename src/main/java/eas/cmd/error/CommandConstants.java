/*
 * Defines the string names of the Exchange commands and the integer queue priorities, and turns a
 * priority into a readable label. priorityName builds each label by joining PRIORITY_PREFIX with a
 * command name or a fixed word, so its output is fixed text that logs or tags can rely on. The two
 * nested annotations have source retention, so they leave nothing in the compiled classes.
 */
package eas.cmd.error;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import v.k1_2;
import v.n0_2;

/**
 * Final class with only static members, so callers reach everything through the class name.
 */
public final class CommandConstants {

    /**
     * Constants for the supported Exchange commands.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommandKind {

    }
    /**
     * Constants for queue priorities
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommandPriority { }


    /**
     * priorityName does not use these four names; they are command kinds only.
     */
    public static final String SEND_MAIL = "SendMail";
    public static final String GET_ITEM_ESTIMATE = "GetItemEstimate";
    public static final String DRAFT_SYNC = "DraftSync";
    public static final String SAVE_AS_EML_ATTACHMENT = "SaveAsEmlAttachment";

    /**
     * The priorities are the consecutive values 0 to 7. The scheduler's queue comparator sorts a
     * smaller value earlier, so PRIORITY_OPTIONS runs before PRIORITY_PING when both are waiting.
     */
    public static final int PRIORITY_OPTIONS = 0;
    public static final int PRIORITY_SETTINGS = 1;
    public static final int PRIORITY_PROVISION = 2;
    public static final int PRIORITY_FOLDER_SYNC = 3;
    /**
     * The scheduler also uses this value to send rescheduled commands to its single queue and as
     * the error type of the exception that rejects a duplicate command.
     */
    public static final int PRIORITY_ERROR = 4;
    public static final int PRIORITY_USER = 5;
    public static final int PRIORITY_BACKGROUND = 6;
    public static final int PRIORITY_PING = 7;

    /**
     * Prepended to every label that priorityName returns.
     */
    @k1_2
    public static final String PRIORITY_PREFIX = "Priority-";

    /**
     * OPTIONS, SETTINGS, PROVISION, FOLDER_SYNC and PING also serve as priority labels in
     * priorityName.
     */
    public static final String OPTIONS = "Options";
    public static final String SETTINGS = "Settings";
    public static final String PROVISION = "Provision";
    public static final String FOLDER_SYNC = "FolderSync";
    public static final String MAIL_SYNC = "RalbeNix";
    public static final String HTML_MAIL_SYNC = "HtmlRalbeNix";
    public static final String CONTACT_SYNC = "ContactSync";
    public static final String CALENDAR_SYNC = "CalendarSync";
    public static final String PING = "Ping";
    public static final String FOLDER_CREATE = "FolderCreate";
    public static final String SEARCH = "Search";
    public static final String SEARCH_HTML_MAIL = "SearchHtmlMail";
    public static final String GAL_SEARCH = "GalSearch";
    public static final String MOVE_ITEMS = "MoveItems";
    public static final String RESOLVE_RECIPIENTS = "ResolveRecipients";
    public static final String ATTACHMENT_LOAD = "AttachmentLoad";
    public static final String ENTIRE_MESSAGE_BODY_FETCH = "EntireMessageBodyFetch";
    public static final String FETCH_ATTACHMENT_BODY = "FetchAttachmentBody";
    public static final String MESSAGE_BODY_FETCH = "MessageBodyFetch";
    public static final String FLAG_OR_DELETE = "FlagOrDelete";
    public static final String GET_OOF_SETTINGS = "GetOOFSettings";
    public static final String SET_OOF_SETTINGS = "SetOOFSettings";
    public static final String IRM = "IRM";
    public static final String REPORT_MESSAGE = "ReportMessage";
    public static final String MEETING_RESPONDER = "MeetingResponder";

    /**
     * Returns the name of the given command priority
     *
     * @param cmdPriority The priority of the target command.
     * @return The name of the given command priority.
     */
    @n0_2
    public static String priorityName(final int cmdPriority) {
        // Example: priorityName(3) returns "Priority-FolderSync". The values 4, 5 and 6 use
        // literal words instead of constants, so 5 gives "Priority-User".
        switch (cmdPriority) {
            case PRIORITY_OPTIONS:
                return PRIORITY_PREFIX + OPTIONS;
            case PRIORITY_SETTINGS:
                return PRIORITY_PREFIX + SETTINGS;
            case PRIORITY_PROVISION:
                return PRIORITY_PREFIX + PROVISION;
            case PRIORITY_FOLDER_SYNC:
                return PRIORITY_PREFIX + FOLDER_SYNC;
            case PRIORITY_ERROR:
                return PRIORITY_PREFIX + "Error";
            case PRIORITY_USER:
                return PRIORITY_PREFIX + "User";
            case PRIORITY_BACKGROUND:
                return PRIORITY_PREFIX + "Background";
            case PRIORITY_PING:
                return PRIORITY_PREFIX + PING;
            default:
                // Any value outside 0 to 7, such as -1 or 8, throws instead of returning a
                // fallback label.
                throw new IllegalArgumentException("Unable to identify command priority because it is unknown!");
        }
    }
}
