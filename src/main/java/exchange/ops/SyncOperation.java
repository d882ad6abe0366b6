package exchange.ops;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;

import app.di4.AppComponent;
import app.event.ContactsSyncParser;
import app.event.WbxmlRequestBuilder;
import logging.LogUtils;
import app.prefs.HashUtils;
import com.jalvidor.common.logging.EventCounter;
import com.jalvidor.email.service.BodyParserErrorHandlerService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.RecoverableCommandStatusException;
import com.jalvidor.exchange.adapter.Parser;
import com.jalvidor.exchange.adapter.SearchMessageParser;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.sync.SyncTimeouts;
import com.jalvidor.annotation2.Annotated;
import com.jalvidor.annotation2.Keep2;
import com.jalvidor.annotation2.NonNull2;
import com.jalvidor.annotation2.Nullable2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;

/**
 * Base sync operation for all sync types.
 *
 */
public abstract class SyncOperation extends EasOperation {

    public static final String SYNC_NAME = "Sync";

    public static final int DEFAULT_WINDOW_SIZE = 512;

    public static final int DEFAULT_MAX_ITEMS = 15;

    public static final int SYNC_PRIORITY = 2;

    /**
     * 120000 ms is 120 s. It is used only for the initial sync.
     */
    public static final long DEFAULT_TIMEOUT_MS = 120000L;

    /**
     * Values for {@link #parseResponse(EasResponse, SyncResult)}.
     */
    public static final int RESULT_MORE_AVAILABLE = 1;
    public static final int RESULT_DONE = 0;

    public final Mailbox mailbox;
    public final String syncKey;

    public boolean moreAvailable = false;
    public final ContentResolver contentResolver;
    public final int windowCount;
    public final Account account;

    public SyncOperation(@NonNull2 Context context,
                         @NonNull2 final Account account,
                         @NonNull2 final Mailbox mailbox,
                         @NonNull2 final String syncKey,
                         int windowSize,
                         int priority) {
        super(context, account, priority);
        this.contentResolver = context.getContentResolver();
        this.account = account;
        this.mailbox = mailbox;
        this.syncKey = syncKey;
        this.windowCount = windowSize;
    }

