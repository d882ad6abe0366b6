/*
 * Adapts an HttpRequest into a BaseMessage that implements ClientMessage. It takes the method,
 * path, content type, body, headers and ETag choice from the request, and the server URL from
 * EnvironmentInfo. send runs the base send and then stores a Response view over this message's
 * parsed data, error, response headers and status code. Parsed data comes from the request's
 * processResponse, through onResponse or translateServerResponse, and getResponse stays null until
 * send has run.
 */
package com.ws1.lorvemex.uem;

import lorvemex.client.ClientMessage;

import com.lanrilor.solleno.TrustSpecs;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.ServerAddress;
import com.ws1.lorvemex.model.HttpStatusCode;

import stdlib.PairFactory;

import collections.MapConversions;
import collections.SetConversions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import hubclient.HttpRequest;

import clientconfig.EnvironmentInfo;

public final class SDKHttpClientMessageBuilder$prepareMessage$1 extends BaseMessage implements ClientMessage {
    private Object data;
    private Throwable error;
    private ClientMessage.Response response;
    final EnvironmentInfo $environmentInfo;
    final HttpRequest $request;
    /**
     * Created once per message, so headers added by callers apply only to this message.
     */
    private final SDKHttpClientMessageBuilder$prepareMessage$1$request$1 request = new SDKHttpClientMessageBuilder$prepareMessage$1$request$1();

    @Override
    public SDKHttpClientMessageBuilder$prepareMessage$1$request$1 getRequest() {
        return request;
    }

    public SDKHttpClientMessageBuilder$prepareMessage$1(EnvironmentInfo environmentInfo, HttpRequest httpRequest) {
        super("android-mx-client");
        $environmentInfo = environmentInfo;
        $request = httpRequest;
    }

    @Override
    public String getContentType() {
        String contentType = $request.contentType();
        // A null request content type falls back to the base message's type.
        return contentType == null ? super.getContentType() : contentType;
    }

    @Override
    public Map getCustomHttpHeaders() {
        Map headers = new LinkedHashMap<>();
        Map<String, String> customHttpHeaders = super.getCustomHttpHeaders();
        headers.putAll(customHttpHeaders);
        // Base headers go in first and request headers second, so a request header replaces a base
        // header with the same name.
        headers.putAll(MapConversions.toMap((Iterable) getRequest().getHeaders()));
        return headers;
    }

    @Override
    public InputStream getPostDataInput() {
        ByteArrayInputStream body = $request.body();
        if (body != null) {
            return body;
        }
        // A missing request body falls back to the base message's post data.
        return super.getPostDataInput();
    }

    @Override
    public String getRequestMethod() {
        return $request.method().name();
    }

    @Override
    public ClientMessage.Response getResponse() {
        return response;
    }

    @Override
    public ServerAddress getServerAddress() {
        // Parsed again from the configured server URL on each call and then given the request's
        // path.
        ServerAddress serverAddress = ServerAddress.fromConnectionString($environmentInfo.getServerUrl(), false);
        serverAddress.setPath($request.path());
        return serverAddress;
    }

    @Override
    public TrustSpecs getTrustSpecs() {
        return TrustSpecs.Presets.DEFAULT;
    }

    @Override
    public boolean onPreSend() {
        return true;
    }

    @Override
    public void onResponse(byte[] response) {
        super.onResponse(response);
        // The raw bytes go to the request's parser after the base handling, and the result is what
        // Response.data returns.
        data = $request.processResponse(response);
    }

    @Override
    public void send() throws MalformedURLException {
        // The Response is set only after the base send returns, so it reflects the finished
        // exchange; if send throws, no Response is set.
        super.send();
        setResponse(new ClientMessage.Response() {
            @Override
            public Object data() {
                return SDKHttpClientMessageBuilder$prepareMessage$1.this.data;
            }

            @Override
            public Throwable error() {
                return SDKHttpClientMessageBuilder$prepareMessage$1.this.error;
            }

            @Override
            public Set<Pair<String, Set<String>>> getHeaders() {
                Map<String, List<String>> responseHeaders = SDKHttpClientMessageBuilder$prepareMessage$1.this.getResponseHeaders();
                Collection headers = new ArrayList<>(responseHeaders.size());
                // Pairs each header name with its list of values converted to a set.
                for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                    String key = entry.getKey();
                    List<String> value = entry.getValue();
                    headers.add(PairFactory.of(key, SetConversions.toSet(value)));
                }
                return SetConversions.asSet(headers);
            }

            @Override
            public HttpStatusCode statusCode() {
                return HttpStatusCode.Companion.fromValue(SDKHttpClientMessageBuilder$prepareMessage$1.this.getResponseStatusCode());
            }
        });
    }

    @Override
    public void setETagHeader(HttpURLConnection httpURLConnection) {
        // The ETag header is added only when the request asks for it.
        if ($request.setETag()) {
            super.setETagHeader(httpURLConnection);
        }
    }

    @Override
    public void setHMACRequestBody() {
        // Intentionally left empty: no HMAC over the request body.
    }

    @Override
    public void setResponse(ClientMessage.Response response) {
        this.response = response;
    }

    @Override
    public void translateServerResponse(InputStream responseStream) throws IOException {
        // A non-null parse result ends handling; otherwise the base class translates the stream.
        if ((data = $request.processResponse(responseStream)) != null) {
            return;
        }
        super.translateServerResponse(responseStream);
    }
}
