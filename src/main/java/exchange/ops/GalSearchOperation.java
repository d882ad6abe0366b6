package exchange.ops;

import android.content.Context;
import android.content.SyncResult;

import app.event.WbxmlRequestBuilder;
import app.prefs.HashUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.adapter.GalParser;
import exchange.protocol.EasProtocol;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.provider.GalResult;
import com.jalvidor.annotation2.Keep2;
import com.jalvidor.annotation2.NonNull2;
import com.jalvidor.annotation2.Nullable2;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class GalSearchOperation extends EasOperation {
    /**
     * This is the maximum size of the body content of a search response.
     */
    @Keep2
    public static final String MAX_BODY_SIZE = 1024*100 + "";

    public static final int SEARCH_PRIORITY = 1;
    public static final int FETCH_PRIORITY = 2;
    public final Account account;
    public String filter;
    public int limit;
    public GalResult result;

    /**
     * Perform a GAL search on the server.
     * @param context  current context.
     * @param account  account to be used for this operation.
     */
    public GalSearchOperation(final Context context, final Account account) {
        super(context, account, 5);
        this.account = account;
    }

    /**
     * Constructor with a preset search.
     * @param context  current context.
     * @param account  account to be used for this operation.
     * @param filter  the search filter
     * @param limit  max number of results
     */
    @Keep2
    public GalSearchOperation(@NonNull2 final Context context,
                              @NonNull2 final Account account,
                              @NonNull2 final String filter,
                              final int limit) {
        this(context, account);
        this.filter = filter;
        this.limit = limit;
    }

    @Override
    public int parseResponse(final EasResponse response,
            final SyncResult syncResult) throws IOException, CommandStatusException {
        final int code;
        // An empty response and a failed parse both give code 2. result is set only on a
        // successful parse, so a failure leaves the previous value in place.
        if (!response.isEmpty()) {
            final InputStream is = response.getInputStream();
            final GalParser parser = new GalParser(is);
            if (parser.parse()) {
                result = parser.getGalResult(); 
                code = 1;
            } else {
                code = 2;
            }
        } else {
           code = 2;
        }
        return code;
    }

    @Override
    public boolean equals(@NonNull2 final Object obj) {
        // Equality uses only filter, limit and accountId, so two operations for the same search on
        // the same account are equal even if they hold different results.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GalSearchOperation)) {
            return false;
        }
        final GalSearchOperation other = (GalSearchOperation) obj;
        return HashUtils.equal(filter, other.filter) &&
                HashUtils.equal(limit, other.limit) &&
                HashUtils.equal(accountId, other.accountId);
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields that equals compares, which keeps the equals/hashCode
        // contract.
        return HashUtils.hash(filter, limit, accountId);
    }

    @Override
    public String getCommandName() {
        return "Search";
    }

    @Override
    public String getOperationName() {
        return "GalSearch";
    }
    /**
     * Synchronous version of GalSearch call
     *
     * @param syncResult supplies the results about this sync operation
     * @param searchFilter filter
     * @param maxResults max number of results
     * @return Search results - null if the search did not succeed
     */
    public GalResult searchSync(@Nullable2 final SyncResult syncResult,
                                      @NonNull2 final String searchFilter,
                                      final int maxResults) {
        // These fields must be set before running, because createRequestBody reads filter and
        // limit when it builds the request.
        filter = searchFilter;
        limit = maxResults;
        GalResult ret = null;
        // Returns null unless the operation returned 1. A failed run never exposes a result left
        // over from an earlier search.
        if (runSyncHandler(syncResult) == 1) {
            ret = result;
        }
        return ret;
    }

    /**
     * Runs the search without a SyncResult.
     * @param searchFilter filter string
     * @param maxResults max number of results desired
     * @return the GalResult
     */
    public GalResult search(@NonNull2 final String searchFilter,
                                  final int maxResults) {

        return searchSync(null , searchFilter, maxResults);
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {

        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        s.start(965).start(967);
        s.data(968, "GAL").data(969, filter);
        s.start(970);
        // The range is zero-based and inclusive, so a limit of 10 is sent as "0-9".
        s.data(971, "0-"+Integer.toString(limit-1));
        // The body size limit is sent only when isAbove14_0 holds for the account's protocol
        // version.
        if (EasProtocol.isAbove14_0(account.protocolVersion)) {
            // Limit the size of the returned content.
            s.start(993);
            s.data(994, MAX_BODY_SIZE);
            s.end();
        }
        // These three ends close the elements opened at 970, 967 and 965, innermost first. The
        // element opened at 993 is already closed above.
        s.end().end().end().done();
        return toHttpEntity(s);
    }
}
