package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.SystemClock;

import app.event.WbxmlRequestBuilder;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.PingParser;

import eas.cmd.error.CommandConstants;
import exchange.ops.EasOperation;
import exchange.protocol.EasProtocol;
import exchange.sync.EasConnection;

import org.apache.http.HttpEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The EAS Ping command of one account (Ping code page 13): the server holds the request for the
 * heartbeat interval and answers when one of the listed folders (the account's mailboxes set to
 * sync) changes. Status 1 (expired, no changes) and 2 (changes in the listed folders: the tree's sync
 * request is made for those mailboxes) are the successes; another status, or the operation's error
 * code, is the result PingTask's loop ends on. abort/restart cut a pending request short through
 * the connection state, which the operation maps to RESULT_SUCCESS / RESULT_NO_RESPONSE.
 */
public class EasPing extends EasOperation {

    /** The heartbeat asked for, in seconds: PingTask counts a ping that expires sooner as too short. */
    public static final int HEARTBEAT_INTERVAL_SECONDS = 480;

    private final android.accounts.Account amAccount;
    /** The pinged folders of the last request: server id to mailbox id. */
    private final Map<String, Long> mailboxIds = new HashMap<>();
    private volatile boolean stopped;
    private long startTime;
    private long lastRequestDuration;

    public EasPing(final Context context, final Account account, final android.accounts.Account amAccount) {
        super(context, account, CommandConstants.PRIORITY_PING);
        this.amAccount = amAccount;
    }

    /**
     * Sends one Ping and waits for its answer.
     *
     * @return the Ping status, or the operation's result code; RESULT_SUCCESS once stopped
     */
    public int doPing() {
        if (stopped) {
            return RESULT_SUCCESS;
        }
        startTime = System.currentTimeMillis();
        final long started = SystemClock.elapsedRealtime();
        final int result = runSyncHandler(null);
        lastRequestDuration = (SystemClock.elapsedRealtime() - started) / 1000;
        return result;
    }

    /** Stops the pending ping and any later one. */
    public void abort() {
        stopped = true;
        connection.setState(EasConnection.STATE_STOPPED);
    }

    /** Cuts the pending ping short, so the loop pings again (with the folders as they are then). */
    public void restart() {
        connection.setState(EasConnection.STATE_RESET);
    }

    @Override
    public String getCommandName() {
        return "Ping";
    }

    @Override
    public String getOperationName() {
        return "Ping";
    }

    /** The request waits the heartbeat interval for the server's answer, plus the usual time. */
    @Override
    public long getTimeout() {
        return HEARTBEAT_INTERVAL_SECONDS * 1000L + EasConnection.DEFAULT_TIMEOUT;
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        mailboxIds.clear();
        final WbxmlRequestBuilder b = new WbxmlRequestBuilder();
        b.start(PingParser.PING)
         .data(PingParser.HEARTBEAT_INTERVAL, String.valueOf(HEARTBEAT_INTERVAL_SECONDS))
         .start(PingParser.FOLDERS);
        // The account's mailboxes set to sync (syncInterval 1, as the initial sync selects them).
        final Cursor c = context.getContentResolver().query(Mailbox.CONTENT_URI, Mailbox.PROJECTION,
                "accountKey=? AND syncInterval=?", new String[] {String.valueOf(accountId), "1"}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    final Mailbox mailbox = new Mailbox();
                    mailbox.restoreFromCursor(c);
                    mailboxIds.put(mailbox.serverId, mailbox.id);
                    b.start(PingParser.FOLDER)
                     .data(PingParser.ID, mailbox.serverId)
                     .data(PingParser.CLASS, EasProtocol.getMailboxTypeName(mailbox.type))
                     .end();
                }
            } finally {
                c.close();
            }
        }
        b.end().end().done();
        return toHttpEntity(b);
    }

    @Override
    public int parseResponse(final EasResponse response, final SyncResult syncResult) throws IOException {
        final PingParser parser = new PingParser(response.getInputStream());
        parser.parse();
        final int status = parser.getStatus();
        if (status == PingParser.STATUS_CHANGES_FOUND) {
            final List<Long> changed = new ArrayList<>();
            for (final String serverId : parser.getChangedFolders()) {
                final Long mailboxId = mailboxIds.get(serverId);
                if (mailboxId != null) {
                    changed.add(mailboxId);
                }
            }
            if (!changed.isEmpty()) {
                requestSyncForMailboxes(amAccount, changed);
            }
        }
        return status;
    }

    public android.accounts.Account getAmAccount() {
        return amAccount;
    }

    public long getAccountId() {
        return accountId;
    }

    /** When the last ping was sent, in milliseconds since the epoch. */
    public long getStartTime() {
        return startTime;
    }

    /** How long the last ping took, in seconds. */
    public long getLastRequestDuration() {
        return lastRequestDuration;
    }
}
