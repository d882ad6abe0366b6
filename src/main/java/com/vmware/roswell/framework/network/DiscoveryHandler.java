/*
 * Runs connector discovery against the server's HAL root. It authenticates a Traverson client with
 * VarAuth's default credentials, reads the root representation to store the card-request and
 * logging links in the server state storage, then walks the paged "connectors" resource,
 * registering each connector with VarAuth and the connector storage. discover is the only entry
 * point and calls the private helpers in that order, and fetchRepresentation does the HTTP read
 * and HAL parsing for both steps. Results are written into the injected storages as a side effect,
 * so connectors from pages already read stay stored even when a later page fails.
 */
package com.vmware.roswell.framework.network;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.smoope.utils.traverson.Traverson;
import com.theoryinpractise.halbuilder.api.Link;
import com.theoryinpractise.halbuilder.api.ReadableRepresentation;
import com.theoryinpractise.halbuilder.api.RepresentationFactory;
import com.theoryinpractise.halbuilder.json.JsonRepresentationFactory;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * DiscoveryHandler handles the discovery process.
 */
public class DiscoveryHandler {
    /**
     * Sent as the "size" template parameter, so the server is asked for 10 connectors per page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Caps how many "next" links are followed; counting the first page, at most 10 pages are
     * fetched (see the loop in loadConnectors).
     */
    private static final int MAX_PAGES = 10;

    /**
     * Filled by the Dagger component in the public constructor or passed directly through the test
     * constructor; no use below checks them for null.
     */
    @Inject HeroCardServerStateStorage serverStateStorage;
    @Inject HCSConnectorStorage connectorStorage;
    @Inject VarAuth varAuth;

    private final RepresentationFactory representationFactory = new JsonRepresentationFactory ();
    private final Gson gson = GsonHolder.getGson ();

    /**
     * The fields are injected here, so the Dagger component must already be set up before a
     * DiscoveryHandler is created this way.
     */
    public DiscoveryHandler () {
        // Magic Dependency Injection method...
        DaggerInjector.getComponent ().inject (this);
    }

    /**
     * Use this constructor for tests only
     */
    @VisibleForTesting
    DiscoveryHandler (final HeroCardServerStateStorage serverStateStorage,
                      final HCSConnectorStorage connectorStorage,
                      final VarAuth varAuth) {
        this.serverStateStorage = serverStateStorage;
        this.connectorStorage = connectorStorage;
        this.varAuth = varAuth;
    }

    /**
     * Discover the backend infrastructure of this server
     *
     * @param enableConnectorsByDefault Whether to enable connectors by default
     * @return whether discovery was successful or not
     */
    boolean discover (boolean enableConnectorsByDefault) {
        // Starts false so that missing credentials, a failed step or a caught exception all report
        // failure.
        boolean success = false;

        try {
            Credentials serverCredentials = varAuth.getDefaultCredentials ();

            // Without default credentials no request is made and discovery reports failure.
            if (serverCredentials != null) {
                Traverson traverson =
                    new Traverson.Builder (serverStateStorage.getRootUri ())
                        .authenticator (serverCredentials)
                        .build ();

                // The && short-circuits: connectors are requested only after the root
                // representation was read.
                if (loadServerLinks (traverson) && loadConnectors (traverson, enableConnectorsByDefault)) {
                    success = true;
                }
            }
        } catch (IOException e) {
            Logger.error (e, "IOException during discovery");
        } catch (Traverson.TraversonException e) {
            Logger.error (e, "TraversonException during discovery");
        }

        return success;
    }

    /**
     * Loads the basic links on the server
     *
     * @return Whether the root representation could be read or not
     */
    private boolean loadServerLinks (final Traverson traverson) throws IOException {
        // Missing "hero_cards" or "logging" links do not fail this step; only an unreadable root
        // does, and a missing link leaves any previously stored URI unchanged.
        boolean result = false;
        // follow() with no relations targets the root URI the client was built with.
        final ReadableRepresentation rootRepresentation = fetchRepresentation (traverson.follow ());

        if (rootRepresentation != null) {
            final Link cardRequestLink = rootRepresentation.getLinkByRel ("hero_cards");

            if (cardRequestLink != null) {
                serverStateStorage.setCardRequestUri (cardRequestLink.getHref ());
            }

            final Link loggingLink = rootRepresentation.getLinkByRel ("logging");

            if (loggingLink != null) {
                serverStateStorage.setLoggingUri ((loggingLink.getHref ()));
            }

            result = true;
        }

        return result;
    }

