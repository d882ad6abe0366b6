package com.jalvidor.email.mail.store;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.jalvidor.email.R;
import com.jalvidor.email.mail.store.imap.ImapStore;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.service.IEmailServiceCallback;

import email.service.IEmailService;

/**
 * The receive side of an account being set up, as the settings check uses it: the work is done by
 * the account protocol's IEmailService (AccountChecker.getServiceProxy: the EAS/EWS services, the
 * in-process IMAP/POP engine).
 */
public class Store {

    private final Account account;
    private final IEmailService service;

    protected Store(Account account, IEmailService service) {
        this.account = account;
        this.service = service;
    }

    /**
     * @return the store of the account's receive protocol (an {@link ImapStore} for IMAP), null when
     * no service serves it
     */
    public static Store getInstance(Account account, Context context) {
        final String protocol = account.incomingAuth.protocol;
        final IEmailService service = AccountChecker.getServiceProxy(context, protocol);
        if (service == null) {
            return null;
        }
        return context.getString(R.string.protocol_imap).equals(protocol)
                ? new ImapStore(account, service) : new Store(account, service);
    }

    /**
     * The store of the account's receive protocol, as {@link #getInstance}; fails when no service
     * serves the protocol (the debug screen's connection list then shows the account without one).
     */
    public static Store create(Account account, Context context) throws MessagingException {
        final Store store = getInstance(account, context);
        if (store == null) {
            throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION,
                    "No store for protocol " + account.incomingAuth.protocol);
        }
        return store;
    }

    /**
     * The protocol service's autodiscover for the address, with the account's password (the
     * service takes the address as its user name; the login is not passed on).
     */
    public Bundle autoDiscover(Context context, String emailAddress, String login,
            IEmailServiceCallback callback) throws MessagingException {
        try {
            return service.autoDiscover(emailAddress,
                    account.incomingAuth.getHostAuthPassword(), callback);
        } catch (RemoteException e) {
            throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, e.getMessage(), e);
        }
    }

    /** The services answer autodiscover with their result bundle, none through the callback. */
    public boolean handlesAutoDiscoverInService() {
        return false;
    }

    /** The service's check of the receive settings (IEmailService.validate). */
    public Bundle checkSettings() throws MessagingException {
        try {
            return service.validate(account.incomingAuth, account);
        } catch (RemoteException e) {
            throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, e.getMessage(), e);
        }
    }
}
