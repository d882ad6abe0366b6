package com.lanrilor.gateway.clients.utils;

import android.webkit.HttpAuthHandler;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP authentication requests of the web views that wait on the same host, so that one
 * credentials dialog answers (or cancels) all of them. The web view delegate adds each request
 * under its host and removes the host once the dialog was answered.
 */
public final class DuplicateAuthHandler {

    private static final DuplicateAuthHandler INSTANCE = new DuplicateAuthHandler();

    private final ConcurrentHashMap<String, List<HttpAuthHandler>> handlersByHost = new ConcurrentHashMap<>();

    private DuplicateAuthHandler() {
    }

    public static DuplicateAuthHandler getInstance() {
        return INSTANCE;
    }

    /** The requests waiting on the host; null when none. */
    public List<HttpAuthHandler> get(String host) {
        return handlersByHost.get(host);
    }

    /** Sets the list of requests waiting on the host. */
    public void add(String host, List<HttpAuthHandler> handlers) {
        handlersByHost.put(host, handlers);
    }

    public void remove(String host) {
        handlersByHost.remove(host);
    }
}
