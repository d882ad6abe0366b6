package com.jalvidor.exchange.eas;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.SearchParams;
import com.jalvidor.exchange.adapter.HTMLSearchParser;
import com.jalvidor.exchange.adapter.SearchParser;
import app.event.WbxmlRequestBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Search that asks for HTML bodies and parses the results with HTMLSearchParser.
 */
public class EasHTMLSearch extends EasSearch {
    /**
     * Eas search that requests HTML bodies.
     *
     * @param context The context we use to house this operation.
     * @param account The account we operate within.
     * @param searchParams The parameters related to this specific search. This includes items
     *                     like the search text and the number of search results per request.
     * @param destMailboxId The id of the destination mailbox for this search.
     */
    public EasHTMLSearch(@NonNull Context context, @NonNull Account account,
                         @NonNull SearchParams searchParams, long destMailboxId) {
        super(context, account, searchParams, destMailboxId);
    }

    /**
     * Adds a body preference requesting HTML bodies truncated to 20000 bytes.
     * @param s The {@link WbxmlRequestBuilder} with which we write data.
     * @throws IOException
     */
    @Override
    protected void addSearchOptions(@NonNull WbxmlRequestBuilder s) throws IOException {
        // Body preference with type "2" and a 20000-byte truncation limit, the same values that
        // the HTML mail sync sends.
        s.start(1093);
        s.data(1094, "2");
        s.data(1095, String.valueOf(20000));
    }

    @NonNull
    @Override
    protected SearchParser createParser(@NonNull final InputStream is, @NonNull final String
            protocolVersion, @NonNull final Mailbox mailbox, @NonNull final Account account)
            throws IOException {
        // The content resolver is taken from the context on each call.
        return new HTMLSearchParser(context, context.getContentResolver(), is, protocolVersion, mailbox, account);
    }

    @Override
    protected String getLogTag() {
        return "SearchHtmlMail";
    }
}
