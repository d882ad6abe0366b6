/*
 * Rewrites responses on their way back to the client when NonFqdnUtil enables non-FQDN handling.
 * UrlUtils.markNonFqdnHosts is applied to any Location header and to the body of full HTML,
 * JavaScript, JSON or XML responses. A rewritten body goes into a new full response whose copied
 * headers carry an adjusted Content-Length. Any other object is returned as it came.
 */
package com.lanrilor.proxy.littleproxy;

import android.content.Context;

import com.lanrilor.proxy.utils.NonFqdnUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.util.CharsetUtil;

import app.util2.UrlUtils;
import app.util2.Logger2;

import java.nio.charset.Charset;

/**
 * Handler for dealing with response (source resources) from the respective URL server towards the client/device.
 */
public class ProxyToClientResponseHandler {

    public HttpObject object;
    public Context context;
    public HttpRequest request;

    public ProxyToClientResponseHandler(HttpObject httpObject, Context context, HttpRequest request) {
        this.object = httpObject;
        this.context = context;
        this.request = request;
    }

    /**
     * Gives 0 when the header is missing, empty or not a number, so the caller's adjustment starts
     * from zero.
     */
    public final long getContentLength(HttpResponse httpResponse) {
        long contentLength = 0;
        String contentLengthStr = httpResponse.headers().get("Content-Length");
        if (contentLengthStr != null && !contentLengthStr.isEmpty()) {
            try {
                contentLength = Long.parseLong(contentLengthStr);
            } catch (NumberFormatException e) {
                Logger2.error("Proxy", "Number Format Exception ", e);
            }
        }

        return contentLength;
    }

    public final HttpResponse replaceNonFqdnInBody(HttpRequest request, HttpResponse httpResponse, String strBody) {

        String requestUri = request.uri();
        long originalLength = strBody.length();
        long startReplacement = System.currentTimeMillis();
        String fqdnMarkedBody = UrlUtils.markNonFqdnHosts(strBody);

        Logger2.verbose("Proxy","Time taken to replace Non-FQDN in body : " +
                (System.currentTimeMillis() - startReplacement) + " for " + requestUri);
        // The adjustment is the change in the String's character count, added to the header value.
        // A header of 100 with a body that grows from 100 to 112 characters gives 112.
        long updatedLength = fqdnMarkedBody.length() - originalLength;
        long contentLengthHeaderValue = getContentLength(httpResponse);
        Logger2.verbose("Proxy", "Content-Length from body : " + originalLength + " : from header : "
                + contentLengthHeaderValue);
        contentLengthHeaderValue += updatedLength;

        // Without a Content-Length header the sum is just the growth, for example 0 + 12.
        // setHeaderValue then adds nothing, because it only replaces headers that are already
        // present.
        if (contentLengthHeaderValue > 0) {
            setHeaderValue(httpResponse, "Content-Length",
                    String.valueOf(contentLengthHeaderValue));
        }

        // The new response is built after the header update, so the copied headers carry the new
        // length.
        ByteBuf responseByteBuf = Unpooled.copiedBuffer(fqdnMarkedBody.getBytes(Charset.forName("UTF-8")));
        DefaultFullHttpResponse fullHttpResponse = new DefaultFullHttpResponse(httpResponse.protocolVersion(), httpResponse.status(), responseByteBuf);
        fullHttpResponse.headers().set(httpResponse.headers());
        return fullHttpResponse;
    }

    /**
     * This method updates the header value if the header is present.
     *
     * @param headerNameKey header name
     * @param headerValue   new header value
     */
    public final void setHeaderValue(HttpResponse httpResponse, String headerNameKey, String headerValue) {
        if (!httpResponse.headers().contains(headerNameKey)) {
            return;
        }

        httpResponse.headers().remove(headerNameKey);
        httpResponse.headers().add(headerNameKey, headerValue);
    }

    public HttpObject handle() {

        if (!NonFqdnUtil.shouldHandleNonFqdnBug(context)) {
            //Logic is applicable only for Non FQDN traffic.
            return object;
        }

        if (object instanceof HttpResponse) {
            HttpResponse httpResponse = (HttpResponse) object;
            // The redirect target is rewritten on any response that has one, before the body
            // checks, so header-only responses get it too.
            String redirectLocation = httpResponse.headers().get("Location");

            if (redirectLocation != null) {
                Logger2.debug("Proxy", "handling non Fqdn redirect response");
                String fqdnRedirectLoc = UrlUtils.markNonFqdnHosts(redirectLocation);
                httpResponse.headers().remove("Location");
                httpResponse.headers().add("Location", fqdnRedirectLoc);
            }

            // A response sent in parts shows only its header part here. Its later body chunks are
            // HttpContent without being HttpResponse, so they fall through to the final return
            // unchanged.
            if (!(httpResponse instanceof HttpContent)) {
                //Ensure that the response has headers and body. Skip the non-required responses.
                return httpResponse;
            }

            HttpContent httpContent = (HttpContent) httpResponse;
            String contentType = httpResponse.headers().get("Content-Type");

            // Types are matched by substring, so "application/json; charset=utf-8" and "text/html"
            // both qualify.
            if (contentType != null) {
                // Handle Non-FQDN replacement only for html, javascript, json and xml content.
                if (contentType.contains("html") || contentType.contains("javascript") ||
                        contentType.contains("json") || contentType.contains("xml")) {

                    // The body is always decoded as UTF-8, whatever charset the header declares.
                    String strBody = httpContent.content().toString(CharsetUtil.UTF_8);

                    if (strBody != null && !strBody.isEmpty()) {
                        //Read the response body and update with FQDN markers.
                        return replaceNonFqdnInBody(request, httpResponse, strBody);
                    }
                }
            }
        }
        return object;
    }
}
