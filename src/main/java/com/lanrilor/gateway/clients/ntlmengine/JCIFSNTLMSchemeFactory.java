package com.lanrilor.gateway.clients.ntlmengine;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.params.HttpParams;

/**
 * A {@link AuthSchemeFactory factory} for JCIFS NTLM authentication scheme.
 *
 */
public class JCIFSNTLMSchemeFactory implements AuthSchemeFactory {

    /**
     * Each call builds a new NTLMScheme and JCIFSEngine, so no handshake state is shared between
     * requests.
     */
    public AuthScheme newInstance(HttpParams httpParams) {
    	return new NTLMScheme(new JCIFSEngine());
    }
}
