package com.jalvidor.emailcommon.provider;

import java.io.Serializable;

import annotation2.NonNull2;

/**
 * Fills in account settings from templates, based on the email address of the account
 * being created.
 */
public class VendorPolicyProvider implements Serializable {

    private static final long serialVersionUID = 8511656164616538989L;

    public String name;

    public String domain;

    /**
     * The domain to use if the email address doesn't specify any value in the domain part.
     */
    public String defaultDomain;

    /**
     * The URI template to be used to specify the incoming mail server.
     */
    public String incomingUriTemplate;

    /**
     * The template for the user name to use when authenticating input.
     */
    public String incomingUsernameTemplate;

    /**
     * The URI template to be used to specify the outgoing mail server.
     */
    public String outgoingUriTemplate;

    /**
     * The template for the user name to use when authenticating output.
     */
    public String outgoingUsernameTemplate;

    /**
     * The actual incoming URI, expanded from the template.
     */
    public String incomingUri;

    /**
     * The actual user name to use when authenticating input, expanded from the template.
     */
    public String incomingUsername;

    /**
     * The actual outgoing URI, expanded from the template.
     */
    public String outgoingUri;

    /**
     * The actual user name to use when authenticating output, expanded from the template.
     */
    public String outgoingUsername;

    public String label;

    public String description;

    public int version;

    /**
     * The ordinal of the provider's {@link Account.Type}.
     */
    public int accountType;

    public VendorPolicyProvider() {
    }

    /**
     * Field-by-field copy. The fields are strings and an int, so later reassignment on either
     * object does not affect the other.
     */
    public VendorPolicyProvider(@NonNull2 final VendorPolicyProvider provider) {
        this.name = provider.name;
        this.domain = provider.domain;
        this.defaultDomain = provider.defaultDomain;
        this.incomingUriTemplate = provider.incomingUriTemplate;
        this.incomingUsernameTemplate = provider.incomingUsernameTemplate;
        this.outgoingUriTemplate = provider.outgoingUriTemplate;
        this.outgoingUsernameTemplate = provider.outgoingUsernameTemplate;
        this.incomingUri = provider.incomingUri;
        this.incomingUsername = provider.incomingUsername;
        this.outgoingUri = provider.outgoingUri;
        this.outgoingUsername = provider.outgoingUsername;
        this.label = provider.label;
        this.description = provider.description;
        this.version = provider.version;
        this.accountType = provider.accountType;
    }

    /*
     * Replaces $email, $user and $domain in the template with the given values.
     */
    public final @NonNull2 String expandTemplate(@NonNull2 final String template,
                                                 @NonNull2 final String email,
                                                 @NonNull2 final String user,
                                                 @NonNull2 final String domain) {
        return template.replaceAll("\\$email", email)
                .replaceAll("\\$user", user)
                .replaceAll("\\$domain", domain);
    }

    public void applyEmailAddress(@NonNull2 final String email) {

        // The user name is the part before the @ sign.
        String[] parts = email.split("@");
        String user = parts[0];

        // Without a domain part in the address, the default domain is used.
        String domain = defaultDomain;

        if (parts.length > 1) {
            domain = parts[1];
        }

        this.incomingUri = expandTemplate(incomingUriTemplate, email, user, domain);
        this.incomingUsername = expandTemplate(incomingUsernameTemplate, email, user, domain);
        this.outgoingUri = expandTemplate(outgoingUriTemplate, email, user, domain);
        this.outgoingUsername = expandTemplate(outgoingUsernameTemplate, email, user, domain);
    }
}
