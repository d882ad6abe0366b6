package com.jalvidor.emailcommon.utility;

import com.jalvidor.common.logging.LogTags;

import java.net.Socket;
import java.security.Principal;

import javax.net.ssl.X509ExtendedKeyManager;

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
}
