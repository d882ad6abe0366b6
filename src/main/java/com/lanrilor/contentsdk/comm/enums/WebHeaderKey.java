/*
 * Maps each header constant to the header text it stands for, available through the value field or
 * getString; allKeys returns a new array of all eight constants in declaration order.
 */
package com.lanrilor.contentsdk.comm.enums;

public enum WebHeaderKey
{
    ACCEPT_ENCODING("Accept-Encoding"),
    CONTENT_AUTHORIZATION("Content-Authorization"),
    IF_NONE_MATCH("If-None-Match"),
    IF_MATCH("If-Match"),
    ETAG("ETag"),
    BASIC("Basic"),
    AUTHORIZATION("Authorization"),
    ACCEPT("Accept");
    public String value;

    WebHeaderKey(String value)
    {
        this.value = value;
    }

    public static WebHeaderKey[] allKeys()
    {
        return new WebHeaderKey[]{ACCEPT_ENCODING,CONTENT_AUTHORIZATION,IF_NONE_MATCH,IF_MATCH,ETAG,BASIC,AUTHORIZATION,ACCEPT};
    }

    public String getString()
    {
        return value;
    }
}
