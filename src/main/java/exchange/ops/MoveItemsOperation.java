package exchange.ops;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.event.WbxmlRequestBuilder;
import app.logging11.Logger2;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.MoveOperation;
import com.jalvidor.emailcommon.provider.ProviderOperation;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Up-syncs the account's pending "file" (move) operations with the MoveItems command (Move code
 * page: MoveItems 325, Move 326, SrcMsgId 327, SrcFldId 328, DstFldId 329, Response 330, Status 331,
 * DstMsgId 332; status 3 = moved). A moved message takes its new server id and mailbox (and the
 * message's pending delete takes the new id), as the EWS and Graph move up-syncs write back, and
 * its operation is recorded: {@link #getMoves()}. {@link #complete()} removes the recorded
 * operations (and, for those flagged complete, the source mailbox link) once the caller has synced
 * the source mailboxes; {@link #release()} forgets them. An operation tried
 * {@link ProviderOperation#MAX_EXECUTE_COUNT} times is reverted, as the other move up-syncs do.
 */
public class MoveItemsOperation extends EasOperation {

    public static final int RESULT_OK = 1;
    public static final int RESULT_EMPTY = 2;

    /** MoveItems status of a moved item. */
    public static final int STATUS_SUCCESS = 3;

    public final Account account;

    /** The operations sent by the running request, by source server id. */
    private final Map<String, MoveOperation> sending = new HashMap<>();
    /** The destination folder of each operation sent, by source server id. */
    private final Map<String, String> destinations = new HashMap<>();

    /** The operations the server moved (recorded by process). */
    private final List<MoveOperation> moves = new ArrayList<>();

    public MoveItemsOperation(final Context context, final Account account, final int priority) {
        super(context, account, priority);
        this.account = account;
    }

    @Override
    public String getCommandName() {
        return "MoveItems";
    }

    @Override
    public String getOperationName() {
        return "MoveItems";
    }

    /** Whether the account has move operations waiting to be sent. */
    public boolean hasPendingMoves() {
        final MoveOperation[] ops = MoveOperation.getOperationsForAccount(context, accountId);
        return ops != null && ops.length > 0;
    }

    public boolean hasMoves() {
        return !moves.isEmpty();
    }

    public List<MoveOperation> getMoves() {
        return moves;
    }

    /**
     * Sends the pending moves that are not recorded yet. Operations whose message has no valid
     * server id are left for a later pass (tryExecute); those at the attempt limit are reverted.
     */
    public void process(@Nullable final SyncResult syncResult) {
        sending.clear();
        destinations.clear();
        final MoveOperation[] ops = MoveOperation.getOperationsForAccount(context, accountId);
        if (ops == null) {
            return;
        }
        final List<ProviderOperation> toStart = new ArrayList<>();
        for (final MoveOperation op : ops) {
            if (isRecorded(op)) {
                continue;
            }
            if (op.hasExceededMaxExecutions()) {
                Logger2.info(LOG_TAG, "Reverting move %d after max execution attempts", op.id);
                op.revert(context);
                continue;
            }
            if (!op.tryExecute(account, context)) {
                continue;
            }
            final String destination = Mailbox.getColumnValue(context, op.getMailboxKey(), "serverId");
            final String source = Mailbox.getColumnValue(context, op.srcMailboxKey, "serverId");
            if (TextUtils.isEmpty(destination) || TextUtils.isEmpty(source)) {
                Logger2.error(LOG_TAG, "Move %d has no source or destination folder; skipped", op.id);
                continue;
            }
            sending.put(op.srcServerId, op);
            destinations.put(op.srcServerId, destination);
            toStart.add(op);
        }
        if (sending.isEmpty()) {
            return;
        }
        ProviderOperation.startOperations(context, toStart);
        final int result = runSyncHandler(syncResult);
        Logger2.debug(LOG_TAG, "MoveItems of %d message(s) finished with result %d", sending.size(), result);
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        final WbxmlRequestBuilder builder = new WbxmlRequestBuilder();
        builder.start(325);
        for (final Map.Entry<String, MoveOperation> entry : sending.entrySet()) {
            final MoveOperation op = entry.getValue();
            builder.start(326)
                    .data(327, op.srcServerId)
                    .data(328, Mailbox.getColumnValue(context, op.srcMailboxKey, "serverId"))
                    .data(329, destinations.get(entry.getKey()))
                    .end();
        }
        builder.end().done();
        return toHttpEntity(builder);
    }

    @Override
    public int parseResponse(final EasResponse response, final SyncResult syncResult)
            throws IOException, CommandStatusException {
        if (response.isEmpty()) {
            return RESULT_EMPTY;
        }
        final MoveItemsParser parser = new MoveItemsParser(getResponseStream(response));
        parser.parse();
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        for (final String[] moved : parser.results) {
            final MoveOperation op = sending.get(moved[0]);
            if (op == null) {
                continue;
            }
            if (!String.valueOf(STATUS_SUCCESS).equals(moved[1]) || TextUtils.isEmpty(moved[2])) {
                Logger2.error(LOG_TAG, "Message [ID: %d] move failed with status %s", op.messageKey, moved[1]);
                continue;
            }
            final ContentValues deleteValues = new ContentValues(1);
            deleteValues.put("srcServerId", moved[2]);
            batch.add(ContentProviderOperation.newUpdate(ProviderOperation.CONTENT_URI)
                    .withSelection("messageKey=? AND srcMailboxKey=? AND action=?", new String[] {
                            String.valueOf(op.messageKey), String.valueOf(op.srcMailboxKey), "delete"})
                    .withValues(deleteValues)
                    .build());
            final ContentValues messageValues = new ContentValues(2);
            messageValues.put("syncServerId", moved[2]);
            messageValues.put("mailboxKey", op.getMailboxKey());
            batch.add(ContentProviderOperation.newUpdate(
                    ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, op.messageKey))
                    .withValues(messageValues)
                    .build());
            moves.add(op);
        }
        applyBatch(batch);
        return RESULT_OK;
    }

    /** Removes the recorded (moved) operations; the source link too where the operation says so. */
    public void complete() {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        for (final MoveOperation op : moves) {
            batch.add(ContentProviderOperation.newDelete(
                    ContentUris.withAppendedId(ProviderOperation.CONTENT_URI, op.id)).build());
            if (op.isComplete()) {
                batch.add(ContentProviderOperation.newDelete(EmailContent.MessageToMailbox.CONTENT_URI)
                        .withSelection("messageKey=? AND mailboxKey=? AND syncServerId=?", new String[] {
                                String.valueOf(op.messageKey), String.valueOf(op.srcMailboxKey), op.srcServerId})
                        .build());
            }
        }
        applyBatch(batch);
    }

    private boolean isRecorded(final MoveOperation op) {
        for (final MoveOperation moved : moves) {
            if (moved.id == op.id) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the recorded operations. */
    public void release() {
        moves.clear();
        sending.clear();
        destinations.clear();
    }

    private void applyBatch(final ArrayList<ContentProviderOperation> batch) {
        if (batch.isEmpty()) {
            return;
        }
        try {
            context.getContentResolver().applyBatch("com.jalvidor.email.provider", batch);
        } catch (RemoteException | OperationApplicationException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Failed to write back MoveItems results");
        }
    }

    /** Reads the MoveItems response: per Response, {SrcMsgId, Status, DstMsgId}. */
    static final class MoveItemsParser extends Parser {
        final List<String[]> results = new ArrayList<>();

        MoveItemsParser(final InputStream in) throws IOException {
            super(in);
        }

        @Override
        public boolean parse() throws IOException {
            if (readUntilEndTag(0) != 325) {
                throw new Parser.EasParserException(getParserName());
            }
            while (readUntilEndTag(0) != END) {
                if (tagToken == 330) {
                    final String[] result = new String[3];
                    while (readUntilEndTag(330) != END) {
                        if (tagToken == 327) {
                            result[0] = readStringValue();
                        } else if (tagToken == 331) {
                            result[1] = String.valueOf(readIntegerValue());
                        } else if (tagToken == 332) {
                            result[2] = readStringValue();
                        } else {
                            skipTag();
                        }
                    }
                    results.add(result);
                } else {
                    skipTag();
                }
            }
            return true;
        }

        @Override
        public String getParserName() {
            return "MoveItemsParser";
        }
    }
}
