/*
 * Fetches IRM templates with a Settings command and stores them for the account and its child
 * accounts. createRequestBody builds an empty three-level WBXML request. parseResponse checks the
 * HTTP status, then saveTemplates parses the body through parseTemplates and, for each account,
 * deletes that account's stored templates and inserts the parsed ones in one batch. parseResponse
 * turns every outcome into RESULT_SUCCESS or RESULT_FAILURE and closes the response in a finally
 * block. finishSync only runs the inherited sync handler.
 */
package exchange.ops;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.RemoteException;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;

import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable2;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.irm.IRMTemplatesParser;
import app.logging11.Logger2;
import app.event.WbxmlRequestBuilder;

public class IrmTemplatesSync extends EasOperation {
    @Keep2
    public static final int RESULT_FAILURE = -1;
    @Keep2
    public static final int RESULT_SUCCESS = 0;
    public static final String LOG_TAG = (LogTag.getLogTag() + "/ExchangeSync");
    /**
     * Ids of child accounts that receive the same templates as this account. The list is kept by
     * reference, not copied.
     */
    @Keep2
    public List<Long> childAccountIds;

    @Override
    @NonNull2
    public String getCommandName() {
        return "Settings";
    }

    @Override
    public String getOperationName() {
        return "IRM";
    }

    public IrmTemplatesSync(@NonNull2 Context context, @NonNull2 Account account, @NonNull2 List<Long> childrenAccountsId) {
        super(context, account, 6);
        this.childAccountIds = childrenAccountsId;
    }

    @Override
    public int parseResponse(@NonNull2 EasResponse response, @Nullable2 SyncResult syncResult) throws IOException {
        try {
            int statusCode = response.getStatus();
            Logger2.debug(LOG_TAG, "Http response for IRM templates sync request: %s for account %s", statusCode, this.accountId);
            // A non-200 status fails without reading the body. A 200 whose templates fail to parse
            // or save also yields -1, which is RESULT_FAILURE.
            if (statusCode != 200 || !saveTemplates(response)) {
                return -1;
            }
            return 0;
        } catch (IOException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Failed saving parsed templates");
            return -1;
        } finally {
            response.close();
        }
    }

    public void finishSync(@Nullable2 SyncResult syncResult) {
        runSyncHandler(syncResult);
    }

    @Keep2
    public IRMTemplatesParser parseTemplates(@NonNull2 EasResponse response) throws IOException {
        return new IRMTemplatesParser(response.getInputStream());
    }

    @Override
    @NonNull2
    public HttpEntity createRequestBody() throws IOException {
        WbxmlRequestBuilder wbxmlRequestBuilder = new WbxmlRequestBuilder();
        // Nests tags 1157, 1195 and 1159 with no content. Each endTag closes one level, innermost
        // first.
        wbxmlRequestBuilder.startTag(1157).startTag(1195).startTag(1159);
        wbxmlRequestBuilder.endTag().endTag().endTag().finish();
        return toHttpEntity(wbxmlRequestBuilder);
    }

    @Keep2
    public boolean saveTemplates(@NonNull2 EasResponse response) throws IOException {
        IRMTemplatesParser templateResult = parseTemplates(response);
        // A parse failure returns before any stored template is deleted.
        if (!templateResult.parse()) {
            Logger2.info(LOG_TAG, "Failed to parse IRM templates");
            return false;
        }
        // The templates are stored for this account and for each of its child accounts.
        ArrayList<Long> accountIds = new ArrayList<>();
        accountIds.add(Long.valueOf(this.accountId));
        accountIds.addAll(this.childAccountIds);
        for (Long id : accountIds) {
            // Deletion runs for every account even when no templates were parsed, so an empty
            // result clears that account's stored templates.
            EmailContent.IrmTemplates.deleteByAccountId(this.context.getContentResolver(), id.longValue());
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (EmailContent.IRMSettingsForOutgoingMail irmTemplate : templateResult.getMails()) {
                // The same parsed objects are reused for each account, and overwriting accountId
                // before toContentValues gives each insert the current id. Example: with account 5
                // and children [7, 9], three parsed templates give three inserts each for 5, 7 and
                // 9.
                irmTemplate.accountId = id.longValue();
                operations.add(ContentProviderOperation.newInsert(EmailContent.IrmTemplates.CONTENT_URI).withValues(irmTemplate.toContentValues()).build());
            }
            if (!operations.isEmpty()) {
                try {
                    // All inserts for one account go through a single applyBatch call. A failure
                    // returns false at once, and later accounts in the list are not processed.
                    this.context.getContentResolver().applyBatch("com.jalvidor.email.provider", operations);
                } catch (RemoteException | OperationApplicationException e) {
                    Logger2.errorWithThrowable(LOG_TAG, e, "Failed saving parsed templates for account: %d", id);
                    return false;
                }
            }
        }
        return true;
    }
}
