package com.lanrilor.gateway.clients.integrated_auth_handlers;

import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.lanrilor.gateway.datamodel.GatewayDataModel;

import app.preferences.secure.SDKContextHolder;
import app.util2.Logger2;
import app.util2.UrlUtils;

/**
 * The step of the web views' HTTP authentication chain for the app tunnel's standard proxy (the
 * BASIC_USERNAME_PASSWORD set-up): a request from the proxy host is answered with the proxy user
 * name and password of the tunnel policy (AppTunnelingPoliciesV2 Username/Password) when the proxy
 * uses authentication. Any other request, and a repeat after those were refused, goes to the next
 * handler.
 */
public class BasicProxyHandler implements IHttpHandler {

    private static final String TAG = "BasicProxyHandler";

    public IHttpHandler nextHandler;

    /** Links the handler that takes what this one does not answer; returns this handler. */
    public BasicProxyHandler setNextHandler(IHttpHandler next) {
        this.nextHandler = next;
        return this;
    }

    @Override
    public void handleRequest(WebView view, HttpAuthHandler handler, String host, String realm, String business) {
        try {
            GatewayDataModel gateway = new GatewayDataModel(SDKContextHolder.getSDKContext().getContext());
            String proxyHost = UrlUtils.getHost(gateway.getStdServer());
            String user = gateway.getStdUser();
            String password = gateway.getStdPass();
            if (gateway.getStdUseAuth() && proxyHost != null && proxyHost.equalsIgnoreCase(host)
                    && !TextUtils.isEmpty(user) && password != null
                    && handler.useHttpAuthUsernamePassword()) {
                Logger2.debug(TAG, "Answering proxy auth request for " + host);
                handler.proceed(user, password);
                return;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "error while reading the proxy credentials");
        }
        if (nextHandler != null) {
            nextHandler.handleRequest(view, handler, host, realm, business);
        } else {
            handler.cancel();
        }
    }
}
