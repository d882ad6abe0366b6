/*
 * Holds shared constants for the SDK: package names of related management apps, intent action
 * strings, file names and short key strings. Some values are meant to be joined: a package name
 * followed by one of the dot-prefixed suffixes forms a service, broadcast or icon action name. The
 * two arrays near the end pair each known package with a display label by index. Every member is a
 * static final field, so the class keeps no state.
 */
package com.lanrilor.sdk;

public class SdkConstants {

    /**
     * STATE_ONE and VERSION_ONE both equal 1, but they are separate names, so changing one leaves
     * the other unchanged.
     */
    public static final int STATE_ONE = 1;
    /**
     * This string is also index 0 of KNOWN_PACKAGES. The array repeats the literal instead of
     * referencing this field, so a change here must be made there too. The same holds for the
     * package constants below at indexes 3, 5, 1 and 6.
     */
    public static final String AGENT_PACKAGE = "com.lanrilor.androidagent";
    public static final String WORKSPACE_PACKAGE = "com.lanrilor.workspace";
    public static final String AGENT_AFW_TEST_DEBUG_PACKAGE = "com.lanrilor.androidagent.afwtestdebug";
    /**
     * The only package outside the com.lanrilor namespace; it sits at index 6 of KNOWN_PACKAGES
     * with the label AMAPI(ADP).
     */
    public static final String CLOUD_DPC_PACKAGE = "com.google.android.apps.work.clouddpc";
    public static final String VM_WORKSPACE_PACKAGE = "com.lanrilor.vmworkspace";
    /**
     * A complete action string, unlike BROADCAST_SUFFIX, which only forms an action once a package
     * name is put in front of it.
     */
    public static final String SDK_BROADCAST_ACTION = "com.lanrilor.sdk.BROADCAST";
    public static final String LAUNCHER_BROADCAST_HANDLER_ACTION = "com.ws1.launcher.BROADCAST_HANDLER";
    /**
     * Suffixes start with a dot and are appended to a package name. Example: AGENT_PACKAGE +
     * CONTEXT_SERVICE_SUFFIX gives "com.lanrilor.androidagent.LanriLorSDKContextService".
     */
    public static final String CONTEXT_SERVICE_SUFFIX = ".LanriLorSDKContextService";
    /**
     * Joined the same way as CONTEXT_SERVICE_SUFFIX: WORKSPACE_PACKAGE + INTENT_SERVICE_SUFFIX
     * gives "com.lanrilor.workspace.LanriLorSDKIntentService".
     */
    public static final String INTENT_SERVICE_SUFFIX = ".LanriLorSDKIntentService";
    /**
     * A complete action string that needs no package prefix.
     */
    public static final String SDK_SERVICE_ACTION = "com.lanrilor.sdk.ILanriLorSDKService";
    /**
     * This key is a prefix of ENROLLED_ANCHOR_APP_PKG_NAME_VERSION, so a startsWith match on it
     * also matches the version key.
     */
    public static final String ENROLLED_ANCHOR_APP_PKG_NAME = "awSdkEnrolledAnchorAppPkgName";
    public static final String ENROLLED_ANCHOR_APP_PKG_NAME_VERSION = "awSdkEnrolledAnchorAppPkgNameVersion";
    /**
     * Each of the three Kerberos keys has a value identical to its constant name.
     */
    public static final String KERBEROS_SITE = "KERBEROS_SITE";
    public static final String KERBEROS_SITE_USERNAME = "KERBEROS_SITE_USERNAME";
    public static final String KERBEROS_SITE_PASSWORD = "KERBEROS_SITE_PASSWORD";
    /**
     * Example: WORKSPACE_PACKAGE + BROADCAST_SUFFIX gives
     * "com.lanrilor.workspace.airwatchsdk.BROADCAST".
     */
    public static final String LAUNCHER_BROADCAST_SUFFIX = ".airwatchsdk.LAUNCHER_BROADCAST";
    /**
     * AGENT_PACKAGE + BROADCAST_SUFFIX gives "com.lanrilor.androidagent.airwatchsdk.BROADCAST".
     * Its text does not end LAUNCHER_BROADCAST_SUFFIX, so endsWith checks keep the two apart.
     */
    public static final String BROADCAST_SUFFIX = ".airwatchsdk.BROADCAST";
    public static final String DEV_CHANNEL = "dev_channel";
    public static final String DEV_NOTIFICATION_ID = "dev_notification_id";
    public static final String SDK_PROFILE_BROADCAST = "sdk_profile_broadcast";
    /**
     * AGENT_PACKAGE + CONNECT_SUFFIX gives "com.lanrilor.androidagent.connect", the third entry of
     * KNOWN_PACKAGES.
     */
    public static final String CONNECT_SUFFIX = ".connect";
    /**
     * Example: WORKSPACE_PACKAGE + HIDE_ICON_SUFFIX gives "com.lanrilor.workspace.HIDE_ICON";
     * UNHIDE_ICON_SUFFIX is joined the same way.
     */
    public static final String HIDE_ICON_SUFFIX = ".HIDE_ICON";
    public static final String UNHIDE_ICON_SUFFIX = ".UNHIDE_ICON";

