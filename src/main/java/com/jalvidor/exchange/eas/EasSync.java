package com.jalvidor.exchange.eas;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.format.DateUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.service.BodyParserErrorHandlerService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.EmailSyncParser;
import com.jalvidor.exchange.adapter.Parser;
import app.event.WbxmlRequestBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;

/**
 * Base class for implementing an Exchange Sync command for a given mailbox.
 */
public abstract class EasSync extends EasOperation {

    /**
     * The "Sync" command.
     */
    private static final String SYNC_COMMAND = "Sync";

    /**
     * The maximum window size of requested items (contacts, email, etc).
     */
    protected static final int MAX_WINDOW_SIZE = 512;

    /**
     * The default filter type.
     */
    protected static final int DEFAULT_FILTER_TYPE = 15;

    /**
     * The default number of windows allowed (initial sync).
     */
    protected static final int DEFAULT_NUM_WINDOWS = 1;

    /**
     * Result when the server sent nothing to parse.
     */
    protected static final int RESULT_OK = 0;

    protected final ContentResolver contentResolver;

    /** The {@link Account} we are syncing. */
    protected final Account account;

    /** The mailbox we are syncing. */
    protected final Mailbox mailbox;

    /** The current syncKey for the mailbox we're syncing. */
    private final String syncKey;

    /**
     * Set only when a non-empty response is parsed; an empty response leaves the previous value.
     */
    private boolean moreAvailable = false;

    /**
     * The number of windows requested in a sync command.
     */
    private final int numWindows;

    /**
     * Constructor for the base sync command.
     *
     * @param context A {@link Context}.
     * @param account The {@link Account} this operation will be running against.
     * @param mailbox The {@link Mailbox} this operation will be running against.
     * @param syncKey The current sync key for this mailbox, as recorded in the local db.
     * @param numWindows The number of windows requested in a sync command.
     * @param priority The priority that this operation should run at.
     */
    protected EasSync(@NonNull final Context context, @NonNull final Account account,
                      @NonNull final Mailbox mailbox, @NonNull final String syncKey,
                      final int numWindows, final int priority) {
        super(context, account, priority);
        contentResolver = context.getContentResolver();
        this.account = account;
        this.mailbox = mailbox;
        this.syncKey = syncKey;
        this.numWindows = numWindows;
    }

    @Override
    protected String getCommandName() {
        return SYNC_COMMAND;

    }

    /**
     * @return an instance of a sub-class of the abstract "Parser" class.
     */
    protected abstract Parser createParser(@NonNull final InputStream inputStream) throws IOException;

    protected abstract void addRequestOptions(@NonNull final WbxmlRequestBuilder serializer) throws IOException;

    protected abstract void addBodyOptions(@NonNull final WbxmlRequestBuilder serializer) throws IOException;

    protected abstract void addWindowOptions(@NonNull final WbxmlRequestBuilder serializer,
                                             final int windowSize) throws IOException;

    public abstract boolean hasMoreWindows();

    public abstract void setSyncStatus(int syncStatus);

    protected abstract String getSyncClass();

    @Override
    public HttpEntity createRequestEntity() throws IOException {

        final String syncClass = getSyncClass();
        LogUtils.info(LOG_TAG,
                "Syncing account %d mailbox \"%s\" (class %s) with syncKey %s",
                account.id, mailbox.displayName, syncClass, syncKey);

        final WbxmlRequestBuilder serializer = new WbxmlRequestBuilder();
        // These three tags are closed by the triple end() before done().
        serializer.start(5);
        serializer.start(28);
        serializer.start(15);

        // Protocol versions below 12.1 get the sync class.
        if (connection.getProtocolVersion() < 12.1) {
            serializer.data(16, syncClass);
        }
        serializer.data(11, syncKey);
        serializer.data(18, mailbox.serverId);
        // An initial sync, with key "0", sends only request options; later syncs send window and
        // body options.
        if (isInitialSync()) {
            addRequestOptions(serializer);
        } else {
            addWindowOptions(serializer, numWindows);
            addBodyOptions(serializer);
        }

        serializer.end().end().end().done();

        return makeEntity(serializer);
    }

    /**
     * Runs the Sync command for this mailbox.
     *
     * @param result {@link SyncResult}
     * @return the result of the operation
     */
    @WorkerThread
    public int runSync(final SyncResult result) {
        LogUtils.debug(LOG_TAG, "Performing sync for account %d", account.id);
        return performOperation(result);
    }

