/*
 * Checks request outcomes for signs that credentials have expired and, when they can be refreshed,
 * hands the request to a VarAuthRefreshChain instead of passing the result on. A successful
 * response is parsed as HeroCardResponseData, and each connector whose status block reports
 * backend status 401 with refreshable credentials is collected; any match starts a refresh for
 * those connectors. A failed request with HTTP status 401 starts a refresh of the default
 * credentials instead. When neither applies, the original callback receives the response or error
 * unchanged.
 */
package com.vmware.roswell.framework.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.auth.vauth.VarAuthRefreshChain;
import com.vmware.roswell.framework.auth.AuthenticationException;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.ConnectorStatus;
import com.vmware.roswell.framework.model.HCSConnectorCardResponse;
import com.vmware.roswell.framework.model.HeroCardResponseData;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * ResponseInterceptor:
 *     Examines HeroCard service responses for content that indicates credentials need
 *     to be refreshed. If so, it dispatches a refresh chain.
 *
 */
public class ResponseInterceptor {

    /**
     * Filled through DaggerInjector by the public constructor, or passed in directly by the test
     * constructor.
     */
    @Inject
    HCSConnectorStorage connectorStorage;
    @Inject
    HeroCardServerStateStorage serverStateStorage;
    @Inject
    VarAuth varAuth;

    public ResponseInterceptor() {
        DaggerInjector.getComponent().inject(this);
    }

    @VisibleForTesting
    ResponseInterceptor(HCSConnectorStorage connectorStorage, HeroCardServerStateStorage ssStorage,
                        VarAuth varAuth) {
        this.connectorStorage = connectorStorage;
        this.serverStateStorage = ssStorage;
        this.varAuth = varAuth;
    }

    public void handleResponse(@NonNull final RequestRecord request,
                               @NonNull final NetworkEngine.Callback originalCallback,
                               @Nullable final ResponseRecord response) {

        List<String> connectorsToRefresh = findConnectorsToRefresh(response);
        // Only a non-empty list delays the callback; the refresh chain then also gets the original
        // response along with the request and callback.
        if (connectorsToRefresh.size() > 0) {
            retryWithRefreshedCredentials(
                    request, connectorsToRefresh, originalCallback, response);
        } else {
            originalCallback.onResponse(request, response);
        }
    }

    public void handleError(@NonNull final RequestRecord request,
                            @NonNull final NetworkEngine.Callback originalCallback,
                            @Nullable final Throwable error) {

        // Non-Volley errors and Volley errors without a network response count as status 0.
        // Example: a VolleyError with statusCode 401 triggers a refresh, while 403 or an
        // IOException goes straight to onFailure.
        int statusCode = error instanceof VolleyError && ((VolleyError)error).networkResponse != null
                ? ((VolleyError)error).networkResponse.statusCode
                : 0;
        if (statusCode == 401) {
            refreshAndRetry(request, originalCallback);
        } else {
            originalCallback.onFailure(request, error);
        }
    }

    /**
     * Returns an empty list for a null response, an unreadable or empty body, or when no connector
     * qualifies; a connector needs both backend status "401" and refreshable credentials to be
     * listed.
     */
    private List<String> findConnectorsToRefresh(ResponseRecord response) {
        List<String> connectorsToRefresh = new ArrayList<>();

        if (response == null) {
            Logger.warn("Null response record");
        } else {
            HeroCardResponseData responseData = null;
            try {
                final String json = response.getBodyAsString();
                // An empty or null body is not parsed and counts as having no data.
                responseData = TextUtils.isEmpty(json)
                        ? null
                        : GsonHolder.getGson().fromJson(json, HeroCardResponseData.class);
            } catch (UnsupportedEncodingException e) {
                Logger.error(e, "Could not read response as String; status was %d",
                        response.getStatusCode());
                return connectorsToRefresh; // As the earliest point that we can be sure we have no data to work with, branch out of the whole routine here.
            }
            if (responseData == null) {
                Logger.debug("Request got empty response body; status was %d",
                        response.getStatusCode());
            } else {
                for (HCSConnectorCardResponse connectorResponse : responseData.getConnectorResponses()) {
                    String connectorId = connectorResponse.getConnectorId();
                    final ConnectorStatus connectorStatus = connectorResponse.getStatus();
                    if (connectorStatus == null) {
                        // Assume success if there's no clue as to problems
                        Logger.debug("For connector %s, got no status block, so assuming success", connectorId);
                    } else {
                        Logger.debug("For connector %s, got status block: %s", connectorId, connectorStatus);
                        // Compared as text, so only the exact string "401" matches, and a null
                        // backend status does not.
                        if ("401".equals(connectorStatus.getBackendStatus())) {
                            Logger.info("For connector %s, got backend status 401 - consider refreshing", connectorId);
                            // A 401 for a connector without refreshable credentials is not
                            // retried; the response then reaches the original callback as is,
                            // unless another connector qualified.
                            Credentials credentials = varAuth.getCredentials(connectorId);
                            if (credentials != null && credentials.isRefreshable()) {
                                Logger.info("Adding connector %s for refresh attempt", connectorId);
                                connectorsToRefresh.add(connectorId);
                            }
                        }
                    }
                }
            }
        }
        return connectorsToRefresh;
    }

    private void refreshAndRetry(@NonNull final RequestRecord request,
                                 @NonNull final NetworkEngine.Callback originalCallback) {
        // A transport-level 401 carries no connector id here, so the default credentials and
        // context are the ones refreshed.
        Credentials credentials = varAuth.getDefaultCredentials();
        if (credentials == null || !credentials.isRefreshable()) {
            // Credentials that can't be refreshed are cleared before reporting the failure.
            varAuth.clearDefaultCredentials();
            originalCallback.onFailure(request, new AuthenticationException(
                    "Unrefreshable or missing identity credentials"));
        } else {
            // Built without a response, unlike the connector path, since only an error is
            // available.
            VarAuthRefreshChain vaRequestChain =
                    new VarAuthRefreshChain(request, originalCallback);
            vaRequestChain.pushContext(varAuth.getDefaultContext());
            vaRequestChain.refresh();
        }
    }

    private void retryWithRefreshedCredentials(
            @NonNull final RequestRecord request,
            @NonNull final List<String> connectorsToRefresh,
            @NonNull final NetworkEngine.Callback originalCallback,
            @Nullable final ResponseRecord response) {
        // Credentials are read again for each connector: one now missing or not refreshable is
        // reloaded with loadConnector and adds no context, while the rest each push their context
        // before the single refresh call.
        VarAuthRefreshChain vaRequestChain =
                new VarAuthRefreshChain(request, originalCallback, response);
        for (String connectorId : connectorsToRefresh) {
            Credentials credentials = varAuth.getCredentials(connectorId);
            if (credentials == null || !credentials.isRefreshable()) {
                varAuth.loadConnector(connectorId);
            } else {
                vaRequestChain.pushContext(varAuth.getContext(connectorId));
            }
        }
        vaRequestChain.refresh();
    }

}
