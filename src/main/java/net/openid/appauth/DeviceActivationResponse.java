/*
 * Holds the result of a device activation request: the originating request, a client ID and an
 * optional client secret. The nested Builder assembles it either field by field or from a JSON
 * object.
 */
package net.openid.appauth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device activation response
 */
public class DeviceActivationResponse {
    static final String a = "client_id";

    static final String b = "client_secret";

    /**
     * The device activation request that generated this response.
     */
    @NonNull
    public final DeviceActivationRequest c;

    /**
     * The ID of the client.
     */
    @NonNull
    public final String d;

    /**
     * The secret of the client.
     */
    @Nullable
    public final String e;

    private DeviceActivationResponse(DeviceActivationRequest request, String clientId, @Nullable String clientSecret) {
        this.c = request;
        this.d = clientId;
        this.e = clientSecret;
    }

    public static final class Builder {
        @NonNull
        private DeviceActivationRequest a;

        @NonNull
        private String b;

        @Nullable
        private String c;

        /**
         * Routes through a(DeviceActivationRequest) so the constructor and setter share the same
         * Preconditions call.
         */
        public Builder(@NonNull DeviceActivationRequest request) {
            this.a(request);
        }

        @NonNull
        public Builder a(@NonNull DeviceActivationRequest request) {
            this.a = Preconditions.a(request, "request cannot be null");
            return this;
        }

        public Builder a(@NonNull String clientId) {
            Preconditions.a(clientId, "client ID cannot be null or empty");
            this.b = clientId;
            return this;
        }

        /**
         * Accepts null, which a() passes on unchanged.
         */
        public Builder b(@Nullable String clientSecret) {
            this.c = clientSecret;
            return this;
        }

        /**
         * Copies the builder's current values into a new response without further checks.
         */
        public DeviceActivationResponse a() {
            return new DeviceActivationResponse(this.a, this.b, this.c);
        }

        @NonNull
        public Builder a(@NonNull JSONObject json) throws JSONException {
            a(JsonUtil.a(json, "client_id"));

            if (json.has("client_secret")) {
                b(json.getString("client_secret"));
            }
            return this;
        }
    }
}
