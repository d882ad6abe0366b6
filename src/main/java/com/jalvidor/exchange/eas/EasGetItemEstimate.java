/*
 * Asks an Exchange server, through the GetItemEstimate command, how many email items remain to
 * sync for one mailbox at a given sync key. getItemEstimate calls performOperation from the base
 * class. getRequestEntity builds the WBXML body from the stored sync key, the mailbox server id
 * and a filter type, and parseResponse stores the parsed estimate and status in the response
 * field. The estimate is returned only when parseResponse reported success; otherwise the result
 * is 0, the same value as a real estimate of zero.
 */
package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.GetItemEstimateParser;
import app.event.WbxmlRequestBuilder;

import java.io.IOException;

import org.apache.http.HttpEntity;

public class EasGetItemEstimate extends EasOperation {

    /**
     * Null until a non-empty response is parsed; it then holds the last parsed estimate and
     * status.
     */
    public GetItemEstimateResponse response;

    private final Account account;
    private final Mailbox mailbox;
    private final String syncKey;

    private static final String EMAIL_CLASS = "Email";

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILURE = 2;

    private static final String TAG = LogTag.getLogTag() + "/Exchange";

    private static class GetItemEstimateResponse {
        public final int itemEstimate;
        public final int status;

        public GetItemEstimateResponse(int itemEstimate, int status) {
            this.itemEstimate = itemEstimate;
            this.status = status;
        }
    }

    public EasGetItemEstimate(@NonNull Context context, @NonNull Account account, @NonNull Mailbox mailbox,
                              @NonNull String syncKey) {
        super(context, account, 5);
        this.account = account;
        this.mailbox = mailbox;
        this.syncKey = syncKey;
    }

    /**
     * Sends the GetItemEstimate request for this mailbox.
     * @param syncResult the sync result associated with the original sync.
     * @return the item estimate reported by the server, or 0 if the request failed.
     */
    @WorkerThread
    public int getItemEstimate(@Nullable SyncResult syncResult) {
        LogUtils.debug(TAG, "Sent out EasGetItemEstimate command");
        // response is non-null here because parseResponse assigns it just before it returns
        // RESULT_SUCCESS.
        return performOperation(syncResult) == RESULT_SUCCESS ? response.itemEstimate : 0;
    }

    @Override
    protected String getLogTag() {
        return "GetItemEstimate";
    }

    @Override
    protected String getCommandName() {
        return "GetItemEstimate";
    }

    @Override
    public HttpEntity getRequestEntity() throws IOException {
        WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        // Four elements are opened and each is closed by one of the four end calls, innermost
        // first; the class element limits the estimate to email items, and the filter type is
        // derived from both the mailbox and the account.
        s.start(389)
        .start(391)
        .start(392)
        .data(11, syncKey)
        .data(394, mailbox.serverId)
        .start(23)
        .data(24, getFilterType(mailbox, account))
        .data(16, EMAIL_CLASS)
        .end()   // SYNC_OPTIONS
        .end()   // GIE_FOLDER
        .end()   // GIE_FOLDERS
        .end()   // GIE_GET_ITEM_ESTIMATE
        .done();
        return makeEntity(s);
    }

    @Override
    protected int parseResponse(EasResponse easResponse, SyncResult syncResult) throws IOException {
        if (!easResponse.isEmpty()) {
            GetItemEstimateParser parser = new GetItemEstimateParser(easResponse.getInputStream());
            // The return value of parse is not checked, so any non-empty body counts as success,
            // with whatever estimate and status the parser then reports.
            parser.parse();
            final int itemEstimate = parser.getEstimate();
            final int status = parser.getStatus();
            response = new GetItemEstimateResponse(itemEstimate, status);
            return RESULT_SUCCESS;
        }
        // An empty body leaves response as it was and makes getItemEstimate return 0.
        return RESULT_FAILURE;
    }
}
