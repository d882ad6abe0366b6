package com.vmware.roswell.framework.model;

import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Java Model of a token refresh response
 */
public class TokenRefreshResponse {
    /**
     * Gson type token for this class
     */
    public static final Type TOKEN_REFRESH_RESPONSE_TYPE =
            new TypeToken<TokenRefreshResponse>() {}.getType ();

    /**
     * JSON key names
     */
    public static final String ID = "id";
    /**
     * These are the snake_case wire keys, while the Java fields below use camelCase names.
     */
    public static final String ISSUED_AT = "issued_at";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String INSTANCE_URL = "instance_url";

    private String instanceUrl;
    private String accessToken;
    private String id;
    private Date issuedAt;

    @Nullable
    public String getAccessToken () {
        return accessToken;
    }

    public void setAccessToken (@Nullable final String accessToken) {
        this.accessToken = accessToken;
    }

    @Nullable
    public String getInstanceUrl () {
        return instanceUrl;
    }

    public void setInstanceUrl (@Nullable final String instanceUrl) {
        this.instanceUrl = instanceUrl;
    }

    @Nullable
    public String getId () {
        return id;
    }

    public void setId (@Nullable final String id) {
        this.id = id;
    }

    @Nullable
    public Date getIssuedAt () {
        return issuedAt;
    }

    public void setIssuedAt (@Nullable final Date issuedAt) {
        this.issuedAt = issuedAt;
    }

    /**
     * Special setter for the issued at field, given as a Unix timestamp in seconds
     *
     * @param timeStamp time at which this response was issued, in seconds
     */
    public void setIssuedAtEpochSeconds (long timeStamp) {
        // Converts seconds to the milliseconds java.util.Date expects, e.g. 1500000000 s becomes
        // 1500000000000 ms. This replaces any earlier issuedAt value.
        final long timeStampMillis = 1000L * timeStamp;
        issuedAt = new Date (timeStampMillis);
    }
}
