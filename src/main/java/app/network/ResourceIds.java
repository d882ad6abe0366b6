/*
 * Gathers the resource ids of the SDK screens as static final int constants. Each is set from a
 * field of a generated R class, mostly the app's, with one from the platform's android.R. The
 * three view types are plain numbers and the progress style is a platform constant. The nested
 * holders only group names: none holds state or runs code, and each has a private constructor, so
 * nothing is instantiated. Callers read the constants directly. Renaming a resource under res
 * means changing its R reference here, and renaming a constant here means changing every caller
 * that reads it.
 */
package app.network;

import android.app.ProgressDialog;

import com.jalvidor.email.R;

/**
 * The resources of the SDK screens under the names their code uses, grouped as that code groups
 * them. Each name stands for one resource of the app's R; the view types of the settings list are
 * plain numbers.
 */
public final class ResourceIds {

    /**
     * Private, so the holder is only reached through its static fields; every nested holder below
     * repeats this private constructor for the same reason.
     */
    private ResourceIds() {
    }

    /** The label shown for the app where its own label cannot be read. */
    public static final int labelResId = R.string.app_label;

    /**
     * Array resources, read through the Resources array getters rather than getString, since the
     * id names a whole array.
     */
    public static final class Array {
        private Array() {
        }

        /**
         * The only array resource in this holder; its entries come from the res values file that
         * declares it.
         */
        public static final int categories = R.array.categories;
    }

    /**
     * Theme attribute ids. They name an attribute, not a value, so a caller resolves them against
     * a theme (Theme.resolveAttribute or obtainStyledAttributes) to reach the style or color the
     * theme sets.
     */
    public static final class Attr {
        private Attr() {
        }

        public static final int PROGRESS_STYLE_ATTR = R.attr.progress_style_attr;
        /**
         * Holds the same R.attr value as Attrs.dialog_theme below, so both names resolve to one
         * attribute and a change to that attribute affects both.
         */
        public static final int dialog_theme = R.attr.dialog_theme;
    }

    /**
     * Same kind of constants as Attr, but its theme color comes from the platform's android.R
     * rather than the app's R.
     */
    public static final class Attrs {
        private Attrs() {
        }

        /**
         * A platform attribute, so its value comes from whichever theme the context carries, not
         * from a resource the app declares; resolving it against a theme that does not set
         * colorPrimary gives no value.
         */
        public static final int THEME_COLOR_ATTR = android.R.attr.colorPrimary;
        public static final int dialog_theme = R.attr.dialog_theme;
    }

    /**
     * Color resource ids. They are ids, not color values: read them through Resources.getColor
     * before passing them where an ARGB int is expected, or the id itself is drawn as a color.
     */
    public static final class Color {
        private Color() {
        }

        public static final int possibleResultPoints = R.color.possible_result_points;
        public static final int resultView = R.color.result_view;
        /**
         * status_failed, status_not_applicable and status_ok share their names with three strings
         * in Ids. One set lives in R.color and the other in R.string, so the same name gives a
         * color id here and a text id there.
         */
        public static final int status_failed = R.color.status_failed;
        public static final int status_not_applicable = R.color.status_not_applicable;
        public static final int status_ok = R.color.status_ok;
        public static final int viewfinderMask = R.color.viewfinder_mask;
    }

    /**
     * A second color holder, kept apart from Color; its entries are R.color ids as well and are
     * read the same way.
     */
    public static final class Colors {
        private Colors() {
        }

        public static final int DEFAULT_COLOR = R.color.default_color;
        public static final int backArrowTint = R.color.back_arrow_tint;
        public static final int defaultProgressColor = R.color.default_progress_color;
        public static final int defaultTextColor = R.color.default_text_color;
        public static final int eulaWebViewColor = R.color.eula_web_view_color;
    }

    /**
     * Holds a style, several drawables and the three view-type numbers, and no dimension
     * resources, so check each constant's R kind before handing it to a getter.
     */
    public static final class Dimens {
        private Dimens() {
        }

