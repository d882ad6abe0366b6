package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import app.event.WbxmlRequestBuilder;
import com.jalvidor.exchange.adapter.SettingsParser;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Reads the account's out-of-office settings with an EAS Settings command and returns them as
 * JSON.
 */
public class EasGetOutOfOfficeSettings extends EasOperation {

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILURE = 2;

    private OutOfOfficeResponse oofResponse;

    public EasGetOutOfOfficeSettings(@NonNull Context context, @NonNull Account account) {
        super(context, account, 5);
    }

    /**
     * Get the OOF settings for this account from the server.
     * @param syncResult the sync result associated with the original sync.
     * @return the current OOF data associated with this account or, if no data is available,
     * null will be returned. The caller should be able to recognize a null return and handle accordingly.
     */
    @Nullable
    public String getSettings(@Nullable SyncResult syncResult) {
        // Both checks are needed, because a non-empty response counts as success even when the
        // parser produced no out-of-office data.
        return (performOperation(syncResult) == RESULT_SUCCESS) && (oofResponse != null) ? oofResponse.toJson() : null;
    }

    @Override
    protected String getCommandName() {
        return "Settings";
    }

    @Override
    public HttpEntity getRequestEntity() throws IOException {
        WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        // Requests the settings with the body type "TEXT".
        s.start(1157).start(1161)
            .start(1159)
            .data(1171, "TEXT")
            .end()
            .end()
            .end()
            .done();
        return makeEntity(s);
    }

    @Override
    protected int parseResponse(@NonNull EasResponse response, @Nullable SyncResult syncResult)
            throws IOException, CommandStatusException {
        int result;

        // Success here only means the server sent a body. The parser's result is stored as is and
        // may be null.
        if(!response.isEmpty()){
            result = RESULT_SUCCESS;
            final InputStream is = response.getInputStream();
            final SettingsParser settingsParser = new SettingsParser(is);
            settingsParser.parse();
            oofResponse = settingsParser.getOofResponse();
        }
        else{
            result = RESULT_FAILURE;
        }

        return result;
    }

    @Override
    protected String getLogTag() {
        return "GetOOFSettings";
    }
}
