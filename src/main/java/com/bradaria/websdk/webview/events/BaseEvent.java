package com.bradaria.websdk.webview.events;

/** Base interface for all WebView lifecycle events data structure (with data F). */
public interface BaseEvent<F> {
    /**
     * May be null for events without a payload, such as Void events.
     */
    public F getData();
}
