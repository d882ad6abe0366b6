package com.bradaria.websdk.webview.webviewclienthandlers;

import com.bradaria.websdk.webview.events.BaseEvent;

/**
 * Base interface for implementation of a WebViewClientEvent.
 * For callbacks where the event is void, simply create an empty event with
 * a null data parameter.
 */
public interface WebViewClientEvent<F> extends BaseEvent<F> {}
