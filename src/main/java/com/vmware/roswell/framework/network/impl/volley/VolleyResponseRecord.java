/*
 * Exposes a Volley NetworkResponse through the ResponseRecord interface, and most getters return
 * null or 0 instead of failing when the response or its headers are missing. It also carries a
 * record ID set through setEncoding, which the network engine fills with the ID of the originating
 * request.
 */
package com.vmware.roswell.framework.network.impl.volley;

import android.support.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.vmware.roswell.framework.network.ResponseRecord;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class VolleyResponseRecord implements ResponseRecord {

    private final NetworkResponse networkResponse;
    /**
     * Null until setEncoding is called.
     */
    private String recordId;

    VolleyResponseRecord(NetworkResponse netResp) {
        this.networkResponse = netResp;
    }

    @Override
    public int getStatusCode() {
        // 0 stands for "no response" because a real HTTP status is never 0.
        return networkResponse == null ? 0 : networkResponse.statusCode;
    }

    @Override
    @Nullable
    public byte[] getBytes() {
        return networkResponse == null ? null : networkResponse.data;
    }

    @Override
    @Nullable
    public String getBodyAsString() throws UnsupportedEncodingException {
        String ret = null;
        if (networkResponse != null && networkResponse.data != null) {
            // The charset comes from the Content-Type header and defaults to UTF-8, so
            // "text/plain; charset=ISO-8859-1" decodes as ISO-8859-1; an unknown charset name
            // throws UnsupportedEncodingException to the caller.
            String encoding = getCharset();
            if (encoding == null) {
                encoding = "UTF-8";
            }
            ret = new String(networkResponse.data, encoding);
        }
        return ret;
    }

    @Override
    @Nullable
    public Map<String, String> getHeaders() {
        return networkResponse == null ? null : networkResponse.headers;
    }

    @Override
    @Nullable
    public String getContentType() {
        return networkResponse == null || networkResponse.headers == null ? null :
                networkResponse.headers.get("Content-Type");
    }

    @Override
    @Nullable
    public String getCharset() {
        return HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8");
    }

    /**
     * Volley's NetworkResponse carries no reason phrase.
     */
    @Override
    @Nullable
    public String getStatusMessage() {
        return null;
    }

    /**
     * The Location header of a redirect response.
     */
    @Override
    @Nullable
    public String getRedirectUrl() {
        // Useful only for redirect responses; null when no Location header is present.
        return networkResponse == null || networkResponse.headers == null ? null :
                networkResponse.headers.get("Location");
    }

    @Override
    @Nullable
    public String getRecordId() {
        return recordId;
    }

    @Override
    public void setEncoding(@Nullable String encoding) {
        // The value is stored as the record ID returned by getRecordId.
        recordId = encoding;
    }

}
