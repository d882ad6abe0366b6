package com.vmware.roswell.framework.auth.vauth;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import com.vmware.roswell.framework.R;

/**
 * Used to describe the authentication context for a given connector.
 *
 */
public class VarAuthContext implements Parcelable {
    // Valid authentication types.
    public static final String TYPE_BASIC = "BASIC";
    /**
     * Auth types are compared ignoring case, so "oauth2" and "Basic" also match.
     */
    public static final String TYPE_WORKSPACE_ONE = "BRADARIA";
    public static final String TYPE_OAUTH2 = "OAUTH2";

    // Provider strings.
    private static final String PROVIDER_SALESFORCE = "salesforce";
    private static final String PROVIDER_CONCUR = "concur";
    private static final String PROVIDER_GITHUB = "github";
    private static final String PROVIDER_GITLAB = "gitlab";
    private static final String PROVIDER_SLACK = "slack";
    private static final String PROVIDER_SERVICE_NOW = "service-now";

    private final String contextId;
    private final String authType;
    private final String baseUrl;
    private final String callbackUrl;
    private final String authHeaderName;

    /**
     * Used to create a new VarAuthContext instance with the given properties.
     *
     * @param contextId the ID associated with the connector that this context is for.
     * @param authType the authentication type.
     * @param baseAuthUrl the URL for the authentication endpoint.
     * @param callbackUrl the url that the login completes on for OAUTH2 connectors.
     * @param authHeaderName the name of the header that carries the credentials.
     */
    public VarAuthContext(@NonNull String contextId, @NonNull String authType,
                          @Nullable String baseAuthUrl, @Nullable String callbackUrl,
                          @Nullable String authHeaderName) {
        this.contextId = contextId;
        this.authType = authType;
        this.baseUrl = baseAuthUrl;
        this.callbackUrl = callbackUrl;
        this.authHeaderName = authHeaderName;
    }

    /**
     * @return the ID associated with the connector this context is for.
     */
    @NonNull
    public String getContextId() {
        return contextId;
    }

    /**
     * @return the authentication type associated with this context.
     */
    @NonNull
    public String getAuthType() {
        return authType;
    }

    /**
     * @return the base URL for authentication to the context, or null.
     */
    @Nullable
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @return the URL for the OAUTH2 login to redirect back to, or null.
     */
    @Nullable
    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getAuthHeaderName() {
        return authHeaderName;
    }

    public boolean isBasic() {
        return TYPE_BASIC.equalsIgnoreCase(authType);
    }

    @RawRes
    public int getAuthRawRes() {
        int id = 0;
        if (TYPE_OAUTH2.equalsIgnoreCase(authType) && !TextUtils.isEmpty(baseUrl)) {
            if (baseUrl.contains(PROVIDER_SALESFORCE)) {
                id = R.raw.salesforce_auth;
            } else if (baseUrl.contains(PROVIDER_SLACK)) {
                id = R.raw.slack_auth;
            } else if (baseUrl.contains(PROVIDER_GITHUB)) {
                id = R.raw.github_auth;
            } else if (baseUrl.contains("gitlab")) {
                id = R.raw.gitlab_auth;
            } else if (baseUrl.contains(PROVIDER_CONCUR)) {
                id = R.raw.concur_auth;
            } else if (baseUrl.contains(PROVIDER_SERVICE_NOW)) {
                id = R.raw.servicenow_auth;
            } else {
                id = R.raw.vidm_auth;
            }
        }
        return id;
    }

    @RawRes
    public int getRefreshRawRes() {
        int id = 0;
        // Same 0 rules as getAuthRawRes, but the order differs, and Slack and GitHub get 0 (no
        // refresh script), not the vidm fallback.
        if (TYPE_OAUTH2.equalsIgnoreCase(authType) && !TextUtils.isEmpty(baseUrl)) {
            if (baseUrl.contains(PROVIDER_SALESFORCE)) {
                id = R.raw.salesforce_refresh;
            } else if (baseUrl.contains(PROVIDER_CONCUR)) {
                id = R.raw.concur_refresh;
            } else if (baseUrl.contains("gitlab")) {
                id = R.raw.gitlab_refresh;
            } else if (baseUrl.contains(PROVIDER_SERVICE_NOW)) {
                id = R.raw.servicenow_refresh;
            } else if (baseUrl.contains(PROVIDER_SLACK) || baseUrl.contains(PROVIDER_GITHUB)) {
                id = 0;
            } else {
                id = R.raw.vidm_refresh;
            }
        }
        return id;
    }

    /**
     * Returns the class packaged as a Bundle.
     *
     */
    @NonNull
    Bundle toBundle() {
        // The key must match the "authContext" extra that VarAuthActivity reads.
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("authContext", this);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /* Parcelable related methods. */

    public static final Parcelable.Creator<VarAuthContext> CREATOR
            = new Parcelable.Creator<VarAuthContext>() {
        @Override
        public VarAuthContext createFromParcel(Parcel parcel) {
            return new VarAuthContext(parcel);
        }

        @Override
        public VarAuthContext[] newArray(int size) {
            return new VarAuthContext[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them; changing one without the other
     * mixes up the fields.
     */
    protected VarAuthContext(Parcel in) {
        contextId = in.readString();
        authType = in.readString();
        baseUrl = in.readString();
        callbackUrl = in.readString();
        authHeaderName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contextId);
        dest.writeString(authType);
        dest.writeString(baseUrl);
        dest.writeString(callbackUrl);
        dest.writeString(authHeaderName);
    }
}
