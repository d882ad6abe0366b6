package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.format.DateUtils;

import org.apache.commons.io.IOUtils;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.Eas;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.Parser;
import com.jalvidor.exchange.adapter.SendMailParser;
import com.jalvidor.exchange.sendmail.SendMailEntityFactory;
import com.jalvidor.exchange.sendmail.SendMailFileController;
import com.jalvidor.exchange.sendmail.SmartSendInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

/**
 * Sends a message with SendMail, or with SmartForward or SmartReply when the protocol allows it. A
 * retry drops smartSendInfo and sends the message without it.
 */
public class EasSendMail extends EasOperation {
    public static final int defaultPriority = 1;

    /**
     * Default timeout value for the SendMail command (in milliseconds).
     */
    static final long TIMEOUT_MILLIS = 15 * DateUtils.MINUTE_IN_MILLIS;

    /**
     * EAS Commands
     */
    static final String smartForwardCommand = "SmartForward";
    static final String smartReplyCommand = "SmartReply";
    static final String sendMailCommand = "SendMail";

    static final String WBXML_MIME_TYPE = "application/vnd.ms-sync.wbxml";

    /**
     * URI parameter that informs the Exchange server to save the request to the "Sent" folder.
     */
    static final String SAVE_IN_SENT_PARAM = "&SaveInSent=T";

    /**
     * An optional SmartSendInfo instance for sending forwards/replies to the Exchange server.
     * It is dropped when a request is retried without it.
     */
    SmartSendInfo smartSendInfo;

    /**
     * Whether the account's protocol version supports SmartForward/Reply requests.
     */
    boolean useSmartSend;

    private final EmailContent.Message message;
    private final SendMailFileController fileController;
    private InputStream messageStream;

    public EasSendMail(@NonNull final Context context, @NonNull final Account account,
                       @NonNull final EmailContent.Message message,
                       @Nullable final SmartSendInfo smartSendInfo, @NonNull final SendMailFileController fileController,
                       final int priority) {
        super(context, account, priority);
        this.message = message;
        this.smartSendInfo = smartSendInfo;
        // Fixed at construction from the protocol version, while smartSendInfo can be cleared by a
        // retry.
        this.useSmartSend = Eas.supportsSmartSend(account.protocolVersion);
        this.fileController = fileController;
    }

    @Override
    protected String getCommandName() {
        // With smart send the name is the bare command. Without it the name is SendMail or the
        // query from smartSendInfo, always followed by SAVE_IN_SENT_PARAM, so a plain send gives
        // "SendMail&SaveInSent=T".
        String addressFlags = sendMailCommand;

        // Build the command string based on the SmartSendInfo instance.
        if (this.smartSendInfo != null) {
            if (useSmartSend) {
                if (this.smartSendInfo.isForward()) {
                    addressFlags = smartForwardCommand;
                } else {
                    addressFlags = smartReplyCommand;
                }
            } else {
                addressFlags = this.smartSendInfo.buildQuery();
            }
        }

        if (!useSmartSend) {
            addressFlags += SAVE_IN_SENT_PARAM;
        }

        return addressFlags;
    }

    /**
     * Picks the value handed to {@link SendMailEntityFactory} for the kind of message sent.
     *
     * @return 1350 for forwarded events and forwards, 1349 without SmartSendInfo, 1351 for replies,
     * and 0 when smart send is not used.
     */
    private static int getSmartSendFlags(final boolean useSmartSend, @Nullable final SmartSendInfo smartSendInfo) {
        // A forward event gives 1350 even when useSmartSend is false; the only caller passes true.
        int flags = 1350;

        if (smartSendInfo == null || !smartSendInfo.isForwardEvent()) {
            if (useSmartSend) {
                if (smartSendInfo == null) {
                    flags = 1349;
                } else if (!smartSendInfo.isForward()) {
                    flags = 1351;
                }
            } else {
                flags = 0;
            }
        }

        return flags;
    }

    @Override
    public HttpEntity createRequestEntity () throws IOException {
        if (useSmartSend) {
            final int flags = getSmartSendFlags (true, smartSendInfo);
            return SendMailEntityFactory.createFileEntity(
                    fileController, flags, message.accountKey, smartSendInfo, message.messageId);
        } else {
            // Kept in a field so parseResponse can close it after the response is read.
            messageStream = fileController.openInputStream();
            return new InputStreamEntity(messageStream, fileController.getSize());
        }
    }

    /**
     * Runs the SendMail command and maps failures to retry codes.
     *
     * @param result {@link SyncResult}
     * @return the mapped result of the operation
     */
    public int runSync(@Nullable final SyncResult result) {
        // Only this entry point maps results; runSyncInternal returns the raw value.
        final int easResult = runSyncInternal(result);
        return mapStatusToRetries(easResult);
    }

    @VisibleForTesting
    int runSyncInternal(@Nullable final SyncResult result) {
        return super.performOperation(result);
    }