        /**
         * A style id (R.style), applied as a theme rather than read as a dimension.
         */
        public static final int DEFAULT_THEME_RES = R.style.default_theme_res;
        /**
         * A drawable id, loaded through the Resources or ContextCompat drawable getters like the
         * other drawables here.
         */
        public static final int DIVIDER_DRAWABLE = R.drawable.divider_drawable;
        /**
         * View types are plain numbers, not resource ids: PLAIN is 0, FRAGMENT is 1 and ACTION is
         * 2. The three must stay distinct, or a list comparing them can no longer tell one row
         * kind from another.
         */
        public static final int VIEW_TYPE_ACTION = 2;
        public static final int VIEW_TYPE_FRAGMENT = 1;
        public static final int VIEW_TYPE_PLAIN = 0;
        /**
         * This and the three constants after it are drawables (R.drawable), unlike the numbers
         * just above.
         */
        public static final int backArrow = R.drawable.back_arrow;
        public static final int notification_small_icon = R.drawable.notification_small_icon;
        public static final int primaryIcon = R.drawable.primary_icon;
        public static final int secondaryIcon = R.drawable.secondary_icon;
    }

    /**
     * View ids for findViewById on an inflated layout or an activity. A name here finds a view
     * only in a layout that declares that id; otherwise the lookup returns null.
     */
    public static final class Id {
        private Id() {
        }

