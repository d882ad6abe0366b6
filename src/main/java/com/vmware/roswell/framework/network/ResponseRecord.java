package com.vmware.roswell.framework.network;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public interface ResponseRecord {

    /**
     * Charset name suitable for setEncoding.
     */
    String CHARSET_UTF8 = "UTF-8";

    int getStatusCode();

    void setEncoding(@Nullable String encoding);

    @Nullable
    byte[] getBytes();

    /**
     * Throws when the encoding name is unsupported; ResponseInterceptor then treats the body as
     * unavailable.
     */
    @Nullable
    String getBodyAsString() throws UnsupportedEncodingException;

    @Nullable
    Map<String, String> getHeaders();

    @Nullable
    String getContentType();

    @Nullable
    String getStatusMessage();

    @Nullable
    String getRedirectUrl();

    /**
     * The id of the request this response answers, if known.
     */
    @Nullable
    String getRecordId();

    /**
     * The charset of the body, from the Content-Type header.
     */
    @Nullable
    String getCharset();

}
