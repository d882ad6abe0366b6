package exchange.ops;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.MeetingResponse;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.Parser;

import java.io.IOException;
import java.io.InputStream;

import app.archive.ProviderQueries;
import app.event.WbxmlRequestBuilder;
import app.logging11.Logger2;
import app.prefs.HashUtils;

import org.apache.http.HttpEntity;

/**
 * Sends the user's answer to a meeting invitation (accept, tentative, decline) to the Exchange
 * server with the MeetingResponse command, for accounts that do not answer invitations by mail.
 * The server updates the calendar item; a calendar sync is requested afterwards so the answer shows.
 */
public class MeetingResponseOps extends EasOperation {

    /** The server accepted the response. */
    public static final int RESULT_OK = 1;

    /** The request could not be built (bad response value, no message, account or ids). */
    public static final int RESULT_INVALID = -1;

    /** The server answered with a status other than 1. */
    public static final int RESULT_STATUS_ERROR = 2;

    /** User responses, as the MeetingResponse command takes them. */
    public static final int RESPONSE_ACCEPTED = 1;
    public static final int RESPONSE_TENTATIVE = 2;
    public static final int RESPONSE_DECLINED = 3;

    private static final String[] SERVER_ID_PROJECTION = {"serverId"};

    public final Account account;
    public final MeetingResponse response;
    /** Server id of the folder that holds the invitation. */
    public final String collectionId;
    /** Server id of the invitation. */
    public final String requestId;

    public MeetingResponseOps(@NonNull final Context context, @NonNull final Account account,
                              @NonNull final MeetingResponse response, @NonNull final String collectionId,
                              @NonNull final String requestId, final int priority) {
        super(context, account, priority);
        this.account = account;
        this.response = response;
        this.collectionId = collectionId;
        this.requestId = requestId;
    }

    /**
     * Sends a meeting response to the server.
     *
     * @return {@link #RESULT_OK} when the server took it, {@link #RESULT_INVALID} when no request
     *         could be built, another result or error code otherwise
     */
    public static int sendMeetingResponse(@NonNull final Context context, @NonNull final MeetingResponse response,
                                          final int priority) {
        final int userResponse = response.getResponse();
        if (userResponse != RESPONSE_ACCEPTED && userResponse != RESPONSE_TENTATIVE
                && userResponse != RESPONSE_DECLINED) {
            Logger2.error(LOG_TAG, "Bad meeting response value: %d", userResponse);
            return RESULT_INVALID;
        }

        final EmailContent.Message message = EmailContent.Message.findById(context, response.getMessageId());
        if (message == null) {
            Logger2.error(LOG_TAG, "Meeting response for message %d: message not found", response.getMessageId());
            return RESULT_INVALID;
        }
        final Account account = Account.findById(context, message.accountKey);
        if (account == null) {
            Logger2.error(LOG_TAG, "Could not load account %d for message %d", message.accountKey, message.id);
            return RESULT_INVALID;
        }

        // A server id carried by the response names the invitation on the server; else the
        // message's own.
        final String requestId = !TextUtils.isEmpty(response.getServerId())
                ? response.getServerId() : message.serverId;
        if (TextUtils.isEmpty(requestId)) {
            Logger2.error(LOG_TAG, "No server id for the invitation of message %d", message.id);
            return RESULT_INVALID;
        }

        String collectionId = response.getMailboxServerId();
        if (TextUtils.isEmpty(collectionId)) {
            final long mailboxId = response.getMailboxId() > 0 ? response.getMailboxId() : message.mailboxKey;
            collectionId = ProviderQueries.getFirstRowString(context,
                    ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailboxId), SERVER_ID_PROJECTION,
                    null, null, null, 0);
        }
        if (TextUtils.isEmpty(collectionId)) {
            Logger2.error(LOG_TAG, "No mailbox server id for the invitation of message %d", message.id);
            return RESULT_INVALID;
        }

        return new MeetingResponseOps(context, account, response, collectionId, requestId, priority)
                .runSyncHandler(null);
    }

    /**
     * Maps a user response to the flag of the response mail: accepted 64, declined 128, tentative
     * (and anything else) 256.
     */
    public static int toMessageFlags(final int userResponse) {
        switch (userResponse) {
            case RESPONSE_ACCEPTED:
                return 64;
            case RESPONSE_DECLINED:
                return 128;
            default:
                return 256;
        }
    }

    @Override
    public String getCommandName() {
        return "MeetingResponse";
    }

    @Override
    public String getOperationName() {
        return "MeetingResponse";
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        final WbxmlRequestBuilder builder = new WbxmlRequestBuilder();
        // MeetingResponse, Request
        builder.start(519).start(521);
        builder.data(524, Integer.toString(response.getResponse())); // UserResponse
        builder.data(518, collectionId); // CollectionId
        builder.data(520, requestId); // RequestId
        // InstanceId: one occurrence of a recurring meeting, from protocol 14.1 on
        if (!TextUtils.isEmpty(response.getInstanceId()) && getProtocolVersion() >= 14.1) {
            builder.data(526, response.getInstanceId());
        }
        builder.end().end().done();
        return toHttpEntity(builder);
    }

    @Override
    public int parseResponse(final EasResponse easResponse, final SyncResult syncResult)
            throws IOException, CommandStatusException {
        if (easResponse.isEmpty()) {
            return RESULT_STATUS_ERROR;
        }
        final MeetingResponseStatusParser parser = new MeetingResponseStatusParser(easResponse.getInputStream());
        parser.hasMoreData();
        if (parser.status != 1) {
            Logger2.error(LOG_TAG, "Meeting response rejected by the server, status %d", parser.status);
            return RESULT_STATUS_ERROR;
        }
        requestCalendarSync();
        return RESULT_OK;
    }

    /**
     * Requests a manual sync of the account's calendar, so the answered meeting shows its new state.
     */
    private void requestCalendarSync() {
        final Bundle extras = new Bundle(1);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(new android.accounts.Account(account.emailAddress, "com.jalvidor.exchange"),
                CalendarUris.getAuthority(account), extras);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MeetingResponseOps)) {
            return false;
        }
        final MeetingResponseOps that = (MeetingResponseOps) other;
        return accountId == that.accountId && HashUtils.equal(response, that.response);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(accountId, response);
    }

    /**
     * Reads the status of the (single) result of a MeetingResponse answer.
     */
    static final class MeetingResponseStatusParser extends Parser {

        int status = -1;

        MeetingResponseStatusParser(final InputStream in) throws IOException {
            super(in);
        }

        @Override
        public String getParserName() {
            return "MeetingResponseParser";
        }

        @Override
        public boolean hasMoreData() throws IOException {
            if (readUntilEndTag(0) != 519) {
                throw new IOException();
            }
            while (readUntilEndTag(0) != 3) {
                if (tagToken == 522) {
                    parseResult();
                } else {
                    skipTag();
                }
            }
            return status == 1;
        }

        private void parseResult() throws IOException {
            while (readUntilEndTag(522) != 3) {
                if (tagToken == 523) {
                    status = readIntegerValue();
                } else {
                    skipTag();
                }
            }
        }
    }
}