        public static final int A2 = R.id.a2;
        public static final int G3 = R.id.g3;
        public static final int HEADER_TITLE = R.id.header_title;
        public static final int I1 = R.id.i1;
        public static final int I5 = R.id.i5;
        public static final int J5 = R.id.j5;
        public static final int L1 = R.id.l1;
        public static final int M1 = R.id.m1;
        public static final int N1 = R.id.n1;
        public static final int Q1 = R.id.q1;
        public static final int RECYCLER_VIEW = R.id.recycler_view;
        public static final int REMOVE_BUTTON = R.id.remove_button;
        public static final int RESET_BUTTON = R.id.reset_button;
        public static final int SUBTITLE_TEXT = R.id.subtitle_text;
        public static final int Se = R.id.se;
        public static final int T1 = R.id.t1;
        public static final int TITLE_TEXT = R.id.title_text;
        public static final int V1 = R.id.v1;
        public static final int V5 = R.id.v5;
        public static final int W2 = R.id.w2;
        public static final int Xa = R.id.xa;
        public static final int back_button = R.id.back_button;
        public static final int btn_ia_cancel = R.id.btn_ia_cancel;
        public static final int btn_proxy_save_proceed = R.id.btn_proxy_save_proceed;
        public static final int btn_send = R.id.btn_send;
        public static final int categorySpinner = R.id.category_spinner;
        public static final int confirm_passcode = R.id.confirm_passcode;
        public static final int connection_to_host_text = R.id.connection_to_host_text;
        public static final int contactList = R.id.contact_list;
        public static final int device_pin_auth_intimation_image = R.id.device_pin_auth_intimation_image;
        public static final int device_pin_auth_intimation_message = R.id.device_pin_auth_intimation_message;
        public static final int device_pin_auth_intimation_title = R.id.device_pin_auth_intimation_title;
        public static final int device_pin_intimation_not_now = R.id.device_pin_intimation_not_now;
        public static final int device_pin_intimation_set_device_pin = R.id.device_pin_intimation_set_device_pin;
        public static final int diagnosticToolScan = R.id.diagnostic_tool_scan;
        /**
         * Same name as Ids.dialogMessage, but this is a view id (R.id.dialog_message) and that one
         * a string; the two values differ and are not interchangeable.
         */
        public static final int dialogMessage = R.id.dialog_message;
        public static final int e1 = R.id.e1;
        public static final int edt_proxy_password = R.id.edt_proxy_password;
        public static final int edt_proxy_password_layout = R.id.edt_proxy_password_layout;
        public static final int edt_proxy_username = R.id.edt_proxy_username;
        public static final int edt_proxy_username_layout = R.id.edt_proxy_username_layout;
        public static final int emailField = R.id.email_field;
        public static final int et_customer = R.id.et_customer;
        public static final int et_email = R.id.et_email;
        public static final int et_feedback = R.id.et_feedback;
        public static final int eulaWebView = R.id.eula_web_view;
        public static final int g1 = R.id.g1;
        public static final int group_id_input = R.id.group_id_input;
        public static final int header = R.id.header;
        public static final int header_image = R.id.header_image;
        public static final int header_text = R.id.header_text;
        public static final int image_view_logo = R.id.image_view_logo;
        public static final int itemIcon = R.id.item_icon;
        public static final int itemLabel = R.id.item_label;
        public static final int kc = R.id.kc;
        public static final int l2 = R.id.l2;
        public static final int licenseWebView = R.id.license_web_view;
        public static final int ll_customer_info = R.id.ll_customer_info;
        public static final int login_button = R.id.login_button;
        public static final int logo_image = R.id.logo_image;
        public static final int message = R.id.message;
        public static final int messageField = R.id.message_field;
        public static final int message_text = R.id.message_text;
        public static final int n2 = R.id.n2;
        public static final int n6 = R.id.n6;
        /**
         * nextActionView and next_action_view both hold R.id.next_action_view, so either name
         * finds the same view; next_action is a separate id.
         */
        public static final int nextActionView = R.id.next_action_view;
        public static final int next_action = R.id.next_action;
        public static final int next_action_view = R.id.next_action_view;
        public static final int o2 = R.id.o2;
        public static final int open_source_license_webview = R.id.open_source_license_webview;
        public static final int passcode = R.id.passcode;
        public static final int password_field = R.id.password_field;
        public static final int pin_validation_text = R.id.pin_validation_text;
        public static final int primaryAction = R.id.primary_action;
        public static final int privacy_policy_web_view = R.id.privacy_policy_web_view;
        public static final int progress = R.id.progress;
        public static final int progressBarId = R.id.progress_bar_id;
        public static final int progressButton = R.id.progress_button;
        public static final int progress_bar = R.id.progress_bar;
        public static final int progress_text = R.id.progress_text;
        /**
         * ratingBar and rating_bar are two names for R.id.rating_bar and always hold the same
         * value.
         */
        public static final int ratingBar = R.id.rating_bar;
        public static final int rating_bar = R.id.rating_bar;
        public static final int scan_qr_code = R.id.scan_qr_code;
        public static final int scroll_view = R.id.scroll_view;
        public static final int secondaryAction = R.id.secondary_action;
        public static final int server_url_input = R.id.server_url_input;
        public static final int settingsContainer = R.id.settings_container;
        public static final int shareLogInSecondStep = R.id.share_log_in_second_step;
        public static final int shareLogs = R.id.share_logs;
        public static final int sp_feedback_type = R.id.sp_feedback_type;
        public static final int spinner_item_text = R.id.spinner_item_text;
        public static final int spinner_text = R.id.spinner_text;
        public static final int sso_container = R.id.sso_container;
        public static final int status_text = R.id.status_text;
        public static final int subjectField = R.id.subject_field;
        public static final int submitButton = R.id.submit_button;
        public static final int switch_mode_button = R.id.switch_mode_button;
        public static final int switcher = R.id.switcher;
        public static final int text = R.id.text;
        public static final int textViewId = R.id.text_view_id;
        public static final int token_input_field = R.id.token_input_field;
        public static final int ttl_proxy_auth = R.id.ttl_proxy_auth;
        public static final int tv_proxy_creds_incorrect = R.id.tv_proxy_creds_incorrect;
        public static final int tv_rate = R.id.tv_rate;
        public static final int tv_title = R.id.tv_title;
        public static final int txt_ip_notice = R.id.txt_ip_notice;
        public static final int username_field = R.id.username_field;
        public static final int v0 = R.id.v0;
        /**
         * web_view is one of several web view ids here (eulaWebView, licenseWebView,
         * privacy_policy_web_view, open_source_license_webview); each finds a view only in the
         * layout that declares it.
         */
        public static final int web_view = R.id.web_view;
        public static final int web_view_open_source_text = R.id.web_view_open_source_text;
        public static final int z2 = R.id.z2;
    }

