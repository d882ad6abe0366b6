package com.vmware.roswell.framework.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Gson model of one connector. The *_KEY constants are the JSON names its fields are read from and
 * written to.
 */
public class HCSConnector {

    //common fields and literals in the JSON message model
    public static final String ID_KEY = "id";
    public static final String HEALTHY_KEY = "healthy";
    public static final String NAME_KEY = "name";
    public static final String AUTHORIZATION_HEADER_KEY = "authorization_header";
    public static final String BACKEND_BASE_URL_HEADER_KEY = "backend_base_url_header";
    public static final String AUTHENTICATION_KEY = "authentication";
    public static final String AUTHENTICATION_TYPE_KEY = "authentication_type";
    public static final String LOGIN_URL_KEY = "login_url";
    public static final String FIELDS_KEY = "fields";
    public static final String ENV_KEY = "env";
    public static final String REGEX_KEY = "regex";
    public static final String CAPTURE_GROUP_KEY = "capture_group";
    public static final String REGISTRATION_URL_KEY = "registration_url";
    public static final String TOKEN_URL_KEY = "token_url";
    public static final String RESPONSE_TYPE_KEY = "response_type";
    public static final String REDIRECT_URI_KEY = "redirect_uri";
    public static final String CLIENT_ID_KEY = "client_id";
    public static final String CLIENT_SECRET_KEY = "client_secret";
    public static final String DISPLAY_KEY = "display";

    //valid authentication_type values
    private static final String OAUTH2_AUTH_TYPE = "OAUTH2";
    private static final String BASIC_AUTH_TYPE = "BASIC";
    private static final String IDENTITY_AUTH_TYPE = "IDENTITY";
    private static final String WORKSPACE_ONE_AUTH_TYPE = "BRADARIA";
    /**
     * This spaced spelling is accepted alongside BRADARIA; see isIdentity.
     */
    private static final String WORKSPACE_ONE_SPACED_AUTH_TYPE = "WORKSPACE ONE";

    public static final Type HCS_CONNECTOR_TYPE = new TypeToken<HCSConnector>() {
    }.getType();

    @SerializedName(ID_KEY)
    private String id;

    @SerializedName(NAME_KEY)
    private String name;

    @SerializedName(AUTHORIZATION_HEADER_KEY)
    private String authorizationHeader;

    @SerializedName(LOGIN_URL_KEY)
    private String loginUrl;

    @SerializedName(REGISTRATION_URL_KEY)
    private String registrationUrl;

    @SerializedName(TOKEN_URL_KEY)
    private String tokenUrl;

    @SerializedName(AUTHENTICATION_TYPE_KEY)
    private String authenticationType;

    @SerializedName(BACKEND_BASE_URL_HEADER_KEY)
    private String backendBaseUrlHeader;

    @SerializedName(RESPONSE_TYPE_KEY)
    private String responseType;

    @SerializedName(REDIRECT_URI_KEY)
    private String redirectUri;

    @SerializedName(CLIENT_ID_KEY)
    private String clientId;

    @SerializedName(CLIENT_SECRET_KEY)
    private String clientSecret;

    @SerializedName(DISPLAY_KEY)
    private String display;

    /**
     * The class has an implicit no-arg constructor, so Gson runs this initializer. A connector
     * whose JSON omits "healthy" therefore stays healthy.
     */
    @SerializedName(HEALTHY_KEY)
    private boolean healthy = true; // true, by default

    /**
     * Final and created here, so getFields and putField have a map to work on for any instance
     * built with the constructor.
     */
    @SerializedName(FIELDS_KEY)
    private final Map<String, CardRequestField> fields = new HashMap<>();

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    /**
     * Get the display name for this connector. If available, {@link #getName()}
     * is returned; otherwise, {@link #getId()} is returned as a fallback.
     * @return The display name.
     */
    @NonNull
    public String getDisplayName() {
        // An empty name counts as absent too, so a name of "" falls back to the id.
        return !TextUtils.isEmpty(getName()) ? getName() : getId();
    }

    @Nullable
    public String getAuthorizationHeader() {
        return authorizationHeader;
    }

    public void setAuthorizationHeader(@Nullable String authorizationHeader) {
        this.authorizationHeader = authorizationHeader;
    }

    @Nullable
    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(@Nullable String loginUrl) {
        this.loginUrl = loginUrl;
    }

    @Nullable
    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public void setRegistrationUrl(@Nullable String registrationUrl) {
        this.registrationUrl = registrationUrl;
    }

    @Nullable
    public String getTokenUrl() {
        return tokenUrl;
    }

