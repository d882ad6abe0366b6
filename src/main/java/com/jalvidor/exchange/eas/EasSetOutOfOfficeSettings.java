/*
 * Sends out-of-office settings, supplied as a JSON string, to the server as a Settings command and
 * reports whether the server applied them. isUpdateSuccessful runs performOperation, and this
 * class's overrides supply the pieces: createRequestEntity turns the JSON into a WBXML body, and
 * parseResponse maps the reply to 1, 2 or 3. Only 1 counts as success.
 */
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

public class EasSetOutOfOfficeSettings extends EasOperation {

    /** Result indicating a successful settings update. */
    private final static int RESULT_SUCCESS = 1;

    /** Result indicating an empty response. */
    private final static int RESULT_HTTP_ERROR = 2;

    /** Result indicating an update failure. */
    private final static int RESULT_SERVER_ERROR = 3;

    /** The settings to be synced. */
    private final String settings;

    /**
     * Constructor for setting the out of office settings.
     *
     * @param context A {@link Context}.
     * @param account The {@link Account} this operation will be running against.
     * @param settings The settings to apply.
     */
    public EasSetOutOfOfficeSettings(@NonNull final Context context, @NonNull final Account account,
                                     @NonNull final String settings) {
        super(context, account, 5);
        this.settings = settings;
    }

    public boolean isUpdateSuccessful(@Nullable final SyncResult result) {
        // Because of the short-circuit, a null settings string returns false without contacting
        // the server. Any result other than RESULT_SUCCESS (1), including 2 and 3, gives false.
        return settings != null && RESULT_SUCCESS == performOperation(result);
    }

    @Override
    protected String getCommandName() {
        return "Settings";
    }

    @Override
    public HttpEntity createRequestEntity() throws IOException {
        final OutOfOfficeResponse outOfOfficeResponse = new OutOfOfficeResponse();
        // The JSON is read before anything is written, because its state value decides which
        // elements follow.
        outOfOfficeResponse.fromJson(settings);

        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        s.start(1157);
        s.start(1161).start(1160);

        s.data(1162, String.valueOf(outOfOfficeResponse.getState()));

        // Start and end times are sent only when the state is 2. A state of 0 also skips all three
        // message blocks below.
        if(outOfOfficeResponse.getState() == 2) {
            s.data(1163, String.valueOf(outOfOfficeResponse.getStartTime()));
            s.data(1164, String.valueOf(outOfOfficeResponse.getEndTime()));
        }

        if(outOfOfficeResponse.getState() != 0) {
            // Each message block opens its own 1165 and closes it before the next one. The blocks
            // therefore sit side by side in the fixed order 1166, 1167, 1168, each written only
            // when its message is non-null.
            if (outOfOfficeResponse.getInternalMessage() != null) {
                s.start(1165);
                s.tag(1166);
                // The enabled flag is written as 1 or 0, and this internal block always writes its
                // body type and reply text.
                s.data(1169, String.valueOf(outOfOfficeResponse.getInternalMessage().isEnabled() ? 1 : 0));
                s.data(1170, String.valueOf(outOfOfficeResponse.getInternalMessage().getBodyType()));
                s.data(1171, outOfOfficeResponse.getInternalMessage().getReplyMessage());
                s.end();
            }

            if (outOfOfficeResponse.getExternalKnownMessage() != null) {
                s.start(1165);
                s.tag(1167);
                s.data(1169, String.valueOf(outOfOfficeResponse.getExternalKnownMessage().isEnabled() ? 1 : 0));
                // In the two external blocks, body type and reply text are written only when the
                // body type is non-null, so a block may carry just the enabled flag.
                if (outOfOfficeResponse.getExternalKnownMessage().getBodyType() != null) {
                    s.data(1170, String.valueOf(outOfOfficeResponse.getExternalKnownMessage().getBodyType()));
                    s.data(1171, outOfOfficeResponse.getExternalKnownMessage().getReplyMessage());
                }
                s.end();
            }

            if (outOfOfficeResponse.getExternalUnknownMessage() != null) {
                s.start(1165);
                s.tag(1168);
                s.data(1169, String.valueOf(outOfOfficeResponse.getExternalUnknownMessage().isEnabled() ? 1 : 0));
                if (outOfOfficeResponse.getExternalUnknownMessage().getBodyType() != null) {
                    s.data(1170, String.valueOf(outOfOfficeResponse.getExternalUnknownMessage().getBodyType()));
                    s.data(1171, outOfOfficeResponse.getExternalUnknownMessage().getReplyMessage());
                }
                s.end();
            }
        }

        // Closes 1160; the next line closes 1161 and 1157, so no tag is left open when done()
        // runs.
        s.end();

        // Close the remaining open tags.
        s.end().end().done();

        return makeEntity(s);
    }

    @Override
    protected int parseResponse(@NonNull final EasResponse response, @Nullable final SyncResult result)
            throws IOException, CommandStatusException {
        int status = 1;
        // The initial status of 1 is always replaced. An empty response gives RESULT_HTTP_ERROR
        // (2) without parsing. Otherwise a parsed status of 1 gives RESULT_SUCCESS, and any other
        // parsed status gives RESULT_SERVER_ERROR (3).
        if (!response.isEmpty()) {
            final InputStream is = response.getInputStream();
            final SettingsParser p = new SettingsParser(is);
            p.parse();
            status = (p.getStatus() == 1) ?
                    RESULT_SUCCESS : RESULT_SERVER_ERROR;
        } else {
            status = RESULT_HTTP_ERROR;
        }
        return status;
    }

    @Override
    protected String getOperationName() {
        return "SetOOFSettings";
    }
}