    /**
     * Holds the same text as PROFILE_BROADCAST_ACTION further down, so both constants match the
     * same intent action; that one carries no deprecation.
     */
    @Deprecated
    public static final String DEPRECATED_PROFILE_BROADCAST_ACTION = "com.lanrilor.sdk.PROFILE_BROADCAST_ACTION";
    public static final String APPLICATION_PROFILE = "application_profile";
    public static final String CONFIGURATION = "configuration";
    public static final String PROFILE_ID = "profile_id";
    public static final String NAME = "name";
    public static final String VALUE = "value";
    public static final String ACTION_APPCONFIG_AVAILABLE = "com.lanrilor.sdk.INTENT_APPCONFIG_AVAILABLE";
    public static final int VERSION_ONE = 1;
    public static final String CLEAR_APP_CHANNEL = "CLEAR_APP_CHANNEL";
    public static final String CLEAR_APP_DATA = "clear_app_data";
    public static final int CODE_124 = 124;
    public static final String CLEAR_APP_REQUEST_CODE = "clear_app_request_code";
    public static final String ANCHOR_APP_CHECK_OUT_ERROR = "anchor_app_check_out_error";
    public static final String ANCHOR_APP_CHECK_IN_ERROR = "anchor_app_check_in_error";
    public static final String IS_ANCHORAPP_UPGRADE = "is_anchorapp_upgrade";
    public static final String ANCHOR_APP_CHECK_OUT = "anchor_app_check_out";
    public static final String AUTO_ENROLLMENT_ERROR = "auto_enrollment_error";
    public static final String AUTO_ENROLLMENT_ERROR_REASON = "auto_enrollment_error_reason";
    public static final String ANCHOR_APP_CHECK_IN = "anchor_app_check_in";
    public static final String STATUS_CODE = "status_code";
    public static final String FAILURE_MESSAGE = "failure_message";

    public static final String SDK_CLEAR_APP = "SDKClearApp";
    public static final String ANCHOR_APP_UPGRADED = "anchor_app_upgraded";

    public static final String LOG_FILE_NAME = "awlog.txt";
    public static final String TIMED_LOG_FILE_NAME = "awlog_timed.txt";

    public static final String BROADCAST_FROM = "broadcast_from";
    public static final String MESSAGE_TOKEN = "message_token";

    public static final String LAUNCHER_STATE = "launcher_state";

