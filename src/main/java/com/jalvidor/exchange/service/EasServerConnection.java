package com.jalvidor.exchange.service;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.scheduler.remove.EasServerThrottleException;

import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.security.cert.CertificateException;

/**
 * The connection of one EAS account to its server, as the commands see it: it sends a built
 * request and answers the server's response, knows the protocol version the account speaks, and
 * follows the server's redirects (for this session only, or for good). The commands of the
 * scheduler (EasCommand, through {@link com.jalvidor.exchange.scheduler.api.Command#getConnection})
 * and the sync engines share the operation's connection.
 *
 * <p>The concrete connection (HTTP client, the account's credentials and client certificate) is
 * made by the EAS operation that runs the commands (com.jalvidor.exchange.eas.EasOperation, which is
 * not in the tree yet).
 */
public abstract class EasServerConnection {

    /**
     * Sends the request and waits at most timeout milliseconds for the response.
     *
     * @throws EasServerThrottleException when the server throttles the account
     */
    public abstract EasResponse performCall(HttpUriRequest request, long timeout)
            throws IOException, MessagingException, CertificateException, EasServerThrottleException;

    /** The EAS protocol version the account speaks with the server, e.g. 14.1. */
    public abstract double getProtocolVersion();

    /** Sends the following requests to the given host, for this session only. */
    public abstract void redirectHost(String host);

    /** Sends all following requests to the given host, and keeps it as the account's server. */
    public abstract void redirectHostPermanently(String host);

    /**
     * What to do after an I/O error of a request: 1 and 2 tell the sync engine to stop with that
     * code (-1 / -2) without counting the error; any other value counts it as an I/O error.
     */
    public abstract int getIoErrorAction();
}
