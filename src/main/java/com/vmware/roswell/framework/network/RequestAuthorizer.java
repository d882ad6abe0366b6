package com.vmware.roswell.framework.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.auth.vauth.VarAuthContext;

/**
 * Class that authorizes a request
 */
public class RequestAuthorizer {
    /**
     * Only the context is kept. Credentials are looked up on each authorize call, so the latest
     * ones saved for the context id are used.
     */
    private final VarAuthContext authContext;

    public RequestAuthorizer (@NonNull final VarAuthContext authCtx) {
        authContext = authCtx;
    }

    /**
     * Authorize a request using saved credentials and an injectable provider
     *
     * @param request The request to be authorized
     * @param varAuth The var authorization provider to use
     */
    public void authorize (@NonNull final RequestRecord request,
                           @NonNull final VarAuth varAuth) {
        final Credentials credentials = varAuth.getCredentials (authContext.getContextId ());

        // With no credentials, or an empty header name or value, the request is left unchanged and
        // no error is raised.
        if (credentials != null) {
            final String headerName = authContext.getAuthHeaderName ();
            final String headerValue = credentials.authorizationHeader ();

            if (!TextUtils.isEmpty (headerName) &&
                        !TextUtils.isEmpty (headerValue)) {
                request.putHeader (headerName, headerValue);
            }
        }
    }
}
