/*
 * Gives each SDK outcome a fixed integer code and a readable message: 1 for success, 0 for generic
 * failure, and negative numbers for specific errors. getCode turns a constant into its number.
 * fromCode goes the other way and falls back to SDK_RES_FAIL for any number that no constant
 * carries. getAllCodes returns a separately built array of the constants. Several messages repeat
 * or carry no text, so the integer is the value to compare on.
 */
package com.lanrilor.sdk;

/*
 * This is used for returning error codes.
 */
public enum SDKStatusCode {
    /**
     * The only positive code. 1 means success; 0 and every negative code mean failure. Like
     * SDK_RES_FAIL, it carries no message text, unlike the error entries.
     */
    SDK_RES_SUCCESS(1, ""),
    /**
     * Code 0 is also what fromCode returns for any unknown number. A caller that receives
     * SDK_RES_FAIL cannot tell a real 0 from an unrecognised code.
     */
    SDK_RES_FAIL(0, ""),
    SDK_RES_UNAUTHORIZED_ACCESS(-1, "LanriLorSDKException Unauthorized access"),
    SDK_RES_UNEXPECTED_EXCEPTION(-2, "LanriLorSDKException Unexpected exception"),
    SDK_RES_INVALID_ARGUMENT(-3, "LanriLorSDKException Invalid argument(s)"),
    SDK_RES_WEB_SERVICE_ERROR(-4, "LanriLorSDKException Web service error"),
    SDK_RES_DEVICE_NOT_ENROLLED(-5, "LanriLorSDKException Device not enrolled"),
    SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP(-6, "LanriLorSDKException Method not available in anchor app version"),
    /**
     * The numbering is not contiguous: -7 to -9 are skipped between this entry and the previous
     * one. fromCode on any skipped number yields SDK_RES_FAIL.
     */
    SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE(-10, "LanriLorSDKException LanriLor MDM Service Not Available"),
    SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT(-11, "LanriLorSDKException Initialization Error"),
    SDK_CONTEXT_MANAGER_MUST_INIT_FIRST(-12, "LanriLorSDKException Need to initialize SDKContext first by initialize()"),
    SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE(-13, "LanriLorSDKException Need to validate server URL"),
    /**
     * -14 is never assigned, because the sequence jumps from -13 to -15. fromCode(-14) therefore
     * falls back to SDK_RES_FAIL.
     */
    SDK_CONTEXT_NO_NETWORK(-15, "LanriLorSDKException No network connectivity"),
    SDK_CONTEXT_NOT_ABLE_TO_FETCH_SDK_SETTING(-16, "LanriLorSDKException Not able to fetch SDK settings. Make sure you login first"),
    SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING(-17, "LanriLorSDKException Not able to fetch App settings. Make sure you login first"),
    SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE(-18, "LanriLorSDKException Failed to initialize. Make sure your app is managed or LanriLor white-listed"),
    SDK_CONTEXT_URL_NOT_VALID(-19, "LanriLorSDKException Failed to communicate with provided URL"),
    SDK_CONTEXT_GROUP_VALIDATION_FAILED(-20, "LanriLorSDKException Failed to validate group ID"),
    SDK_CONTEXT_CREDENTIALS_VALIDATION_FAILED(-21, "LanriLorSDKException Failed to validate credentials"),
    SDK_CONTEXT_HMAC_NOT_AVAILABLE(-22, "LanriLorSDKException HMAC must be there by login or register before fetching the setting"),
    SDK_CONTEXT_EULA_FETCH_FAILED(-23, "LanriLorSDKException Failed to fetch EULA details"),
    SDK_CONTEXT_ACCEPT_EULA_FAILED(-24, "LanriLorSDKException Failed to accept EULA"),
    SDK_CONTEXT_SSO_REGISTER_FAILED(-25, "LanriLorSDKException Failed to register by Agent"),
    /**
     * -26 and -27 are not assigned; this entry follows -25 directly.
     */
    SDK_NO_ANCHOR_APP_FAILED(-28, "LanriLorSDKException Not able to get the anchor app"),
    SDK_CONTEXT_VALIDATE_QR_CODE_FAILED(-29, "LanriLorSDKException Not able to validate QR code"),
    SDK_CONTEXT_LOGIN_TYPE_FETCH_FAILED(-30, "LanriLorSDKException Not able to fetch the login type"),
    SDK_CONTEXT_USERNAME_PASSWORD_AUTHENTICATION_FAILED(-31, "LanriLorSDKException Validate username and password authentication failed"),
    SDK_CONTEXT_SDK_SETTING_NOT_AVAILABLE(-32, "LanriLorSDKException Failed to get the SDK settings. Make sure to fetch it first"),
    /**
     * The four GATEWAY_ messages lack the "LanriLorSDKException" prefix that most earlier entries
     * carry. Code matching on that prefix will not catch them.
     */
    GATEWAY_PROXY_TYPE_NOT_SUPPORTED(-33, "Proxy type not supported or proxy type is none"),
    GATEWAY_PROXY_NOT_ENABLED(-34, "Proxy not enabled"),
    GATEWAY_FAILED_IN_CONFIGURING(-35, "Proxy config failed - unexpected error"),
    GATEWAY_INVALID_CONFIG(-36, "Proxy configuration invalid"),
    SDK_CONTEXT_EMAIL_NOT_VALID(-37, "LanriLorSDKException Failed to auto-discover server details using email"),
    SDK_CERT_FETCH_FAILED(-38, "LanriLorSDKException Failed to retrieve certificate from console"),
    SDK_SERVER_COMMUNICATION_FAILED(-39, "LanriLorSDKException Failed to communicate with Device Services. Please try again"),
    SDK_MASTER_HMAC_REGISTER_FAILED(-40, "LanriLorSDKException Failed to register application with master HMAC"),
    SDK_CERT_PINNING_FAILED(-41, "LanriLorSDKException Failed to pin certificates for device services. Please try again"),
    SDK_INIT_REQUIRED_FROM_OTHER_APP(-42, "LanriLorSDKException Need to init other app"),
    SDK_INIT_ROTATION_FAILURE(-43, "LanriLorSDKException Key rotation failure"),
    SDK_DERIVED_CREDENTIALS_FAILURE(-44, "LanriLorSDKException Derived Credentials not installed failure"),
    SDK_DERIVED_CREDENTIALS_ACTIVATION_FAILURE(-45, "LanriLorSDKException Derived Credentials certificate fetch failure"),
    /**
     * From this entry on, every message drops the LanriLorSDKException prefix except the last one,
     * SDK_RES_NOT_AVAILABLE.
     */
    SDK_AUTH_ENDPOINT_INVALID_CREDS(-46, "Invalid user credentials"),
    SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED(-47, "Account locked"),
    SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT(-48, "Inactive account"),
    SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED(-49, "Device is not MDM enrolled"),
    SDK_AUTH_ENDPOINT_INVALID_TOKEN(-50, "Invalid token entered"),
    SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND(-51, "Device not found"),
    SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR(-52, "Configuration error"),
    SDK_AUTH_ENDPOINT_UNKNOWN_ERROR(-53, "Unknown error"),
    SDK_ROOT_DETECTION_FAILED(-54, "Compromise detection failed"),
    /**
     * Its text is the same as that of SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE without the prefix. To
     * tell -10 from -55, compare the codes, not the messages.
     */
    SDK_BINDING_SERVICE_ERROR(-55, "LanriLor MDM Service Not Available"),
    SDK_VERSION_ERROR(-56, "SDK version can not be negative"),
    SDK_VERSION_NOT_SUPPORT(-57, "SDK version does not support check out device"),
    SDK_FETCH_APP_CONFIG_FAILED(-58, "SDK fetch app configuration failed"),
    SDK_SERVICE_EMPTY_RESPONSE(-59, "Empty response from LanriLor MDM Service"),
    SDK_FORGOT_PASSCODE_FAILED(-60, "SDK Forgot passcode operation failed"),
    SDK_ERROR_SCEP_PENDING(-61, "SCEP Enrollment status is pending"),
    TUNNEL_SDK_CONFIG_FETCH_ERROR(-62, "Tunnel SDK config fetch failed"),
    TUNNEL_SDK_SCEP_TOKEN_FETCH_ERROR(-63, "Tunnel SDK SCEP token fetch failed"),
    TUNNEL_SDK_CERT_FETCH_ERROR(-64, "Tunnel SDK client cert fetch failed"),
    TUNNEL_SDK_CONFIG_NOT_FOUND(-65, "Tunnel SDK config not found in preference"),
    TUNNEL_OR_LP_FAILED_TO_START(-66, "Tunnel sdk or local proxy failed to start"),
    SDK_UDID_UPGRADE_ERROR(-67, "Authentication failed due to mismatch in device ID."),
    SDK_APP_NOT_SUPPORTED(-68, "Authentication failed as app is not supported"),
    /**
     * Deprecated, but still a live constant: fromCode(-69) still returns it and getAllCodes still
     * includes it.
     */
    @Deprecated SDK_APP_NOT_ALLOWED_ON_COPE(-69, "Application enrollment not allowed to continue on personal side of COPE devices"),
    SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT(-70, "SDK Initialization failed."),
    APP_UNAUTHORIZED_ACCESS(-71, "Unauthorized App Access. Add app to console and install via Anchor app."),
    EMM_ACCESS_REQUIRED(-72, "Only managed devices can use this app. Please contact your admin for more information."),
    SDK_APP_STATUS_ENDPOINT_FETCH_FAILED(-73, "Fetching data from App Status End point failed"),
    SDK_AUTH_CREDENTIAL_TOKEN_FETCH_FAILED(-74, "Failed to fetch Credential Token."),
    SDK_CUSTOM_ATTRIBUTE_OPERATION_FAILED(-75, "Custom attribute operation failed"),
    /**
     * The lowest code, -76, and the only entry after -45 that keeps the LanriLorSDKException
     * prefix.
     */
    SDK_RES_NOT_AVAILABLE(-76, "LanriLorSDKException Resource not available");