    /**
     * Loads the set of connectors known by the server
     *
     * @param enableConnectorsByDefault whether to enable loaded connectors by default
     * @return Whether the connectors were able to be loaded or not
     */
    private boolean loadConnectors (final Traverson traverson,
                                    final boolean enableConnectorsByDefault) throws IOException {
        boolean result = false;
        Logger.debug ("Requesting first page of %d connectors", PAGE_SIZE);

        // The first page is requested by expanding the connectors link template with page=0 and
        // size=PAGE_SIZE, that is page 0 with size 10.
        Traverson.Traversing pageRequest =
            traverson
                .follow ("discovery", "connectors")
                .withTemplateParameter ("page", "0")
                .withTemplateParameter ("size", String.valueOf (PAGE_SIZE));

        // Holds the href of the page being read (null for the first, template-built page), so a
        // next link equal to it, compared case-insensitively, means the page links to itself.
        String lastPageUri = null;
        int pageCount = 0;

        while (true) {
            final ReadableRepresentation page = fetchRepresentation (pageRequest);

            if (page != null) {
                // Overwritten on every page, so the return value reflects the last page handled; a
                // page without connectors stops the walk and fails the whole step even though
                // earlier pages were already stored.
                result = parseConnectors (page, enableConnectorsByDefault);

                if (result) {
                    final Link nextPageLink = page.getLinkByRel ("next");

                    if (nextPageLink != null) {
                        final String currentPageUri = nextPageLink.getHref ();

                        if (currentPageUri != null && !TextUtils.isEmpty (currentPageUri)) {
                            if (!currentPageUri.equalsIgnoreCase (lastPageUri)) {
                                Logger.debug ("More connectors exist at <<%s>>, requesting...", currentPageUri);

                                lastPageUri = currentPageUri;
                                pageRequest = traverson.followUri (nextPageLink.getHref ());
                                // Counts followed next links: after pages one to ten are read, the
                                // tenth next link makes pageCount 10 and the loop stops without
                                // fetching it, leaving result true.
                                pageCount++;

                                if (pageCount >= MAX_PAGES) {
                                    Logger.warn ("Discovery tried to load more than %d pages of connectors; is there an error?", MAX_PAGES);
                                    break;
                                }
                            } else {
                                Logger.warn ("Encountered an infinite loop in connector discovery -- page %s points to itself", nextPageLink);
                                break;
                            }
                        } else {
                            Logger.debug ("Link to 'next' has null or empty href");
                            break;
                        }
                    } else {
                        Logger.debug ("Reached the last page of connectors");
                        break;
                    }
                } else {
                    Logger.debug ("Coundn't parse connector discovery response");
                    break;
                }
            } else {
                Logger.debug ("Coundn't read connector discovery response");
                break;
            }
        }

        return result;
    }

    /**
     * Fetches a complete representation given a request to fetch one
     *
     * @param request The request
     * @return A representation, if one could be fetched, otherwise null
     * @throws IOException If a server or protocol error occurs
     */
    private ReadableRepresentation fetchRepresentation (final Traverson.Traversing request) throws IOException {
        // Any missing piece along the way (request, response, body or reader) yields null rather
        // than an exception, and callers treat null as an unreadable page.
        ReadableRepresentation result = null;

        if (request != null) {
            final Response response = request.get ();

            if (response != null) {
                ResponseBody responseBody = response.body ();

                if (responseBody != null) {
                    try {
                        final Reader jsonReader = responseBody.charStream ();

                        if (jsonReader != null) {
                            result = representationFactory.readRepresentation ("application/hal+json", jsonReader);
                        }
                    } finally {
                        // Closed in finally so the body is released even when HAL parsing throws.
                        responseBody.close ();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Parse a page of connectors, storing them in the connector store
     *
     * @param page A child page from a connectors representation
     * @return Whether the page contained a list of connectors
     */
    private boolean parseConnectors (final ReadableRepresentation page,
                                     final boolean enableConnectorsByDefault) {
        boolean result = false;

        if (page != null) {
            // Only a null result here makes this method return false; an empty list returns true
            // with nothing stored.
            final List<? extends ReadableRepresentation> connectors = page.getResourcesByRel ("connectors");

            if (connectors != null) {
                for (final ReadableRepresentation connectorRepresentation : connectors) {
                    // Each embedded resource is written back out as HAL JSON so Gson can map it
                    // onto HCSConnector.
                    final String connectorJson = connectorRepresentation.toString ("application/hal+json");

                    // Deserialize the connector...
                    final HCSConnector connector = gson.fromJson (connectorJson, HCSConnector.class);

                    // Hand it to VarAuth
                    varAuth.saveConnector (connector);

                    // Save it in the connector storage
                    connectorStorage.putConnector (connector, enableConnectorsByDefault);
                }

                result = true;
            }
        }

        return result;
    }
}
