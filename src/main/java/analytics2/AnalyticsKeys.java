/*
 * Holds the text of analytics event keys and values as public static final fields, with no methods
 * or instances in use. Each field except CONFIRM_PASSCODE is a String literal and so a
 * compile-time constant, which Java copies into every class that reads it; changing a value takes
 * effect there only once those classes are recompiled. Values are matched as exact text, so
 * spacing, case and punctuation all make keys distinct. CONFIRM_PASSCODE is typed Object and set
 * in the static initializer at the end of the class.
 */
package analytics2;

/**
 * Names and values used in analytics events.
 */

public class AnalyticsKeys {
    public static final String SETUP_EXCEPTION = "Setup Exception";
    /**
     * The lowercase "of" makes this a different key from the many "Number Of ..." values below;
     * the same holds for NUMBER_OF_PHONES, NUMBER_OF_FILES_ACCOUNTS and
     * NUMBER_OF_ACCOUNTS_REMOVED.
     */
    public static final String NUMBER_OF_ADDRESSES = "Number of Addresses";
    public static final String NOTEBOOK = "Notebook";
    public static final String SETTINGS = "Settings";
    public static final String CONTACT_FORM_MODE = "Contact Form Mode";
    public static final String ERROR_CODE = "Error Code";
    public static final String QUICK = "Quick";
    public static final String PASSCODE_TYPE = "Passcode Type";
    /**
     * Declared as Object with no initializer, so it is a blank final that the static block must
     * assign exactly once; being neither a String nor a literal, it is not inlined into readers,
     * and code expecting a String must cast it.
     */
    public static final Object CONFIRM_PASSCODE;
    public static final String ADD = "Add";
    public static final String STATUS = "Status";
    /**
     * Holds different text from OPERATION_NAME further down, so events using one name are not
     * grouped with events using the other.
     */
    public static final String EAS_OPERATION_NAME ="Eas Operation Name";
    public static final String PASSCODE_RESTRICTIONS = "Passcode Restrictions";
    public static final String SUCCESS = "Success";
    public static final String EDIT = "Edit";
    public static final String FAILURE = "Failure";
    public static final String FIRST_NAME = "First Name";
    /**
     * Unlike most values here this one is entirely lowercase, so it does not match a "Network
     * Type" key written elsewhere.
     */
    public static final String NETWORK_TYPE = "network type";
    public static final String CLASS = "Class";
    public static final String CONTACT_DUPLICATE_DATA_KEY = "Contact duplicate data key";
    public static final String MAIL_SYNCED_FOR = "Mail Synced For";
    public static final String MIDDLE_NAME = "Middle Name";
    /**
     * These two and STARTED_BY_SERVICE keep lowercase words after the first, matching only senders
     * that use this exact casing.
     */
    public static final String ZOOM_MEETING_PRESENT = "Zoom meeting present";
    public static final String TEAMS_MEETING_PRESENT = "Teams meeting present";
    public static final String STARTED_BY_SERVICE = "started by service";
    public static final String BOXER_FOREGROUND_SERVICE_RUNTIME = "BoxerForegroundService runtime";
    public static final String CALENDAR_SYNCED_FOR = "Calendar Synced For";
    public static final String LAST_NAME = "Last Name";
    public static final String EAS_OPERATION_QUEUED_TIME = "Eas Operation queued time";
    public static final String TITLE = "Title";
    public static final String PERMISSION_GRANTED = "Permission Granted";
    public static final String RECIPIENT_TYPE = "Recipient Type";
    public static final String PUREBRED_BROADCAST_TYPE = "Purebred broadcast type";
    public static final String LOCAL_CALENDARS = "Local Calendars";
    public static final String DEPARTMENT = "Department";
    public static final String CONTACTS_DISPLAY_ORDER = "Contacts Display Order";
    public static final String MAXIMUM_EMAIL_FOLDER_DEPTH = "Maximum Email Folder Depth";
    /**
     * Like the other count, duration and percentage keys, the name implies a numeric reading, but
     * the field holds only the key text; the value's type is set by whoever builds the event.
     */
    public static final String DB_EVENT_TRANSACTION_OP_COUNT = "DB event transaction op count";
    public static final String COMPANY = "Company";
    public static final String CONTACTS_SORT_ORDER = "Contacts Sort Order";
    public static final String SMIME_ENCRYPTION_ALGORITHM = "Smime encryption algorithm";
    public static final String NUMBER_OF_CUSTOM_FOLDERS = "Number Of Custom Folders";
    public static final String OFFICE_LOCATION = "Office Location";
    public static final String TOTAL_NUMBER_OF_FOLDERS = "Total Number Of Folders";
    /**
     * NOTES_ALT further down holds the same text, so both names produce one and the same key.
     */
    public static final String NOTES = "Notes";
    public static final String ACCOUNT_SIGNATURE = "Account Signature";
    public static final String TIME_TAKEN_TO_LOAD_SEARCH = "Time taken to load search";
    public static final String SYNC_CALENDAR = "Sync Calendar";
    public static final String YOMI = "Yomi";
    public static final String SCEP_PENDING_FETCH_TIME = "SCEP Pending Fetch Time";
    public static final String NUMBER_OF_VISIBLE_CALENDARS = "Number Of Visible Calendars";
    public static final String ACCOUNT_COLOR = "Account Color";
    public static final String SCEP_PENDING_FETCH_STATUS = "SCEP Pending Fetch Status";
    public static final String MAIL_NOTIFICATIONS = "Mail Notifications";
    public static final String DATE_SELECTED = "Date Selected";
    public static final String HEALTH_CHECK_STATUS = "Health check status";
    public static final String HTML_ENABLED = "HTML Enabled";
    public static final String CALENDAR_VIEW = "Calendar View";
    public static final String REPEAT = "Repeat";
    public static final String HEALTH_CHECK_REASON = "Health check reason";
    /**
     * The four swipe keys here each have an _ALT twin below with identical text; choosing either
     * field gives the same event key.
     */
    public static final String LEFT_SHORT_SWIPE = "Left Short Swipe";
    public static final String CURRENT_DAY = "Current Day";
    public static final String MEDIAN_SYNC_DURATION_IN_SECONDS = "Median sync duration in seconds";
    public static final String LEFT_LONG_SWIPE = "Left Long Swipe";
    public static final String CURRENT_MONTH = "Current Month";
    public static final String PERCENTAGE_OF_SYNCS_TIMED_OUT = "Percentage of syncs timed out";
    public static final String RIGHT_SHORT_SWIPE = "Right Short Swipe";
    public static final String SPAM_FORWARD_FEATURE_IN_USE = "Spam Forward Feature In Use";
    public static final String RIGHT_LONG_SWIPE = "Right Long Swipe";
    public static final String MEETING_TYPE = "Meeting Type";
    public static final String ALL_DAY = "All Day";
    public static final String CUSTOM_REGEX_USED = "Custom Regex Used";
    public static final String SWIPE_CHANGED = "Swipe Changed";
    public static final String START_DATE = "Start Date";
    public static final String FOLDER_TYPE = "Folder type";
    public static final String END_DATE = "End Date";
    public static final String AVAILABILITY = "Availability";
    /**
     * Equal in text to RIGHT_SHORT_SWIPE; LEFT_SHORT_SWIPE_ALT, RIGHT_LONG_SWIPE_ALT and
     * LEFT_LONG_SWIPE_ALT pair with their plain forms the same way, so renaming one value without
     * its twin splits a single key in two.
     */
    public static final String RIGHT_SHORT_SWIPE_ALT = "Right Short Swipe";
    public static final String SMIME_ENABLED = "SMIME enabled";
    public static final String LEFT_SHORT_SWIPE_ALT = "Left Short Swipe";
    public static final String IRM_ENABLED = "IRM enabled";
    public static final String RIGHT_LONG_SWIPE_ALT = "Right Long Swipe";
    public static final String PRIVATE = "Private";
    public static final String ACCOUNT_PROTOCOL_VERSION = "Account Protocol version";
    public static final String LEFT_LONG_SWIPE_ALT = "Left Long Swipe";
    public static final String NOTES_ALT = "Notes";
    public static final String REGISTRATION_FAILED_REASON = "Registration Failed Reason";
    public static final String ACTION_SELECTED = "Action Selected";
    public static final String NUMBER_OF_INVITEES = "Number Of Invitees";
    public static final String NUMBER_OF_CALENDARS = "Number Of Calendars";
    public static final String DEFAULT_CALENDAR_OVERRIDDEN = "Default Calendar Overridden";
    public static final String NUMBER_OF_CALENDAR_ACCOUNTS = "Number Of Calendar Accounts";
    public static final String FOLDER = "Folder";
    public static final String COMBINED = "Combined";
    /**
     * FileAnalytics writes this same text as a literal instead of reading the field, so changing
     * the value here does not change the key those events use.
     */
    public static final String ACCOUNT_TYPES = "Account Types";
    public static final String NUMBER_OF_SERVER_EMAILS = "Number Of Server Emails";
    /**
     * Distinct from NUMBER_OF_MESSAGES, NUMBER_OF_SERVER_EMAILS and NUMBER_OF_CONVERSATIONS; each
     * is its own key even where the counts might coincide.
     */
    public static final String NUMBER_OF_EMAILS = "Number Of Emails";
    public static final String NUMBER_OF_CONVERSATIONS = "Number Of Conversations";
    public static final String NUMBER_OF_ACCOUNTS = "Number Of Accounts";
    public static final String DURATION = "Duration";
    public static final String TOGGLE_STATE = "Toggle State";
    public static final String MESSAGE_ACTION = "Message Action";
    public static final String COMPOSE_MODE = "Compose Mode";
    public static final String SOURCE = "Source";
    public static final String HAS_ATTACHMENTS = "Has Attachments";
    public static final String FILE_DOWNLOADED = "File Downloaded";
    public static final String FILE_TYPE = "File Type";
    /**
     * FILE, FILE_TYPE, FILE_SIZE and FILE_DOWNLOADED are four separate keys; none is a prefix that
     * the others extend at run time.
     */
    public static final String FILE_SIZE = "File Size";
    public static final String NUMBER_OF_MESSAGES = "Number Of Messages";
    public static final String NUMBER_OF_UNREAD_MESSAGES = "Number Of Unread Messages";
    public static final String FIRST_ACCOUNT = "First Account";
    public static final String ACCOUNT_DETECTED = "Account Detected";
    public static final String ACCOUNT_TYPE = "Account Type";
    public static final String ACCOUNT_AUTODISCOVERED = "Account Autodiscovered";
    public static final String SETUP_SUCCESSFUL = "Setup Successful";
    public static final String NUMBER_OF_PHONES = "Number of Phones";
    /**
     * FileAnalytics also spells "Managed Account" as a literal, so the event it logs and any event
     * built from this field agree only while the two texts stay equal.
     */
    public static final String MANAGED_ACCOUNT = "Managed Account";
    public static final String OPEN_IN_ENABLED = "Open In Enabled";
    public static final String NUMBER_OF_QUICK_TEMPLATES = "Number Of Quick Templates";
    public static final String QUICK_TEMPLATE_LENGTH = "Quick Template Length";
    public static final String ORDER_CHANGED = "Order Changed";
    public static final String TEMPLATE_DELETED = "Template Deleted";
    public static final String ARCHIVE_AS_READ = "Archive As Read";
    public static final String CONVERSATION_THREADING = "Conversation Threading";
    public static final String AUTO_ADVANCE = "Auto Advance";
    public static final String DEFAULT_MAILBOX_SETTING = "Default Mailbox Setting";
    public static final String SHOW_WEEK_NUMBERS = "Show Week Numbers";
    public static final String ALERT_TIME = "Alert Time";
    public static final String START_WEEK_ON = "Start Week On";
    public static final String ERROR_DESCRIPTION = "Error Description";
    public static final String ENS_MESSAGE_POPPED_OUT = "Ens message popped out";
    public static final String HIDE_DECLINED_EVENTS = "Hide Declined Events";
    public static final String REQUIRE_PASSCODE = "Require Passcode";
    public static final String BUILD_DATE = "Build Date";
    public static final String DAY = "Day";
    public static final String NUMBER_OF_CONTACTS = "Number Of Contacts";
    public static final String NUMBER_OF_FAVORITE_CONTACTS = "Number Of Favorite Contacts";
    public static final String SEARCH_LENGTH = "Search Length";
    public static final String TOTAL_RESULTS = "Total Results";
    /**
     * FileAnalytics uses both "Number Of Files" and "Number of Files Accounts" as literals, with
     * the same differing capitalization of "of" found in these two fields.
     */
    public static final String NUMBER_OF_FILES = "Number Of Files";
    public static final String NUMBER_OF_FILES_ACCOUNTS = "Number of Files Accounts";
    public static final String WEEK = "Week";
    public static final String MONTH = "Month";
    /**
     * These short values name actions rather than keys; MESSAGE_ACTION, ACTION and ACTION_TYPE are
     * the keys defined here that could carry them.
     */
    public static final String DELETE = "Delete";
    public static final String ARCHIVE = "Archive";
    public static final String SPAM = "Spam";
    public static final String READ = "Read";
    public static final String FLAG = "Flag";
    public static final String FILE = "File";
    public static final String ACTION = "Action";
    public static final String ALERT = "Alert";
    public static final String SETTING_MODIFIED = "Setting Modified";
    public static final String ACTION_TYPE = "Action Type";
    public static final String CALENDAR_SEGMENT_EXPANDED = "Calendar Segment Expanded";
    public static final String NUMBER_SELECTED = "Number Selected";
    public static final String CUSTOM_BOXES = "Custom Boxes";
    public static final String NUMBER_OF_CUSTOM_BOXES = "Number Of Custom Boxes";
    public static final String ACCOUNT_POSITION = "Account Position";
    public static final String SWIPE_TYPE = "Swipe Type";
    public static final String ACTION_TRIGGER = "Action Trigger";
    /**
     * EXPANDED, COLLAPSED, SWIPE, TAP, GRID and AGENDA are one-word values; which key each goes
     * with is decided by the code that builds the event.
     */
    public static final String EXPANDED = "Expanded";
    public static final String COLLAPSED = "Collapsed";
    public static final String SWIPE = "Swipe";
    public static final String TAP = "Tap";
    public static final String GRID = "Grid";
    public static final String AGENDA = "Agenda";
    public static final String ENS_REGISTRATION_FAILED_CODE = "Ens Registration Failed Code";
    public static final String ICS_UNSUPPORTED_TYPE = "Ics Unsupported type";
    public static final String UNREGISTRATION_REASON = "Unregistration reason";
    public static final String SUBSCRIPTION_STATUS = "Subscription Status";
    /**
     * These ENS health keys use hyphens and joined words with no spaces, a different naming style
     * from the spaced keys around them, so they must be matched character for character.
     */
    public static final String ENS_HEALTH_PERCENTAGE = "ENSHealth-Percentage";
    public static final String ENS_HEALTH_NUMBER_OF_NOTIFICATIONS = "ENSHealth-NumberOfNotifications";
    public static final String ENS_HEALTH_NUMBER_OF_EMAILS_SYNCED = "ENSHealth-NumberOfEmailsSynced";
    public static final String ARE_HIGH_PRIORITY_PUSH_MESSAGES_CAPPED = "Are high priority push messages capped";
    /**
     * Written as one run of joined words with no spaces, so it is unlike the spaced "Version" keys
     * such as ACCOUNT_PROTOCOL_VERSION.
     */
    public static final String ANDROID_ENS_HEALTH_KPI_VERSION = "AndroidENSHealthKPIVersion";
    public static final String NETWORK_SWITCHED_TO = "Network switched to";
    public static final String NETWORK_SWITCHED_FROM = "Network switched from";
    public static final String DARK_MODE_FOR_EMAIL_OVERRIDDEN = "Dark Mode for Email is Overridden";
    /**
     * Starts with a bracketed tag and ends in a space, so text joined onto the end stays separated
     * by that space.
     */
    public static final String TOUR_ENDED_AT_PAGE = "[CSDK]Tour ended at page ";
    public static final String OPERATION_NAME = "Operation Name";
    /**
     * Also written as joined words with no spaces, unlike its neighbours.
     */
    public static final String SYNC_DORMANT_STATE_LIFE_SPAN = "SyncDormantStateLifeSpan";
    public static final String PREVIOUS_BANNER_STATE = "Previous Banner State";
    public static final String CURRENT_BANNER_STATE = "Current Banner State";
    public static final String BANNER_FLICKER_INTERVAL = "Banner Flicker Interval";
    public static final String PARSER_NAME = "Parser Name";
    public static final String TAG_NAME = "Tag Name";
    public static final String SKIPPED_TAG_COUNT = "Skipped Tag Count";
    public static final String PREFERENCE_FILE_NAME = "Preference File Name";
    public static final String NUMBER_OF_ACCOUNTS_REMOVED = "Number of Accounts Removed";
    public static final String AUTHENTICATION_TYPE = "Authentication Type";
    public static final String TRIGGERED_FROM = "Triggered From";
    public static final String NAVIGATION_DRAWER = "Navigation Drawer";

    static {
        // The only assignment to CONFIRM_PASSCODE; it runs once when the class is initialized, and
        // any outside read of the field triggers that initialization first.
        CONFIRM_PASSCODE = "Confirm Passcode";
    }
}
