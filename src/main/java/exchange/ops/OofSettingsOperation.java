package exchange.ops;

import android.content.Context;
import android.content.SyncResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.WbxmlRequestBuilder;
import app.prefs.HashUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.adapter.SettingsResponseParser;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.eas.OutOfOfficeResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Sends the account's out-of-office settings with a Settings request. The JSON settings are parsed
 * only when the request body is built.
 */
public class OofSettingsOperation extends EasOperation {

    /** The operation was successful. */
    public static final int RESULT_OK = 1;

    /** The response from the server had an error. */
    public static final int RESULT_ERROR = 2;

    /** The settings status in the response was not 1. */
    public static final int RESULT_STATUS_ERROR = 3;

    /**
     * This is the JSON form read by OofSettings. It is kept unparsed until createRequestBody runs.
     */
    public final String settings;

    /**
     * Constructs an operation for setting the OOF settings on the server for this account.
     *
     * @param context A valid {@link Context}.
     * @param account The account whose settings we will be updating.
     * @param settings The out of office settings that should be set on the server. The settings
     *                 are encoded as a JSON string in the form read by {@link OofSettings}.
     */
    public OofSettingsOperation(final @NonNull Context context,
                                @NonNull final Account account,
                                @NonNull final String settings) {
        super(context, account, 5);
        this.settings = settings;
    }

    @Override
    public int parseResponse(@NonNull final EasResponse response,
                                @Nullable final SyncResult syncResult)
             throws IOException, CommandStatusException {

        // This stays RESULT_ERROR unless the response is not empty and the settings status is read.
        int result = RESULT_ERROR;
        if (!response.isEmpty()) {
            final InputStream is = response.getInputStream();

            final SettingsResponseParser parser = new SettingsResponseParser(is);
            parser.parse();
            // Status 1 maps to RESULT_OK and any other status maps to RESULT_STATUS_ERROR. This
            // keeps a server-rejected setting apart from an unread response.
            result = parser.getSettingsStatus() == 1 ?
                    RESULT_OK : RESULT_STATUS_ERROR;
        }

        return result;
    }

    @Override
    public boolean equals(@NonNull Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof OofSettingsOperation)) {
            return false;
        }
        OofSettingsOperation that = (OofSettingsOperation) other;

        // The settings are compared as exact strings, so equal settings written as differently
        // formatted JSON compare unequal.
        return this.accountId == that.accountId
                && HashUtils.equal(this.settings, that.settings);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(this.accountId, this.settings);
    }

    @Override
    public String getCommandName() {
        return "Settings";
    }

    @Override
    public String getOperationName() {
        return "SetOOFSettings";
    }

    /**
     * Submit a command to the server to set the out of office settings according
     * to {@link #settings} that were provided for this operation.
     *
     * @return {@code true} if the settings were successfully updated. {@code false} otherwise.
     */
    public boolean submitSettings(@Nullable final SyncResult syncResult) {
        boolean success = false;

        // Null settings return false without a request. Only RESULT_OK counts as success, and
        // every other result returns false.
        if (settings != null) {
            if (RESULT_OK == runSyncHandler(syncResult)) {
                success = true;
            }
        }
        return success;
    }

    /**
     * Builds the 'Settings' request with the out of office state and reply messages.
     */
    @Override
    public HttpEntity createRequestBody() throws IOException {
        final OutOfOfficeResponse oofSettings = new OutOfOfficeResponse();
        oofSettings.fromJson(settings);

        final WbxmlRequestBuilder builder = new WbxmlRequestBuilder();
        // These three nested starts are closed together by the end().end().end() after the block.
        // Adding a level needs another matching end.
        builder.start(1157); {
            builder.start(1161); {
                builder.start(1160); {
                    builder.data(1162, String.valueOf(oofSettings.getState()));

                    // Start and end times are only sent for state 2.
                    if(oofSettings.getState() == 2) {
                        builder.data(1163, String.valueOf(oofSettings.getStartTime()));
                        builder.data(1164, String.valueOf(oofSettings.getEndTime()));
                    }

                    // Reply messages are only sent when the state is not 0.
                    if(oofSettings.getState() != 0) {

                        // Set the internal reply.
                        if (oofSettings.getInternalMessage() != null) {
                            // Each reply message is its own element, and the tag that follows
                            // selects the audience. Unlike the external messages, the internal one
                            // always sends reply text and body type.
                            builder.start(1165); {
                                builder.tag(1166);
                                // The enabled flag is sent as "1" or "0".
                                builder.data(1169, String.valueOf(oofSettings.getInternalMessage().isEnabled() ? 1 : 0));
                                builder.data(1170, String.valueOf(oofSettings.getInternalMessage().getReplyMessage()));
                                builder.data(1171, oofSettings.getInternalMessage().getBodyType());
                            } builder.end();
                        }

                        // Set the external reply message for known senders.
                        if (oofSettings.getExternalKnownMessage() != null) {
                            builder.start(1165); {
                                builder.tag(1167);
                                builder.data(1169, String.valueOf(oofSettings.getExternalKnownMessage().isEnabled() ? 1 : 0));

                                // Reply text and body type are only sent when a reply message is set.
                                if (oofSettings.getExternalKnownMessage().getReplyMessage() != null) {
                                    builder.data(1170, String.valueOf(oofSettings.getExternalKnownMessage().getReplyMessage()));
                                    builder.data(1171, oofSettings.getExternalKnownMessage().getBodyType());
                                }
                            } builder.end();
                        }

                        // Set the external reply message for unknown senders.
                        if (oofSettings.getExternalUnknownMessage() != null) {
                            builder.start(1165); {
                                builder.tag(1168);
                                builder.data(1169, String.valueOf(oofSettings.getExternalUnknownMessage().isEnabled() ? 1 : 0));

                                // Reply text and body type are only sent when a reply message is set.
                                if (oofSettings.getExternalUnknownMessage().getReplyMessage() != null) {
                                    builder.data(1170, String.valueOf(oofSettings.getExternalUnknownMessage().getReplyMessage()));
                                    builder.data(1171, oofSettings.getExternalUnknownMessage().getBodyType());
                                }
                            } builder.end();
                        }
                    }
                }
            }
        } builder.end().end().end().done();
        return toHttpEntity(builder);
    }
}
