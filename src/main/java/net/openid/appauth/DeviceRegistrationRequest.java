package net.openid.appauth;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device Registration Specific Request, from which an Authorization Request
 * can be created.
 */
public class DeviceRegistrationRequest {
    /**
     * These names serve as both query parameter names and JSON keys. Renaming one changes the wire
     * format and breaks fromJson on stored state.
     */
    static final String PARAM_RESPONSE_TYPE = "response_type";
    static final String PARAM_STATE = "state";
    static final String PARAM_REDIRECT_URI = "redirect_uri";
    static final String PARAM_DEVICE_NAME = "device_name";
    static final String PARAM_USER_DEVICE = "user_device";
    static final String PARAM_APP_PRODUCT_ID = "app_product_id";
    static final String PARAM_SCOPE = "scope";
    static final String PARAM_CONFIGURATION = "configuration";
    static final String PARAM_TYPE = "type";
    static final String PARAM_ACTIVATION_URI = "activation_uri";

    public static final String RESPONSE_TYPE_CODE = "code";
    public static final String TYPE_REGISTER = "register";


    /**
     * Generates a random state parameter value.
     */
    @NonNull
    public static String generateState() {
        // 16 random bytes encode to 22 URL-safe Base64 characters. Padding and line breaks are
        // dropped, so the value fits in a query parameter as is.
        SecureRandom mRng = new SecureRandom();
        final byte[] randomBytes = new byte[STATE_BYTE_COUNT];
        mRng.nextBytes(randomBytes);
        return Base64.encodeToString(randomBytes,
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static final int STATE_BYTE_COUNT = 16;
    @NonNull
    public final AuthorizationServiceConfiguration configuration;
    @NonNull
    public final Uri redirectUri;
    @NonNull
    public final String appProductId;
    @Nullable
    public final String scope;
    @Nullable
    public final String state;
    @NonNull
    public final String deviceName;
    @NonNull
    public final String userDevice;
    @NonNull
    public final String responseType;
    @NonNull
    public final String type;
    @NonNull
    public final Uri activationUri;

    private DeviceRegistrationRequest(@NonNull AuthorizationServiceConfiguration configuration,
                                      @NonNull Uri redirectUri,
                                      @NonNull String deviceName,
                                      @NonNull String userDevice,
                                      @NonNull String appProductId,
                                      @Nullable String scope,
                                      @Nullable String state,
                                      @NonNull Uri activationUri) {
        this.configuration = configuration;
        this.redirectUri = redirectUri;
        this.activationUri = activationUri;
        this.deviceName = deviceName;
        this.userDevice = userDevice;
        this.appProductId = appProductId;
        this.scope = scope;
        this.state = state;
        // responseType and type are fixed. The builder cannot change them, and fromJson never
        // reads them back.
        this.responseType = RESPONSE_TYPE_CODE;
        this.type = TYPE_REGISTER;
    }

    @NonNull
    public Uri buildRegistrationUri() {
        // The fixed parameters come first. The nullable state and scope are added afterwards
        // through UriUtil.a.
        Uri.Builder builder = this.configuration.e.buildUpon()
                .appendQueryParameter(PARAM_REDIRECT_URI, this.redirectUri.toString())
                .appendQueryParameter(PARAM_APP_PRODUCT_ID, this.appProductId)
                .appendQueryParameter(PARAM_DEVICE_NAME, this.deviceName)
                .appendQueryParameter(PARAM_USER_DEVICE, this.userDevice)
                .appendQueryParameter(PARAM_RESPONSE_TYPE, this.responseType)
                .appendQueryParameter(PARAM_TYPE, this.type);

        UriUtil.a(builder, PARAM_STATE, this.state);
        UriUtil.a(builder, PARAM_SCOPE, this.scope);

        return builder.build();
    }

    @NonNull
    public JSONObject toJson() {
        // Configuration is included so fromJson can rebuild the whole request from this JSON
        // alone. This is what the activity saves across recreation.
        JSONObject json = this.toJsonWithoutConfiguration();
        JsonUtil.a(json, PARAM_CONFIGURATION, this.configuration.a());
        return json;
    }

    private JSONObject toJsonWithoutConfiguration() {
        JSONObject json = new JSONObject();
        JsonUtil.a(json, PARAM_RESPONSE_TYPE, this.responseType);
        JsonUtil.a(json, PARAM_TYPE, this.type);
        JsonUtil.a(json, PARAM_REDIRECT_URI, this.redirectUri.toString());
        JsonUtil.a(json, PARAM_ACTIVATION_URI, this.activationUri.toString());
        JsonUtil.a(json, PARAM_APP_PRODUCT_ID, this.appProductId);
        JsonUtil.a(json, PARAM_DEVICE_NAME, this.deviceName);
        JsonUtil.a(json, PARAM_USER_DEVICE, this.userDevice);
        JsonUtil.b(json, PARAM_SCOPE, this.scope);
        JsonUtil.b(json, PARAM_STATE, this.state);
        return json;
    }

    public static DeviceRegistrationRequest fromJson(@NonNull JSONObject json) throws JSONException {
        Preconditions.a(json, "json must not be null");
        // json.get throws JSONException when a key is missing, so both URIs are mandatory in
        // stored JSON.
        Uri redirectUri = Uri.parse(Preconditions.a(json.get(PARAM_REDIRECT_URI)).toString());
        Uri activationUri = Uri.parse(Preconditions.a(json.get(PARAM_ACTIVATION_URI)).toString());
        // The Builder constructor generates a new state, but setState replaces it with the stored
        // one. The rebuilt request therefore matches the state that was sent.
        return new DeviceRegistrationRequest.Builder(
                AuthorizationServiceConfiguration.a(json.getJSONObject(PARAM_CONFIGURATION)),
                redirectUri,
                JsonUtil.a(json, PARAM_DEVICE_NAME),
                JsonUtil.a(json, PARAM_USER_DEVICE),
                JsonUtil.a(json, PARAM_APP_PRODUCT_ID),
                activationUri
        )
                .setScope(JsonUtil.b(json, PARAM_SCOPE))
                .setState(JsonUtil.b(json, PARAM_STATE))
                .build();
    }

    public static DeviceRegistrationRequest fromJson(@NonNull String jsonStr) throws JSONException {
        Preconditions.a((Object) jsonStr, "json string must not be null");
        return fromJson(new JSONObject(jsonStr));
    }

    /**
     * Only configuration, client id, the code response type, redirect URI and scope are carried
     * over. State and the device fields are not.
     */
    public AuthorizationRequest createAuthorizationRequest(String clientId) {
        return new AuthorizationRequest.Builder(this.configuration, clientId, RESPONSE_TYPE_CODE, this.redirectUri)
                .f(this.scope)
                .a();
    }

    /**
     * Device Registration Request builder.
     */
    public static final class Builder {

        @NonNull
        private AuthorizationServiceConfiguration configuration;
        @NonNull
        private Uri redirectUri;
        @NonNull
        private String appProductId;
        @Nullable
        private String scope;
        @Nullable
        private String state;
        @NonNull
        private String deviceName;
        @NonNull
        private String userDevice;
        @NonNull
        private Uri activationUri;

        /**
         * Creates a device registration request builder with the specified parameters. All parameters
         * are mandatory.
         *
         * @param configuration      The endpoints used to interact with the authorization server
         *                           during the different stages of the  device registration flow.
         * @param redirectUri        The client application&#39;s redirect URI. After the device
         *                           authorization flow, the identity provider redirects the client
         *                           application to this URI.
         * @param deviceName         The client application&#39;s device name.
         * @param userDevice         The client application&#39;s user device.
         * @param appProductId       The client application&#39;s product id.
         * @param activationUri      The client application&#39;s activation uri.
         */
        public Builder(@NonNull AuthorizationServiceConfiguration configuration,
                       @NonNull Uri redirectUri,
                       @NonNull String deviceName,
                       @NonNull String userDevice,
                       @NonNull String appProductId,
                       @NonNull Uri activationUri) {
            // Every builder starts with a freshly generated state. A caller that wants none must
            // call setState(null).
            setConfiguration(configuration);
            setRedirectUri(redirectUri);
            setDeviceName(deviceName);
            setUserDevice(userDevice);
            setAppProductId(appProductId);
            setState(DeviceRegistrationRequest.generateState());
            setActivationUri(activationUri);
        }

        @NonNull
        private Builder setActivationUri(Uri activationUri) {
            this.activationUri = activationUri;
            return this;
        }

        /**
         * Called get appProductId
         *
         * @return the appProductId
         * @see #setAppProductId
         */
        @NonNull
        public String getAppProductId() {
            return this.appProductId;
        }

        /**
         * Set the appProductId of Device
         *
         * @param appProductId Required. Should not be null or empty
         * @return this builder
         * @see #getAppProductId()
         */
        public Builder setAppProductId(@NonNull String appProductId) {
            this.appProductId = appProductId;
            return this;
        }

        /**
         * Called get redirect URI
         *
         * @return the redirect URI
         * @see #setRedirectUri(Uri)
         */
        @NonNull
        public Uri getRedirectUri() {
            return this.redirectUri;
        }

        /**
         * The state to be used for the authorization request. By default this will be a unique,
         * randomly generated string, generated by {@link DeviceRegistrationRequest#generateState()}.
         *
         * @return the state
         * @see #setState(String)
         */
        @Nullable
        public String getState() {
            return this.state;
        }

        /**
         * Sets the state to be used for the authorization request. See {@link #getState()} for an
         * explanation of how this parameter is used.
         *
         * @param state Optional.
         * @return this builder
         */
        public Builder setState(@Nullable String state) {
            this.state = state;
            return this;
        }

        /**
         * Sets the client application's redirect URI. After the authorization flow, the identity
         * provider redirects the client application to this URI.
         *
         * @param redirectUri the client application's redirect URI. Required, should not be null.
         * @return this builder
         * @see #getRedirectUri()
         */
        public Builder setRedirectUri(@NonNull Uri redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        /**
         * Called get device Name
         *
         * @return the device Name
         * @see #setDeviceName
         */
        @NonNull
        public String getDeviceName() {
            return this.deviceName;
        }

        /**
         * Set name of Device
         *
         * @param deviceName Required. Should not be null or empty
         * @return this builder
         * @see #getDeviceName()
         */
        public Builder setDeviceName(@NonNull String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        /**
         * Called get userDevice
         *
         * @return the userDevice
         * @see #setUserDevice
         */
        @NonNull
        public String getUserDevice() {
            return this.userDevice;
        }

        /**
         * Set the userDevice
         *
         * @param userDevice Required
         * @return this builder
         * @see #getUserDevice
         */
        public Builder setUserDevice(@NonNull String userDevice) {
            this.userDevice = userDevice;
            return this;
        }

        /**
         * Called get scope
         *
         * @return the scope
         * @see #setScope
         */
        @Nullable
        public String getScope() {
            return this.scope;
        }

        /**
         * Set scope
         *
         * @param scope Optional.
         * @return this builder
         * @see #getScope
         */
        public Builder setScope(@Nullable String scope) {
            this.scope = scope;
            return this;
        }

        /**
         * Sets the configuration for the device registration request.
         *
         * @param configuration the service configuration. Must not be null.
         * @return this builder
         */
        @NonNull
        public Builder setConfiguration(@NonNull AuthorizationServiceConfiguration configuration) {
            // Only configuration goes through Preconditions.a. The other setters store their
            // argument as given.
            this.configuration = Preconditions.a(configuration);
            return this;
        }

        /**
         * Builds the device registration request.
         *
         * @return the device registration request
         */
        @NonNull
        public DeviceRegistrationRequest build() {
            // Calling build twice on one builder gives two requests with the same state.
            return new DeviceRegistrationRequest(this.configuration, this.redirectUri, this.deviceName,
                    this.userDevice, this.appProductId, this.scope, this.state, this.activationUri);
        }
    }
}