    @Override
    protected int parseResponse(final EasResponse response, final SyncResult syncResult)
            throws IOException, CommandStatusException {
        final int serverStatus;

        // An empty response gives RESULT_OK, and onSyncResult still runs.
        if (!response.isEmpty()) {
            serverStatus = parseSyncResponse(response);
        } else {
            serverStatus = RESULT_OK;
        }

        // Called for every outcome that returns, including -10.
        onSyncResult(serverStatus);

        return serverStatus;
    }


    protected abstract void onSyncResult(final int syncStatus);

    @Override
    protected long getTimeoutMillis() {
        // An initial sync gets two minutes.
        if (isInitialSync()) {
            // Longer than the usual timeout while the server builds a new sync state.
            return 2 * DateUtils.MINUTE_IN_MILLIS;
        }
        return super.getTimeoutMillis();
    }

    /**
     * A syncKey of "0" asks the server to build an entirely new sync state.
     *
     * @return whether this is an initial sync.
     */
    private boolean isInitialSync() {
        // The constant comes first, so a null key counts as not initial.
        return "0".equals(syncKey);
    }

    /**
     * Starts a service that handles the messages whose bodies the parser failed to parse.
     *
     * @param parser the parser that has a list of server Ids that failed to be fully parsed
     */
    private void handleFailedBodies(@NonNull final EmailSyncParser parser) {
        final ArrayList<String> failedMsgBodyServerIds = parser.getFailedBodyServerIds();

        // For all these Id's, start the bodyParserErrorHandler
        if (!failedMsgBodyServerIds.isEmpty()) {
            // The service starts only when at least one body failed.
            final Intent errorIntent =
                    BodyParserErrorHandlerService.createIntent(accountId, mailbox.id, failedMsgBodyServerIds);
            context.startService(errorIntent);
            LogUtils.info(LOG_TAG, "Starting service to handle msg bodies that we failed to parse!");
        }
    }

    /**
     * Common parsing code for Sync and Sync-related operations.
     * @return 1 if the parse was successful, -10 on an error, else {@link #RESULT_OK}.
     */
    private int parseSyncResponse(@NonNull final EasResponse response)
            throws CommandStatusException {

        try {
            final Parser parser = createParser(response.getInputStream());

            final boolean parsedSuccessfully = parser.parse();
            // Read even when parse returns false.
            moreAvailable = parser.isMoreAvailable();

            // Failed bodies are reported before the parse result is checked, so they are handled
            // even after a failed parse.
            if (parser instanceof EmailSyncParser) {
                handleFailedBodies((EmailSyncParser) parser);
            }

            if (parsedSuccessfully) {
                return 1;
            }

        } catch (final Parser.EmptyStreamException ese) {

            // Empty stream is fine.

        } catch (final CommandStatusException e) {
            // Rethrown so it is not caught as a generic Exception below and turned into -10.
            throw e;

        } catch (final Exception e) {
            // Any other exception, IOException included, becomes -10.
            LogUtils.error(LOG_TAG, e, "");
            return -10;
        }
        // Reached on an empty stream or when parse returns false.
        return RESULT_OK;
    }

    public boolean hasMoreData() {
        return moreAvailable;
    }

    /**
     * A method that provides all of the possible sync options that should
     * be in a sync command.
     *
     * @param serializer The {@link WbxmlRequestBuilder} writing the command.
     * @param truncationSize An optional value written inside the options.
     * @param numWindows The number of windows we want to request.
     */
    void addSyncOptions(@NonNull final WbxmlRequestBuilder serializer, @Nullable final String truncationSize,
                        final int numWindows) throws IOException {

        serializer.tag(30);
        serializer.tag(19);

        // A count of 0 or less omits the element.
        if (numWindows > 0) {
            serializer.data(21, String.valueOf(numWindows));
        }

        serializer.start(23);
        if (truncationSize != null) {
            serializer.data(24, truncationSize);
        }

        // Body preference for 12.0 and above, a single value for older servers.
        if (connection.getProtocolVersion() >= 12.0) {
            serializer.start(1093);
            serializer.data(1094, "1");
            serializer.data(1095, String.valueOf(200000));
            serializer.end();
        } else {
            serializer.data(25, "7");
        }

        // End of Options
        serializer.end();
    }

    /**
     * @return the current time in milliseconds.
     */
    long getCurrentTime() {
        return System.currentTimeMillis();
    }

}
