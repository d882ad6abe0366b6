/*
 * Groups the account's pending flag operations and delete actions by source mailbox and sends one
 * Sync request per group. The group being sent is held in currentMailbox and currentOps, which
 * process fills before each runSyncHandler call and which createRequestBody and parseResponse read
 * during that call, so the fields must not change while a request runs. parseResponse stores the
 * returned sync key before it checks the status, then deletes only the operations the server did
 * not report as failed.
 */
package exchange.ops;

import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.event.WbxmlRequestBuilder;
import app.logging11.Logger2;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.DeleteAction;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.FlagOperation;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.ProviderOperation;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Up-syncs the account's pending flag changes and deletes with the Sync command, one request per
 * source mailbox (AirSync: Sync 5, Collections 28, Collection 15, SyncKey 11, CollectionId 18,
 * DeletesAsMoves 30, GetChanges 19, Commands 22, Change 8, Delete 9, ServerId 13,
 * ApplicationData 29, Status 14; Email: Read 149, Flag 186, FlagStatus 187). A flag operation sends
 * the read state and the flagged state that changed (value1/value2 and value5/value6); a permanent
 * delete is sent with DeletesAsMoves 0. The mailbox takes the sync key the server answers with, and
 * the operations sent go once the collection's status is 1. Operations whose message has no valid
 * server id wait (tryExecute); those tried {@link ProviderOperation#MAX_EXECUTE_COUNT} times are
 * dropped, as OperationsHelper drops them for EWS.
 */
public class FlagDeleteOperation extends EasOperation {

    /**
     * Returned by parseResponse once the status is 1. RESULT_EMPTY is returned for a response with
     * no body, in which case no operation is deleted and the sync key is unchanged.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_EMPTY = 2;

    public final Account account;

    /** The mailbox of the running request and its operations. */
    @Nullable
    private Mailbox currentMailbox;
    /**
     * The operations of currentMailbox; process refills it per mailbox and empties it when it
     * finishes.
     */
    private final List<ProviderOperation> currentOps = new ArrayList<>();

    public FlagDeleteOperation(final Context context, final Account account, final int priority) {
        super(context, account, priority);
        this.account = account;
    }

    @Override
    public String getCommandName() {
        return "Sync";
    }

    @Override
    public String getOperationName() {
        return "FlagDelete";
    }

    /** Whether the account has flag changes or deletes waiting to be sent. */
    public boolean hasPendingFlags() {
        // Counts stored operations before the max-execution and tryExecute checks, so this can be
        // true when process would send nothing.
        final FlagOperation[] flags = FlagOperation.getFlagOperationsByMessage(context, accountId);
        final DeleteAction[] deletes = DeleteAction.getDeleteActions(context, accountId);
        return (flags != null && flags.length > 0) || (deletes != null && deletes.length > 0);
    }

    /** Sends the pending flag changes and deletes, mailbox by mailbox. */
    public void process(@Nullable final SyncResult syncResult) {
        // LinkedHashMap keeps mailboxes in the order their first operation appears, with flags
        // read before deletes.
        final Map<Long, List<ProviderOperation>> byMailbox = new LinkedHashMap<>();
        final List<ProviderOperation> all = new ArrayList<>();
        final FlagOperation[] flags = FlagOperation.getFlagOperationsByMessage(context, accountId);
        if (flags != null) {
            for (final FlagOperation op : flags) {
                all.add(op);
            }
        }
        final DeleteAction[] deletes = DeleteAction.getDeleteActions(context, accountId);
        if (deletes != null) {
            for (final DeleteAction op : deletes) {
                all.add(op);
            }
        }
        for (final ProviderOperation op : all) {
            // Operations over the limit are deleted without being tried; an operation whose
            // tryExecute is false stays stored for a later run.
            if (op.hasExceededMaxExecutions()) {
                Logger2.error(LOG_TAG, "Operation %d exceeded execution count; removed", op.id);
                ProviderOperation.deleteById(context, op.id);
                continue;
            }
            if (!op.tryExecute(account, context)) {
                continue;
            }
            // Example: a flag in mailbox 7, a delete in mailbox 9 and another flag in mailbox 7
            // give two requests, {7: flag, flag} and {9: delete}.
            List<ProviderOperation> ops = byMailbox.get(op.srcMailboxKey);
            if (ops == null) {
                ops = new ArrayList<>();
                byMailbox.put(op.srcMailboxKey, ops);
            }
            ops.add(op);
        }
        for (final Map.Entry<Long, List<ProviderOperation>> entry : byMailbox.entrySet()) {
            final Mailbox mailbox = Mailbox.findById(context, entry.getKey());
            // A mailbox without a sync key has not synced yet: the server knows none of its items.
            if (mailbox == null || TextUtils.isEmpty(mailbox.syncKey) || "0".equals(mailbox.syncKey)) {
                // The group's operations stay stored and are tried again on a later process call.
                continue;
            }
            currentMailbox = mailbox;
            currentOps.clear();
            currentOps.addAll(entry.getValue());
            ProviderOperation.startOperations(context, currentOps);
            // The result is only logged. Operations are removed only by a successful
            // parseResponse, so a failed request leaves the whole group stored.
            final int result = runSyncHandler(syncResult);
            Logger2.debug(LOG_TAG, "FlagDelete of %d operation(s) in mailbox %d finished with result %d",
                    currentOps.size(), mailbox.id, result);
        }
        // Reset so the group of the last mailbox is not kept past this call.
        currentMailbox = null;
        currentOps.clear();
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        // Non-null only while process runs its loop, which is the only place that sets it.
        final Mailbox mailbox = currentMailbox;
        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        s.start(5).start(28).start(15);
        // The Class element (16) is sent only below protocol 12.1.
        if (connection.getProtocolVersion() < 12.1) {
            s.data(16, "Email");
        }
        s.data(11, mailbox.syncKey);
        s.data(18, mailbox.serverId);
        // One permanent delete in the group sends DeletesAsMoves 0 for the whole collection, so
        // any non-permanent deletes in the same request are sent with it too.
        boolean permanent = false;
        for (final ProviderOperation op : currentOps) {
            if (op instanceof DeleteAction && ((DeleteAction) op).isPermanent()) {
                permanent = true;
            }
        }
        if (permanent) {
            s.data(30, "0");
        }
        // GetChanges 0 keeps server-side changes out of the response, so it carries only the
        // results of these commands.
        s.data(19, "0");
        s.start(22);
        for (final ProviderOperation op : currentOps) {
            if (op instanceof DeleteAction) {
                s.start(9).data(13, op.srcServerId).end();
            } else if (op instanceof FlagOperation) {
                final FlagOperation flag = (FlagOperation) op;
                s.start(8).data(13, op.srcServerId).start(29);
                // Read is sent with value2's state only when value1 and value2 differ. If neither
                // pair differs, the Change still goes out, with an empty ApplicationData.
                if (flag.isValue1DifferentFromValue2()) {
                    s.data(149, flag.isValue2() ? "1" : "0");
                }
                if (flag.isValue5DifferentFromValue6()) {
                    // When value6 is set, Flag is sent holding FlagStatus 2; otherwise Flag is
                    // sent as an empty tag.
                    if (flag.isValue6()) {
                        s.start(186).data(187, "2").end();
                    } else {
                        s.tag(186);
                    }
                }
                s.end().end();
            }
        }
        s.end(); // Commands
        // Closes Collection, Collections and Sync, in that order.
        s.end().end().end().done();
        return toHttpEntity(s);
    }

    @Override
    public int parseResponse(final EasResponse response, final SyncResult syncResult)
            throws IOException, CommandStatusException {
        if (response.isEmpty()) {
            return RESULT_EMPTY;
        }
        final UpsyncParser parser = new UpsyncParser(getResponseStream(response));
        parser.parse();
        final Mailbox mailbox = currentMailbox;
        // The key is stored before the status check, so a failing status still advances the
        // mailbox's sync key. compareAndSetSyncKey is passed the key the request was built with.
        if (mailbox != null && parser.syncKey != null) {
            mailbox.compareAndSetSyncKey(context, mailbox.syncKey, parser.syncKey);
            mailbox.syncKey = parser.syncKey;
        }
        if (parser.status != 1) {
            throw new CommandStatusException(parser.status);
        }
        // Operations whose server id was returned with a non-1 item status stay stored and are
        // retried until they reach the execution limit.
        for (final ProviderOperation op : currentOps) {
            if (!parser.failedServerIds.contains(op.srcServerId)) {
                ProviderOperation.deleteById(context, op.id);
            }
        }
        return RESULT_OK;
    }

    /** Reads a Sync response's collection: SyncKey, Status and the ids of failed changes. */
    static final class UpsyncParser extends Parser {
        String syncKey;
        /**
         * Defaults to 1. The top-level Status and the collection's Status write the same field, so
         * the last one read wins.
         */
        int status = 1;
        final List<String> failedServerIds = new ArrayList<>();

        UpsyncParser(final InputStream in) throws IOException {
            super(in);
        }

        @Override
        public boolean parse() throws IOException {
            // The first tag must be Sync (5); anything else is a parser error.
            if (readUntilEndTag(0) != 5) {
                throw new Parser.EasParserException(getParserName());
            }
            while (readUntilEndTag(0) != END) {
                if (tagToken == 14) {
                    status = readIntegerValue();
                } else if (tagToken == 28) {
                    while (readUntilEndTag(28) != END) {
                        if (tagToken == 15) {
                            parseCollection();
                        } else {
                            skipTag();
                        }
                    }
                } else {
                    skipTag();
                }
            }
            // The result is read from the fields, not from this return value.
            return false;
        }

        private void parseCollection() throws IOException {
            while (readUntilEndTag(15) != END) {
                if (tagToken == 11) {
                    syncKey = readStringValue();
                } else if (tagToken == 14) {
                    status = readIntegerValue();
                } else if (tagToken == 6) {
                    parseResponses();
                } else {
                    skipTag();
                }
            }
        }

        private void parseResponses() throws IOException {
            while (readUntilEndTag(6) != END) {
                // Handles Change (8) and Delete (9) responses. endTag keeps the opening tag so the
                // inner loop stops at its own end.
                if (tagToken == 8 || tagToken == 9) {
                    final int endTag = tagToken;
                    String serverId = null;
                    int itemStatus = 1;
                    while (readUntilEndTag(endTag) != END) {
                        if (tagToken == 13) {
                            serverId = readStringValue();
                        } else if (tagToken == 14) {
                            itemStatus = readIntegerValue();
                        } else {
                            skipTag();
                        }
                    }
                    // A missing Status counts as success through the default of 1, and an entry
                    // without a ServerId is ignored.
                    if (itemStatus != 1 && serverId != null) {
                        failedServerIds.add(serverId);
                    }
                } else {
                    skipTag();
                }
            }
        }

        @Override
        public String getParserName() {
            return "FlagDeleteParser";
        }
    }
}
