package com.bradaria.websdk.webview.webchromeclienthandlers;

import com.bradaria.websdk.webview.events.BaseEvent;

/**
 * Base interface for implementation of a WebChromeClientEvent.
 * For callbacks where the event is void, simply create an empty event with
 * a null data parameter.
 */
public interface WebChromeClientEvent<F> extends BaseEvent<F> {}
