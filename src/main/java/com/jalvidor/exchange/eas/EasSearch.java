package com.jalvidor.exchange.eas;

import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;

import com.jalvidor.email.service.SearchEmailBodyFetchService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.SearchParams;
import com.jalvidor.exchange.CommandStatusException;
import exchange.ops.EasOperation;
import exchange.protocol.EasProtocol;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.SearchResponseParser;
import app.event.WbxmlRequestBuilder;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Class that manages Server Search operations.
 */
public class EasSearch extends EasOperation {

    /**
     * Value sent as the last search option.
     */
    private static final String SEARCH_OPTION_VALUE = "7168";

    /**
     * The minimum length of a search query.
     */
    private static final int MAX_QUERY_LENGTH = 3;

    /**
     * The largest number of results a single search may request.
     */
    private static final int MAX_RESULT_RANGE = 100;

    /**
     * The search query.
     */
    private final SearchParams searchParams;

    /**
     * The id of the mailbox that receives the search results.
     */
    private final long destMailboxId;

    /**
     * The account under which this search takes place.
     */
    private final Account account;

    /**
     * The mailbox under which to sync the search results.
     */
    private Mailbox destMailbox;

    /**
     * The original mailbox this search was initiated from.
     */
    private Mailbox sourceMailbox;

    /**
     * @param context The application {@link Context}.
     * @param account The {@link Account} under which this search will take place.
     * @param searchParams The search query.
     * @param destMailboxId The id of the mailbox under which to sync the results.
     */
    public EasSearch(@NonNull final Context context, @NonNull final Account account,
                     @NonNull final SearchParams searchParams,  final long destMailboxId) {
        super(context, account, 5);
        this.account = account;
        this.searchParams = searchParams;
        this.destMailboxId = destMailboxId;
    }

    /**
     * Returns the number of results, or 0 when the checks fail: limit outside 0 to 100, negative
     * offset, a filter that is null or shorter than 3 characters, or a mailbox that cannot be
     * found. It also loads destMailbox and sourceMailbox, which createRequestBody and
     * parseResponse read, so it must run before runSyncHandler.
     */
    public int performSearch() {
        int numResult = 0;

        // Verify the search parameters.
        if (searchParams.limit >= 0 && searchParams.limit <= MAX_RESULT_RANGE
                && searchParams.offset >= 0 && searchParams.filter != null
                && searchParams.filter.length() >= MAX_QUERY_LENGTH) {

            // parseResponse hands destMailbox to the parser, so the search stops here if it is
            // missing.
            destMailbox = Mailbox.findById(context, destMailboxId);
            if (destMailbox == null) return numResult;

            // Get/validate the source mailbox.
            if (searchParams.mailboxId != -1L) {
                // Loaded only for a specific mailbox; createRequestBody reads its serverId under
                // the same -1 check.
                sourceMailbox = Mailbox.findById(context, searchParams.mailboxId);
                if (sourceMailbox == null) return numResult;
            }

            // The same values are reused in the finally block, where uiSyncStatus is overwritten
            // and syncTime is added, giving the two entries sized for here.
            ContentValues cv = new ContentValues(2);
            try {
                // Mark the destination mailbox as syncing.
                cv.put("uiSyncStatus", 2);

                // Inside the try, so the finally block resets the status even if this update or
                // the search throws.
                destMailbox.update(context, cv);

                // Go...
                numResult = runSyncHandler((SyncResult) null);

                // A negative result is an error code, so no body fetch starts for it.
                if (numResult > 0) {
                    // We want the bodies of these messages.
                    // The query is the searchQuery value the parser writes on the rows (searchMode +
                    // filter); 6 is the fetch service's default priority (its ExtraPriority default).
                    SearchEmailBodyFetchService.startFetch(context, accountId, destMailboxId,
                            searchParams.searchMode + searchParams.filter, 6);
                }
            } finally {

                // Mark the destination mailbox as not syncing.
                cv.put("syncTime", System.currentTimeMillis());
                // Runs on every path, so the mailbox is never left marked as syncing.
                cv.put("uiSyncStatus", 0);
                destMailbox.update(context, cv);
            }

            // Error codes from runSyncHandler reach callers as zero results.
            if (numResult < 0) {
                numResult = 0;
            }
        }
        return numResult;
    }

    @Override
    public String getCommandName() {
        return "Search";

    }

    /**
     * Needs sourceMailbox from performSearch when a mailbox id is set. The range runs from offset
     * to offset + limit - 1, so offset 20 and limit 10 send "20-29".
     */
    @Override
    public HttpEntity createRequestBody() throws IOException {

        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();

        // Start the tag.
        s.start(965)
                .start(967);

        // Type of search: Mailbox for regular search
        s.data(968, "Mailbox");

        // Start the query tag.
        s.start(969).start(979);

        // The mailbox we want to search.
        if (searchParams.mailboxId != -1L) {
            s.data(18, sourceMailbox.serverId);
        }

        // The search text.
        s.data(981, searchParams.filter);

        // The start date
        if (searchParams.startDate != null) {
            s.start(987)
                    .tag(143)
                    .data(978, EasProtocol.UTC_DATE_FORMAT.format(searchParams.startDate))
                    .end();
        }

        // The end date
        if (searchParams.endDate != null) {
            s.start(986)
                    .tag(143)
                    .data(978, EasProtocol.UTC_DATE_FORMAT.format(searchParams.endDate))
                    .end();
        }

        // Then the options
        s.end().end().start(970);

        // First position being 0 adds an extra flag.
        if (searchParams.offset == 0) {
            // Written only for the first page of results.
            s.tag(985);

        }

        // Deep search if we were asked for.
        if (searchParams.deepTraversal) {
            s.tag(983);
        }

        // Create the range set
        s.data(971,
                        searchParams.offset + "-" +
                       (searchParams.offset + searchParams.limit - 1));

        // Add more search options.
        addSearchOptions(s);
        // Closes the tag left open by addSearchOptions; the three ends below close 970, 967 and
        // 965.
        s.end();

        // Close the top level tags.
        s.end().end().end().done();

        return toHttpEntity(s);
    }

    /**
     * Adds the body options of the search; the caller closes the open tag.
     */
    protected void addSearchOptions(@NonNull final WbxmlRequestBuilder s) throws IOException {
        // An override must leave exactly one tag open, because createRequestBody closes one
        // right after this call.
        s.data(34, "2");
        s.start(1093);
        s.data(1094, "4");
        s.data(1095, SEARCH_OPTION_VALUE);
    }

    @Override
    public int parseResponse(final EasResponse response, final SyncResult result)
            throws IOException, CommandStatusException {

        final SearchResponseParser parser =
                createParser(response.getInputStream(), searchParams.filter, destMailbox, account);

        // Search results come back in one "shot".
        parser.parse();

        // This total becomes the value performSearch returns and checks before fetching bodies.
        return parser.getTotalCount();
    }

    @Override
    public String getOperationName() {
        return "Search";
    }

    // Visible for testing.
    @NonNull
    protected SearchResponseParser createParser(@NonNull final InputStream inputStream,
                                      @NonNull final String searchString,
                                        @NonNull final Mailbox toAll,
                                         @NonNull final Account account) throws IOException {
        // Overridable so a test can supply its own parser.
        return new SearchResponseParser(context, context.getContentResolver(),
                inputStream, searchString, searchParams.searchMode, toAll, account, false);
    }
}
