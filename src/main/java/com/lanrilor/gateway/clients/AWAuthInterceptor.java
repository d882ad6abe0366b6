/*
 * Runs before each request the client sends and, for hosts the tracker allows, puts the tracker's
 * user name and password into the request's credentials provider before any authentication
 * challenge arrives. It fills two scopes for the target host and port, one for Basic and one for
 * NTLM. It does so only when no credentials of any scheme are stored there yet, so entries already
 * present are left alone.
 */
package com.lanrilor.gateway.clients;

import app.webauth.TrackerImpl;
import app.webauth.TrackerInterface;

import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import annotation2.Keep2;

public class AWAuthInterceptor implements HttpRequestInterceptor
{

    public static final String TAG = "AuthInterceptor";
    public static final String BASIC_SCHEME = "basic";
    public static final String NTLM_SCHEME = "ntlm";

    /**
     * Supplies the allowed-host check, user name, domain and password; the one-argument
     * constructor uses a new TrackerImpl.
     */
    public TrackerInterface authSettings = new TrackerImpl();
    /**
     * When false, the NTLM credentials get an empty domain instead of the tracker's domain.
     */
    public boolean useDomain;

    public AWAuthInterceptor(boolean useDomain)
    {
        this.useDomain = useDomain;
    }

    @Keep2
    public AWAuthInterceptor(TrackerInterface authSettings, boolean useDomain)
    {
        this.authSettings = authSettings;
        this.useDomain = useDomain;
    }

    @Override
    public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException
    {
        // preempt auth fails by adding credentials to the request
        HttpHost host = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
        // Without a target host in the context there is nothing to scope credentials to, so the
        // request passes on unchanged.
        if (host != null)
        {
            // An empty password from the tracker skips the whole step, so blank credentials are
            // never stored.
            if (authSettings.isHostAllowed(host.getHostName()) && !ArrayUtils.isEmpty(authSettings.getPassword()) )
            {
                String userName = authSettings.getUserName();
                String domain = authSettings.getDomain();
                char[] password = authSettings.getPassword();
                Logger2.verbose(TAG, "integrated auth enabled and host allowed processing...");
                AuthScope exactAuthScope = new AuthScope(host.getHostName(), host.getPort(),
                        AuthScope.ANY_REALM, AuthScope.ANY_SCHEME);
                CredentialsProvider credsProvider = (CredentialsProvider)
                        context.getAttribute(ClientContext.CREDS_PROVIDER);
                // The lookup uses any realm and any scheme, so Basic or NTLM entries stored by an
                // earlier request to the same host and port count as present and are not
                // overwritten; a context without a provider is skipped entirely.
                if (credsProvider != null && credsProvider.getCredentials(exactAuthScope) == null) { // does the current request have Credentials
                    AuthScope basicAuthScope = new AuthScope(host.getHostName(), host.getPort(),
                            AuthScope.ANY_REALM, BASIC_SCHEME);
                    credsProvider.setCredentials(basicAuthScope, new UsernamePasswordCredentials(userName, new String(password)));
                    //set ntlm credentials
                    AuthScope ntlmAuthScope = new AuthScope(host.getHostName(), host.getPort(),
                            AuthScope.ANY_REALM, NTLM_SCHEME);
                    // The workstation is left empty; for example, with useDomain false and a
                    // tracker domain of CORP, the NTLM credentials still carry an empty domain.
                    NTCredentials creds = new NTCredentials(userName, new String(password),
                            "", (!useDomain) ? "" : domain);
                    credsProvider.setCredentials(ntlmAuthScope, creds);
                }
            }

        }
    }
}
