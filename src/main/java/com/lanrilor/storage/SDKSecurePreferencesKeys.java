/*
 * Lists the string keys under which values are saved in secured preferences, grouped under comment
 * headings. The class holds only constants, so each key matters by its exact string. That string
 * is what gets persisted, and changing it leaves values saved under the old one unreachable.
 */
package com.lanrilor.storage;

/**
 * <p>This class contains all the keys used for saving the values in secured preferences.</p>
 */
public class SDKSecurePreferencesKeys
{
    /***************************
     * Keys for passcode module
     ***************************/
    public static final String PASSCODE_HISTORY_DETAILS = "PasscodeHistoryDetails";
    /**
     * Keys are matched exactly and case-sensitively, so the mixed spellings here, such as
     * "remember_me" beside "PasscodeStatus", must stay as written.
     */
    public static final String REMEMBER_ME = "remember_me";
    /**
     * Distinct from CURRENT_OFFLINE_LOGIN_ATTEMPTS_LEGACY ("currentOfflineLoginAttempts"): a count
     * saved under one key is invisible under the other, so moving data between them has to be done
     * explicitly.
     */
    public static final String CURRENT_OFFLINE_LOGIN_ATTEMPTS = "current_offline_login_attempts";
    public static final String MAX_PASSCODE_FAIL_ATTEMPTS = "max_passcode_fail_attempts";
    public static final String PASSCODE_STATUS = "PasscodeStatus";
    public static final String IS_USER_AUTHENTICATED = "IsUserAuthenticated";
    public static final String CURRENT_PASSCODE_DETAILS = "Current_passcode_details";
    public static final String CURRENT_FRAMEWORK_VERSION = "Current_framework_version";
    public static final String UPGRADE_PASSCODE_VALIDATION_REQUIRED = "upgrade_passcode_validation_required";
    /*****************************************
     * Keys used for saving the server details
     ****************************************
     */
    public static final String SERVER_CERT = "server_cert";
    /**
     * The headings only group keys; nothing in this class ties a key to a module. Whether a key is
     * written to the secure or the shared store is decided by the sharedKeys set handed to
     * SecureAndSharedPrefEditor, not here.
     */
    public static final String SECURE_CHANNEL_URL = "secure_channel_url";
    public static final String SECURITY_LEVEL = "security_level";
    public static final String PREV_SERVER_URL = "prevServerURL";
    /*********************************************
     * Keys used for saving the identity data
     ********************************************
     */
    public static final String IDENTITY_CERT = "identity_cert";
    public static final String IDENTITY_PK = "identity_pk";
    public static final String MAG_CERT_DATA = "mag_cert_data";
    public static final String PAC_SCRIPT_DATA = "pac_script_data";
    public static final String IA_CERT_AUTH_ALIAS = "awIACertAuthAlias";
    public static final String APP_AAUTH_ENABLED_FLAG = "app_aauth_enabled_flag";
    public static final String CERTIFICATE_PINNING_ETAG = "certificate_pinning_etag";
    public static final String NETWORK_DISCONNECT_TIME = "network_disconnect_time";
    public static final String LAST_AUTHENTICATION_TIME = "last_authentication_time";
    /*********************************************
     * Keys used for EULA
     ** *******************************************
     */
    public static final String EULA_RESPONSE_JSON = "eulaResponseJson";
    public static final String IS_EULA_REQUIRED = "isEulaRequired";
    public static final String LAST_CHECK_EULA_TIME = "last_check_eula_time";

    /*********************************************
     * Keys used for Peer To Peer File Transfer
     *********************************************
     */
    public static final String P2P_FILE = "p2pfile";
    public static final String DELTA_REALTIME_ELAPSED_TIME = "delta_between_realtime_elapsedtime";
    public static final String INIT_ESCROW_KEY = "init_escrow_key";
    public static final String MASTER_HMAC_CHANGED = "master_hmac_changed";

    /*********************************************
     * Keys used for updating service details
     *********************************************
     */
    public static final String SRV_DETAILS_INPUT_SOURCE = "srv_details_input_source";
    public static final String FETCH_BOOKMARK_PROFILE = "fetch_bookmark_profile";
    public static final String COPY_PASTE_DATA = "copy_paste_data";
    public static final String COPY_PASTE_TIMESTAMP = "copy_paste_timestamp";
    public static final String COPY_PASTE_CLIPBOARD_MODE = "copy_paste_clipboard_mode";
    /**
     * The value contains spaces and capitals; preference keys accept any string, but every reader
     * must use this constant rather than retyping the text.
     */
    public static final String ANALYTICS_COMMON_IDENTITY = "Analytics Common Identity";
    public static final String IA_USER_HOST_MAP = "iaUserHostMap";
    public static final String NON_IA_USER_HOST_MAP = "noniaUserHostMap";

