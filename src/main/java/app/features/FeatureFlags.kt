/*
 * Holds the string keys that name individual feature toggles, plus a log tag and one Boolean
 * default. Each key's value is the lowercase form of its constant's name, and every value is
 * distinct, so no two constants resolve to the same key. The object has no state or methods beyond
 * these members.
 */
package app.features

import com.jalvidor.common.logging.LogTags

object FeatureFlags {
    /**
     * A val rather than const because prefixTag runs at initialization.
     */
    val LOG_TAG = LogTags.prefixTag("BoxerFeatures")

    /**
     * As compile-time constants these strings are copied into each calling class, so editing a
     * value only reaches code that is recompiled against it.
     */
    const val DISABLE_FOREGROUND_SERVICES = "disable_foreground_services"

    /**
     * Keys sit in loose groups separated by blank lines; their order carries no meaning here,
     * since nothing in this object iterates over its members.
     */
    const val RICH_TEXT_COMPOSE = "rich_text_compose"
    const val RICH_TEXT_OLD_IMPLEMENTATION = "rich_text_old_implementation"
    const val RICH_TEXT_COMPOSE_EVENTS = "rich_text_compose_events"

    const val ACCEPT_PROPOSED_NEW_TIME = "accept_proposed_new_time"
    const val HERO_CARD_REDESIGN = "hero_card_redesign"
    const val PROPOSE_NEW_TIME = "propose_new_time"
    const val PUSH_NOTIFICATIONS_FOR_DELEGATED_ACCOUNTS = "push_notifications_for_delegated_accounts"
    const val SEND_SDK_LOGS = "send_sdk_logs"
    const val USE_BREADCRUMBS = "use_breadcrumbs"

    const val MENTION_IN_EMAIL = "mention_in_email"
    const val DETAILED_TO_AND_CC_IN_REPLIES = "detailed_to_and_cc_in_replies"
    const val VIEW_REQUIRED_AND_OPTIONAL_ATTENDEES = "view_required_and_optional_attendees"
    const val ADD_REQUIRED_AND_OPTIONAL_ATTENDEES = "add_required_and_optional_attendees"
    const val DOCUMENT_ROUNDTRIPPING = "document_roundtripping"
    const val FORCE_SIGNATURE_DIRECTION = "force_signature_direction"
    const val USE_MICROSOFT_GRAPH_API = "use_microsoft_graph_api"
    const val FORCE_USE_MICROSOFT_EWS_API = "force_use_microsoft_ews_api"
    const val IMPROVED_SEARCH_RESULTS = "improved_search_results"
    const val PARSER_ERROR_CAPTURING = "parser_error_capturing"
    const val ENABLE_CAL_HARNESS_LOGGING = "enable_cal_harness_logging"
    const val DEBUG_IMAP_PUSH = "debug_imap_push"
    const val OPTIMIZE_PING = "optimize_ping"
    const val DISABLE_SMART_REPLY_FORWARD = "disable_smart_reply_forward"
    const val ENABLE_NEW_AUTH_ENCODING = "enable_new_auth_encoding"
    const val ENABLE_QUOTED_PRINTABLE = "enable_quoted_printable"
    const val ENABLE_NOTIFICATION_LOW_NETWORK = "enable_notification_low_network"
    const val ENABLE_IMAP_PUSH_NOTIFICATIONS = "enable_imap_push_notifications"
    const val ENABLE_FULL_SCEP_FEATURE = "enable_full_scep_feature"
    const val MULTIPLE_AVATAR_FEATURE = "multiple_avatar_feature"
    const val MULTIPLE_MANAGED_ACCOUNT_SUPPORT = "multiple_managed_account_support"
    const val AIP_CLASSIFICATION = "aip_classification"
    /**
     * Unlike the surrounding entries this is a Boolean rather than a key string, and nothing in
     * this object ties it to any particular key.
     */
    const val DEFAULT_ENABLED = true

    const val IAP_SUPPORT = "iap_support"

    const val ENABLE_CALENDAR_HTML_SYNC = "enable_calendar_html_sync"

    const val ENABLE_UEM_CBA_CERT_RENEWAL = "enable_uem_cba_cert_renewal"
    const val ENABLE_SMIME_AND_SENSITIVITY_LABELS_TOGETHER = "enable_smime_and_sensitivity_labels_together"
    const val APP_FILES_DISABLE = "app_files_disable"
    const val ENABLE_MOVING_PHISHING_EMAILS_TO_TRASH = "enable_moving_phishing_emails_to_trash"

    const val NOTEBOOK_INTEGRATION = "notebook_integration"
    const val USE_CONTENT_RESOLVER_FACADE_DEPRECATED = "use_content_resolver_facade_deprecated"
    const val DISABLE_AS_ACCEPT_MULTIPART_HEADER = "disable_as_accept_multipart_header"
    const val ENABLE_EMAIL_FILE_VIEWER = "enable_email_file_viewer"
    const val GRAPH_AVATARS_FOR_O365_ACCOUNTS = "graph_avatars_for_o365_accounts"
    const val DEFAULT_MAILBOX_SETTING = "default_mailbox_setting"
}
