package com.lanrilor.gateway.auth;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.params.HttpParams;

/**
 * Factory that creates NTLM authentication schemes for Apache HttpClient.
 */

public class ApacheNTLMSchemeFactory implements AuthSchemeFactory {
    /**
     * {@inheritDoc}
     *
     * Creates a new instance of {@link AWNTLMAuthScheme}
     */
    @Override
    public AuthScheme newInstance(HttpParams httpParams) {
        return new AWNTLMAuthScheme();
    }
}
