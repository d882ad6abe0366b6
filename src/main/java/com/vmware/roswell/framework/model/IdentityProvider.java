/*
 * Carries the endpoint URLs and OAuth settings of an identity provider, filled in one of two ways.
 * The baseUrl constructor derives every endpoint by appending fixed paths to the base URL, sets a
 * default vendor, redirect URI, scope and template, and sets enabled to true. The nested Builder
 * starts from the empty constructor and sets fields one at a time until build hands the object
 * over. isValid checks only that the base URI has an http-style scheme.
 */
package com.vmware.roswell.framework.model;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.vmware.roswell.framework.logging.Logger;

public class IdentityProvider {
    private static final String VENDOR_NAME = "ExampleVendor";
    private static final String DEFAULT_REDIRECT_URI = "com.example.herocard://success";
    private static final String DEFAULT_SCOPE = "openid profile email user";
    private static final String DEFAULT_TEMPLATE = "HeroCard_Template1";


    private String vendor;
    private String activateUrl;
    private String registerUrl;
    private String identifier;
    private String authorizeUrl;
    private String tokenUrl;
    private String template;
    private String scope;
    private String redirectUri;
    private String baseUri;
    private boolean enabled;

    /**
     * Leaves every field null and enabled false; the Builder starts from this state.
     */
    public IdentityProvider() {
    }

    /**
     * Constructs an {@link IdentityProvider} object with default settings and URLs.
     */
    public IdentityProvider(@NonNull String baseUrl) {
        // Endpoints are plain string concatenation, so a baseUrl ending in a slash gives a double
        // slash before each path. identifier is not set here and stays null.
        vendor = VENDOR_NAME;
        this.baseUri = baseUrl;
        this.enabled = true;
        this.activateUrl = baseUrl + "/SAAS/API/1.0/REST/oauth2/activate";
        this.authorizeUrl = baseUrl + "/SAAS/auth/oauth2/authorize";
        this.tokenUrl = baseUrl + "/SAAS/auth/oauthtoken";
        this.registerUrl = baseUrl + "/SAAS/auth/device/register";

        this.redirectUri = DEFAULT_REDIRECT_URI;
        this.scope = DEFAULT_SCOPE;
        this.template = DEFAULT_TEMPLATE;
    }

    /**
     * Determine whether this object is configured with valid values.
     *
     * @return True if the object is valid; returns false otherwise.
     */
    public boolean isValid() {
        try {
            Uri uri = Uri.parse(getBaseUri());
            // Only the base URI is examined. A scheme starting with http, such as http or https,
            // passes, and the check is case-sensitive. A missing scheme makes getScheme null, so
            // the result is false, and a scheme such as ftp also fails. A null base URI makes
            // Uri.parse throw, which the catch turns into false after logging.
            return uri.getScheme() != null && uri.getScheme().startsWith("http");
        } catch (Exception e) {
            Logger.error(e, "Invalid IdentityProvider");
            return false;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getVendor() {
        return vendor;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public String getActivateUrl() {
        return activateUrl;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getScope() {
        return scope;
    }

    public String getTemplate() {
        return template;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getRedirectUri() { return redirectUri; }

    public static class Builder {
        /**
         * Set to null by build or discard. After that, each setter dereferences null and throws
         * NullPointerException, and a second build returns null.
         */
        private IdentityProvider provider;

        public Builder() {
            this.provider = new IdentityProvider();
        }

        /**
         * Deletes the object used by the builder.
         * Once called to invalidate the object, no further modifications are allowed.
         */
        public void discard() {
            this.provider = null;
        }

        /**
         * Returns the fully initialized {@link IdentityProvider}.
         * Once called, the builder instance is no longer valid and will be
         * unable to make subsequent modifications.
         *
         * @return The configured {@link IdentityProvider}
         */
        public IdentityProvider build() {
            // Copying to a local before clearing the field lets build return the object while
            // leaving the builder unable to change it further.
            IdentityProvider ret = provider;
            provider = null;
            return ret;
        }

        /**
         * @param enabled IDP is enabled or not.
         */
        public void setEnabled(boolean enabled) {
            // Unlike the other setters this one returns nothing, so it cannot sit inside a call
            // chain.
            this.provider.enabled = enabled;
        }

        public Builder setVendor(String vendor) {
            this.provider.vendor = vendor;
            return this;
        }

        public Builder setRegisterUrl(String registerUrl) {
            this.provider.registerUrl = registerUrl;
            return this;
        }

        public Builder setActivateUrl(String activateUrl) {
            this.provider.activateUrl = activateUrl;
            return this;
        }

        public Builder setAuthorizeUrl(String authorizeUrl) {
            this.provider.authorizeUrl = authorizeUrl;
            return this;
        }

        public Builder setTokenUrl(String tokenUrl) {
            this.provider.tokenUrl = tokenUrl;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.provider.identifier = identifier;
            return this;
        }

        public Builder setScope(String scope) {
            this.provider.scope = scope;
            return this;
        }

        public Builder setTemplate(String template) {
            this.provider.template = template;
            return this;
        }

        public Builder setBaseUri(String baseUri) {
            this.provider.baseUri = baseUri;
            return this;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.provider.redirectUri = redirectUri;
            return this;
        }
    }

}
