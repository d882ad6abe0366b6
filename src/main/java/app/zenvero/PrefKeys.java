/*
 * Collects the text of stored preference and setting keys as public string constants, so code that
 * writes a value and code that reads it use the same text. Stored data is found by its key text
 * alone, so renaming a constant is harmless but changing its value means data already stored under
 * the old text is no longer found. Key texts mix snake_case, camelCase and capitalised forms, and
 * key lookups compare strings exactly, so each value must be used as written. Apart from the
 * constants, the class holds a shared instance and one empty method that carries a deprecation
 * message.
 */
package app.zenvero;

import annotations.NonNull;
import kotlin.Deprecated;

/**
 * Keys used for stored preferences and settings.
 */
public final class PrefKeys {
    /**
     * The stored text starts with a capital letter, so a lower-case spelling of the same words is
     * a different key and finds nothing stored here.
     */
    @NonNull
    public static final String CURRENT_PASSCODE_DETAILS = "Current_passcode_details";
    @NonNull
    public static final String MTD_CONFIG_LAST_FETCH_TIME = "mtd_config_last_fetch_time";
    @NonNull
    public static final String SECURITY_LEVEL = "security_level";
    @NonNull
    public static final String CURRENT_SSO_STATUS = "current_sso_status";
    @NonNull
    public static final String MULTI_PART_CUSTOM_SETTINGS_DISABLED = "multi_part_custom_settings_disabled";
    @NonNull
    public static final String SERVER_CERT = "server_cert";
    /**
     * The stored text writes elapsedtime as one word, unlike the constant's name, so build the key
     * from this constant rather than from its name.
     */
    @NonNull
    public static final String DELTA_BETWEEN_REALTIME_ELAPSED_TIME = "delta_between_realtime_elapsedtime";
    @NonNull
    public static final String NETWORK_DISCONNECT_TIME = "network_disconnect_time";
    @NonNull
    public static final String IS_SECURE_CHANNEL_SETUP = "isSecureChannelSetup";
    @NonNull
    public static final String DEVICE_CREDENTIAL_AUTH_SESSION_KEY = "device_credential_auth_session_key";
    @NonNull
    public static final String NON_IA_USER_HOST_MAP = "noniaUserHostMap";
    @NonNull
    public static final String SECURE_CHANNEL_URL = "secure_channel_url";
    @NonNull
    public static final String DEVICE_PIN_BASED_AUTHENTICATION_CONFIRMATION = "device_pin_based_authentication_confirmation";
    @NonNull
    public static final String OLD_USER_INPUT_FOR_INIT = "old_user_input_for_init";
    /**
     * The status and its update time are kept under separate keys; this class keeps no link
     * between them, so one can be written without the other changing.
     */
    @NonNull
    public static final String SHIFT_BASED_ACCESS_STATUS = "ShiftBasedAccessStatus";
    @NonNull
    public static final String DEVICE_UID = "device_uid";
    @NonNull
    public static final String OPDATA_UUID = "opdata_uuid";
    @NonNull
    public static final String SHIFT_BASED_ACCESS_UPDATED_TIME = "ShiftBasedAccessUpdatedTime";
    @NonNull
    public static final String EMAIL = "email";
    @NonNull
    public static final String P2P_FILE = "p2pfile";
    @NonNull
    public static final String SMIME_ENCRYPTION_CERT_ALIAS = "smimeEncryptionCertAlias";
    /**
     * Differs from USE_DEVICE_PIN_FOR_AUTHENTICATION_FLAG only in the case of its first letter;
     * the two are separate keys, so a value written under one is not read through the other.
     */
    @NonNull
    public static final String USE_DEVICE_PIN_FOR_AUTHENTICATION = "useDevicePinForAuthentication";
    @NonNull
    public static final String PACKAGE_NAME = "package_name";
    @NonNull
    public static final String SMIME_SIGNING_CERT_ALIAS = "smimeSigningCertAlias";
    /**
     * The text runs its words together with no separators, so groupUserId or group_user_id would
     * be different keys that find nothing stored here.
     */
    @NonNull
    public static final String GROUP_USER_ID = "groupuserid";
    @NonNull
    public static final String PAC_SCRIPT_DATA = "pac_script_data";
    @NonNull
    public static final String SRV_DETAILS_INPUT_SOURCE = "srv_details_input_source";
    @NonNull
    public static final String ENROLLMENT_STATUS_FOR_VIDM = "enrollmentStatusForVidm";
    @NonNull
    public static final String PASSCODE_EXPIRY_INTIMATED_TIME = "passcode_expiry_intimated_time";
    @NonNull
    public static final String PENDING_EVENTS = "pendingEvents";
    @NonNull
    public static final String EULA_RESPONSE_JSON = "eulaResponseJson";
    @NonNull
    public static final String PASSCODE_HISTORY_DETAILS = "PasscodeHistoryDetails";
    @NonNull
    public static final String AUTHENTICATION_MODE = "authentication_mode";
    /**
     * Its paired hash key is stored separately; writing a new payload under this key leaves
     * whatever is stored under FEATURES_APP_CONFIG_PAYLOAD_HASH unchanged.
     */
    @NonNull
    public static final String FEATURES_APP_CONFIG_PAYLOAD = "features_app_config_payload";
    @NonNull
    public static final String PASSCODE_SET_TIME = "passcode_set_time";
    @NonNull
    public static final String SUPPORT_EMAIL = "support_email";
    @NonNull
    public static final String FEATURES_APP_CONFIG_PAYLOAD_HASH = "features_app_config_payload_hash";
    @NonNull
    public static final String PASSCODE_STATUS = "PasscodeStatus";
    @NonNull
    public static final String SUPPORT_PHONE = "support_phone";
    @NonNull
    public static final String FEATURES_CONFIG_FETCH_TIME = "features_config_fetch_time";
    @NonNull
    public static final String PASSCODE_VALUE = "PasscodeValue";
    @NonNull
    public static final String TUNNEL_SDK_CONFIG = "tunnel_sdk_config";
    /**
     * Distinct from FEATURES_APP_CONFIG_PAYLOAD: the two texts differ by the app_ segment, so they
     * address separate stored values.
     */
    @NonNull
    public static final String FEATURES_CONFIG_PAYLOAD = "features_config_payload";
    /**
     * The deprecation message on deprecatedNoOp names PENDING_COMMANDS_KEY_V2 in its place; the
     * two texts differ, so data stored under this key is not visible under the other.
     */
    @NonNull
    public static final String PENDING_COMMANDS_KEY = "pending_commands_key";
    @NonNull
    public static final String TUNNEL_SDK_CONFIG_STRING = "tunnel_sdk_config_string";
    @NonNull
    public static final String FEATURES_CONFIG_PAYLOAD_HASH = "features_config_payload_hash";
    @NonNull
    public static final String PENDING_COMMANDS_KEY_V2 = "pending_commands_key_v2";
    @NonNull
    public static final String TUNNEL_SDK_LAST_FETCH_TIME = "tunnel_sdk_last_fetch_time";
    @NonNull
    public static final String FETCH_BOOKMARK_PROFILE = "fetch_bookmark_profile";
    @NonNull
    public static final String POLICY_SIGNING_CERTIFICATE = "policy_signing_certificate";
    @NonNull
    public static final String UPGRADE_PASSCODE_VALIDATION_REQUIRED = "upgrade_passcode_validation_required";
    @NonNull
    public static final String FIPS_ENABLED_ROTATION = "fipsEnabledRotation";
    @NonNull
    public static final String POLICY_SIGNING_CERT_CHAIN = "policy_signing_cert_chain";
    @NonNull
    public static final String USERNAME = "username";
    @NonNull
    public static final String GREEN_BOX_SERVER_URL = "greenBoxServerUrl";
    /**
     * The chain length is kept under its own key; this class does not tie that number to what is
     * stored under POLICY_SIGNING_CERT_CHAIN, so the two can disagree unless both are written
     * together.
     */
    @NonNull
    public static final String POLICY_SIGNING_CERT_CHAIN_LENGTH = "policy_signing_cert_chain_length";
    @NonNull
    public static final String USER_AGENT = "userAgent";
    @NonNull
    public static final String GROUP_ID = "groupId";
    @NonNull
    public static final String POLICY_SIGNING_CERT_ENCODING = "policy_signing_cert_encoding";
    @NonNull
    public static final String USER_ID = "userId";
    @NonNull
    public static final String HMAC_TOKEN = "hmacToken";
    @NonNull
    public static final String POLICY_SIGNING_CERT_TYPE = "policy_signing_cert_type";
    @NonNull
    public static final String SDK_KEY_1 = "awsd_key_1";
    @NonNull
    public static final String HMAC_TOKEN_TIME_STAMP = "hmacTokenTimeStamp";
    @NonNull
    public static final String POLICY_SIGNING_ENABLED = "policy_signing_enabled";
    /**
     * This class does not link it to USE_DEVICE_PIN_FOR_AUTHENTICATION, so writing one leaves the
     * value under the other unchanged.
     */
    @NonNull
    public static final String USE_DEVICE_PIN_FOR_AUTHENTICATION_FLAG = "UseDevicePinForAuthentication";
    @NonNull
    public static final String HOST = "host";
    @NonNull
    public static final String REFRESH_TIME = "refreshTime";
    @NonNull
    public static final String VIDM_SERVER_URL = "vidmServerUrl";
    @NonNull
    public static final String IA_CERT_AUTH_ALIAS = "awIACertAuthAlias";
    @NonNull
    public static final String SDK_REFRESH_TIME_STAMP = "awsdk_refresh_time_stamp";
    @NonNull
    public static final String WEB_CLIP_PROFILE = "webclipprofile";
    @NonNull
    public static final String IA_P2P_PREFS_KEY = "ia_p2p_prefs_key";
    @NonNull
    public static final String REGISTRATION_RETRY = "registrationRetry";
    @NonNull
    public static final String WORK_HOUR_ACCESS_PROFILE = "workHourAccessProfile";
    @NonNull
    public static final String IA_USER_HOST_MAP = "iaUserHostMap";
    @NonNull
    public static final String REMEMBER_ME = "remember_me";
    /**
     * The text contains spaces and capitals; it is still an ordinary key and has to be passed
     * exactly as written, spaces included.
     */
    @NonNull
    public static final String ANALYTICS_COMMON_IDENTITY = "Analytics Common Identity";
    @NonNull
    public static final String INIT_ESCROW_KEY = "init_escrow_key";
    @NonNull
    public static final String SCEP_CA_CERT_CHAIN_SIZE = "scep_ca_cert_chain_size";
    @NonNull
    public static final String ASDK_APP_PRIMARY_COLOR = "asdk_app_primary_color";
    /**
     * Unlike the other texts here, this one ends in an underscore and the constant is named as a
     * prefix; SCEP_CA_CERT_CHAIN_SIZE is a separate, complete key.
     */
    @NonNull
    public static final String SCEP_CA_CERT_PREFIX = "scep_ca_cert_";
    @NonNull
    public static final String APP_SETTINGS = "appSettings";
    @NonNull
    public static final String IS_EULA_REQUIRED = "isEulaRequired";
    @NonNull
    public static final String SCEP_CERT_ALIAS = "scepCertAlias";
    @NonNull
    public static final String APP_SETTINGS_FETCHED = "appSettingsFetched";
    @NonNull
    public static final String IS_GREEN_BOX_ENABLED = "isGreenBoxEnabled";
    @NonNull
    public static final String SCEP_CHALLENGE = "scep_challenge";
    @NonNull
    public static final String AUTHENTICATION_TYPE = "authentication_type";
    @NonNull
    public static final String FIRST_TIME_INITIALIZED = "FirstTimeInitialized";
    @NonNull
    public static final String SCEP_ENROLLMENT_URL = "scep_enrollment_url";
    @NonNull
    public static final String AUTH_TYPE_DISABLED = "authTypeDisabled";
    @NonNull
    public static final String IS_USER_AUTHENTICATED = "IsUserAuthenticated";
    /**
     * The text joins keysize into one word, while SCEP_KEY_TYPE uses key_type, so the pattern of
     * neighbouring keys cannot be used to rebuild this text.
     */
    @NonNull
    public static final String SCEP_KEY_SIZE = "scep_keysize";
    @NonNull
    public static final String BEACON_APP_PATH = "beaconAppPath";
    @NonNull
    public static final String IS_USER_LOGGED_IN = "IsUserLoggedIn";
    @NonNull
    public static final String SCEP_KEY_TYPE = "scep_key_type";
    @NonNull
    public static final String BEACON_OPERATION_NAME = "beaconOperationName";
    @NonNull
    public static final String IS_VIDM_ENABLED = "isVidmEnabled";
    @NonNull
    public static final String SCEP_KEY_USAGE_FLAGS = "scep_keyusage_flags";
    @NonNull
    public static final String BEACON_RECEIVED_ON = "beaconReceivedOn";
    @NonNull
    public static final String AD_PINNED_CERT = "ad_pinned_cert";
    @NonNull
    public static final String SCEP_PENDING_ATTEMPT_COUNT = "scep_pending_attempt_count";
    @NonNull
    public static final String BIOMETRIC_MODE = "biometric_mode";
    @NonNull
    public static final String LAST_APP_INTERACTION_TIME = "last_app_interaction_time";
    @NonNull
    public static final String SCEP_PENDING_LAST_ATTEMPT_TIMESTAMP = "scep_pending_last_attempt_timestamp";
    @NonNull
    public static final String ASDK_BRANDING_ENABLED = "asdk_branding_enabled";
    @NonNull
    public static final String LAST_AUTHENTICATION_TIME = "last_authentication_time";
    /**
     * The attempt count and its maximum are separate keys; this class does not compare them, so
     * any limit is applied by code that reads both.
     */
    @NonNull
    public static final String SCEP_PENDING_MAX_ATTEMPT_COUNT = "scep_pending_max_attempt_count";
    @NonNull
    public static final String CERTIFICATE_PINNING_ETAG = "certificate_pinning_etag";
    @NonNull
    public static final String LAST_CRED_ENTRY_TIME_CURRENT_APP = "lastCredEntryTimeCurrentApp";
    /**
     * The constant is only the lookup text; it holds no key material itself.
     */
    @NonNull
    public static final String SCEP_PRIVATE_KEY = "scep_private_key";
    /**
     * Its stored text does not follow the constant's name, so existing data is found only through
     * this exact string, not through anything derived from the name.
     */
    @NonNull
    public static final String CERT_PINNING_FAILED = "solleNoFailed";
    @NonNull
    public static final String LAST_CHECK_EULA_TIME = "last_check_eula_time";
    @NonNull
    public static final String SCEP_ALTERNATIVE_NAME = "scep_alternative_name";
    @NonNull
    public static final String CMD_APP_PATH = "cmdAppPath";
    @NonNull
    public static final String LOG_COLLECTION_DATA_CENTER_IDENTIFIER = "log_collection_data_center_identifier";
    @NonNull
    public static final String SCEP_SUBJECT_NAME = "scep_subject_name";
    @NonNull
    public static final String COMPLIANCE_REPORT_TIME = "compliance_report_time";
    @NonNull
    public static final String LOG_COLLECTION_EMAIL_ADDRESS = "log_collection_email_address";
    @NonNull
    public static final String SDK_APP_UPDATE_NOTIFICATION_TIME = "sdk_app_update_notification_time";
    @NonNull
    public static final String COMPLIANCE_SETTINGS = "complianceSettings";
    @NonNull
    public static final String LOG_COLLECTION_LOCATION_GROUP_ID = "log_collection_location_group_id";
    @NonNull
    public static final String SDK_CERT_IDENTIFIERS = "sdkCertIdentifiers";
    @NonNull
    public static final String COMPLIANCE_SETTINGS_FETCH_TIME = "compliance_settings_fetch_time";
    @NonNull
    public static final String LOG_COLLECTION_UEM_ENVIRONMENT = "log_collection_uem_environment";
    @NonNull
    public static final String SDK_ENROLLMENT_CONFIG_GROUP_ID = "sdk_enrollment_config_group_id";
    /**
     * Different key from COMPLIANCE_SETTINGS even though that text is a prefix of this one, so
     * matching keys by prefix would catch both.
     */
    @NonNull
    public static final String COMPLIANCE_SETTINGS_UNSECURED = "complianceSettings_Unsecured";
    @NonNull
    public static final String LOG_UPLOAD_TOKEN_REFRESH_NEEDED = "log_upload_token_refresh_needed";
    @NonNull
    public static final String SDK_ENROLLMENT_CONFIG_SERVER_URL = " sdk_enrollment_config_server_url";
    @NonNull
    public static final String CONSOLE_VERSION = "console_version";
    @NonNull
    public static final String LOG_UPLOAD_TOKEN_HASH = "log_upload_token_hash";
    @NonNull
    public static final String SDK_ENROLLMENT_CONFIG_START_ACTIVITY = " sdk_enrollment_config_start_activity";
    @NonNull
    public static final String CONTENT_RETENTION_ENABLED_STATUS = "content_retention_enabled_status";
    @NonNull
    public static final String MANAGED_BY = "managedBy";
    @NonNull
    public static final String SAMPLING_FREQ_MIN = "sampling_freq_min";
    @NonNull
    public static final String COPY_PASTE_CLIPBOARD_MODE = "copy_paste_clipboard_mode";
    @NonNull
    public static final String MASTER_HMAC_TOKEN = "masterHmacToken";
    @NonNull
    public static final String SDK_SETTINGS = "sdkSettings";
    @NonNull
    public static final String COPY_PASTE_DATA = "copy_paste_data";
    /**
     * Its text has the form of a dotted package name, unlike the key texts around it.
     */
    @NonNull
    public static final String SSO_PACKAGE = "com.lanrilor.sso";
    @NonNull
    public static final String SDK_SETTINGS_FETCH_TIME = "sdk_settings_fetch_time";
    @NonNull
    public static final String COPY_PASTE_TIMESTAMP = "copy_paste_timestamp";
    @NonNull
    public static final String MAX_PASSCODE_FAIL_ATTEMPTS = "max_passcode_fail_attempts";
    @NonNull
    public static final String SECURE_CHANNEL_FAILED_REQUEST_COUNT = "secure_channel_failed_request_count";
    @NonNull
    public static final String CURRENT_FRAMEWORK_VERSION = "Current_framework_version";
    @NonNull
    public static final String MDM_ENROLLMENT_INTERNAL_SERVER_ERROR = "MDMEnrollmentInternalServerError";
    @NonNull
    public static final String IDENTITY_CERT = "identity_cert";
    /**
     * The same words appear in OFFLINE_LOGIN_ATTEMPTS_KEY in snake_case; the two texts differ, so
     * they are separate stored values and one is not read in place of the other.
     */
    @NonNull
    public static final String CURRENT_OFFLINE_LOGIN_ATTEMPTS = "currentOfflineLoginAttempts";
    @NonNull
    public static final String MIGRATE_CREDENTIAL_SECURE_DATA = "migrateCredentialSecureData";
    @NonNull
    public static final String IDENTITY_PK = "identity_pk";
    @NonNull
    public static final String OFFLINE_LOGIN_ATTEMPTS_KEY = "current_offline_login_attempts";
    @NonNull
    public static final String MIGRATE_SDK_CERT_DATA = "migrateSDKCertData";
    @NonNull
    public static final String PREV_SERVER_URL = "prevServerURL";
    /**
     * A shared instance; every other member is static, so it carries no state and reaches the same
     * constants as the class name does.
     */
    @NonNull
    public static final PrefKeys INSTANCE = new PrefKeys();

    /**
     * The body is empty, so a call does nothing; its only content is the Kotlin deprecation
     * annotation, whose message names PENDING_COMMANDS_KEY_V2.
     */
    @Deprecated(message = "This key is no longer used. Use PENDING_COMMANDS_KEY_V2 instead.")
    public static void deprecatedNoOp() {
    }
}
