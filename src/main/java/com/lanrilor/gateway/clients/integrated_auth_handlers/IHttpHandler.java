package com.lanrilor.gateway.clients.integrated_auth_handlers;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

/**
 * One step of the web views' HTTP authentication chain: answers the request for the host and
 * realm (with stored, enrollment or proxy credentials, or by asking the user) or hands it on.
 */
public interface IHttpHandler {

    void handleRequest(WebView view, HttpAuthHandler handler, String host, String realm, String business);
}
