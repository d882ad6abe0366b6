package com.jalvidor.exchange.eas;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.jalvidor.common.calendar.CalendarUtils;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.calendar.CalendarInviteSender;
import app.conversation.EmailUtils;
import app.mail.body.AppointmentIdParser;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.MeetingResponse;
import app.archive.ProviderQueries;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.MeetingResponseParser;
import app.event.WbxmlRequestBuilder;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Performs a meeting response request to the Exchange Server. When a user accepts, declines or
 * tentatively accept an invitation, we send the server a message.
 *
 */
public class EasMeetingResponder extends EasOperation {

    /**
     * Returned whenever a request cannot be built. It is also the value mapResponse gives for an
     * unknown user response.
     */
    static final int RESULT_INVALID = -1;

    static final String COMMAND_NAME = "MeetingResponse";

    // User response: Accept
    static final int RESPONSE_ACCEPTED = 1;

    // User response: Decline.
    static final int RESPONSE_DECLINED = 2;

    // User response: Tentative.
    static final int RESPONSE_TENTATIVE = 3;

    static final int NO_VALUE = -1;

    private static final int RESPONSE_NONE = 0;

    private static final int RESPONSE_ACCEPT = 1;

    private static final String TAG = LogTag.getLogTag() + "/Exchange";

    /**
     * Single column read from the mailbox row to get that mailbox's server id.
     */
    private static final String[] SERVER_ID_PROJECTION = { "serverId" };

    private final Account account;
    private final MeetingRequest meetingRequest;

    /**
     * Helper class to deal with the data needed to make a meeting request to EAS
     */
    static class MeetingRequest {

        // The message associated with the request response.
        private final EmailContent.Message message;

        // The server id for the mailbox associated with the message.
        private final String mailboxServerId;

        // The user's response to the meeting - accept, decline, tentative.
        private final int userResponse;

        /**
         * Kept so the request body and the reply step can read the server id, instance id, comment
         * and reply flag.
         */
        private final MeetingResponse meetingResponse;

        /**
         * message is null when no local message was loaded. In that case the request body and the
         * reply are built from meetingResponse alone.
         */
        MeetingRequest(@Nullable EmailContent.Message message, @NonNull String mailboxServerId,
                       int userResponse, @NonNull MeetingResponse meetingResponse) {
            this.message = message;
            this.mailboxServerId = mailboxServerId;
            this.userResponse = userResponse;
            this.meetingResponse = meetingResponse;
        }
    }

    /**
     * Built only by respondWithAccount, after the response value, account and ids have been
     * checked.
     */
    EasMeetingResponder(@NonNull Context context, @NonNull Account account,
                        @NonNull MeetingRequest meetingRequest, int priority) {
        super(context, account, priority);
        this.account = account;
        this.meetingRequest = meetingRequest;
    }

    /**
     * Map the user's intent to the corresponding value for each in EAS.
     */
    private static int mapResponse(int intResponse) {
        // Values 1, 2 and 3 pass through unchanged. Anything else maps to RESULT_INVALID, so
        // respondWithAccount stops before any lookup or network call.
        final int easResponse;
        switch (intResponse) {
            case RESPONSE_ACCEPTED:
                easResponse = 1;
                break;
            case RESPONSE_DECLINED:
                easResponse = 2;
                break;
            case RESPONSE_TENTATIVE:
                easResponse = 3;
                break;
            default:
                easResponse = RESULT_INVALID;
                break;
        }
        return easResponse;
    }

    /**
     * Passes account id 0. The account id is only read on the path where no local message is
     * found.
     */
    public static int respond(@NonNull final Context context,
                              @NonNull final MeetingResponse meetingResponse,
                              final int priority) {
        return respondWithAccount(context, meetingResponse,
                0, priority);
    }

