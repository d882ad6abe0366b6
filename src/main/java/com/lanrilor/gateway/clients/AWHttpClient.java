/*
 * Subclasses the Apache HttpClient so that it sets itself up for gateway authentication when
 * constructed, while the executeRequest methods pass straight to the inherited execute methods.
 * Every constructor ends in configure, which registers an NTLM scheme factory and puts an
 * AWAuthInterceptor first in the request chain, so target-host credentials are in place before a
 * request goes out. The connection manager switches to one backed by the certificate store when a
 * client certificate is available. Any credentials provider set on the client also receives
 * loopback credentials that carry the gateway token.
 */
package com.lanrilor.gateway.clients;

import android.content.Context;

import com.lanrilor.gateway.auth.ApacheNTLMSchemeFactory;
import com.lanrilor.gateway.auth.GatewayAuthenticator;
import com.lanrilor.proxy.ProxyUtility;

import app.util2.Logger2;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import app.preferences.secure.SDKContextHolder;

@Deprecated
public class AWHttpClient extends DefaultHttpClient
{
    public final static String NTLM_SCHEME = "ntlm";
    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    public static final String EMPTY = "";
    /**
     * Application context saved by configure; it stays null when configure receives a null
     * context.
     */
    public Context appContext;
    public AWHttpClient()
    {
        // Uses the SDK's stored context and leaves the domain out of NTLM credentials.
        this(SDKContextHolder.getSDKContext().getContext());
    }
    public AWHttpClient(Context context)
    {
        this(context, false);
    }
    /**
     * useNtlmWithDomain goes to the interceptor and decides whether NTLM credentials carry the
     * tracker's domain.
     */
    public AWHttpClient(Context context, boolean useNtlmWithDomain)
    {
        configure(context, useNtlmWithDomain);

    }
    public AWHttpClient(HttpParams params)
    {
        super(params);
        configure(SDKContextHolder.getSDKContext().getContext(), false);
    }

    public AWHttpClient(ClientConnectionManager conman, HttpParams params)
    {
        super(conman, params);
        configure(SDKContextHolder.getSDKContext().getContext(), false);
    }

    /**
     * Each executeRequest overload only forwards to the execute overload that takes the same
     * arguments.
     */
    public HttpResponse executeRequest(HttpUriRequest request) throws IOException{
        return super.execute(request);
    }

    public HttpResponse executeRequest(HttpUriRequest request, HttpContext context) throws IOException{
        return super.execute(request, context);
    }

    public <T> T executeRequest(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException{
        return super.execute(request, handler);
    }

    public <T> T executeRequest(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException{
        return super.execute(request, handler, context);
    }

    public HttpResponse executeRequest(HttpHost host, HttpRequest request) throws IOException{
        return super.execute(host, request);
    }

    public HttpResponse executeRequest(HttpHost host, HttpRequest request, HttpContext context) throws IOException{
        return super.execute(host, request, context);
    }

    public <T> T executeRequest(HttpHost host, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException{
        return super.execute(host,request,handler);
    }

    public <T> T executeRequest(HttpHost host, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException{
        return super.execute(host,request,handler,context);
    }

    public final void configure(Context context, boolean useNtlmWithDomain)
    {
        // A null context skips only saving the application context; the authentication setup below
        // still runs.
        if(context != null)
        {
            appContext = context.getApplicationContext();
        }
        getAuthSchemes().register(NTLM_SCHEME, new ApacheNTLMSchemeFactory());
        // Index 0 places this interceptor ahead of any interceptor already in the chain.
        addRequestInterceptor(new AWAuthInterceptor(useNtlmWithDomain), 0);
        // A fresh provider is set only in proxy-authenticator mode; because it goes through the
        // overridden setCredentialsProvider, it receives the loopback token credentials.
        if (ProxyUtility.isWithProxyAuthenticator())
        {
            setCredentialsProvider(new BasicCredentialsProvider());
        }
    }

    @Override
    public ClientConnectionManager createClientConnectionManager()
    {
        try
        {
            KeyStore keyStore = AWCertAuthUtil.getCertAuthKeyStore();

            // The factory and registry are built first but are used only when the key store is
            // non-null; otherwise the inherited connection manager is returned.
            SSLSocketFactory sslSocketFactory = new SSLSocketFactory(keyStore,null, null );

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Standard ports are used, 80 for plain http and 443 for https through the
            // certificate-backed socket factory.
            schemeRegistry.register(new Scheme(HTTP_SCHEME, PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme(HTTPS_SCHEME, sslSocketFactory, 443));

            if (keyStore != null)
            {
                Logger2.debug("CertAuth: Setting KeyStore");
                return new SingleClientConnManager(getParams(), schemeRegistry);
            }
        }
        catch (Exception e)
        {
            // Any failure while building the factory falls through to the inherited manager
            // instead of propagating.
            Logger2.error("Error AWCertHttpClient", e);
        }
        Logger2.debug("CertAuth: No KeyStore Returning Default HttpClient");
        return super.createClientConnectionManager();
    }

    @Override
    public synchronized void setCredentialsProvider(final CredentialsProvider credsProvider)
    {
        AuthScope authScope = new AuthScope("127.0.0.1", AuthScope.ANY_PORT);
        UsernamePasswordCredentials usernamePasswordCredentials = new UsernamePasswordCredentials("sdk_internal_client",
                GatewayAuthenticator.INSTANCE.getAuthToken());
        credsProvider.setCredentials(authScope, usernamePasswordCredentials);
        super.setCredentialsProvider(credsProvider);
    }
}
