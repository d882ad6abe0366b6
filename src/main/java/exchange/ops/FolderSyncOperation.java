package exchange.ops;

import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.event.WbxmlRequestBuilder;
import app.logging11.Logger2;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.FolderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * EasOperation for the FolderSync command: asks the server for the account's folder hierarchy
 * changes since the account's folder sync key ("0" for a first sync and for a validation run).
 * {@link #execute(SyncResult)} makes the round trip and checks the response's status (1 on
 * success); the response is kept so that {@link #processResult(SyncResult)} stores the changes as
 * the account's mailboxes (and its new folder sync key), and {@link #getHttpResponse()} hands it to
 * other FolderSync parsers.
 */
public class FolderSyncOperation extends EasOperation {

    /** The response was read and its status is 1. */
    public static final int RESULT_OK = 1;

    /** The response had no body. */
    public static final int RESULT_ERROR = 2;

    public final Account account;

    /** A validation run of settings not yet saved: it sends sync key "0" and stores nothing. */
    public final boolean validation;

    /** The body of the last response, kept for processResult and getHttpResponse. */
    @Nullable
    private byte[] responseBody;
    private int responseStatus;

    public FolderSyncOperation(final Context context, final Account account) {
        super(context, account, 5);
        this.account = account;
        this.validation = false;
    }

    public FolderSyncOperation(final Context context, final Account account, final HostAuth hostAuth,
                               final boolean validation) {
        super(context, account, hostAuth, 5);
        this.account = account;
        this.validation = validation;
    }

    @Override
    public String getCommandName() {
        return "FolderSync";
    }

    @Override
    public String getOperationName() {
        return "FolderSync";
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        final String syncKey = validation || account.syncKey == null ? "0" : account.syncKey;
        final WbxmlRequestBuilder builder = new WbxmlRequestBuilder();
        builder.start(470)          // FolderSync
                .data(466, syncKey) // SyncKey
                .end().done();
        return toHttpEntity(builder);
    }

    @Override
    public int parseResponse(final EasResponse response, final SyncResult syncResult)
            throws IOException, CommandStatusException {
        responseBody = null;
        responseStatus = response.getStatus();
        if (response.isEmpty()) {
            return RESULT_ERROR;
        }
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final InputStream in = getResponseStream(response);
        final byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        responseBody = body.toByteArray();
        // Reads the status alone (a status other than 1 is thrown); nothing is stored yet.
        new FolderParser(context, context.getContentResolver(), new ByteArrayInputStream(responseBody),
                account, true).parse();
        return RESULT_OK;
    }

    /** Runs the FolderSync round trip; RESULT_OK (1) on success, else the operation's result code. */
    public int execute(@Nullable final SyncResult syncResult) {
        return runSyncHandler(syncResult);
    }

    /**
     * Stores the hierarchy changes of the last successful response as the account's mailboxes and
     * writes the new folder sync key. Nothing is done without a response or in a validation run.
     */
    public void processResult(@Nullable final SyncResult syncResult) throws IOException, CommandStatusException {
        if (validation || responseBody == null) {
            return;
        }
        new FolderParser(context, context.getContentResolver(), new ByteArrayInputStream(responseBody),
                account, false).parse();
    }

    /** The last response (its body can be read again), or null when none was received. */
    @Nullable
    public EasResponse getHttpResponse() {
        if (responseBody == null) {
            return null;
        }
        final BasicHttpResponse copy = new BasicHttpResponse(HttpVersion.HTTP_1_1, responseStatus, null);
        copy.setEntity(new ByteArrayEntity(responseBody));
        return new EasResponse(copy);
    }

    /**
     * Checks the settings of the operation's host auth: the protocol version the server offers
     * (OPTIONS), then a FolderSync. The bundle holds "validate_result_code" (-1 on success, else a
     * MessagingException type) and, once known, "validate_protocol_version".
     */
    public Bundle validate() {
        final Bundle bundle = new Bundle(2);
        final OptionsOperation options = new OptionsOperation(this);
        int result = options.executeOperation(null);
        if (result == OptionsOperation.SUCCESS) {
            final String protocolVersion = options.getNegotiatedProtocolVersion();
            connection.setProtocolVersion(protocolVersion);
            bundle.putString("validate_protocol_version", protocolVersion);
            result = execute(null);
        }
        Logger2.info(LOG_TAG, "Validation of FolderSync finished with result %d", result);
        bundle.putInt("validate_result_code", toMessagingResult(result));
        return bundle;
    }

    /**
     * The MessagingException type of an operation result. The tree has no Provision command, so a
     * server that asks for provisioning fails the check (no policy is reported as met).
     */
    private static int toMessagingResult(final int result) {
        switch (result) {
            case RESULT_OK:
                return MessagingException.NO_ERROR;
            case ERROR_AUTHENTICATION:
                return MessagingException.AUTHENTICATION_FAILED;
            case ERROR_CERTIFICATE:
                return MessagingException.CERTIFICATE_VALIDATION_ERROR;
            case ERROR_CODE_9:
                return MessagingException.PROTOCOL_VERSION_UNSUPPORTED;
            case ERROR_FORBIDDEN:
                return MessagingException.ACCESS_DENIED;
            case ERROR_TOO_MANY_DEVICES:
                return MessagingException.TOO_MANY_DEVICES;
            case ERROR_THROTTLED:
                return MessagingException.THROTTLED;
            case ERROR_IO:
                return MessagingException.IOERROR;
            default:
                return MessagingException.UNSPECIFIED_EXCEPTION;
        }
    }
}
