/*
 * Request side of a client message: a mutable, insertion-ordered set of header name and value
 * pairs that the message merges into its HTTP headers.
 */
package com.ws1.lorvemex.uem;

import lorvemex.client.ClientMessage;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Pair;

public final class SDKHttpClientMessageBuilder$prepareMessage$1$request$1 implements ClientMessage.Request {
    private Set<Pair<String, String>> headers = new LinkedHashSet<>();

    @Override
    public Set<Pair<String, String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Set<Pair<String, String>> headers) {
        this.headers = headers;
    }
}