    @Override
    protected int retryWithoutSmartInfo(@Nullable final SyncResult syncResult) {
        int result;
        // Clearing smartSendInfo first changes the command name. The retry then finds it null and
        // goes to the superclass, so this adds at most one extra attempt.
        if (this.smartSendInfo != null) {
            smartSendInfo = null;
            result = performOperation(syncResult);
        } else {
            result = super.retryWithoutSmartInfo(syncResult);
        }
        return result;
    }

    @Override
    protected int retryWithoutSmartInfoAfterFailure(@Nullable final SyncResult syncResult) {
        int result;
        // Same single retry without smartSendInfo as retryWithoutSmartInfo.
        if (this.smartSendInfo != null) {
            smartSendInfo = null;
            result = performOperation(syncResult);
        } else {
            result = super.retryWithoutSmartInfoAfterFailure(syncResult);
        }
        return result;
    }

    /**
     * Results of 1 and above pass through; failures map to 8, 4 or 2.
     */
    private int mapStatusToRetries(final int status) {
        // For example, -8 maps to 8, -20 maps to 4, and 0 or -5 map to 2.
        if (status >= 1) {
            return status;
        }

        switch (status) {
            case -22:
            case -12:
            case -8:
            case -4:
                return 8;

            case -21:
            case -20:
            case -18:
            case -16:
                return 4;
        }

        return 2;
    }

    /**
     * Used by {@link #parseResponse} to read the WBXML-formatted response.
     */
    SendMailParser createParser(@NonNull final EasResponse response) throws IOException {

        return new SendMailParser(response.getInputStream());
    }

    /**
     * For SendMail, parsing the response is just parsing a status code. The status is recorded
     * and the message is marked as sent when the send went through.
     */
    @Override
    protected int parseResponse(@NonNull final EasResponse response, @Nullable final SyncResult result)
            throws IOException, CommandStatusException {

        // Stays 1 unless an IOException is caught; other failures are thrown.
        int status = 1;

        try {
            // Without smart send, or with an empty body, this counts as success without parsing
            // and without marking the message sent.
            if (!useSmartSend || response.isEmpty()) {
                return status;
            }

            final SendMailParser parser = createParser(response);

            // pulls status code out of the message body.
            parser.parse();

            // we either passed or raised a CommandStatusException
            final int parsedStatus = parser.getStatus();
            // Recorded before the check, so a failing code stays visible to the caller.
            setStatusCode(parsedStatus);

            if (parsedStatus == 1) {
                markMessageSent();
            }
        } catch (final Parser.EmptyStreamException e) {
            // A response without content means the message went out.
            markMessageSent();
        } catch (final CommandStatusException e) {
            // A retried message may already have been sent; treat that status as success.
            setStatusCode(e.status);

            // Only the already-sent status is swallowed; every other status goes back to the
            // caller.
            if (CommandStatusException.CommandStatus.isAlreadySent(e.status)) {
                LogUtils.error(LOG_TAG, "Message was previously sent!");
                markMessageSent();
            } else {
                // re-raise so that "real" CommandStatus errors will be handled by the caller.
                throw e;
            }
        } catch (final IOException e) {
            // The sync result may be null.
            if (result != null) {
                result.stats.numIoExceptions++;
            }
            LogUtils.error(LOG_TAG, e, "An exception occurred while sending Exchange mail");
            // An IOException is reported as 2 rather than thrown.
            status = 2;
        } finally {
            // Runs on every path, including the early return.
            IOUtils.closeQuietly(messageStream);
        }

        return status;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    void markMessageSent() {
        EmailContent.MessageEventMapping.onMessageSent(context, message.id);
     }

    /**
     * @return The mime-type to be used when sending the request: rfc822 for SendMail and smart
     * commands on servers below 14.0, else WBXML when there is a request body.
     */
    @Override
    @Nullable
    protected String getRequestMimeType() {

        // With smart send the command name has no "&", so only the SendMail-style names appended
        // with SAVE_IN_SENT_PARAM can match. Calling createRequestEntity here builds a full
        // entity; on the plain path that opens the file stream again and replaces messageStream.
        try {
            final String commandName = getCommandName();
            final boolean smartDeliveryUsed = commandName.startsWith(smartForwardCommand + "&")
                    || commandName.startsWith(smartReplyCommand + "&")
                    || commandName.startsWith(sendMailCommand + "&");

            // Verify that the server supports the mime type for the operation.
            if (smartDeliveryUsed && (getProtocolVersion() < 14.0)) {
                // For example, "SendMail&SaveInSent=T" on protocol 12.1 is sent as rfc822.
                return "message/rfc822";
            } else if ((createRequestEntity() != null)) {
                return WBXML_MIME_TYPE;
            }

        } catch (final IOException e) {
            LogUtils.error(LOG_TAG, e, "An exception occurred while sending Exchange mail");
        }
        // Null when there is no request body or building the entity threw.
        return null;
    }

    /**
     * @return the timeout value for SendMail.
     */
    @Override
    protected long getTimeoutMillis() {
        return TIMEOUT_MILLIS;
    }

    @Override
    protected String getOperationName() {
        return "SendMail";
    }
}
