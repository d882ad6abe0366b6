package com.bradaria.websdk.webview.events;

import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult;

import annotations.NonNull;

/** Base handler for all BrowserSDKWebView lifecycle callbacks (I input, R result). */
public interface BaseHandler<I, R> {
    /**
     * Must never return null. The input has no nullness contract.
     */
    @NonNull
    <F, E extends BaseEvent<F>> HandlerResult<R> handleEvent(@NonNull E event, I input);
}
