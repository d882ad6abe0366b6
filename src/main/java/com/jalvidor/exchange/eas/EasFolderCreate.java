/*
 * Creates a folder for a mailbox on an Exchange ActiveSync server and stores the id the server
 * gives back. run skips local-only mailboxes and hands off to the inherited performOperation; the
 * overrides here supply the command name, the WBXML request body and the response handling.
 * handleResponse stores the parsed reply in the response field, which saveFolderResponse and
 * getServerId later read. A -11 result or a reply status of 137 sets an account flag via
 * disableFolderCreate.
 */
package com.jalvidor.exchange.eas;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.FolderCreateParser;
import app.event.WbxmlRequestBuilder;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Performs an EAS FolderCreate
 */
public class EasFolderCreate extends EasOperation {

    /**
     * Pairs the serverId and status parsed from one reply; handleResponse builds it and run passes
     * it to saveFolderResponse.
     */
    private static class CreateFolderResponse {
        public final String serverId;
        public final int status;

        public CreateFolderResponse(final String _serverIdVal, final int _statusVal) {
            serverId = _serverIdVal;
            status = _statusVal;
        }
    }

    private final Mailbox mailbox;
    /**
     * Stays null until handleResponse parses a non-empty reply, so getServerId is only meaningful
     * after run.
     */
    private CreateFolderResponse response;

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;
    private final Account account;

    /**
     * Create the object, setting up all required request parameters.
     * @param context calling context
     * @param mailbox the mailbox to create on the server.
     */
    public EasFolderCreate(final Context context, final Account account, final Mailbox mailbox) {
        super(context, account, 5);
        this.mailbox = mailbox;
        this.account = account;
    }

    /**
     * Writes the account only when the flag is not yet set, so repeated failures cause a single
     * provider update; the passed Account object is also changed in place.
     */
    private void disableFolderCreate() {
        // 0x10000 is the account flag that blocks further FolderCreate attempts
        if ((account.flags & 0x10000) == 0) {
            account.flags |= 0x10000;
            account.update(context, account.toContentValues());
        }
    }

    /**
     * Returns true only when the new server id was written to the mailbox row; a local-only
     * mailbox returns false without any server request.
     */
    public boolean run(final SyncResult syncResult) {
        if (mailbox != null && mailbox.isLocalOnly()) {
            return false;
        }
        final int result = performOperation(syncResult);
        boolean success = false;

        if (result == RESULT_SUCCESS) {
            success = saveFolderResponse(response);
        } else if (result == -11) {
            disableFolderCreate();
            LogUtils.e(
                    logTag,
                    "Server does not support the FolderCreate command. Disabling from " +
                    "trying again.");
        } else {
            LogUtils.e(logTag, "Failed to create folder with result %d", result);
        }

        return success;
    }

    /**
     * Gives "" rather than null when nothing was parsed or the serverId is empty, so callers need
     * no null check.
     */
    public String getServerId() {
        String id = "";
        if (response != null && !TextUtils.isEmpty(response.serverId)) {
            id = response.serverId;
        }
        return id;
    }

    @Override
    protected String getCommand() {
        return "FolderCreate";
    }

    /**
     * Example: parentServerId null, "" or "-1" all yield "0", while "5" yields "5".
     */
    private String getParentId(final Mailbox mailbox) {
        String parentId = "0";
        // The parent id for a top level folder is "" which does not work.
        // The parent id for root must be "0".
        final String gottenId = mailbox.parentServerId;
        if (!TextUtils.isEmpty(gottenId) && !"-1".equals(gottenId)) {
            parentId = gottenId;
        }
        return parentId;
    }

    @Override
    public HttpEntity getRequestEntity() throws IOException {
        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        // A null account syncKey is sent as "0".
        final String syncKey = account.syncKey == null ? "0" : account.syncKey;
        s.start(467)
                .data(466, syncKey)
                .data(457, getParentId(mailbox))
                .data(455, mailbox.displayName)
                .data(458, String.valueOf(12))
                .end()
                .done();
        return makeEntity(s);
    }

    @Override
    protected int handleResponse(final EasResponse response, final SyncResult syncResult)
            throws IOException, CommandStatusException {
        // An empty body yields RESULT_FAILURE and leaves the response field as it was.
        int result = RESULT_FAILURE;
        if (!response.isEmpty()) {
            final FolderCreateParser parser = new FolderCreateParser(
                    response.getInputStream(), mailbox, account, context);
            parser.parse();
            String serverId = parser.getServerId();
            int parsedStatus = parser.getStatus();
            // The parsed status is not checked here, so RESULT_SUCCESS only means a reply was
            // parsed; saveFolderResponse decides by status.
            this.response = new CreateFolderResponse(serverId, parsedStatus);
            result = RESULT_SUCCESS;
        }
        return result;
    }

    @Override
    protected String getCommandName() {
        return "FolderCreate";
    }

    /**
     * Only status 1 fills cv. Any status other than 1 or 137 leaves cv empty, so nothing is
     * written and false is returned. Example: status 1 with serverId "7" sets mailbox.serverId to
     * "7" and updates that mailbox row.
     */
    private boolean saveFolderResponse(final CreateFolderResponse response) {
        boolean success = false;
        if (response.serverId == null) {
            LogUtils.e(logTag, "FolderCreate response for mailbox %d has no serverId",
                    mailbox.id);
            success = false;
        } else {
            final ContentValues cv = new ContentValues(1);
            if (response.status == 1) {
                mailbox.serverId = response.serverId;
                cv.put("serverId", response.serverId);
            } else if (response.status == 137) {
                disableFolderCreate();
                LogUtils.e(
                        logTag,
                        "Server does not support the FolderCreate command. Disabling from " +
                        "trying again.");
                return false;
            }

            // Persist the new server id of the mailbox
            if (cv.size() != 0) {
                final Uri uri = ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailbox.id);
                // Success needs at least one updated row, so a mailbox row that no longer exists
                // gives false.
                success = context.getContentResolver().update(uri, cv, null, null) > 0;
            }
        }
        return success;
    }
}