    //Analytics sampling frequency, in minutes.
    public static final String SAMPLING_FREQ_MIN = "sampling_freq_min";
    /*********************************************
     * Keys used storing values form console
     *********************************************
     */
    public static final String CERT_PINNING_FAILED = "solleNoFailed";

    /*********************************************
     * Keys used storing values for HOCS
     *********************************************
     */
    public static final String SUPPORT_EMAIL = "support_email";
    public static final String SUPPORT_PHONE = "support_phone";
    public static final String APP_PRIMARY_COLOR = "asdk_app_primary_color";
    public static final String BRANDING_ENABLED = "asdk_branding_enabled";
    public static final String POLICY_SIGNING_ENABLED = "policy_signing_enabled";
    public static final String POLICY_SIGNING_CERTIFICATE = "policy_signing_certificate";
    public static final String POLICY_SIGNING_CERT_TYPE = "policy_signing_cert_type";
    public static final String POLICY_SIGNING_CERT_ENCODING = "policy_signing_cert_encoding";
    public static final String POLICY_SIGNING_CERT_CHAIN = "policy_signing_cert_chain";
    public static final String POLICY_SIGNING_CERT_CHAIN_LENGTH = "policy_signing_cert_chain_length";
    public static final String DEVICE_UID = "device_uid";

    /*********************************************
     * Keys used storing values for SDKRefreshDetails
     *********************************************
     */
    public static final String PACKAGE_NAME = "package_name";
    public static final String REFRESH_TIME_STAMP = "awsdk_refresh_time_stamp";

    public static final String CMD_APP_PATH = "cmdAppPath";

    /*********************************************
     * Keys used storing values for GuardianPush
     *********************************************
     */
    public static final String PENDING_COMMANDS_KEY = "pending_commands_key";
    public static final String BEACON_RECEIVED_ON = "beaconReceivedOn";
    public static final String BEACON_APP_PATH = "beaconAppPath";
    public static final String BEACON_OPERATION_NAME = "beaconOperationName";
    public static final String REGISTRATION_RETRY = "registrationRetry";
    public static final String OLD_USER_INPUT_FOR_INIT = "old_user_input_for_init";
    public static final String SDK_SETTINGS_FETCH_TIME = "sdk_settings_fetch_time";
    public static final String CURRENT_SSO_STATUS = "current_sso_status";
    public static final String AD_PINNED_CERT = "ad_pinned_cert";

    /*********************************************
     * Keys used storing values for hmac token.
     *********************************************
     */
    public static final String HMAC_TOKEN = "hmacToken";
    public static final String SSO_PACKAGE_NAME = "com.lanrilor.sso";
    public static final String MASTER_HMAC_TOKEN = "masterHmacToken";
    public static final String HMAC_TOKEN_TIME_STAMP = "hmacTokenTimeStamp";
    public static final String USER_AGENT = "userAgent";

    /**
     * DefaultSDKKeyStore reads CONSOLE_VERSION from the same preferences in which it saves
     * certificate responses under "certificate:" plus an alias. Its getAliases takes any key with
     * that prefix for an alias, so a key stored there must not start with "certificate:", and none
     * here does.
     */
    public static final String GROUP_ID = "groupId";
    public static final String SDK_SETTINGS = "sdkSettings";
    public static final String APP_SETTINGS = "appSettings";
    /**
     * The constant's name and its stored string differ ("webclipprofile"); renaming the constant
     * is harmless, while editing the string loses saved data.
     */
    public static final String MITANO_PROFILE = "webclipprofile";
    public static final String HOST = "host";
    public static final String USERNAME = "username";
    public static final String EMAIL = "email";
    public static final String GROUP_USER_ID = "groupuserid";
    public static final String USER_ID = "userId";
    public static final String AWSDK_KEY_1 = "awsd_key_1";

    public static final String CURRENT_OFFLINE_LOGIN_ATTEMPTS_LEGACY = "currentOfflineLoginAttempts";
    public static final String AUTHENTICATION_MODE = "authentication_mode";
    public static final String IS_SECURE_CHANNEL_SETUP = "isSecureChannelSetup";
    public static final String FIPS_ENABLED_ROTATION = "fipsEnabledRotation";
    public static final String MANAGED_BY = "managedBy";
    /**
     * DefaultSDKKeyStore.getConsoleVersion reads this key with "" as the default and falls back on
     * ConsoleVersion.DEFAULT when the value is missing or fails to parse. The version it gets
     * decides whether loadCertificate first pulls the leading certificate out of PKCS12 data
     * through OpenSSL before X.509 parsing.
     */
    public static final String CONSOLE_VERSION = "console_version";
    public static final String PASSCODE_VALUE = "PasscodeValue";
    public static final String IS_USER_LOGGED_IN = "IsUserLoggedIn";
    public static final String FIRST_TIME_INITIALIZED = "FirstTimeInitialized";
}