    /**
     * String resource ids, all from R.string, read with getString or getText. This holder (Ids) is
     * separate from the view-id holder Id, even where a name appears in both.
     */
    public static final class Ids {
        private Ids() {
        }

        public static final int AUTH_TOKEN = R.string.auth_token;
        public static final int CANCEL = R.string.cancel;
        public static final int CATEGORY_TITLE = R.string.category_title;
        public static final int CONTACT_SUPPORT = R.string.contact_support;
        public static final int DEVICE_ID_LABEL = R.string.device_id_label;
        public static final int ERROR_CONTENT = R.string.error_content;
        public static final int ERROR_RESET = R.string.error_reset;
        public static final int ERROR_TITLE = R.string.error_title;
        public static final int GROUP_ID = R.string.group_id;
        public static final int HEADER_TITLE_SECOND = R.string.header_title_second;
        public static final int HEADER_TITLE_THIRD = R.string.header_title_third;
        public static final int LOGIN_RESET = R.string.login_reset;
        public static final int MANAGED_BY = R.string.managed_by;
        public static final int RESETTING = R.string.resetting;
        public static final int RESET_CONFIRM = R.string.reset_confirm;
        public static final int RESET_MESSAGE = R.string.reset_message;
        public static final int RESET_SUCCESS = R.string.reset_success;
        public static final int RESET_TITLE = R.string.reset_title;
        public static final int SERVER_URL = R.string.server_url;
        public static final int TITLE = R.string.title;
        public static final int actionLabel = R.string.action_label;
        public static final int action_next = R.string.action_next;
        public static final int appNotSupported = R.string.app_not_supported;
        /**
         * attempts_remaining and attempts_remaining_message are plain strings. The count-dependent
         * form is Plurals.remainingAttempts, which must go through getQuantityString with the
         * count.
         */
        public static final int attempts_remaining = R.string.attempts_remaining;
        public static final int attempts_remaining_message = R.string.attempts_remaining_message;
        public static final int auto_discovery_host = R.string.auto_discovery_host;
        public static final int camera_permission_denied = R.string.camera_permission_denied;
        public static final int cancelLabel = R.string.cancel_label;
        public static final int categoryRequired = R.string.category_required;
        public static final int cert_pinning_error = R.string.cert_pinning_error;
        public static final int channelDescription = R.string.channel_description;
        public static final int channelName = R.string.channel_name;
        public static final int chooser_title = R.string.chooser_title;
        public static final int clearMessage = R.string.clear_message;
        public static final int clearPositiveLabel = R.string.clear_positive_label;
        public static final int clearTitle = R.string.clear_title;
        public static final int closingMessage = R.string.closing_message;
        public static final int complexMinLength = R.string.complex_min_length;
        public static final int complexMinSpecialChars = R.string.complex_min_special_chars;
        public static final int complexNoSimplePasscode = R.string.complex_no_simple_passcode;
        public static final int complexNoSpecialChars = R.string.complex_no_special_chars;
        public static final int confirmClearMessage = R.string.confirm_clear_message;
        public static final int confirmClearPositiveLabel = R.string.confirm_clear_positive_label;
        public static final int confirmClearTitle = R.string.confirm_clear_title;
        public static final int confirm_action = R.string.confirm_action;
        public static final int confirm_passcode_hint = R.string.confirm_passcode_hint;
        public static final int copyBlockedMessage = R.string.copy_blocked_message;
        public static final int countdownMessageId = R.string.countdown_message_id;
        public static final int create_passcode_hint = R.string.create_passcode_hint;
        public static final int default_message = R.string.default_message;
        public static final int deviceType = R.string.device_type;
        public static final int device_services_host = R.string.device_services_host;
        public static final int dialogMessage = R.string.dialog_message;
        public static final int dialogProgressMessage = R.string.dialog_progress_message;
        public static final int dialogTitle = R.string.dialog_title;
        public static final int emailRequired = R.string.email_required;
        public static final int emmNotEnabled = R.string.emm_not_enabled;
        public static final int emm_access_message = R.string.emm_access_message;
        public static final int emm_access_title = R.string.emm_access_title;
        public static final int enroll_message = R.string.enroll_message;
        public static final int enroll_title = R.string.enroll_title;
        public static final int error_action = R.string.error_action;
        public static final int error_dialog_title = R.string.error_dialog_title;
        public static final int extraRejected = R.string.extra_rejected;
        public static final int extraTextSuffix = R.string.extra_text_suffix;
        public static final int feedback_extra = R.string.feedback_extra;
        public static final int genericError = R.string.generic_error;
        /**
         * Named as a format string. If the resource holds placeholders, read it with getString(id,
         * args) so they are filled instead of shown literally.
         */
        public static final int generic_error_format = R.string.generic_error_format;
        public static final int group_id_empty_error = R.string.group_id_empty_error;
        public static final int group_id_hint = R.string.group_id_hint;
        public static final int group_validation_error = R.string.group_validation_error;
        public static final int helpProgressMessage = R.string.help_progress_message;
        public static final int hint_password = R.string.hint_password;
        public static final int hint_username = R.string.hint_username;
        public static final int intellectualPropertyNoticesTitle = R.string.intellectual_property_notices_title;
        public static final int invalidEmail = R.string.invalid_email;
        public static final int invalidTimeFirstButton = R.string.invalid_time_first_button;
        public static final int invalidTimeMessage = R.string.invalid_time_message;
        public static final int invalidTimeSecondButton = R.string.invalid_time_second_button;
        public static final int invalidTimeTitle = R.string.invalid_time_title;
        public static final int invalid_email_domain = R.string.invalid_email_domain;
        public static final int invalid_qr_code = R.string.invalid_qr_code;
        public static final int invalid_url_error = R.string.invalid_url_error;
        public static final int legalTitle = R.string.legal_title;
        public static final int managed_by_app_catalog = R.string.managed_by_app_catalog;
        public static final int managed_by_app_level = R.string.managed_by_app_level;
        public static final int managed_by_mdm = R.string.managed_by_mdm;
        public static final int managed_by_offline = R.string.managed_by_offline;
        public static final int managed_by_unknown = R.string.managed_by_unknown;
        public static final int managed_by_vm_workspace = R.string.managed_by_vm_workspace;
        public static final int managed_by_workspace = R.string.managed_by_workspace;
        public static final int messageRequired = R.string.message_required;
        public static final int needsLetterAndDigit = R.string.needs_letter_and_digit;
        public static final int negativeLabel = R.string.negative_label;
        public static final int networkUnavailable = R.string.network_unavailable;
        public static final int next_action_label = R.string.next_action_label;
        /**
         * noNetworkError and no_network_error both hold R.string.no_network_error, while
         * no_network is a different string, so check which resource a screen shows before editing
         * its text.
         */
        public static final int noNetworkError = R.string.no_network_error;
        public static final int no_network = R.string.no_network;
        public static final int no_network_error = R.string.no_network_error;
        /**
         * notificationChannelDescription and notification_channel_description are two names for
         * one string, as are notificationTitle and notification_title further down.
         */
        public static final int notificationChannelDescription = R.string.notification_channel_description;
        /**
         * Another format-named string; fill its placeholders through getString(id, args) when it
         * has any.
         */
        public static final int notificationTextFormat = R.string.notification_text_format;
        public static final int notificationTitle = R.string.notification_title;
        public static final int notification_channel_description = R.string.notification_channel_description;
        public static final int notification_channel_name = R.string.notification_channel_name;
        public static final int notification_message = R.string.notification_message;
        public static final int notification_text = R.string.notification_text;
        public static final int notification_title = R.string.notification_title;
        public static final int openSettingsLabel = R.string.open_settings_label;
        public static final int openSourceLicensesTitle = R.string.open_source_licenses_title;
        public static final int passcodeChangeFailedMessage = R.string.passcode_change_failed_message;
        public static final int passcodeEmpty = R.string.passcode_empty;
        public static final int passcodeRequirements = R.string.passcode_requirements;
        public static final int passcodeReused = R.string.passcode_reused;
        public static final int passcodeTooLong = R.string.passcode_too_long;
        public static final int passcodeTooShort = R.string.passcode_too_short;
        public static final int passcodeTooSimple = R.string.passcode_too_simple;
        public static final int passcodeTooSimpleTablet = R.string.passcode_too_simple_tablet;
        public static final int passcode_match = R.string.passcode_match;
        public static final int passcode_mismatch = R.string.passcode_mismatch;
        public static final int passcode_valid = R.string.passcode_valid;
        public static final int passcodesDoNotMatch = R.string.passcodes_do_not_match;
        public static final int pasteBlockedMessage = R.string.paste_blocked_message;
        public static final int positive_button = R.string.positive_button;
        public static final int primaryPlaceholder = R.string.primary_placeholder;
        public static final int printing_disabled = R.string.printing_disabled;
        public static final int privacy_policy_title = R.string.privacy_policy_title;
        public static final int progressMessage = R.string.progress_message;
        public static final int progressMessageId = R.string.progress_message_id;
        public static final int qr_code_validation_error = R.string.qr_code_validation_error;
        public static final int ratingRequired = R.string.rating_required;
        public static final int rotationMessage = R.string.rotation_message;
        public static final int rotationMessageFromOtherApp = R.string.rotation_message_from_other_app;
        public static final int sdk_settings_unavailable = R.string.sdk_settings_unavailable;
        public static final int sdk_setup_failed = R.string.sdk_setup_failed;
        public static final int secondaryActionLabel = R.string.secondary_action_label;
        public static final int secondaryChannelDescription = R.string.secondary_channel_description;
        public static final int secondaryChannelName = R.string.secondary_channel_name;
        public static final int secondaryPlaceholder = R.string.secondary_placeholder;
        public static final int server_lookup_failed = R.string.server_lookup_failed;
        public static final int server_url_empty_error = R.string.server_url_empty_error;
        public static final int server_url_hint = R.string.server_url_hint;
        public static final int settings_action = R.string.settings_action;
        public static final int shake_feedback_message = R.string.shake_feedback_message;
        public static final int simpleMinLength = R.string.simple_min_length;
        public static final int simpleNoSimplePasscode = R.string.simple_no_simple_passcode;
        public static final int status_failed = R.string.status_failed;
        public static final int status_not_applicable = R.string.status_not_applicable;
        public static final int status_ok = R.string.status_ok;
        public static final int status_time = R.string.status_time;
        public static final int subjectRequired = R.string.subject_required;
        public static final int token_hint = R.string.token_hint;
        public static final int token_message = R.string.token_message;
        public static final int tooFewSpecialChars = R.string.too_few_special_chars;
        public static final int unlock_message = R.string.unlock_message;
        public static final int unlock_title = R.string.unlock_title;
        public static final int warningAttemptsRequirement = R.string.warning_attempts_requirement;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView; the remaining layouts are in
     * Layout2.
     */
    public static final class Layout {
        private Layout() {
        }