    /**
     * Respond to an invitation by making a meeting response call to the server.
     *
     * @param context         The calling {@link Context}.
     * @param meetingResponse The param to be sent to the server containing the meeting response info
     * @param accountId       The id of the account used when no local message is available
     * @param priority        The priority of the operation
     * @return the result of the send, or {@link #RESULT_INVALID} if the request could not be made
     */
    @WorkerThread
    public static int respondWithAccount(@NonNull final Context context,
                                         @NonNull final MeetingResponse meetingResponse,
                                         final long accountId,
                                         final int priority) {
        // Retrieve information needed to process the api request.
        final int intResponse = meetingResponse.getUserResponse();
        // Validation runs first, so an unknown response value never triggers database lookups.
        final int easResponse = mapResponse(intResponse);
        if (easResponse == RESULT_INVALID) {
            LogUtils.error(TAG, "Bad response value: %d", easResponse);
            return RESULT_INVALID;
        }

        final long messageId = meetingResponse.getMessageId();
        final long requestMailboxId = meetingResponse.getMailboxId();

        final EmailContent.Message message;
        // The stored message is loaded only when hasMessage is set. A load that returns null falls
        // through to the path that needs no local message.
        if (meetingResponse.hasMessage()) {
            message = EmailContent.Message.restoreMessageWithId(context, messageId);
        } else {
            //we don't always have a message to send.
            message = null;
        }

        final Account account;
        final MeetingRequest request;
        if (message != null) {
            // A server id carried in the response overrides the stored one and moves the message
            // to the requested mailbox. This changes only the in-memory copy, and nothing here
            // saves it.
            if (!TextUtils.isEmpty(meetingResponse.getServerId())) {
                message.serverId = meetingResponse.getServerId();
                message.mailboxKey = requestMailboxId;
            }

            // The message's server id is sent as the request id, so without one there is nothing
            // to respond to.
            if (TextUtils.isEmpty(message.serverId)) {
                LogUtils.debug(TAG, "Message found but has no serverId set. Unable to send meeting " +
                        "response for messageId: %d", messageId);
                return RESULT_INVALID;
            }

            // On this path the account comes from the message, not from accountId.
            account = Account.restoreAccountWithId(context, message.accountKey);
            if (account == null) {
                LogUtils.error(TAG, "Could not load account %d for message %d", message.accountKey,
                        message.id);
                return RESULT_INVALID;
            }

            // Look up the server id of the mailbox the response refers to.
            final String mailboxServerId = ProviderQueries.getFirstRowString(context,
                    ContentUris.withAppendedId(Mailbox.CONTENT_URI, requestMailboxId), SERVER_ID_PROJECTION,
                    null, null, null, 0);
            // Null when the mailbox row is missing. The lookup reads column 0 of the first row.
            if (mailboxServerId == null) {
                LogUtils.error(TAG, "Could not load mailbox %d for message %d",
                        requestMailboxId, message.id);
                return RESULT_INVALID;
            }
            request = new MeetingRequest(message, mailboxServerId, easResponse, meetingResponse);
        } else if (messageId > 0 && requestMailboxId > 0 && !TextUtils.isEmpty(meetingResponse.getServerId())) {
            // Without a local message, respond with the ids carried by the meeting response.
            account = Account.restoreAccountWithId(context, accountId);
            if (account == null) {
                LogUtils.error(TAG, "Could not load account %d ", accountId);
                return RESULT_INVALID;
            }

            // We already have the mailbox server id.
            final String requestMailboxServerId = Long.toString(requestMailboxId);
            // Used as the mailbox server id when hasMessage is true but the message could not be
            // loaded. Otherwise the body reads the mailbox id from meetingResponse directly.
            request = new MeetingRequest(null /*Message*/,
                    requestMailboxServerId, easResponse, meetingResponse);
        } else {
            // Neither a loaded message nor a full set of ids (positive message and mailbox ids and
            // a non-empty server id) is available.
            return RESULT_INVALID;
        }

        final EasMeetingResponder responder = new EasMeetingResponder(context, account, request, priority);
        // No SyncResult is tied to a meeting response. The caller gets performOperation's result.
        return responder.performOperation((SyncResult) null);
    }

    @Override
    protected String getCommandName() {
        return COMMAND_NAME;
    }

