package com.vmware.roswell.framework.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.auth.vauth.VarAuthContext;
import com.vmware.roswell.framework.etc.ClientEnvironment;
import com.vmware.roswell.framework.etc.RegexMatcher;
import com.vmware.roswell.framework.auth.AuthenticationException;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.CardRequestField;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.model.HeroCardPerConnectorRequestData;
import com.vmware.roswell.framework.model.HeroCardRequestData;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Encapsulates the process of building a RequestRecord for a card request
 */
public class HeroCardRequestBuilder {
    private static final Gson GSON = GsonHolder.getGson ();

    @Inject HCSConnectorStorage connectorStorage;
    @Inject HeroCardServerStateStorage serverStateStorage;
    @Inject VarAuth varAuth;

    public HeroCardRequestBuilder () {
        // Magic Dependency Injection gobblygook
        DaggerInjector.getComponent ().inject (this);
    }

    /**
     * Takes the dependencies directly, without touching the global injection component.
     */
    @VisibleForTesting
    HeroCardRequestBuilder (final HCSConnectorStorage connectorStorage,
                            final HeroCardServerStateStorage serverStateStorage,
                            final VarAuth varAuth) {
        this.connectorStorage = connectorStorage;
        this.serverStateStorage = serverStateStorage;
        this.varAuth = varAuth;
    }

    /**
     * Build a request record with enough information to be sent to the hero card server
     *
     * @param clientEnvironment - the execution environment in which we're running
     * @param userInput - query message from the user
     * @return A request record, can be used to send to the hero card server
     * @throws AuthenticationException if no identity context is available
     */
    @NonNull
    public RequestRecord buildRequest (@NonNull final ClientEnvironment clientEnvironment,
                                       @Nullable final String userInput) throws AuthenticationException {
        final RequestRecord requestRecord = new RequestRecord ("CardRequest", userInput);

        // Our identity context is our requesting credential...
        final VarAuthContext identityContext = varAuth.getDefaultContext ();

        // Without a default identity context no request is built. The method throws before any
        // URL, header or body is set.
        if (identityContext != null) {
            // Create an authorizer for the identity
            Logger.debug ("Adding authorizer for identity");
            // The identity authorizer is always added first, ahead of any per-connector
            // authorizers.
            final RequestAuthorizer identityAuthorizer = new RequestAuthorizer (identityContext);
            requestRecord.addAuthorizer (identityAuthorizer);
        } else {
            throw new AuthenticationException ("No identity context available");
        }

        final HeroCardRequestData cardRequest = new HeroCardRequestData ();
        requestRecord.setMethod ("POST");
        // This is the URI that discovery stores from the root's "hero_cards" link.
        requestRecord.setUrl (serverStateStorage.getCardRequestUri ());
        requestRecord.setContentType ("application/json");
        requestRecord.putHeader ("Accept", "application/json");

        // Iterate over all known HCS connectors, and add auth and token info for each one
        for (final HCSConnector connector : connectorStorage.getConnectors()) {
            // Skip connectors that are not enabled for this request...
            if (!connectorStorage.isEnabled (connector.getId ())) {
                // Disabled connectors add no data, authorizer or header to the request.
                Logger.info ("Connector <<%s>> is disabled; skipping it for this card request", connector.getId ());
            } else {
                final HeroCardPerConnectorRequestData connectorRequestData = new HeroCardPerConnectorRequestData (connector.getId ());
                // A connector contributes only when varAuth has both credentials and a context for
                // its id.
                final VarAuthContext connectorContext = varAuth.getContext (connector.getId ());

                // If we have credentials, and thus a context, to use on the connector...
                if (varAuth.getCredentials (connector.getId ()) != null &&
                    connectorContext != null) {
                    // Add the tokens for that connector to the requestData...
                    for (final Map.Entry<String, CardRequestField> field : connector.getFields ().entrySet ()) {
                        // Fields with an empty value are skipped. For "env", the value names a
                        // client environment variable. For "regex", the value is a pattern matched
                        // against userInput, keeping the configured capture group, and it is
                        // skipped when userInput is empty. Other field types are ignored.
                        final String key = field.getKey ();
                        final CardRequestField value = field.getValue ();

                        // Make sure there's some sort of value...
                        if (!TextUtils.isEmpty (value.getFieldValue ())) {
                            // Extract it from..
                            if ("env".equalsIgnoreCase (value.getFieldType ())) {
                                // Execution environment
                                connectorRequestData.addToken (key, clientEnvironment.getEnvironmentVariable (value.getFieldValue ()));
                            } else if ("regex".equalsIgnoreCase (value.getFieldType ()) &&
                                       !TextUtils.isEmpty (userInput)) {
                                // User input
                                final RegexMatcher regexMatcher = RegexMatcher.getInstance ();
                                final List<String> tokens = regexMatcher.extractGroups (value.getFieldValue (), userInput, value.getCaptureGroup ());

                                // Only non-empty match lists are added as tokens.
                                if (tokens.size () > 0) {
                                    connectorRequestData.addTokens (key, tokens);
                                }
                            }
                        }
                    }

                    // Only add the connector request data if there were tokens added to it
                    if (connectorRequestData.getTokens ().size () > 0) {
                        // The data, authorizer and backend header for a connector are added
                        // together, and only if at least one token was found. A connector without
                        // tokens leaves the request untouched.
                        cardRequest.addCardRequest (connectorRequestData);
                        addContextAuthorizer (requestRecord, connectorContext);
                        addConnectorHeader (requestRecord, connector);
                    } else {
                        Logger.info ("No tokens found for connector <<%s>>, so not adding it to card request", connector.getId ());
                    }
                } else {
                    Logger.debug ("Connector <<%s>> has null context or credentials; skipping it for this card request", connector.getId ());
                }
            }
        }

        // Serialize the card request to JSON and set it as the message body
        requestRecord.setServiceName (GSON.toJson (cardRequest, HeroCardRequestData.class));

        return requestRecord;
    }

    /**
     * Add a header that provides the server with the base URL that is used for the
     * backend
     *
     * @param requestRecord - the record to which the header should be added
     * @param hcsConnector - the connector
     */
    private void addConnectorHeader (final RequestRecord requestRecord,
                                     final HCSConnector hcsConnector) {
        // The header is added only when the connector names a header and varAuth has an instance
        // URL for it. Otherwise it is silently omitted.
        final String headerName = hcsConnector.getBackendBaseUrlHeader ();
        final String headerValue = varAuth.getInstanceUrl (hcsConnector.getId ());

        if (!TextUtils.isEmpty (headerName) && !TextUtils.isEmpty (headerValue)) {
            requestRecord.putHeader (headerName, headerValue);
        }
    }

    /**
     * Add an authorizer for a given context to a request
     *
     * @param requestRecord - the request record
     * @param context - a vauth context
     */
    private void addContextAuthorizer (final RequestRecord requestRecord,
                                       final VarAuthContext context) {
        // buildRequest only calls this after checking the context for null, so this branch only
        // logs.
        if (context == null) {
            Logger.error ("Unable to add authorizer for null context");
        } else {
            // The authorizer holds only the context. Headers are written later, when
            // RequestAuthorizer.authorize is called.
            final RequestAuthorizer contextAuthorizer = new RequestAuthorizer (context);

            Logger.debug ("Adding request authorizer for connector <<%s>>", context.getContextId ());
            requestRecord.addAuthorizer (contextAuthorizer);
        }
    }
}
