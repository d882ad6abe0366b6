/*
 * Holds fixed endpoint, scope, name and numeric values shared by the auth code. The class has only
 * static constants.
 */
package app.auth3;

import annotations.NonNull2;

public final class AuthConstants {
    @NonNull2
    public static final String AADRM_BASE_URL = "https://aadrm.com";
    @NonNull2
    public static final String AADRM_USER_IMPERSONATION_SCOPE = "https://aadrm.com/user_impersonation";
    @NonNull2
    public static final String AIP_AUTH_NAME = "AipAuth";
    @NonNull2
    public static final String AUTHORITY_VERSION = "v2.0";
    @NonNull2
    public static final String LOGIN_AUTHORITY_URL = "https://login.microsoftonline.com";
    /**
     * A negative value, so it is distinct from any non-negative expiry value.
     */
    public static final long NO_EXPIRY = -1;
    @NonNull2
    public static final String PSOR_BASE_URL = "https://psor.o365syncservice.com/";
    @NonNull2
    public static final String SYNC_SERVICE_URL = "https://syncservice.o365syncservice.com/";
    public static final long TIMEOUT_SECONDS = 30;
    @NonNull2
    public static final String UNIFIED_POLICY_NAME = "unifiedpolicy";
    /**
     * A space-separated scope list, with one resource scope followed by the standard OpenID
     * Connect scopes openid, profile and offline_access.
     */
    @NonNull2
    public static final String UNIFIED_POLICY_SCOPES = "https://psor.o365syncservice.com/UnifiedPolicy.User.Read openid profile offline_access";
    public static final int UTF8_CODE_PAGE = 65001;
}