    @Override
    public HttpEntity getRequestEntity() throws IOException {
        final WbxmlRequestBuilder serializer = new WbxmlRequestBuilder();
        // Opens two nested elements, which the two end() calls at the bottom close in reverse
        // order.
        serializer.start(519).start(521);

        // Requests always contain the user's response.
        serializer.data(524, Integer.toString(meetingRequest.userResponse));

        // Branches on hasMessage, not on whether the message loaded. A null message sends an empty
        // request id.
        if (meetingRequest.meetingResponse.hasMessage()) {
            serializer.data(518, meetingRequest.mailboxServerId);

            // The request id is the id of the original meeting request we received.
            serializer.data(520, meetingRequest.message == null ?
                    "" : meetingRequest.message.serverId);
        } else {
            // We need the mailbox server id and meeting request to make the call since the original
            // message does not exist.
            serializer.data(518,
                    Long.toString(meetingRequest.meetingResponse.getMailboxId()));
            serializer.data(520, meetingRequest.meetingResponse.getServerId());

            // Instanceid - only for instances of recurring meetings
            // Send this in 14.1 and above
            if (!TextUtils.isEmpty(meetingRequest.meetingResponse.getInstanceId()) && getProtocolVersion() >= 14.1) {
                serializer.data(526, meetingRequest.meetingResponse.getInstanceId());
            }
        }

        // Closes the two elements opened at the start.
        serializer.end().end().done();
        // Create and return the HttpEntity.
        return makeEntity(serializer);
    }

    @Override
    protected int parseResponse(@NonNull EasResponse response, @Nullable SyncResult syncResult)
            throws IOException, CommandStatusException {
        if (!response.isEmpty()) {
            // The calendar sync is requested before parsing, so it is requested even if parsing
            // throws.
            requestCalendarSync();

            new MeetingResponseParser(response.getInputStream()).parse();

            if (meetingRequest.message != null && meetingRequest.message.meetingInfo != null) {
                final AppointmentIdParser info = new AppointmentIdParser(meetingRequest.message.meetingInfo);
                // A stored RESPONSE of "0" suppresses the reply. Any other value, including a
                // missing key, sends one if the user asked for a reply.
                if (!"0".equals(info.getValue("RESPONSE"))
                        && meetingRequest.meetingResponse.shouldSendReply()) {
                    // Create and save the reply message.
                    CalendarInviteSender.sendInviteReply(context, account, info, meetingRequest.userResponse,
                            meetingRequest.meetingResponse.getComment());
                }
            } else if (meetingRequest.meetingResponse.shouldSendReply()) {
                // No usable local message; build the reply from the event.
                final EmailContent.Message reply = CalendarInviteSender.buildMessageForEvent(context,
                        meetingRequest.meetingResponse.getMessageId(),
                        mapSyncFlags(meetingRequest.meetingResponse.getUserResponse()),
                        CalendarUtils.getEventData(context, account, meetingRequest.meetingResponse.getMessageId()),
                        account);
                // A null reply is skipped, and nothing is queued.
                if (reply != null) {
                    EmailUtils.sendMessageViaOutbox(context, account, reply);
                }
            }
        }
        // Success
        return 1;
    }

    /**
     * Requests a forced sync of this account's calendar.
     */
    private void requestCalendarSync() {
        // Only a type that isValidType accepts is used as an index into the enum values; any other
        // type becomes INVALID.
        final Account.Type accountType = Account.isValidAccountType(account.type) ?
                Account.Type.values()[account.type] : Account.Type.INVALID;

        // The manual extra marks the sync as user-requested rather than scheduled.
        final Bundle bundle = new Bundle(1);
        // Force the sync.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

        final android.accounts.Account androidAccount = account.getAndroidAccount(
                Account.getAccountManagerType(accountType));
        // Request the calendar sync and specify the calendar content authority
        ContentResolver.requestSync(androidAccount, CalendarUris.getAuthority(account), bundle);
    }

    /**
     * Maps the user's response to the flag for the reply message.
     */
    private int mapSyncFlags(int syncFlags) {
        // Accepted maps to 64 and tentative to 128. Anything else, including declined, maps to
        // 256.
        switch (syncFlags) {
            case RESPONSE_ACCEPTED:
                return 64;
            case RESPONSE_TENTATIVE:
                return 128;
            default:
                return 256;
        }
    }

    @Override
    protected String getLogTag() {
        return "MeetingResponder";
    }
}
