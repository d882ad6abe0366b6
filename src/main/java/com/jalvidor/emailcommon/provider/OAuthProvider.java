package com.jalvidor.emailcommon.provider;

import java.io.Serializable;

/**
 * An OAuth sign-in provider of the setup screens, as the providers XML describes it: its
 * endpoints, the scopes to ask for, the app's client id and secret, the redirect URI, and the
 * account type it sets up. Passed between the setup screens as a Serializable extra.
 */
public class OAuthProvider implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String label;
    /** The domain (or domain pattern) of the addresses that this provider signs in. */
    public String domain;
    public String note;
    public String authEndpoint;
    public String tokenEndpoint;
    public String refreshEndpoint;
    public String logoutEndpoint;
    public String responseType;
    public String redirectUri;
    public String scope;
    public String calendarScope;
    public String contactsScope;
    public String profileScope;
    public String state;
    public String clientId;
    public String clientSecret;
    /** The tenant of the sign-in, set by ProviderConfig (its "common" placeholder substituted). */
    public String tenantId;
    /** The type of the accounts it sets up: the ordinal of Account.Type. */
    public int accountType;

    /**
     * The service URI of the content sign-in (ContentInitializationHelper stores it, and
     * RepositoryAuthenticatorImpl hands it out as the authorize URI): the auth endpoint the
     * providers XML gives.
     */
    public String getServiceUri() {
        return authEndpoint;
    }

    @Override
    public String toString() {
        // The client secret stays out of logs.
        return "[OAuthProvider " + id + " accountType=" + accountType + "]";
    }
}