        public static final int FRAGMENT_ACCOUNT_SETTINGS = R.layout.fragment_account_settings;
        public static final int ITEM_ACCOUNT_SETTINGS = R.layout.item_account_settings;
        public static final int appUpdateLayout = R.layout.app_update_layout;
        public static final int asset_page = R.layout.asset_page;
        public static final int dialog_progress = R.layout.dialog_progress;
        public static final int fragment_user_pass = R.layout.fragment_user_pass;
        public static final int pinning_status_item = R.layout.pinning_status_item;
    }

    /**
     * Uses the fully qualified app R because this holder declares an int field named R. Within
     * Layout2 a simple R is taken as that field before the imported class, so R.layout would not
     * compile. A layout added here must keep the qualified form.
     */
    public static final class Layout2 {
        private Layout2() {
        }

        public static final int HEADER_LAYOUT = com.jalvidor.email.R.layout.header_layout;
        public static final int HEADER_SWITCH_LAYOUT = com.jalvidor.email.R.layout.header_switch_layout;
        public static final int N = com.jalvidor.email.R.layout.n;
        public static final int O = com.jalvidor.email.R.layout.o;
        public static final int P = com.jalvidor.email.R.layout.p;
        public static final int Q = com.jalvidor.email.R.layout.q;
        /**
         * This field is what makes the qualified name necessary for every initialiser in Layout2;
         * renaming it would let the plain R work again.
         */
        public static final int R = com.jalvidor.email.R.layout.r;
        public static final int S = com.jalvidor.email.R.layout.s;
        /**
         * A layout, distinct from Screens.about, which is an XML resource of the same name in
         * R.xml.
         */
        public static final int about = com.jalvidor.email.R.layout.about;
        public static final int activity_server_url = com.jalvidor.email.R.layout.activity_server_url;
        public static final int contactDialog = com.jalvidor.email.R.layout.contact_dialog;
        public static final int contactItem = com.jalvidor.email.R.layout.contact_item;
        public static final int customHeaderWithActionableText = com.jalvidor.email.R.layout.custom_header_with_actionable_text;
        public static final int device_pin_intimation = com.jalvidor.email.R.layout.device_pin_intimation;
        public static final int eulaActivity = com.jalvidor.email.R.layout.eula_activity;
        public static final int feedback = com.jalvidor.email.R.layout.feedback;
        public static final int g4 = com.jalvidor.email.R.layout.g4;
        public static final int intellectualPropertyNotices = com.jalvidor.email.R.layout.intellectual_property_notices;
        public static final int ip_notice = com.jalvidor.email.R.layout.ip_notice;
        public static final int linear_progress = com.jalvidor.email.R.layout.linear_progress;
        public static final int message_dialog = com.jalvidor.email.R.layout.message_dialog;
        public static final int openSourceLicenses = com.jalvidor.email.R.layout.open_source_licenses;
        public static final int open_source_license = com.jalvidor.email.R.layout.open_source_license;
        public static final int passcodeActivityLayout = com.jalvidor.email.R.layout.passcode_activity_layout;
        public static final int privacy_policy = com.jalvidor.email.R.layout.privacy_policy;
        public static final int progressButtonLayout = com.jalvidor.email.R.layout.progress_button_layout;
        public static final int progress_text_frame = com.jalvidor.email.R.layout.progress_text_frame;
        public static final int proxy_auth = com.jalvidor.email.R.layout.proxy_auth;
        public static final int r0 = com.jalvidor.email.R.layout.r0;
        public static final int root_linear = com.jalvidor.email.R.layout.root_linear;
        public static final int s0 = com.jalvidor.email.R.layout.s0;
        public static final int sample_frame = com.jalvidor.email.R.layout.sample_frame;
        public static final int set_passcode = com.jalvidor.email.R.layout.set_passcode;
        public static final int settingsActivity = com.jalvidor.email.R.layout.settings_activity;
        public static final int spinner_item = com.jalvidor.email.R.layout.spinner_item;
        public static final int spinner_text_item = com.jalvidor.email.R.layout.spinner_text_item;
        public static final int t0 = com.jalvidor.email.R.layout.t0;
        public static final int token_entry_fragment = com.jalvidor.email.R.layout.token_entry_fragment;
        public static final int toolbar = com.jalvidor.email.R.layout.toolbar;
        public static final int u0 = com.jalvidor.email.R.layout.u0;
        public static final int v0 = com.jalvidor.email.R.layout.v0;
        public static final int w0 = com.jalvidor.email.R.layout.w0;
    }

