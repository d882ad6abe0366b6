/*
 * Carries the fixed settings of one connection's authentication as immutable strings and passes
 * them between components as a Parcelable, either alone or wrapped in a Bundle by toBundle. It
 * also picks the raw resources that hold the JSON auth and refresh flows: only OAUTH2 contexts
 * have flows, and the provider is chosen by substrings of the service URL. VarAuthActivity and
 * VarAuthService both call isBasicAuth to choose between the basic-auth dialog and a
 * resource-driven flow.
 */
package com.vmware.roswell.framework.auth;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import lib.connector.framework.core.R;

/**
 * Represents a single authentication instance for a connection.
 */
public class VarAuthContext implements Parcelable {

    /**
     * These are matched with contains against the whole serviceUrl, not against a host name, so a
     * URL whose path or query holds one of these words also selects that provider.
     */
    private static final String PROVIDER_SALESFORCE = "salesforce";
    private static final String PROVIDER_CONCUR = "concur";
    private static final String PROVIDER_GITHUB = "github";
    private static final String PROVIDER_GITLAB = "gitlab";
    private static final String PROVIDER_SLACK = "slack";
    private static final String PROVIDER_SERVICE_NOW = "service-now";
    /**
     * Auth types are compared with equalsIgnoreCase, so values such as "basic" or "OAuth2" also
     * match; a null authType matches none of them.
     */
    public static final String AUTH_TYPE_BASIC = "BASIC";
    public static final String AUTH_TYPE_BRADARIA = "BRADARIA";
    public static final String AUTH_TYPE_OAUTH2 = "OAUTH2";

    private final String contextId;
    private final String clientId;
    private final String authType;
    private final String serviceUrl;
    private final String username;
    private final String callbackUri;
    private final String testAuthUrl;

    public VarAuthContext(@NonNull String contextId,
                          @Nullable String clientId,
                          @NonNull String authType,
                          @Nullable String serviceUrl,
                          @Nullable String username,
                          @Nullable String callbackUri,
                          @Nullable String testAuthUrl) {
        this.contextId = contextId;
        this.clientId = clientId;
        this.authType = authType;
        this.serviceUrl = serviceUrl;
        this.username = username;
        this.callbackUri = callbackUri;
        this.testAuthUrl = testAuthUrl;
    }

    /**
     * Wraps this context under EXTRA_AUTH_CONTEXT, the same key the activity and service read it
     * back with, so the Bundle can be sent as ResultReceiver result data.
     */
    @NonNull
    public Bundle toBundle() {
        Bundle result = new Bundle(1);
        result.putParcelable(VarAuthService.EXTRA_AUTH_CONTEXT, this);
        return result;
    }

    /**
     * Returns the callback URI, if configured.
     */
    public String getCallbackUri() {
        return callbackUri;
    }

    /**
     * Returns the authentication type for this context.
     */
    @NonNull
    public String getAuthType() {
        return authType;
    }

    /**
     * Returns the service URL, which selects the provider's auth flow.
     */
    @Nullable
    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * Returns the username, if configured.
     */
    @Nullable
    public String getUsername() {
        return username;
    }

    /**
     * Returns the context ID for this configured instance of a connector.
     */
    @NonNull
    public String getContextId() {
        return contextId;
    }

    /**
     * Returns the raw resource ID of this connection's auth flow, or 0 if there is none.
     */
    @RawRes
    public int getAuthResourceId() {

        // Checks run in order and the first matching substring wins: a URL containing both "slack"
        // and "github" gets the Slack flow. Any other non-empty OAUTH2 URL falls back to the vidm
        // flow, while a null or empty URL, or a non-OAUTH2 type, yields 0.
        if (AUTH_TYPE_OAUTH2.equalsIgnoreCase(authType)) {
            if (TextUtils.isEmpty(serviceUrl)) {
                return 0;
            } else if (serviceUrl.contains(PROVIDER_SALESFORCE)) {
                return R.raw.salesforce_auth;
            } else if (serviceUrl.contains(PROVIDER_SLACK)) {
                return R.raw.slack_auth;
            } else if (serviceUrl.contains(PROVIDER_GITHUB)) {
                return R.raw.github_auth;
            } else if (serviceUrl.contains(PROVIDER_GITLAB)) {
                return R.raw.gitlab_auth;
            } else if (serviceUrl.contains(PROVIDER_CONCUR)) {
                return R.raw.concur_auth;
            } else if (serviceUrl.contains(PROVIDER_SERVICE_NOW)) {
                return R.raw.servicenow_auth;
            } else {
                return R.raw.vidm_auth;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns the client ID, if configured.
     */
    @Nullable
    public String getClientId() {
        return clientId;
    }

    /**
     * Get the resource id for the token refresh flow for this context
     * @return the resource ID or 0 if no refresh flow is specified
     */
    @RawRes
    public int getRefreshResourceId() {
        // The provider order differs from getAuthResourceId, which matters only when a URL holds
        // several provider words: one containing both "slack" and "gitlab" gets the GitLab refresh
        // flow here but the Slack auth flow above.
        if (AUTH_TYPE_OAUTH2.equalsIgnoreCase(authType)) {
            if (TextUtils.isEmpty(serviceUrl)) {
                return 0;
            } else if (serviceUrl.contains(PROVIDER_SALESFORCE)) {
                return R.raw.salesforce_refresh;
            } else if (serviceUrl.contains(PROVIDER_CONCUR)) {
                return R.raw.concur_refresh;
            } else if (serviceUrl.contains(PROVIDER_GITLAB)) {
                return R.raw.gitlab_refresh;
            } else if (serviceUrl.contains(PROVIDER_SERVICE_NOW)) {
                return R.raw.servicenow_refresh;
            } else if (serviceUrl.contains(PROVIDER_SLACK)) {
                // Slack and GitHub return 0 explicitly so that they do not fall through to the
                // vidm refresh flow below.
                return 0;
            } else if (serviceUrl.contains(PROVIDER_GITHUB)) {
                return 0;
            } else {
                return R.raw.vidm_refresh;
            }
        }

        return 0;
    }

    /**
     * Returns the URL for testing authentication, if configured.
     */
    @Nullable
    public String getTestAuthUrl() {
        return testAuthUrl;
    }

    /**
     * Returns true if this context uses basic authentication.
     */
    public boolean isBasicAuth() {
        return AUTH_TYPE_BASIC.equalsIgnoreCase(authType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in the same
     * order, so adding or reordering a field means changing both together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(contextId);
        parcel.writeString(clientId);
        parcel.writeString(authType);
        parcel.writeString(serviceUrl);
        parcel.writeString(username);
        parcel.writeString(callbackUri);
        parcel.writeString(testAuthUrl);
    }

    /**
     * Parcelable needs this so that Intent extras and Bundles can rebuild the context, as
     * VarAuthActivity and VarAuthService do through getParcelableExtra.
     */
    public static final Creator<VarAuthContext> CREATOR = new Creator<VarAuthContext>() {
        @Override
        public VarAuthContext createFromParcel(Parcel parcel) {
            return new VarAuthContext(parcel);
        }

        @Override
        public VarAuthContext[] newArray(int i) {
            return new VarAuthContext[i];
        }
    };

    /* For Parcelable */
    public VarAuthContext(Parcel parcel) {
        // Strings come back in the order writeToParcel wrote them, and nulls written there are
        // read back as null.
        this.contextId = parcel.readString();
        this.clientId = parcel.readString();
        this.authType = parcel.readString();
        this.serviceUrl = parcel.readString();
        this.username = parcel.readString();
        this.callbackUri = parcel.readString();
        this.testAuthUrl = parcel.readString();
    }
}