    public void setTokenUrl(@Nullable String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    @Nullable
    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(@Nullable String responseType) {
        this.responseType = responseType;
    }

    @Nullable
    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(@Nullable String redirectUri) {
        this.redirectUri = redirectUri;
    }

    @Nullable
    public String getClientId() {
        return clientId;
    }

    public void setClientId(@Nullable String clientId) {
        this.clientId = clientId;
    }

    @Nullable
    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(@Nullable String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @Nullable
    public String getDisplay() {
        return display;
    }

    public void setDisplay(@Nullable String display) {
        this.display = display;
    }

    @Nullable
    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(@Nullable String authenticationType) {
        this.authenticationType = authenticationType;
    }

    /**
     * Convenience method for readability. Determines whether this connector uses OAuth2 credentials.
     *
     * @return Whether this connector uses OAuth2 credentials.
     */
    public boolean isOAuth2() {
        // The match ignores case. A null authentication type makes isOAuth2, isBasic and
        // isIdentity all return false.
        return OAUTH2_AUTH_TYPE.equalsIgnoreCase(authenticationType);
    }

    /**
     * Convenience method for readability. Determines whether this connector uses basic HTTP
     * authentication.
     *
     * @return Whether this connector uses basic HTTP authentication.
     */
    public boolean isBasic() {
        return BASIC_AUTH_TYPE.equalsIgnoreCase(authenticationType);
    }

    /**
     * Convenience method for readability. Determines whether this connector uses Identity credentials.
     *
     * @return Whether this connector uses Identity credentials.
     */
    public boolean isIdentity() {
        // Three spellings count as identity, in any case: "IDENTITY", "BRADARIA" and
        // "WORKSPACE ONE".
        return IDENTITY_AUTH_TYPE.equalsIgnoreCase(authenticationType)
                || WORKSPACE_ONE_AUTH_TYPE.equalsIgnoreCase(authenticationType)
                || WORKSPACE_ONE_SPACED_AUTH_TYPE.equalsIgnoreCase(authenticationType);
    }

    @Nullable
    public String getBackendBaseUrlHeader() {
        return backendBaseUrlHeader;
    }

    public void setBackendBaseUrlHeader(@Nullable String backendBaseUrlHeader) {
        this.backendBaseUrlHeader = backendBaseUrlHeader;
    }

    public boolean isHealthy() {
        return healthy;
    }

    public void setHealthy(boolean healthy) {
        this.healthy = healthy;
    }

    @NonNull
    public Map<String, CardRequestField> getFields() {
        // Read-only view that tracks later putField and clearFields calls.
        return Collections.unmodifiableMap(fields);
    }

    @Nullable
    public CardRequestField getField(@NonNull String key) {
        // Returns null both for a missing key and for a key stored with a null value. Use
        // getFields().containsKey to tell them apart.
        return fields.get(key);
    }

    public void putField(@NonNull String key, @Nullable CardRequestField value) {
        // Replaces any field already under the same key. A null value is allowed and kept.
        fields.put(key, value);
    }

    /**
     * Specialized put for {@code regex} and {@code env} types.
     * @param key A {@code String} representing the field key.
     * @param fieldType A {@code String} identifying the field type.
     * @param fieldValue A {@code String} containing the regex value or environment variable name.
     */
    public void putTypedField(@NonNull String key, @NonNull String fieldType,
                              @NonNull String fieldValue) {
        // The capture group defaults to 0 through the two-argument CardRequestField constructor.
        putField(key, new CardRequestField(fieldType, fieldValue));
    }

    /**
     * Specialized put for fields that have values extracted using a capture group.
     *
     * @param key A {@code String} representing the field key.
     * @param fieldType A {@code String} identifying the field type.
     * @param fieldValue A {@code String} containing the actual regular expression.
     * @param captureGroup An {@code int} identifying where in the expression the desired value
     *                     will be extracted.
     */
    public void putCapturedField(@NonNull String key, @NonNull String fieldType,
                                 @NonNull String fieldValue, int captureGroup) {
        putField(key, new CardRequestField(fieldType, fieldValue, captureGroup));
    }

    /**
     * Test-only; it empties the map in place, so views from getFields become empty as well.
     */
    @VisibleForTesting
    void clearFields() {
        fields.clear();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof HCSConnector) {
            HCSConnector other = (HCSConnector) o;

            // Every property takes part, including clientSecret, healthy and fields. Two
            // connectors that differ only in health are unequal, and TextUtils.equals treats null
            // as equal to null.
            result = TextUtils.equals(this.getId(), other.getId())
                    && TextUtils.equals(this.getName(), other.getName())
                    && TextUtils.equals(this.getAuthorizationHeader(), other.getAuthorizationHeader())
                    && TextUtils.equals(this.getLoginUrl(), other.getLoginUrl())
                    && TextUtils.equals(this.getRegistrationUrl(), other.getRegistrationUrl())
                    && TextUtils.equals(this.getTokenUrl(), other.getTokenUrl())
                    && TextUtils.equals(this.getAuthenticationType(), other.getAuthenticationType())
                    && TextUtils.equals(this.getBackendBaseUrlHeader(), other.getBackendBaseUrlHeader())
                    && TextUtils.equals(this.getResponseType(), other.getResponseType())
                    && TextUtils.equals(this.getRedirectUri(), other.getRedirectUri())
                    && TextUtils.equals(this.getClientId(), other.getClientId())
                    && TextUtils.equals(this.getClientSecret(), other.getClientSecret())
                    && TextUtils.equals(this.getDisplay(), other.getDisplay())
                    && this.isHealthy() == other.isHealthy()
                    && this.fields.equals(other.fields);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Must list the same properties as equals; add any new field to both.
        return Objects.hashCode(getId(), getName(), getAuthorizationHeader(), getLoginUrl(),
                getRegistrationUrl(), getTokenUrl(), getAuthenticationType(),
                getBackendBaseUrlHeader(), getResponseType(), getRedirectUri(),
                getClientId(), getClientSecret(), getDisplay(), isHealthy(), fields);
    }
}
