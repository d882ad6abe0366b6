/*
 * Shared constants for the SDK: intent actions, extra and preference key names, log file names,
 * package names and name suffixes. Each suffix is appended to a package name to address a
 * component or action, as LanriLorSDKServiceIntentHelper does with getPackageName() +
 * INTENT_SERVICE_SUFFIX. The class holds no state, and its private constructor prevents instances.
 */
package com.lanrilor.sdk;

public class LanriLorSDKConstants {
    public static final String INTENT_CREDENTIALS_UPDATED_ACTION
            = "com.lanrilor.sdk.INTENT_CREDENTIALS_UPDATED";

    public static final String INTENT_ANCHORAPP_UPGRADED_ACTION
            = "com.lanrilor.sdk.INTENT_ANCHORAPP_UPGRADED";

    /**
     * Name of the log file. TIMED_LOG_FILE_NAME below is the variant with the same stem.
     */
    public static final String LOG_FILE_NAME = "awlog.txt";

	/**
	 * Unlike most actions here, this value is a short word rather than a dotted name.
	 */
	public static final String REQUEST_APP_LOGS_ACTION = "req_app_logs";

    public static final String TIMED_LOG_FILE_NAME = "awlog_timed.txt";

    /**
     * Appended to a base package name to form its Connect variant, e.g.
     * "com.lanrilor.androidagent" + ".connect" gives "com.lanrilor.androidagent.connect".
     */
    public static final String CONNECT_PACKAGE_SUFFIX = ".connect";
    

	public static final String PROFILE_BROADCAST_ACTION = "com.lanrilor.sdk.PROFILE_BROADCAST_ACTION";
	
    public static final String PROFILE_BROADCAST_ACTION_LEGACY = "com.lanrilor.sdk.PROFILE_BROADCAST_ACTION";

	public static final String BROADCAST_ACTION = "com.lanrilor.sdk.BROADCAST";
	
	public static final String PROFILE_BROADCAST_NAME = "profile_broadcast";
	
	public static final String SDK_PROFILE_BROADCAST_NAME = "sdk_profile_broadcast";
	
	/**
	 * Extra keys describing a profile group, its logging settings and its tunnel app list.
	 */
	public static final String PROFILE_GROUP_TYPE_KEY = "profileGroupType";
    public static final String PROFILE_GROUP_UUID_KEY = "profileGroupUUID";
    public static final String PROFILE_GROUP_STATUS_KEY = "profileGroupStatus";
    public static final String LOGGING_SETTINGS_V2_KEY = "LoggingSettingsV2";
    public static final String PROFILE_GROUP_TUNNEL_APP_LIST_KEY = "profile_group_tunnel_appList";
	public static final String TUNNEL_APP_LIST_OPERATION_TYPE_KEY = "tunnel_app_list_operation_type";
	public static final String TUNNEL_APP_PACKAGE_NAME_KEY = "tunnel_app_package_name";
	public static final String TUNNEL_UUID_KEY = "tunnel_UUID";
	
	/**
	 * Appended to a package name to form an action, so each app gets its own hide and unhide
	 * actions.
	 */
	public static final String HIDE_ICON_ACTION_SUFFIX = ".HIDE_ICON";
	
	public static final String UNHIDE_ICON_ACTION_SUFFIX = ".UNHIDE_ICON";
	
	/**
	 * Extra keys for a Kerberos site and its user name and password.
	 */
	public static final String KERBEROS_SITE_KEY = "KERBEROS_SITE";

	public static final String KERBEROS_SITE_USERNAME_KEY = "KERBEROS_SITE_USERNAME";

	public static final String KERBEROS_SITE_PASSWORD_KEY = "KERBEROS_SITE_PASSWORD";

    /**
     * Log tag used by CertificateRequestResolver when it requests certificates.
     */
    public static final String LOG_TAG = "LanriLorSDK";
    public static final String CONFIGURATION_KEY = "configuration";

    public static final String NAME_KEY = "name";
    public static final String VALUE_KEY = "value";
    public static final String ALARM_VARIANT_ID_EXTRA = "extra_alarm_variant_id";
    public static final String APPLICATION_CONFIGURATION_CHANGED_ACTION = "com.lanrilor.intent.action.APPLICATION_CONFIGURATION_CHANGED";
    public static final String AUTO_ENROLLMENT_FINISHED_ACTION = "com.lanrilor.intent.action.auto_enrollment_finished";
    /**
     * Current and default version codes, both 1.
     */
    public static final int CURRENT_VERSION_CODE = 1;
    public static final String BROADCAST_FROM_KEY = "broadcast_from";
    public static final String AUTO_ENROLLMENT_ERROR_KEY = "auto_enrollment_error";
    public static final String AUTO_ENROLLMENT_ERROR_REASON_KEY = "auto_enrollment_error_reason";
    /**
     * Used as the log tag for clear-app messages, as in
     * LanriLorSDKServiceIntentHelper.clearAppData.
     */
    public static final String CLEAR_APP_LOG_PREFIX = "SDK CLEAR APP:";

