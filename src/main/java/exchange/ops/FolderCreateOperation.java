package exchange.ops;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.event.WbxmlRequestBuilder;
import app.logging11.Logger2;
import app.prefs.HashUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.adapter.FolderCreateParser;
import com.jalvidor.exchange.EasResponse;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * EasOperation to create a server-side folder on an Exchange server.
 */
public class FolderCreateOperation extends EasOperation {

    /** The response was parsed. */
    public static final int RESULT_OK = 1;

    /** The response from the server had an error. */
    public static final int RESULT_ERROR = 2;

    @VisibleForTesting
    public final Mailbox folder;
    public final Account account;
    /**
     * This is set only by parseResponse when it returns RESULT_OK. It stays null until then.
     */
    public FolderCreateResponse createResponse;

    /**
     * Class representing a folder create response value object. Holds the server id and the
     * status of the response.
     */
    @VisibleForTesting
    public static class FolderCreateResponse {
        public final String serverId;
        public final int status;

        public FolderCreateResponse(final String serverId, final int status) {
            this.serverId = serverId;
            this.status = status;
        }
    }

    /**
     * Constructs an operation for creating a new folder on the server.
     *
     * @param context our application {@link Context}.
     * @param account the account to create the folder in.
     * @param target the {@link Mailbox} that represents the folder to create.
     */
    public FolderCreateOperation(final Context context, final Account account,
                                 final Mailbox target) {
        super(context, account, 5);
        folder = target;
        this.account = account;
    }

    @Override
    public int parseResponse(final EasResponse response, final SyncResult syncResult)
            throws IOException, CommandStatusException {

        // The response is parsed only when it is not empty. Otherwise RESULT_ERROR is
        // returned and createResponse is left as it was.
        if (!response.isEmpty()) {
            // Create the parser and read the response.
            final FolderCreateParser parser = new FolderCreateParser(response.getInputStream(),
                    folder, account, context);

            // This call drives the parse and its return value is not used. The server id and
            // status are read only after it.
            parser.parse();

            final String serverId = parser.getServerId();
            int status = parser.getStatus();

            createResponse = new FolderCreateResponse(serverId, status);
            return RESULT_OK;
        }

        return RESULT_ERROR;
    }

    @Override
    public boolean equals(@NonNull final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof FolderCreateOperation)) {
            return false;
        }
        final FolderCreateOperation that = (FolderCreateOperation) other;

        // Equality uses the account id and the folder, so two requests for the same folder in the
        // same account compare equal.
        return (HashUtils.equal(this.accountId, that.accountId))
                && HashUtils.equal(this.folder, that.folder);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(this.accountId, this.folder);
    }

    @Override
    public String getCommandName() {
        return "FolderCreate";
    }

    @Override
    public String getOperationName() {
        return "FolderCreate";
    }

    /**
     * Issues a folder create request for the provided {@link Mailbox}.
     *
     * @param syncResult the instance of {@link SyncResult} that contains the result of this
     * operation.
     * @return true if the server id of the created folder was saved.
     */
    public boolean createFolder(final SyncResult syncResult) {

        // System mailboxes are never sent to the server. The method returns false without making a
        // request.
        if (folder != null && folder.isSystemMailbox()) {
            return false;
        }

        Logger2.debug(LOG_TAG, "Submitting FolderCreate for folder type %s",
                (folder != null ) ? folder.type : "null mailbox");

        final int result = runSyncHandler(syncResult);

        // RESULT_OK only means the response was parsed. saveResponse still decides success from
        // the status.
        if (result == RESULT_OK) {
            return saveResponse(createResponse);
        } else if (result == -11) {
            disableFolderCreate();
            Logger2.error(LOG_TAG, "Server does not support the FolderCreate command. " +
                    "Disabling from trying again.");
            return false;
        } else {
            Logger2.error(LOG_TAG, "Failed to create folder with result %d", result);
            return false;
        }
    }

    /**
     * Sets account flag 0x10000 and saves the account, so that FolderCreate is not tried again.
     */
    public final void disableFolderCreate() {
        // The flag is checked first, so the account is written only once, however often this is
        // called.
        if ((account.flags & 0x10000) == 0) {
            account.flags |= 0x10000;
            account.update(context, account.toContentValues());
        }
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        final WbxmlRequestBuilder builder = new WbxmlRequestBuilder();
        final String initialSyncKey = account.syncKey;

        // A missing account sync key is sent as "0".
        final String acctSyncKey = (initialSyncKey == null)? "0" : initialSyncKey;

        // The request carries the account's folder sync key, the parent id, the display name and
        // the fixed type 12.
        builder.start(467)
                .data(466, acctSyncKey) // sync key
                .data(457, getParentId(folder)) // parent id
                .data(455, folder.displayName) // display name
                .data(458, String.valueOf(12)) // folder type
                .end().done();
        return toHttpEntity(builder);
    }

    /**
     * A null, empty or "-1" parent server id is sent as "0", and any other value is sent
     * unchanged. For example, "-1" becomes "0" and "7" stays "7".
     */
    public final String getParentId(Mailbox m) {
        return TextUtils.isEmpty(m.parentServerId) || "-1".equals(m.parentServerId) ?
                "0" : m.parentServerId;

    }


    /**
     * Returns the server id of the folder that was created.
     *
     * @return the server id, or an empty String if there is none.
     */
    public String getCreatedServerId() {
        // This never returns null. With no response, or an empty server id, it returns "".
        if (createResponse != null && !TextUtils.isEmpty(createResponse.serverId)) {
            return createResponse.serverId;
        } else {
            return "";
        }
    }

    /**
     * @param response {@link FolderCreateResponse} object that contains the parsed information after
     *                                            a folder create command.
     * @return boolean True if the server id of the folder was updated in the database.
     */
    @VisibleForTesting
    public boolean saveResponse(final FolderCreateResponse response) {

        // A null server id ends the save before the status is read, so in that case even status
        // 137 does not set the account flag.
        if (response.serverId == null) {
            // At this point we should have a server id for the newly created folder.
            Logger2.error(LOG_TAG, "FolderCreate response for mailbox %d has no serverId", folder.id);
            return false;
        }

        // Only the serverId column is ever written, so a capacity of one is enough.
        final ContentValues cv = new ContentValues(1);

        switch (response.status) {
            case 1:
                // We successfully created the folder server side, so we need to update the
                // serverId of our client side mailbox records.
                folder.serverId = response.serverId;
                // The in-memory folder takes the new server id even if the database update below
                // matches no row. The method returns true only when a row was updated.
                cv.put("serverId", folder.serverId);
                break;
            case 137:
                // The server doesn't support this command. Update our account flags
                // so that we don't keep trying this.
                disableFolderCreate();
                Logger2.error(LOG_TAG, "Server does not support the FolderCreate command. " +
                        "Disabling from trying again.");
                return false;
            default:
                // Any other status leaves the mailbox unchanged.
                return false;
        }

        // If there are fields to update, go for it
        return cv.size() != 0 && context.getContentResolver().update(
                ContentUris.withAppendedId(Mailbox.CONTENT_URI, folder.id), cv,
                null, null) > 0;
    }

}