    /**
     * A menu resource, inflated with a MenuInflater into the menu an activity or fragment builds.
     */
    public static final class Menus {
        private Menus() {
        }

        /**
         * The only menu in this holder; its item ids come from the menu file, not from Id.
         */
        public static final int loginMenu = R.menu.login_menu;
    }

    /**
     * Quantity strings: getQuantityString(remainingAttempts, count) picks the form for the count,
     * for example the one form for 1 and the other form for 3 in English. Pass the count again as
     * a format argument if the text shows the number.
     */
    public static final class Plurals {
        private Plurals() {
        }

        public static final int remainingAttempts = R.plurals.remaining_attempts;
    }

    /**
     * XML resources (R.xml); they are parsed by whatever reads them, not inflated as layouts.
     */
    public static final class Screens {
        private Screens() {
        }

        public static final int about = R.xml.about;
    }

    /**
     * Holds a platform constant rather than a resource id.
     */
    public static final class Style {
        private Style() {
        }

        /**
         * ProgressDialog.STYLE_SPINNER selects the spinning indicator rather than
         * ProgressDialog.STYLE_HORIZONTAL, the horizontal bar.
         */
        public static final int PROGRESS_STYLE = ProgressDialog.STYLE_SPINNER;
    }

    /**
     * Styleable arrays and their indices, used to read custom view attributes.
     * obtainStyledAttributes(attrs, array) returns a TypedArray, and an index constant is a
     * position in that one array only, so each index must be used with the array it belongs to.
     */
    public static final class Styleable {
        private Styleable() {
        }

