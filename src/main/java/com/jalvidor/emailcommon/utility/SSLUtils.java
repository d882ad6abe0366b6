package com.jalvidor.emailcommon.utility;

import android.content.Context;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.trust.CertTrustPolicy;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.Principal;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509ExtendedKeyManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

import logging.Logger;

/**
 * TLS helpers of the mail connections: the log tag of the TLS code and the base of the key
 * managers that hand a client certificate (certificate-based authentication) to a connection.
 */
public final class SSLUtils {

    public static final String LOG_TAG = LogTags.prefixTag("SSLUtils");

    private SSLUtils() {
    }

    /**
     * The TLS socket factory of a connection that authenticates with a client certificate: the key
     * manager hands the certificate to the server; the server's certificate is checked by the
     * platform's trust store. The trust policy and the flag are not consulted (what they change is
     * said nowhere).
     *
     * @param hostAuth the host auth the connection is for
     * @param keyManager the client certificate's key manager, or null for none
     * @param account the account the connection is for
     */
    public static SSLSocketFactory buildSocketFactory(Context context, EmailContent hostAuth,
            KeyManager keyManager, CertTrustPolicy trustPolicy, boolean flag, EmailContent account) {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManager != null ? new KeyManager[] {keyManager} : null, null, null);
            Logger.debug(LOG_TAG, "TLS socket factory with client certificate for host auth %d, account %d",
                    hostAuth.id, account.id);
            return new SSLSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("TLS is not available", e);
        }
    }

    /**
     * A key manager for the client side of a connection only: it offers the one client alias that
     * {@link #chooseClientAlias} picks and never acts as a server.
     */
    public abstract static class ClientCertManagerBase extends X509ExtendedKeyManager {

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            final String alias = chooseClientAlias(new String[] {keyType}, issuers, null);
            return alias != null ? new String[] {alias} : null;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return null;
        }

        /** Logs that the client certificate's chain or key could not be loaded. */
        public static void logCertificateError(String alias, String item, Exception e) {
            Logger.errorWithThrowable(LOG_TAG, e, "Unable to load the %s of the client certificate [%s]",
                    item, alias);
        }
    }

    /**
     * The KeyChain side of the client certificates, as CBACertificateFetcher resets it when an
     * alias's certificate is replaced. The tree's key managers read the KeyChain on each handshake
     * (ClientCertificateProvider) and keep nothing, so {@link #resetCache()} has nothing to drop.
     */
    public static final class KeyChainKeyManager {

        private KeyChainKeyManager() {
        }

        /** Drops what was read from the KeyChain: nothing is kept, so there is nothing to drop. */
        public static void resetCache() {
        }
    }
}
