/*
 * Fetches the complete bodies of one or more messages by sending one 1093 block with type "2" and
 * no size value. The response goes to ItemOperationParserForEntireBodyFetch together with the list
 * given at construction. fetchEntireBody builds an instance and runs it immediately.
 * EasFetchAttachmentBody extends this class, reusing its messages list and timeout while
 * overriding the request, parser and command name.
 */
package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.ItemOperationParserForEntireBodyFetch;
import app.event.WbxmlRequestBuilder;
import com.jalvidor.exchange.service.EasServerConnection;

import java.io.IOException;
import java.util.List;

/**
 * EAS operation to fetch message(s) entire body.
 */
public class EasFetchEntireMessageBody extends AbstractEasFetchMessageBody {

    /**
     * Timeout for the Fetch Http request to the server in milliseconds.
     */
    private static final long timeout = 120000L;

    /**
     * messages is needed for processing the response.
     */
    protected final List<FetchMsgBody> messages;

    /**
     * 120000 ms is two minutes; EasFetchAttachmentBody does not override this, so its fetches use
     * the same limit.
     */
    @Override
    protected long getTimeout() {
        return timeout;
    }

    /**
     * Writes the same block whatever the message; unlike EasFetchMessageBody, no 1095 size is
     * sent.
     */
    @Override
    protected void writeRequest(@NonNull FetchMsgBody msgBody,
                                @NonNull final WbxmlRequestBuilder s) throws IOException {
        s.start(1093);
        s.data(1094, "2");
        s.end();
    }

    /**
     * Returns 0 whenever the parser finishes without throwing; parser failures surface only as the
     * declared exceptions.
     */
    @Override
    protected int parseResponse(EasResponse resp, SyncResult result) throws IOException,
            CommandStatusException {
        // The parser receives the list stored at construction, so that list must still describe
        // the requested messages when the response arrives.
        new ItemOperationParserForEntireBodyFetch(context, resp.getInputStream(), getAccount(), messages).parse();
        return 0;
    }

    @Override
    protected String getCommandName() {
        return "EntireMessageBodyFetch";
    }

    /**
     * Test constructor with an injected connection; EasFetchAttachmentBody's test constructor
     * chains to it.
     */
    @VisibleForTesting
    EasFetchEntireMessageBody(@NonNull final Context context,
                              @NonNull final Account account,
                              @NonNull final Mailbox mailbox,
                              @NonNull final List<FetchMsgBody> msgsToFetch,
                              boolean isFetchRequestFromSearch,
                              @NonNull EasServerConnection conn) {
        super(context, account, mailbox, msgsToFetch, isFetchRequestFromSearch, conn);
        // Keeps a reference to the caller's list rather than a copy, so later changes to that list
        // are seen by parseResponse.
        messages = msgsToFetch;
    }

    /**
     * Protected so that EasFetchAttachmentBody's priority-based constructor can chain to it.
     */
    protected EasFetchEntireMessageBody(@NonNull final Context context,
                                        @NonNull final Account account,
                                        @NonNull final Mailbox mailbox,
                                        @NonNull final List<FetchMsgBody> msgsToFetch,
                                        final boolean isFetchRequestFromSearch,
                                        final int priority) {
        super(context, account, mailbox, msgsToFetch, isFetchRequestFromSearch, priority);
        messages = msgsToFetch;
    }

    /**
     * Returns whatever code performOperation produces; unlike
     * EasFetchMessageBody.fetchMessageBody, an empty list is not rejected here.
     */
    public static int fetchEntireBody(@NonNull final Context context,
                               @NonNull final Account account,
                               @NonNull final Mailbox mailbox,
                               @NonNull final List<FetchMsgBody> msgsToFetch,
                               final boolean isFetchRequestFromSearch,
                               @Nullable final SyncResult syncResult,
                               int priority) {
        return new EasFetchEntireMessageBody(context, account, mailbox, msgsToFetch,
                isFetchRequestFromSearch, priority).performOperation(syncResult);
    }
}