    public static final String EXTRA_ALARM_VARIANT_ID = "extra_alarm_variant_id";
    public static final String SDK_FRAMEWORK_SSO = "sdk_framework_sso";
    public static final String SDK_FRAMEWORK_ANCHOR_SESSION = "sdk_framework_anchor_session";
    public static final String NEED_CLEAR_APP_DATA = "need_clear_appdata";
    public static final String OTHER = "Other";
    public static final String IS_LOCAL_BROADCAST = "is_local_broadcast";
    public static final String MESSAGE_TYPE = "message_type";
    public static final String LOG_UPLOAD = "log_upload";
    public static final String REQUEST_APP_LOGS = "req_app_logs";
    public static final String LOG_TAG = "LanriLorSDK";
    public static final String DEVICE_COMPROMISED = "device_compromised";
    public static final String TUNNEL_UUID = "tunnel_UUID";
    public static final String TUNNEL_APP_PACKAGE_NAME = "tunnel_app_package_name";
    /**
     * This action uses the com.lanrilor.intent.action prefix rather than com.lanrilor.sdk, so a
     * prefix check written for one group will not match the other.
     */
    public static final String ACTION_AUTO_ENROLLMENT_FINISHED = "com.lanrilor.intent.action.auto_enrollment_finished";

    public static final String ACTION_APPLICATION_CONFIGURATION_CHANGED = "com.lanrilor.intent.action.APPLICATION_CONFIGURATION_CHANGED";

    /**
     * Parallel to KNOWN_APP_LABELS: the label at index i names the package at index i. Both arrays
     * hold 7 entries and must keep the same length and order. Example: index 2
     * "com.lanrilor.androidagent.connect" pairs with "Agent(Connect)".
     */
    public static final String[] KNOWN_PACKAGES = {"com.lanrilor.androidagent", "com.lanrilor.vmworkspace",
            "com.lanrilor.androidagent.connect", "com.lanrilor.workspace", "com.lanrilor.workspace.connect", "com.lanrilor.androidagent.afwtestdebug", "com.google.android.apps.work.clouddpc"};

    /**
     * The labels do not follow the package families: "Workspace ONE" belongs to the vmworkspace
     * package at index 1, while plain "Workspace" belongs to index 3.
     */
    public static final String[] KNOWN_APP_LABELS = {"Agent", "Workspace ONE", "Agent(Connect)",
            "Workspace", "Workspace(Connect)", "Agent(Hashtag)", "AMAPI(ADP)"
    };

    /**
     * A different string from SDK_PROFILE_BROADCAST ("sdk_profile_broadcast"), so the two are
     * distinct keys despite the similar names.
     */
    public static final String PROFILE_BROADCAST = "profile_broadcast";
    public static final String ACTION_CREDENTIALS_UPDATED = "com.lanrilor.sdk.INTENT_CREDENTIALS_UPDATED";

    public static final String PROFILE_BROADCAST_ACTION = "com.lanrilor.sdk.PROFILE_BROADCAST_ACTION";
    public static final String PROFILE_GROUP_TYPE = "profileGroupType";
    public static final String PROFILE_GROUP_UUID = "profileGroupUUID";
    public static final String PROFILE_GROUP_STATUS = "profileGroupStatus";
    public static final String SDK_FRAMEWORK_WIPE = "sdk_framework_wipe";
    public static final String SDK_FRAMEWORK_ADMIN = "sdk_framework_admin";
    public static final String OG_UPDATE_STATUS = "og_update_status";
    public static final String APP_CONFIG_CHANGED = "app_config_changed";
    public static final String ENROLLMENT_COMPLETE = "enrollment_complete";
    public static final String ACTION_ANCHORAPP_UPGRADED= "com.lanrilor.sdk.INTENT_ANCHORAPP_UPGRADED";
    public static final String ANCHOR_APP_STATUS = "anchor_app_status";
    public static final String PROFILE_GROUP_TUNNEL_APP_LIST = "profile_group_tunnel_appList";
    public static final String TUNNEL_APP_LIST_OPERATION_TYPE = "tunnel_app_list_operation_type";
    /**
     * Written in CamelCase, unlike the snake_case keys around it, so lookups must use this exact
     * spelling.
     */
    public static final String LOGGING_SETTINGS_V2 = "LoggingSettingsV2";

}