    /**
     * Parses a non-empty sync response.
     */
    public int parseResponse(@NonNull2 final EasResponse response)
            throws CommandStatusException, RecoverableCommandStatusException {
        // The outcomes are as follows. parse() true gives RESULT_MORE_AVAILABLE (1). parse() false
        // or an empty stream gives RESULT_DONE (0). Status exceptions propagate, and any other
        // exception gives -10.
        int result = RESULT_DONE;

        LogUtils.d(LOG_TAG, "EasSync parse");
        try {
            Parser parser = createParser(getResponseStream(response));
            final boolean parsed = parser.parse();
            // moreAvailable is recorded before the parse result is checked, so it is set even when
            // parse returns false.
            moreAvailable = parser.isMoreAvailable();

            if (parser instanceof SearchMessageParser) {
                SearchMessageParser messageParser = (SearchMessageParser) parser;
                // Failed bodies are handed off before checking parsed, so they are handled even
                // when the result is RESULT_DONE.
                fetchMessageBodies(messageParser);
            }

            if (parsed) {
                LogUtils.d(LOG_TAG, "SYNC_RESULT_MORE_AVAILABLE");
                return RESULT_MORE_AVAILABLE;
            }
        } catch (Parser.EmptyStreamException e) {
            LogUtils.d(LOG_TAG, "EmptyStreamException");
            // Fall through to the default result.
        } catch (CommandStatusException | RecoverableCommandStatusException e) {
            // re-throw to the caller.
            throw e;
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, e, "RESULT_OTHER_FAILURE: %s", e.getMessage());
            return -10;
        }
        LogUtils.d(LOG_TAG, "SYNC_RESULT_DONE");
        return result;
    }

    /**
     * Writes the request for the initial sync, when the sync key is "0".
     * The sync key is already written.
     */
    public abstract void writePartialRequest(@NonNull2 final WbxmlRequestBuilder s) throws IOException;

    /**
     * Writes the full sync request parameters. The sync key is already written.
     */
    public abstract void writeFullRequest(@NonNull2 final WbxmlRequestBuilder s, int windowSize)
            throws IOException;

    /**
     * Writes the options element with window size, filter and body limits.
     */
    public void writeWindowedOptions(@NonNull2 final WbxmlRequestBuilder s, @Nullable2 final String filter,
                                      final int windowSize)
            throws IOException {
        s.tag(30);
        s.tag(19);
        // A window size of 0 or less omits the element entirely.
        if (windowSize > 0) {
            s.data(21, String.valueOf(windowSize));
        }

        s.start(23);

        // A null filter omits the element at 24.
        if (filter != null) {
            s.data(24, filter);
        }

        // Protocol 12.0 and up get a nested element with a size limit
        if (connection.getProtocolVersion() >= 12.0) {
            s.start(1093);
            s.data(1094, getFilterType());
            s.data(1095, String.valueOf(200000));
            s.end();
        } else {
            s.data(25, "7");
        }
        // This end closes only start(23). The tag(30) and tag(19) calls are not matched by an end
        // here.
        s.end(); // options
    }

    /**
     * Writes any additional options for this command.
     */
    public abstract void writeOptions(@NonNull2 final WbxmlRequestBuilder s) throws IOException;

    @Override
    public int parseResponse(EasResponse response, SyncResult syncResult) throws IOException,
            CommandStatusException {
        LogUtils.d(LOG_TAG, "EasSync handleResponse isEmpty: %b, status: %d", response.isEmpty(),
                response.getStatus());

        int status = RESULT_DONE;
        // An empty response counts as RESULT_DONE and skips the parser.
        if (!response.isEmpty()) {
            status = parseResponse(response);
        }

        // Subclasses are told every outcome, including -10 from a parse failure, before it is
        // returned.
        onSyncResult(status);
        return status;
    }

    /**
     * Creates the parser for the response stream.
     */
    public abstract Parser createParser(@NonNull2 final InputStream is) throws IOException;

    /**
     * Allow sub-classes to run code on sync results.
     */
    public abstract void onSyncResult(final int result);

    /**
     * Whether the subclass uses partial sync.
     */
    public abstract boolean usesPartialSync();

    public boolean isMoreAvailable() {
        return moreAvailable;
    }

    public final boolean isInitialSync() {
        // Only the exact key "0" marks an initial sync.
        return "0".equals(syncKey);
    }

    @Override
    public boolean equals(@NonNull2 final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SyncOperation)) {
            return false;
        }
        final SyncOperation other = (SyncOperation) obj;
        // Equality relies on mailbox being non-null in both operations. It compares mailbox.id,
        // not the Mailbox object.
        return HashUtils.equal(syncKey, other.syncKey) &&
                HashUtils.equal(accountId, other.accountId) &&
                HashUtils.equal(mailbox.id, other.mailbox.id) &&
                HashUtils.equal(windowCount, other.windowCount);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(accountId, mailbox.id, syncKey, windowCount);
    }

    @Override
    public String getCommandName() {
        return SYNC_NAME;
    }

    @Override
    public boolean requiresFolderSync() {
        return true;
    }

    /**
     * Starts {@link BodyParserErrorHandlerService} for the message bodies the parser failed to parse.
     * @param parser {@link SearchMessageParser} tied to this response
     */
    public final void fetchMessageBodies(final SearchMessageParser parser) {
        ArrayList<String> longIds = parser.getFailedMessageIds();
        if (!longIds.isEmpty()) {
            // Nothing is started when the parser reported no failed message ids.
            Intent intent = BodyParserErrorHandlerService.createIntent(accountId, mailbox.id, longIds, context);
            AppComponent.get().getServiceStarter().startService(context, intent);
            LogUtils.i(LOG_TAG, "Starting service to handle msg bodies that we failed to parse!");
        }
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        final String className = getCollectionClass();
        LogUtils.i(LOG_TAG, "Syncing account %d mailbox \"%d/%s\" (class %s)" +
                        " with syncKey %s, operation name = %s", account.id,
                mailbox.id, mailbox.displayName, className, syncKey, getOperationName());

        final WbxmlRequestBuilder s;
        // For Contacts, a ContactsSyncParser is used as the request builder in place of a plain
        // WbxmlRequestBuilder.
        if ("Contacts".equals(className)) {
            s = new ContactsSyncParser();
        } else {
            s = new WbxmlRequestBuilder();
        }
        s.start(5);
        s.start(28);
        s.start(15);
        // The "Class" element is only sent for protocol versions below 12.1
        if (connection.getProtocolVersion() < 12.1) {
            s.data(16, className);
        }

        final boolean isInitialSync = isInitialSync();
        final String syncKey = isInitialSync ? "0" : this.syncKey;

        s.data(11, syncKey);
        s.data(18, mailbox.serverId);

        // An initial sync writes only the partial request. writeFullRequest and writeOptions run
        // only after that.
        if (isInitialSync) {
            writePartialRequest(s);
        } else {
            writeFullRequest(s, this.windowCount);
            writeOptions(s);
        }

        // These ends close 15, 28 and 5 in reverse order of opening. They must match the three
        // starts above.
        s.end(); // Collection
        s.end(); // Collections
        s.end(); // Sync
        s.done();
        return toHttpEntity(s);
    }

    /**
     * Performs the actual sync with the server.
     * @param syncResult The sync result object to update on failure.
     * @return the result code of the sync.
     */
    @Annotated
    public int performSync(final SyncResult syncResult) {
        LogUtils.d(LOG_TAG, "Performing sync for account %d", account.id);
        return runSyncHandler(syncResult);
    }

    @NonNull2
    public String getFilterType() {
        // This value is written at 1094, and only for protocol 12.0 and above.
        if (account.isCalendarHtmlSyncRestricted()) {
            return "1";
        }

        return "2";
    }

    @Keep2
    @Nullable2
    public EventCounter getTimeoutStats() {

        // The counter key includes the account id, so each account keeps its own timeout history.
        return AppComponent.get().getEventStatsStore().getEvent(account.getId()  + "/EasSyncCommandTimeout");
    }

    /**
     * Returns the sync operation-specific timeout.
     *  1) Initial sync uses a fixed, longer timeout.
     *  2) We check the timeout history to adjust the timeout every 2 timeouts on the Sync command
     */
    @Override
    public long getTimeout() {
        final long timeout;
        if (isInitialSync()) {
            // Use a huge timeout on initial
            timeout = DEFAULT_TIMEOUT_MS;
        } else {
            long syncTimeout = -1;
            // Otherwise, our timeout is based on the recorded timeout count.
            final EventCounter timeoutCount = getTimeoutStats();
            if (timeoutCount != null) {
                // A missing counter leaves -1, which falls back to the base timeout.
                syncTimeout = Math.round(timeoutCount.getTotalEventsToday());
            }
            // Some worked counts: 0 or 1 uses the base timeout, 2 or 3 uses TIMEOUTS[1], and 4 or
            // 5 uses TIMEOUTS[2]. Larger counts clamp to the last entry. Index 0 is never chosen
            // here.
            if (syncTimeout >= 2) {
                // If we have at least 2, then use the next timeout after the initial one
                final long[] timeouts = SyncTimeouts.TIMEOUTS;
                syncTimeout = timeouts[(int) Math.min(timeouts.length - 1, syncTimeout / 2)];
            } else {
                // Otherwise, just use the default
                syncTimeout = super.getTimeout();
            }
            timeout = syncTimeout;
        }
        // Integer division gives whole seconds, so 120000 is logged as 120.
        LogUtils.d(LOG_TAG, "Sync timeout: %ss", timeout / 1000);
        return timeout;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public abstract void onSyncStatus(final int status);

    /**
     * The EAS collection class (e.g. Email, Contacts) for this sync type.
     */
    public abstract String getCollectionClass();
}
