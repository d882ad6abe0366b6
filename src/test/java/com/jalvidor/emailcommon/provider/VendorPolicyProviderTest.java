/*
 * Fills a provider's templates by hand and checks applyEmailAddress: $user takes the part before
 * the @, $domain the part after it, and $email the whole address.
 */
package com.jalvidor.emailcommon.provider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A new account's server settings filled in from the provider's templates and the user's address. */
public class VendorPolicyProviderTest {

    /**
     * The fields are assigned directly, so each test states every template it relies on.
     */
    private static VendorPolicyProvider provider() {
        VendorPolicyProvider provider = new VendorPolicyProvider();
        provider.defaultDomain = "corp.example.com";
        provider.incomingUriTemplate = "eas+ssl://mail.$domain/Microsoft-Server-ActiveSync";
        provider.incomingUsernameTemplate = "$user";
        provider.outgoingUriTemplate = "smtp+ssl://smtp.$domain";
        provider.outgoingUsernameTemplate = "$email";
        return provider;
    }

    @Test
    public void theAddressFillsUserDomainAndAddressIntoEachTemplate() {
        VendorPolicyProvider provider = provider();
        provider.applyEmailAddress("jane@example.com");
        assertEquals("eas+ssl://mail.example.com/Microsoft-Server-ActiveSync", provider.incomingUri);
        assertEquals("jane", provider.incomingUsername);
        assertEquals("smtp+ssl://smtp.example.com", provider.outgoingUri);
        assertEquals("jane@example.com", provider.outgoingUsername);

        // With no @ there is no domain, so $domain falls back to defaultDomain, corp.example.com.
        provider.applyEmailAddress("jdoe");
        assertEquals("eas+ssl://mail.corp.example.com/Microsoft-Server-ActiveSync", provider.incomingUri);
    }
}
