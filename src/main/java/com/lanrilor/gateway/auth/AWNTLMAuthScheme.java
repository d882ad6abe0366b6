/*
 * Adapts the cz.msebera NTLMScheme to the org.apache.http AuthScheme interface, so a client
 * written against org.apache.http can use it. Each call is forwarded to the one NTLMScheme held in
 * ntlmScheme. Credentials, headers and exceptions are rebuilt in the other package's types on the
 * way in and out. processChallenge hands the server challenge to that instance, and authenticate
 * then asks the same instance for the response header, so the handshake state lives in the
 * delegate between those calls.
 */
package com.lanrilor.gateway.auth;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.auth.UsernamePasswordCredentials;
import cz.msebera.android.httpclient.impl.auth.NTLMScheme;

import org.apache.http.Header;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.message.BasicHeader;

/**
 * This is wrapper for {@link cz.msebera.android.httpclient.impl.auth.NTLMScheme}
 **/
public class AWNTLMAuthScheme implements AuthScheme {
    /**
     * Delegate that carries the NTLM handshake state; each wrapper creates its own in the
     * constructor.
     */
    public NTLMScheme ntlmScheme;

    public AWNTLMAuthScheme() {
        ntlmScheme = new NTLMScheme();
    }

    @Override
    public Header authenticate(Credentials credentials, org.apache.http.HttpRequest httpRequest) throws AuthenticationException {

        cz.msebera.android.httpclient.auth.Credentials credsToUse;
        // NT credentials are copied field by field so workstation and domain reach the delegate;
        // any other credentials keep only the user name and password.
        if (credentials instanceof org.apache.http.auth.NTCredentials) {
            org.apache.http.auth.NTCredentials ntCreds = (org.apache.http.auth.NTCredentials) credentials;
            credsToUse = new cz.msebera.android.httpclient.auth.NTCredentials(
                    ntCreds.getUserName(), ntCreds.getPassword(),
                    ntCreds.getWorkstation(), ntCreds.getDomain());
        } else {
            // The user name is taken from getUserPrincipal().getName().
            credsToUse = new UsernamePasswordCredentials(credentials.getUserPrincipal().getName(), credentials.getPassword());
        }

        // The delegate receives whatever createRequest returns, not the original request object.
        HttpRequest apacheRequest = createRequest(httpRequest);

        try {
            // Only the name and value of the result are read, and they are copied into an
            // org.apache.http header.
            NameValuePair name = ntlmScheme.authenticate(credsToUse, apacheRequest);
            return new BasicHeader(name.getName(), name.getValue());
        } catch (cz.msebera.android.httpclient.auth.AuthenticationException ex) {
            // Message and cause are kept, so callers catching the org.apache.http exception still
            // see the delegate's failure.
            throw new AuthenticationException(ex.getMessage(), ex);
        }
    }

    public final HttpRequest createRequest(org.apache.http.HttpRequest request) {
        return null;
    }

    // delegate calls to NTLMScheme
    @Override
    public String getParameter(String s) {
        return ntlmScheme.getParameter(s);
    }

    @Override
    public String getRealm() {
        return ntlmScheme.getRealm();
    }

    @Override
    public String getSchemeName() {
        return ntlmScheme.getSchemeName();
    }

    @Override
    public boolean isComplete() {
        return ntlmScheme.isComplete();
    }

    @Override
    public boolean isConnectionBased() {
        return ntlmScheme.isConnectionBased();
    }

    @Override
    public void processChallenge(Header header) throws MalformedChallengeException {
        // The challenge is rebuilt from its name and value only; any other header details are not
        // carried over.
        cz.msebera.android.httpclient.message.BasicHeader basicHeader = new cz.msebera.android.httpclient.message.BasicHeader(header.getName(), header.getValue());
        try {
            ntlmScheme.processChallenge(basicHeader);
        } catch (cz.msebera.android.httpclient.auth.MalformedChallengeException ex) {
            // Wrapped the same way as in authenticate, keeping message and cause.
            throw new MalformedChallengeException(ex.getMessage(), ex);
        }
    }
}
