package com.jalvidor.email.mail;

import android.content.Context;

import app.logging11.Logger2;

import com.jalvidor.email.service.ImapService;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;

import javax.mail.Transport;

/**
 * The SMTP side of an account, as the settings check uses it: open connects to the account's send
 * server with its send HostAuth, as OutboxSender connects before sending (javax.mail, through
 * ImapService's session).
 */
public class Sender {

    private final Context context;
    private final Account account;
    private Transport transport;

    private Sender(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    public static Sender getInstance(Context context, Account account) {
        return new Sender(context, account);
    }

    /** Connects (and logs in) to the send server; a refused login or connection throws. */
    public void open() throws MessagingException {
        final HostAuth send = account.getOutgoingAuth(context);
        if (send == null) {
            throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION,
                    "No send settings for the account");
        }
        final String protocol = ImapService.protocol(send, HostAuth.LEGACY_SCHEME_SMTP);
        try {
            transport = ImapService.newSession(send, protocol).getTransport(protocol);
            transport.connect(send.address, send.port, send.login, send.getPassword());
        } catch (javax.mail.MessagingException e) {
            throw ImapService.toMessagingException(e);
        }
    }

    public void close() {
        if (transport != null) {
            try {
                transport.close();
            } catch (javax.mail.MessagingException e) {
                Logger2.debug("Sender", "Closing the SMTP connection failed: %s", e.getMessage());
            }
            transport = null;
        }
    }
}
