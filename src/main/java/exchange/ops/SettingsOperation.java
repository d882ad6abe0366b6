/*
 * Sends a Settings command that carries this device's information and reports whether the server's
 * reply could be parsed. createRequestBody opens one element, lets writeDeviceInformation fill it
 * and closes it, while requiresDeviceInfo returns true. parseResponse returns 1 when
 * SettingsResponseParser.parse succeeds and -10 otherwise. isSuccessful runs the command
 * synchronously and is true only for 1. The operation can be built from a context and account, or
 * nested under a parent operation.
 */
package exchange.ops;

import android.content.Context;
import android.content.SyncResult;

import app.event.WbxmlRequestBuilder;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.annotation2.NonNull2;
import com.jalvidor.exchange.adapter.SettingsResponseParser;

import java.io.IOException;

import org.apache.http.HttpEntity;

import com.jalvidor.exchange.EasResponse;

/**
 * Settings command
 *
 */
public class SettingsOperation extends EasOperation {
    public static final int DEFAULT_PRIORITY = 1;

    /**
     * Direct constructor
     * @param context  the context
     * @param account  required
     */
    public SettingsOperation(@NonNull2 final Context context, @NonNull2 final Account account) {
        super(context, account, DEFAULT_PRIORITY);
    }
    
    /**
     * Composite constructor
     * @param parentOperation the wrapping operation.
     */
    public SettingsOperation(final EasOperation parentOperation) {
        super(parentOperation, DEFAULT_PRIORITY);
    }

    @Override
    public int parseResponse(final EasResponse response,
            final SyncResult syncResult) throws IOException {
        final SettingsResponseParser parser = new SettingsResponseParser(response.getInputStream());
        if (parser.parse()) {
            return 1;
        } else {
            // isSuccessful treats this like every other code that is not 1.
            return -10;
        }
    }

    @Override
    public boolean requiresDeviceInfo() {
        return true;
    }

    @Override
    public String getCommandName() {
        return "Settings";
    }

    @Override
    public String getOperationName() { return "Settings"; }

    public boolean isSuccessful(final SyncResult syncResult) {
        return runSyncHandler(syncResult) == 1;
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        s.start(1157);
        // The device information must be written between the start and the end of the Settings
        // element.
        writeDeviceInformation(s);

        s.end().done();
        return toHttpEntity(s);
    }
}
