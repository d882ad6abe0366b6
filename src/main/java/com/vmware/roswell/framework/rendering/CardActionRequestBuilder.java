/*
 * Turns a CardAction into a POST RequestRecord for the network engine. buildRequest checks that
 * the target URL is present and that an auth context and a connector both exist for the action's
 * authority. It then resolves a relative target against the stored card-request URI, attaches the
 * default and instance authorizers and adds the connector's backend-URL header. Finally it copies
 * the action's parameters, extras and tag values in as query parameters. Dependencies are injected
 * in the constructor, so they are set before any build.
 */
package com.vmware.roswell.framework.rendering;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.auth.vauth.VarAuthContext;
import com.vmware.roswell.framework.etc.ActionInformationProvider;
import com.vmware.roswell.framework.etc.InvalidDataException;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.model.CardAction;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.network.RequestAuthorizer;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import java.util.Map;

import javax.inject.Inject;

public class CardActionRequestBuilder {

    @Inject HCSConnectorStorage connectorStorage;
    @Inject HeroCardServerStateStorage serverStateStorage;
    @Inject ActionInformationProvider actionInformationProvider;
    @Inject VarAuth varAuth;

    @Inject
    public CardActionRequestBuilder() {
        DaggerInjector.getComponent().inject(this);
    }

    @NonNull
    RequestRecord buildRequest(@NonNull CardAction action) throws InvalidDataException {

        String url = action.getTarget();
        // An empty target makes the whole build fail with InvalidDataException before any lookups
        // happen.
        if (TextUtils.isEmpty(url)) {
            throw new InvalidDataException("Action has a null or empty URL!");
        }

        // Both lookups use the action's authority, and a miss on either one rejects the action.
        VarAuthContext instanceAuth = varAuth.getContext(action.getAuthority());
        HCSConnector connector = connectorStorage.getConnector(action.getAuthority());
        if (connector == null || instanceAuth == null) {
            throw new InvalidDataException("Action has invalid connector ID: "
                    + action.getAuthority());
        }

        RequestRecord ret = new RequestRecord("CardAction", url);
        // The URL is replaced by its resolved form, so relative targets become absolute before
        // sending.
        ret.setUrl(resolveUrl(url));
        ret.setMethod("POST");
        // With VolleyRequestWrapper and no service name, the query parameters added below are
        // form-encoded into the body to match this type.
        ret.setContentType("application/x-www-form-urlencoded");
        // The default context and the action's instance context are both attached; the network
        // engine runs each authorizer before sending.
        ret.addAuthorizer(new RequestAuthorizer(varAuth.getDefaultContext()));
        ret.addAuthorizer(new RequestAuthorizer(instanceAuth));
        applyConnectorAuth(connector, ret);

        Map<String, String> params = action.getParameters();
        // Query values come from three sources, in this order: explicit parameters, extras whose
        // values are read from the action URI's query string, and tags whose values come from
        // ActionInformationProvider.
        for (String key : params.keySet()) {
            ret.putQueryParam(key, params.get(key));
        }

        for (String key : action.getExtras().keySet()) {
            // An extra that is absent from the action URI's query string yields a null value from
            // getQueryParameter.
            ret.putQueryParam(key, action.getUri().getQueryParameter(key));
        }

        for (String tag : action.getTags()) {
            ret.putQueryParam(tag, actionInformationProvider.getInformation(tag));
        }

        return ret;
    }

    private void applyConnectorAuth(@NonNull HCSConnector connector,
                                    @NonNull RequestRecord request) {
        String header = connector.getBackendBaseUrlHeader();
        String headerVal = varAuth.getInstanceUrl(connector.getId());
        // The header is added only when both its name and the instance URL are non-empty;
        // otherwise the request goes out without it.
        if (!(TextUtils.isEmpty(header) || TextUtils.isEmpty(headerVal))) {
            request.putHeader(header, headerVal);
        }
    }

    private String resolveUrl(@NonNull String url) {

        Uri actionUri = Uri.parse(url);
        Uri baseUri = Uri.parse(serverStateStorage.getCardRequestUri());

        return actionUri.getScheme() == null ?
                new Uri.Builder()
                        .scheme(baseUri.getScheme())
                        .authority(baseUri.getAuthority())
                        .path(url).build().toString()
                : url;
    }
}
