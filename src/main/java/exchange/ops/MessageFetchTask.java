package exchange.ops;

import android.content.Context;
import android.content.SyncResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.WbxmlRequestBuilder;
import com.jalvidor.common.logging.LogStreamConsumer;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.ItemOperationsParser;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;

/**
 * Fetches the bodies of messages of a mailbox with the ItemOperations command (ItemOperations 1285,
 * Fetch 1286, Store 1287 "Mailbox", CollectionId 18 + ServerId 13, or the search result's LongId 984
 * for a search mailbox; Options 1288), as ReportMessageOperation fetches one message. The response
 * is stored by the tree's {@link ItemOperationsParser} (body updates, deletes of items the server
 * no longer has). The result is 1 once the response is read, else the operation's error code.
 */
public class MessageFetchTask extends EasOperation {

    public static final int RESULT_OK = 1;

    public final Account account;
    public final Mailbox mailbox;
    public final List<FetchMsgBody> msgsToFetch;
    /** The messages are search results, addressed by their LongId. */
    public final boolean isSearch;

    public MessageFetchTask(@NonNull final Context context, @NonNull final Account account,
                            @NonNull final Mailbox mailbox, @NonNull final List<FetchMsgBody> msgsToFetch,
                            final boolean isSearch, final int priority) {
        super(context, account, priority);
        this.account = account;
        this.mailbox = mailbox;
        this.msgsToFetch = msgsToFetch;
        this.isSearch = isSearch;
    }

    /** Fetches the bodies and answers the result code. */
    public static int fetchBodies(@NonNull final Context context, @NonNull final Account account,
                                  @NonNull final Mailbox mailbox, @NonNull final List<FetchMsgBody> msgsToFetch,
                                  final boolean isSearch, final int priority) {
        return new MessageFetchTask(context, account, mailbox, msgsToFetch, isSearch, priority)
                .runSyncHandler(null);
    }

    @Override
    public String getCommandName() {
        return "ItemOperations";
    }

    /** The name the command constants and the scheduler's server profiles give a body fetch. */
    @Override
    public String getOperationName() {
        return "MessageBodyFetch";
    }

    /** The logger that captures the responses the parser fails on: the operation's own. */
    public LogStreamConsumer getParserErrorLogger() {
        return getLogger();
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        s.start(1285);
        for (final FetchMsgBody req : msgsToFetch) {
            s.start(1286).data(1287, "Mailbox");
            if (isSearch) {
                s.data(984, req.getServerId());
            } else {
                s.data(18, mailbox.serverId).data(13, req.getServerId());
            }
            s.start(1288);
            writeBodyRequest(req, s);
            s.end(); // Options
            s.end(); // Fetch
        }
        s.end().done();
        return toHttpEntity(s);
    }

    /**
     * The body preference of one fetch: the whole MIME message (MIMESupport 2, type 4) where it is
     * asked for or the message is S/MIME, as ReportMessageOperation asks for it; else HTML (type 2).
     */
    public void writeBodyRequest(@NonNull final FetchMsgBody req, @NonNull final WbxmlRequestBuilder s)
            throws IOException {
        if (req.getFetchMime() || req.isSmimeFlag()) {
            s.data(34, "2");
            s.start(1093).data(1094, "4").end();
        } else {
            s.start(1093).data(1094, "2").end();
        }
    }

    @Override
    public int parseResponse(final EasResponse response, @Nullable final SyncResult syncResult)
            throws IOException, CommandStatusException {
        if (!response.isEmpty()) {
            new ItemOperationsParser(context, getResponseStream(response), mailbox, msgsToFetch).parse();
        }
        return RESULT_OK;
    }
}
