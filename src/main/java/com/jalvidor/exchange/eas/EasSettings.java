package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.EasResponse;
import app.event.WbxmlRequestBuilder;
import com.jalvidor.exchange.adapter.SettingsParser;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Performs a client-specific type of Settings operation i.e. set or retrieve. Subclasses add
 * their specific settings to the request.
 */
public class EasSettings extends EasOperation {

    /**
     * The priority this command runs at.
     */
    private static final int DEFAULT_PRIORITY = 1;

    /**
     * @param context A {@link Context}.
     * @param account The {@link Account} this operation will be running against.
     */
    public EasSettings(@NonNull final Context context, @NonNull final Account account) {
        super(context, account, DEFAULT_PRIORITY);
    }

    /**
     * Reuses the contexts of an existing operation instead of building new ones.
     */
    public EasSettings(final EasOperation reuseContexts) {
        super(reuseContexts, DEFAULT_PRIORITY);
    }

    /**
     * True only for 1; parseResponse returns either 1 or -10.
     */
    public boolean isSuccessful(final SyncResult syncResult) {
        return performOperation(syncResult)
                == 1;
    }

    @Override
    protected boolean isSettingsCommand() {
        return true;
    }

    @Override
    protected String getCommandName() {
        return "Settings";
    }

    @Override
    public HttpEntity createRequestEntity() throws IOException {
        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        s.start(1157);
        // Whatever addSettings writes goes inside the 1157 tag, which the end() below closes.
        addSettings(s);
        s.end().done();
        return makeEntity(s);
    }

    @Override
    protected int parseResponse(final EasResponse response, final SyncResult result) throws IOException {
        // A parse that returns false becomes -10.
        return (new SettingsParser(response.getInputStream())).parse() ?
                1 : -10;
    }

    @Override
    protected String getOperationName() {
        return "Settings";
    }
}
