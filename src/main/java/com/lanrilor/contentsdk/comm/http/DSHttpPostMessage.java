/*
 * Sends an HMAC-signed HTTP POST and returns the reply body as a string, using an XML content type
 * unless another is set. post() stores the path, body stream, headers and query parameters in
 * fields, then calls send(). send() attaches an HMAC header before handing off to the base class.
 * The overridden getters expose those fields and fall back to base-class defaults where a field is
 * unset. onResponse keeps the reply for post() to return. Each call overwrites the fields the
 * getters read, so overlapping calls on one instance would mix their inputs.
 */
package com.lanrilor.contentsdk.comm.http;

import app.logging.Logger2;

import app.network.NullChecks;

import app.util2.ServerConnectionBuilder;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Map;

import hmac.InvalidHmacHandler;

import messages.ContentPostMessage;

public class DSHttpPostMessage extends HttpPostMessage implements ContentPostMessage
{
    public final String TAG = "DSHttpPostMessage";
    public final String defaultContentType = "text/xml";

    public String contentType;
    public String response;
    /**
     * -1 means "use the base-class value"; any other number, including 0, replaces it, and
     * getSoTimeout follows the same rule.
     */
    public int connectionTimeout = -1;
    public int soTimeout = -1;
    /**
     * Both maps start empty and immutable; post() stores the caller's maps by reference in their
     * place.
     */
    public Map<String, String> requestParams = Collections.emptyMap();
    public Map<String, String> customHttpHeaders = Collections.emptyMap();

    // Dependencies
    public Logger2 logger;
    public InvalidHmacHandler invalidHmacHandler;

    // Input Params
    public InputStream postData;
    public String uri;

    public DSHttpPostMessage(@NonNull InvalidHmacHandler invalidHmacHandler, @NonNull Logger2 logger, @NonNull String userAgent)
    {
        super(userAgent);
        this.invalidHmacHandler = invalidHmacHandler;
        this.logger = logger;
    }

    /**
     * This overload takes its user agent from a new ServerConnectionBuilder instead of the caller.
     */
    public DSHttpPostMessage(InvalidHmacHandler invalidHmacHandler, Logger2 logger)
    {
        super(new ServerConnectionBuilder().getUserAgent());
        this.invalidHmacHandler = invalidHmacHandler;
        this.logger = logger;
    }

    public boolean a()
    {
        return false;
    }

    @Override
    public int getConnectionTimeout()
    {
        return connectionTimeout == -1 ? super.getConnectionTimeout() : connectionTimeout;
    }

    @Override
    public String getContentType()
    {
        return (contentType == null) ? defaultContentType : contentType;
    }

    @Override
    public Map<String, String> getCustomHttpHeaders()
    {
        return customHttpHeaders;
    }

    @Override
    @Deprecated
    public byte[] getPostData()
    {
        // The body is delivered through getPostDataInput, so this returns an empty array.
        return new byte[0];
    }

    @Override
    public InputStream getPostDataInput()
    {
        // With no body stream set, an empty stream is returned rather than null.
        return (postData != null) ? postData : new ByteArrayInputStream(new byte[0]);
    }

    @Override
    public String getRequestMethod()
    {
        return super.getRequestMethod();
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        // A new server config is built on each call, then the path and query parameters from the
        // last post() are applied to it.
        final ServerAddress2 add = getConnectionBuilder().createServerConfig();
        add.setPath(uri);
        add.addQueryParameters(requestParams);
        return add;
    }

    @Override
    public int getSoTimeout()
    {
        return soTimeout == -1 ? super.getSoTimeout() : soTimeout;
    }

    @Override
    public void handleInvalidHMAC(HttpURLConnection URLconn)
    {
        super.handleInvalidHMAC(URLconn);
        // Base handling runs first, then the injected handler is told the HMAC was rejected.
        invalidHmacHandler.handleInvalidHmac();
    }

    @Override
    public void onResponse(final byte[] contents)
    {
        NullChecks.checkNotNull(contents);
        // new String(byte[]) decodes with the platform default charset.
        response = new String(contents);
    }

    public String getResponse()
    {
        return response;
    }

    @Override
    public void send() throws MalformedURLException
    {
        // The header is created right before each send, from the application context, so every
        // request gets a newly built header.
        super.setHMACHeader(getConnectionBuilder().createHmacHeader(ContentApplication.getAppContext()));
        super.send();
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    @Override
    public void setHMACRequestBody()
    {
        super.setHMACRequestBody();
    }

    @NonNull
    public ServerConnectionBuilder getConnectionBuilder()
    {
        // A fresh builder is returned each time, so no builder state carries over between
        // requests.
        return new ServerConnectionBuilder();
    }

    public String post(String uri, InputStream postData)
    {
        return post(uri, postData, Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap());
    }

    public String post(String uri, InputStream postData, Map<String, String> customHttpHeaders)
    {
        return post(uri, postData, customHttpHeaders, Collections.<String, String>emptyMap());
    }

    public String post(String uri, InputStream postData, Map<String, String> customHttpHeaders, Map<String, String> requestParams)
    {
        // These fields must be set before send(), because the getters read them while the request
        // is built.
        this.uri = uri;
        this.postData = postData;
        this.customHttpHeaders = customHttpHeaders;
        this.requestParams = requestParams;
        try
        {
            send();
        }
        catch (MalformedURLException e)
        {
            // Failures are only logged, never rethrown, so a failed post still returns whatever
            // onResponse last stored, or null if it never ran.
            logger.error(TAG, e.getMessage());
        }
        catch (Exception e)
        {
            logger.error(TAG, e.getMessage());
        }
        return getResponse();
    }

    public void setConnectionTimeout(int connectionTimeout)
    {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSoTimeout(int soTimeout)
    {
        this.soTimeout = soTimeout;
    }
}