    /**
     * intent flag to identify intent for LanriLorSDKService
     */
    public static final String SDK_SERVICE_INTERFACE = "com.lanrilor.sdk.ILanriLorSDKService";

    /**
     * intent service that will receive intent messages from anchor application
     */
    public static final String INTENT_SERVICE_SUFFIX = ".LanriLorSDKIntentService";

    /**
     * Appended to a package name to form that app's broadcast action.
     */
    public static final String BROADCAST_SUFFIX = ".airwatchsdk.BROADCAST";

    /**
     * Key name for the package name of the enrolled anchor app.
     */
    public static final String ENROLLED_ANCHOR_APP_PKG_NAME_KEY = "awSdkEnrolledAnchorAppPkgName";

    /**
     * SDKBaseContextService.sendMessage and sendError address getPackageName() + this suffix, so
     * messages reach the context service of the same app.
     */
    public static final String CONTEXT_SERVICE_SUFFIX = ".LanriLorSDKContextService";

    public static final String APPCONFIG_AVAILABLE_ACTION = "com.lanrilor.sdk.INTENT_APPCONFIG_AVAILABLE";

    public static final String WORKSPACE_PACKAGE = "com.lanrilor.workspace";

    public static final String AGENT_PACKAGE = "com.lanrilor.androidagent";

    public static final String VMWORKSPACE_PACKAGE = "com.lanrilor.vmworkspace";

    /**
     * Five package names. Two are built with CONNECT_PACKAGE_SUFFIX, e.g. AGENT_PACKAGE +
     * ".connect".
     */
    public static final String[] SUPPORTED_PACKAGES = {
            AGENT_PACKAGE,
            VMWORKSPACE_PACKAGE,
            AGENT_PACKAGE + CONNECT_PACKAGE_SUFFIX,
            WORKSPACE_PACKAGE,
            WORKSPACE_PACKAGE + CONNECT_PACKAGE_SUFFIX,
    };
    /**
     * Display labels, one for each entry of SUPPORTED_PACKAGES in the same position. The two
     * arrays must keep the same length and order.
     */
    public static final String[] SUPPORTED_PACKAGE_LABELS = {
            "Agent",
            "Workspace ONE",
            "Agent(Connect)",
            "Workspace",
            "Workspace(Connect)"
    };

    /**
     * Extra keys for messages sent to the intent service. Some entries, such as CLEAR_APP_DATA_KEY
     * and OG_UPDATE_STATUS_KEY, are also used as values under MESSAGE_TYPE_KEY, not only as keys.
     */
    public static final String MESSAGE_TYPE_KEY = "message_type";
    public static final String MESSAGE_TOKEN_KEY = "message_token";
    public static final String IS_LOCAL_BROADCAST_KEY = "is_local_broadcast";
    public static final String APPLICATION_PROFILE_KEY = "application_profile";
    public static final String PROFILE_ID_KEY = "profile_id";
    public static final String CLEAR_APP_DATA_KEY = "clear_app_data";
    public static final String NEED_CLEAR_APPDATA_KEY = "need_clear_appdata";
    /**
     * Carries the ClearReasonCode passed to LanriLorSDKServiceIntentHelper.clearAppData.
     */
    public static final String CLEAR_APP_REQUEST_CODE_KEY = "clear_app_request_code";
    public static final String DEVICE_COMPROMISED_KEY = "device_compromised";
    public static final String ANCHOR_APP_STATUS_KEY = "anchor_app_status";
    public static final String OG_UPDATE_STATUS_KEY = "og_update_status";
    public static final String ANCHOR_APP_UPGRADED_KEY = "anchor_app_upgraded";
    public static final String APP_CONFIG_CHANGED_KEY = "app_config_changed";
    public static final String IS_ANCHORAPP_UPGRADE_KEY = "is_anchorapp_upgrade";
    public static final String ENROLLMENT_COMPLETE_KEY = "enrollment_complete";
    /**
     * Holds the same value as CURRENT_VERSION_CODE.
     */
    public static final int DEFAULT_VERSION_CODE = 1;
	

    /**
     * Private so the constants class cannot be instantiated.
     */
    private LanriLorSDKConstants() {

    }
}