        /**
         * AWWatermarkView is the attribute array; the five AWWatermarkView_ constants after it are
         * positions within it for reading the color, text, alpha, rotation and size.
         */
        public static final int[] AWWatermarkView = R.styleable.AWWatermarkView;
        public static final int AWWatermarkView_color = R.styleable.AWWatermarkView_color;
        public static final int AWWatermarkView_text = R.styleable.AWWatermarkView_text;
        public static final int AWWatermarkView_textAlpha = R.styleable.AWWatermarkView_textAlpha;
        public static final int AWWatermarkView_textRotation = R.styleable.AWWatermarkView_textRotation;
        public static final int AWWatermarkView_textSize = R.styleable.AWWatermarkView_textSize;
        public static final int[] CustomFont = R.styleable.CustomFont;
        public static final int CustomFont_font = R.styleable.CustomFont_font;
        /**
         * fontAttrs and fontAttrsFontIndex are second names for CustomFont and CustomFont_font, so
         * the array and its index can be used under either pair of names with the same result.
         */
        public static final int[] fontAttrs = R.styleable.CustomFont;
        public static final int fontAttrsFontIndex = R.styleable.CustomFont_font;
        /**
         * progressColorAttr, textAttr and textColorAttr index into styleableAttrs (the
         * AWPreferenceProgressButton array), not into the arrays above; pairing them with another
         * array reads the wrong attribute.
         */
        public static final int progressColorAttr = R.styleable.AWPreferenceProgressButton_progressColor;
        public static final int[] styleableAttrs = R.styleable.AWPreferenceProgressButton;
        public static final int textAttr = R.styleable.AWPreferenceProgressButton_text;
        public static final int textColorAttr = R.styleable.AWPreferenceProgressButton_textColor;
    }

    /**
     * Style ids (R.style), applied as activity or dialog themes; DEFAULT_THEME_RES in Dimens is
     * also a style.
     */
    public static final class Styles {
        private Styles() {
        }

        public static final int THEME_STYLE = R.style.theme_style;
        public static final int appUpdateStyle = R.style.app_update_style;
        public static final int dialog_style = R.style.dialog_style;
        public static final int loginSplashTheme = R.style.login_splash_theme;
        public static final int progress_dialog_theme = R.style.progress_dialog_theme;
        public static final int splashTheme = R.style.splash_theme;
    }

    /**
     * A view id kept apart from Id; it is an R.id like those and is found the same way, with
     * findViewById on a layout that declares it.
     */
    public static final class ViewIds {
        private ViewIds() {
        }

        public static final int passcodeContainer = R.id.passcode_container;
    }

    /**
     * A second holder of R.xml ids alongside Screens; its resource is read the same way.
     */
    public static final class Xml {
        private Xml() {
        }

        public static final int legalHeaders = R.xml.legal_headers;
    }
}
