/*
 * Forwards a small set of calls straight to the SessionManager singleton, checking for null along
 * the way. The constructor fetches the manager for a non-null context. Each method then delegates
 * to it, failing with NullPointerException when a context, an activity, the manager itself or the
 * returned auth mode is null.
 */
package com.lanrilor.login;

import static java.util.Objects.requireNonNull;

import android.app.Activity;
import android.content.Context;

import app.session.SessionManager;
import annotation.Marker;
import annotations.NonNull2;

public final class LoginSessionWrapper {

    public final @NonNull2 SessionManager session;

    public LoginSessionWrapper(final @NonNull2 Context context) {
        this.session = requireNonNull(SessionManager.getInstance(requireNonNull(context)));
    }

    @Marker
    public final void initialize(final @NonNull2 Context context) {
        requireNonNull(context);
        session.attachContext(context);
    }

    public final @NonNull2 String getToken() {
        // The value returned is the session's auth mode. A null result fails requireNonNull rather
        // than reaching the caller.
        return requireNonNull(session.getAuthMode());
    }

    public final int getStatusCode() {
        return session.getAuthenticationType();
    }

    public final boolean isActive() {
        return session.isSsoSessionActive();
    }

    public final void reset() {
        session.clearSession();
    }

    public final void launchLogin(final @NonNull2 Activity activity) {
        session.launchLogin(requireNonNull(activity));
    }
}
