package com.jalvidor.email.service;

import android.content.Context;

import app.logging11.Logger2;
import app.mail.rfc822.Rfc822Output;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.ProviderOperation;
import com.jalvidor.emailcommon.provider.SendMailOperation;

import exchange.sync.MessageSender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

/**
 * Sends an IMAP/POP account's outbox over SMTP (javax.mail), with the account's send HostAuth.
 */
public final class OutboxSender {

    private OutboxSender() {
    }

    /**
     * Sends the account's queued outbox messages (its pending SendMailOperation rows, as
     * exchange.sync.MessageSender.sendOutbox reads them). Each message is written by the tree's
     * Rfc822Output and handed to the SMTP server for all its recipients (the transport leaves the
     * Bcc header out). A sent message and its operation are deleted as
     * MessageSender.handleSendSuccess does; a failed send is recorded on its operation and ends
     * the run with the failure.
     *
     * @return 0 when every queued message was sent, 39 when the account is gone
     */
    public static int sendPendingMessages(final Context context, final long accountId)
            throws MessagingException {
        final Account account = Account.restoreAccountWithId(context, accountId);
        if (account == null) {
            return 39;
        }
        final List<SendMailOperation> ops =
                SendMailOperation.getPendingForAccount(context, accountId);
        if (ops.isEmpty()) {
            return 0;
        }

        final HostAuth send = account.getOutgoingAuth(context);
        if (send == null) {
            throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION,
                    "No send settings for the account");
        }
        final String protocol = ImapService.protocol(send, HostAuth.LEGACY_SCHEME_SMTP);
        final Session session = ImapService.newSession(send, protocol);
        Transport transport = null;
        try {
            transport = session.getTransport(protocol);
            transport.connect(send.address, send.port, send.login, send.getPassword());
            for (SendMailOperation op : ops) {
                final EmailContent.Message message =
                        EmailContent.Message.restoreMessageWithId(context, op.messageKey);
                if (message == null) {
                    // no message behind the operation (MessageSender drops it the same way)
                    ProviderOperation.enqueueDelete(context, op.id);
                    continue;
                }
                try {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    Rfc822Output.writeMessage(context, message, out, false, true, true, null,
                            null, account);
                    final MimeMessage mime = new MimeMessage(session,
                            new ByteArrayInputStream(out.toByteArray()));
                    transport.sendMessage(mime, mime.getAllRecipients());
                } catch (javax.mail.MessagingException | IOException | MessagingException e) {
                    op.recordError(context, String.valueOf(e.getMessage()));
                    throw e;
                }

                // Delete the sent message and its operation record (as MessageSender.handleSendSuccess)
                final int deleted = MessageSender.deleteMessageAndOperation(context, message, op.id);
                Logger2.debug(ImapPopWorkerService.getLogTag(), "Deleted sent mail records %d",
                        deleted);
            }
        } catch (javax.mail.MessagingException e) {
            throw ImapService.toMessagingException(e);
        } catch (IOException e) {
            throw new MessagingException(MessagingException.IOERROR, e.getMessage(), e);
        } finally {
            if (transport != null) {
                try {
                    transport.close();
                } catch (javax.mail.MessagingException e) {
                    Logger2.debug(ImapPopWorkerService.getLogTag(),
                            "Closing the SMTP connection failed: %s", e.getMessage());
                }
            }
        }
        return 0;
    }
}