    /**
     * No two constants share a value, so fromCode can never find more than one match. A new entry
     * must pick an unused number, or fromCode will return whichever duplicate is declared first.
     */
    public int errorCode;
    /**
     * Text for display. It is not unique across constants, so it cannot be used to look a constant
     * back up.
     */
    public String message;

    /**
     * Runs once per constant when the enum loads, storing the pair given in that constant's
     * declaration.
     */
    SDKStatusCode(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Builds a new array on each call, so a caller may reorder or overwrite it without affecting
     * other callers. The list is written out by hand rather than taken from values(). At present
     * it holds every constant in declaration order, and a newly added constant appears here only
     * if it is also added to this list.
     */
    public static SDKStatusCode[] getAllCodes() {
        return new SDKStatusCode[]{SDK_RES_SUCCESS, SDK_RES_FAIL, SDK_RES_UNAUTHORIZED_ACCESS, SDK_RES_UNEXPECTED_EXCEPTION,
                SDK_RES_INVALID_ARGUMENT, SDK_RES_WEB_SERVICE_ERROR, SDK_RES_DEVICE_NOT_ENROLLED,
                SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP, SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE,
                SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT, SDK_CONTEXT_MANAGER_MUST_INIT_FIRST, SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE,
                SDK_CONTEXT_NO_NETWORK, SDK_CONTEXT_NOT_ABLE_TO_FETCH_SDK_SETTING, SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING,
                SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE, SDK_CONTEXT_URL_NOT_VALID, SDK_CONTEXT_GROUP_VALIDATION_FAILED,
                SDK_CONTEXT_CREDENTIALS_VALIDATION_FAILED, SDK_CONTEXT_HMAC_NOT_AVAILABLE, SDK_CONTEXT_EULA_FETCH_FAILED,
                SDK_CONTEXT_ACCEPT_EULA_FAILED, SDK_CONTEXT_SSO_REGISTER_FAILED, SDK_NO_ANCHOR_APP_FAILED,
                SDK_CONTEXT_VALIDATE_QR_CODE_FAILED, SDK_CONTEXT_LOGIN_TYPE_FETCH_FAILED, SDK_CONTEXT_USERNAME_PASSWORD_AUTHENTICATION_FAILED,
                SDK_CONTEXT_SDK_SETTING_NOT_AVAILABLE, GATEWAY_PROXY_TYPE_NOT_SUPPORTED, GATEWAY_PROXY_NOT_ENABLED,
                GATEWAY_FAILED_IN_CONFIGURING, GATEWAY_INVALID_CONFIG, SDK_CONTEXT_EMAIL_NOT_VALID, SDK_CERT_FETCH_FAILED,
                SDK_SERVER_COMMUNICATION_FAILED, SDK_MASTER_HMAC_REGISTER_FAILED, SDK_CERT_PINNING_FAILED, SDK_INIT_REQUIRED_FROM_OTHER_APP,
                SDK_INIT_ROTATION_FAILURE, SDK_DERIVED_CREDENTIALS_FAILURE, SDK_DERIVED_CREDENTIALS_ACTIVATION_FAILURE,
                SDK_AUTH_ENDPOINT_INVALID_CREDS, SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED, SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT,
                SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED, SDK_AUTH_ENDPOINT_INVALID_TOKEN, SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND,
                SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR, SDK_AUTH_ENDPOINT_UNKNOWN_ERROR, SDK_ROOT_DETECTION_FAILED, SDK_BINDING_SERVICE_ERROR,
                SDK_VERSION_ERROR, SDK_VERSION_NOT_SUPPORT, SDK_FETCH_APP_CONFIG_FAILED, SDK_SERVICE_EMPTY_RESPONSE, SDK_FORGOT_PASSCODE_FAILED,
                SDK_ERROR_SCEP_PENDING, TUNNEL_SDK_CONFIG_FETCH_ERROR, TUNNEL_SDK_SCEP_TOKEN_FETCH_ERROR, TUNNEL_SDK_CERT_FETCH_ERROR,
                TUNNEL_SDK_CONFIG_NOT_FOUND, TUNNEL_OR_LP_FAILED_TO_START, SDK_UDID_UPGRADE_ERROR, SDK_APP_NOT_SUPPORTED, SDK_APP_NOT_ALLOWED_ON_COPE,
                SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT, APP_UNAUTHORIZED_ACCESS, EMM_ACCESS_REQUIRED, SDK_APP_STATUS_ENDPOINT_FETCH_FAILED,
                SDK_AUTH_CREDENTIAL_TOKEN_FETCH_FAILED, SDK_CUSTOM_ATTRIBUTE_OPERATION_FAILED, SDK_RES_NOT_AVAILABLE};
    }

    /**
     * Scans values() in declaration order and compares only the number. Example: fromCode(-33)
     * returns GATEWAY_PROXY_TYPE_NOT_SUPPORTED. fromCode(-14), or any positive number other than
     * 1, matches nothing and ends at SDK_RES_FAIL.
     */
    public static SDKStatusCode fromCode(int code) {
        for (SDKStatusCode status : values()) {
            if (code == status.getCode()) {
                return status;
            }
        }
        // Unknown codes throw nothing and never produce null; they land on the generic failure
        // constant.
        return SDK_RES_FAIL;
    }

    /**
     * Returns the same value as reading errorCode; fromCode compares against this accessor.
     */
    public int getCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

}
