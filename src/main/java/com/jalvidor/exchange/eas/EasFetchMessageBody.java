/*
 * Fetches message bodies, choosing for each message between a type 4 body preceded by code 34 "2"
 * and a type 2 body with a 1095 size based on the protocol version. writeRequest makes that choice
 * from the S/MIME support flag in the object graph and the message's smime and fetchMime flags.
 * parseResponse hands non-empty responses to ItemOperationsParser and maps its boolean to 1 or 0.
 * fetchMessageBody rejects an empty list and then runs the operation with a null SyncResult.
 */
package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.Eas;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.ItemOperationsParser;
import app.event.WbxmlRequestBuilder;
import com.jalvidor.injection.ObjectGraphController;

import java.io.IOException;
import java.util.List;

/**
 * EAS operation to fetch message bodies.
 */
public class EasFetchMessageBody extends AbstractEasFetchMessageBody {

    /**
     * Timeout for the Fetch Http request to the server in milliseconds.
     */
    private static final long timeout = 120000L;

    /**
     * messages is needed for processing the response.
     */
    private List<FetchMsgBody> messages;

    @Override
    protected long getTimeout() {
        return timeout;
    }

    @Override
    protected void writeRequest(@NonNull FetchMsgBody fetchMsgBody,
                                @NonNull WbxmlRequestBuilder s) throws IOException {
        // Read on every call rather than cached, so a change in S/MIME support affects the next
        // request.
        final boolean isSMimeSupported = ObjectGraphController.getObjectGraph().getSmimeSupport().isSupported();

        // && binds tighter than ||, so fetchMime alone is enough: with fetchMime true and S/MIME
        // unsupported, code 34 is still written, while smime true needs isSMimeSupported as well.
        if (isSMimeSupported && fetchMsgBody.smime || fetchMsgBody.fetchMime) {
            s.data(34, "2");
        }

        s.start(1093);

        // Same condition as above, so code 34 "2" and type 4 always appear together and a size
        // value is never sent with type 4.
        if (isSMimeSupported && fetchMsgBody.smime || fetchMsgBody.fetchMime) {
            s.data(1094, "4");
        } else {
            // Type 2 body, truncated according to the protocol version
            s.data(1094, "2");
            s.data(1095, String.valueOf(Eas.getBodyTruncationSize(getProtocolVersion())));
        }

        s.end();
    }

    /**
     * A non-empty response gives 1 when ItemOperationsParser.parse returns true and 0 otherwise;
     * an empty response returns resp.getStatus() instead.
     */
    @Override
    protected int parseResponse(EasResponse resp, SyncResult syncResult)
            throws IOException, CommandStatusException {
        if (!(resp.isEmpty())) {
            return new ItemOperationsParser(context, resp.getInputStream(), getAccount(), messages).parse() ? 1 : 0;
        }
        return resp.getStatus();
    }

    @Override
    protected String getCommandName() {
        return "MessageBodyFetch";
    }

    @VisibleForTesting
    public EasFetchMessageBody(@NonNull final Context context,
                               @NonNull final Account account,
                               @NonNull final Mailbox mailbox,
                               @NonNull final List<FetchMsgBody> msgsToFetch,
                               final boolean isFetchRequestFromSearch,
                               final int priority) {
        super(context, account, mailbox, msgsToFetch, isFetchRequestFromSearch, priority);
        // Keeps the caller's list for parseResponse to pass to the parser.
        messages = msgsToFetch;
    }

    /**
     * Throws IllegalArgumentException on an empty list before any instance is built; otherwise it
     * returns performOperation's code.
     */
    public static int fetchMessageBody(@NonNull final Context context,
                                       @NonNull final Account account,
                                       @NonNull final Mailbox mailbox,
                                       @NonNull final List<FetchMsgBody> msgsToFetch,
                                       final boolean isFetchRequestFromSearch,
                                       final int priority) {

        // Make sure msgsToFetch is not empty.
        if (msgsToFetch.size() == 0) {
            throw new IllegalArgumentException("Passed an empty list of messages to fetch");
        }

        // Passes null for the SyncResult, so parseResponse receives no result object.
        return new EasFetchMessageBody(context, account, mailbox, msgsToFetch,
                isFetchRequestFromSearch, priority).performOperation((SyncResult) null);
    }
}
