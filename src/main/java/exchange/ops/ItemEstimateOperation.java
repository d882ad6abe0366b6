/*
 * Asks the server how many items are waiting to sync in one mailbox from a given sync key.
 * createRequestBody builds the GetItemEstimate body from the sync key, the mailbox server id, the
 * folder type code and the fixed "Email" class. parseResponse turns a non-empty reply into an
 * ItemEstimate and returns 1, or returns 2 for an empty one. fetchEstimate runs the command
 * synchronously and reads the stored estimate only when the run reports 1, the code parseResponse
 * returns after filling it in.
 */
package exchange.ops;

import android.content.Context;
import android.content.SyncResult;

import app.event.WbxmlRequestBuilder;
import logging.LogUtils;
import app.prefs.HashUtils;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.adapter.ItemEstimateParser;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.annotation2.Annotated;
import com.jalvidor.annotation2.NonNull2;
import com.jalvidor.annotation2.Nullable2;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Obtains a count of items in a mailbox that will be synced.
 */
public class ItemEstimateOperation extends EasOperation {

    public static final String LOG_TAG24 = LogTag.getLogTag() +"/Exchange";

    public final Account account;
    public final Mailbox mailbox;
    public final String syncKey;
    /**
     * Stays null until parseResponse handles a non-empty reply, so it is only safe to read after a
     * result of 1.
     */
    public ItemEstimate estimate;

    public static final int ESTIMATE_PRIORITY = 1;
    public static final int DEFAULT_PRIORITY = 2;
    /**
     * We only support the "Email" class, so we hard code it here.
     */
    public static final String CLASS_NAME = "Email";

    public ItemEstimateOperation(@NonNull2 final Context context,
                                 @NonNull2 final Account account,
                                 @NonNull2 final Mailbox mailbox,
                                 @NonNull2 final String syncKey) {
        super(context, account, 5);
        this.account = account;
        this.mailbox = mailbox;
        this.syncKey = syncKey;
    }

    @Override
    public int parseResponse(final EasResponse response, final SyncResult syncResult)
            throws IOException {
        final int ret;
        if (!response.isEmpty()) {
            final ItemEstimateParser parser = new ItemEstimateParser(response.getInputStream());
            // The estimate and status are read even when parse returns false, so a partly parsed
            // reply still yields an ItemEstimate and a result of 1.
            parser.parse(); // result ignored
            final int estimate = parser.getEstimate();
            final int status = parser.getStatus();
            this.estimate = new ItemEstimate(estimate, status);
            ret = 1;
        } else {
            // With an empty reply estimate is left untouched, and fetchEstimate returns 0 because
            // it only reads the count on 1.
            ret = 2;
        }
        return ret;
    }

    @Override
    public boolean equals(@NonNull2 final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ItemEstimateOperation)) {
            return false;
        }
        final ItemEstimateOperation other = (ItemEstimateOperation) obj;
        // Two operations for the same sync key, mailbox and account compare equal; the context and
        // the estimate play no part, matching hashCode.
        return HashUtils.equal(syncKey, other.syncKey) &&
                HashUtils.equal(mailbox, other.mailbox) &&
                HashUtils.equal(accountId, other.accountId);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(syncKey, mailbox, accountId);
    }

    @Override
    public String getCommandName() {
        return "GetItemEstimate";
    }

    @Override
    public String getOperationName() {
        return "GetItemEstimate";
    }

    @Annotated
    public int fetchEstimate(@Nullable2 final SyncResult syncResult) {
        LogUtils.d(LOG_TAG24, "Sent out EasGetItemEstimate command");
        // Any result other than 1 gives 0, the same value a mailbox with nothing to sync would
        // report.
        int ret = 0;
        if (runSyncHandler(syncResult) == 1) {
            ret = estimate.estimate;
        }
        return ret;
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        final String folderTypeCode = getFolderTypeCode(mailbox, account);
        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        // Four elements are opened before the data and four ends close them; the innermost
        // start(23) wraps only the folder type code and the class name.
        s.start(389)
         .start(391)
         .start(392)
         .data(11, syncKey)
         .data(394, mailbox.serverId)
         .start(23)
         .data(24, folderTypeCode)
         .data(16, CLASS_NAME)
         .end()
         .end()
         .end()
         .end()
         .done();
        return toHttpEntity(s);
    }

    public static class ItemEstimate {
        public final int estimate;
        public final int status;

        public ItemEstimate(final int estimate, final int status) {
            this.estimate = estimate;
            this.status = status;
        }
    }
}
