package com.lanrilor.gateway.clients.integrated_auth_handlers;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import app.util2.Logger2;
import app.webauth.TrackerImpl;
import app.webauth.TrackerInterface;

/**
 * The first step of the web views' HTTP authentication chain: a host that integrated
 * authentication covers is answered with the enrolment credentials (the user name saved for the
 * host, else the enrolment one). Any other request, and a repeat after those credentials were
 * refused (the WebView no longer offers its stored ones), goes to the next handler.
 */
public class EnrollmentCredentialHandler implements IHttpHandler {

    private static final String TAG = "EnrollmentCredentialHandler";

    public TrackerInterface tracker = new TrackerImpl();
    public IHttpHandler nextHandler;

    /** Links the handler that takes what this one does not answer; returns this handler. */
    public EnrollmentCredentialHandler setNextHandler(IHttpHandler next) {
        this.nextHandler = next;
        return this;
    }

    @Override
    public void handleRequest(WebView view, HttpAuthHandler handler, String host, String realm, String business) {
        if (tracker.hasEnrollmentFor(host) && handler.useHttpAuthUsernamePassword()) {
            String username = tracker.getIaUsername(host);
            char[] password = tracker.getEnrollmentPassword();
            if (username != null && password != null && password.length > 0) {
                Logger2.debug(TAG, "Answering auth request for " + host + " with enrollment credentials");
                handler.proceed(username, new String(password));
                return;
            }
        }
        if (nextHandler != null) {
            nextHandler.handleRequest(view, handler, host, realm, business);
        } else {
            handler.cancel();
        }
    }
}
