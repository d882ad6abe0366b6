/*
 * Runs an Exchange ActiveSync Search command against the global address list and returns the
 * parsed matches. search stores the query and result count in fields, then calls performOperation
 * from the base class. getRequestEntity reads those fields to build the WBXML body, and
 * parseResponse keeps the GalParser output in galResult. A call returns galResult only when
 * parseResponse reported success; otherwise it returns null.
 */
package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.Eas;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.GalParser;
import app.event.WbxmlRequestBuilder;
import com.jalvidor.exchange.provider.GalResult;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class EasGalSearch extends EasOperation {

    /**
     * Sent as the body truncation size, and only when the account's protocol version supports body
     * preferences.
     */
    @VisibleForTesting
    static final String BODY_TRUNCATION_SIZE = "102400";

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILURE = 2;

    private final Account account;
    /**
     * Set only by a successful parseResponse, and search hands it back only when that same
     * operation reported success.
     */
    private GalResult galResult;
    private String searchQuery;
    private int resultCount;

    public EasGalSearch(Context context, Account account){
        super(context, account, 5);
        this.account = account;
    }

    @Override
    protected  String getCommandName() {
        return "Search";
    }

    /**
     * Returns the body for a EAS search command
     */
    @Override
    public HttpEntity getRequestEntity() throws IOException {
        WbxmlRequestBuilder serializer = new WbxmlRequestBuilder();
        serializer.start(965).start(967);
        serializer.data(968, "GAL")
                .data(969, searchQuery);
        serializer.start(970);
        // The requested range is zero-based and inclusive, so a resultCount of 10 yields "0-9".
        serializer.data(971, "0-" + Integer.toString(resultCount - 1));
        if (Eas.supportsBodyPreference(account.protocolVersion)) {
            serializer.start(993);
            serializer.data(994, BODY_TRUNCATION_SIZE);
            serializer.end();
        }
        serializer.end();    // SEARCH_OPTIONS
        serializer.end()     // SEARCH_STORE;
        .end()              // SEARCH_SEARCH;
        .done();
        return makeEntity(serializer);
    }

    @Override
    protected int parseResponse(EasResponse response, SyncResult result)
            throws IOException, CommandStatusException {
        if (!response.isEmpty()) {
            final InputStream inputStream = response.getInputStream();
            final GalParser galParser = new GalParser(inputStream);
            // A false parse result falls through to RESULT_FAILURE, as an empty body does, and
            // leaves galResult unchanged.
            if (galParser.parse()) {
                galResult = galParser.getGalResult();
                return RESULT_SUCCESS;
            }
        }
        return RESULT_FAILURE;
    }

    @Override
    protected String getLogTag() {
        return "GalSearch";
    }

    /**
     * Executes the GAL search
     * @param syncResult SyncResult object
     */
    public GalResult search(@Nullable SyncResult syncResult, @NonNull String searchQuery, int resultCount) {
        // These must be assigned before performOperation runs, because getRequestEntity reads both
        // when it builds the request body.
        this.searchQuery = searchQuery;
        this.resultCount = resultCount;
        return (performOperation(syncResult) == RESULT_SUCCESS) ? galResult : null;
    }

    /**
     * Executes the search without a SyncResult object.
     * @param searchQuery the search
     * @param resultCount the number of search returned.
     * @return GalResult object from GalParser
     */
    public GalResult searchWithoutSyncResult(@NonNull String searchQuery, int resultCount){
        // Passes null for the SyncResult, so performOperation gets no sync statistics object to
        // update.
        return search(null,searchQuery, resultCount);
    }
}
