package com.jalvidor.emailcommon.utility;

import android.content.Context;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.trust.CertTrustPolicy;

import android.security.KeyChain;
import android.security.KeyChainException;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
     * A client key manager over the system KeyChain: it offers one alias and reads that alias's
     * certificate chain and private key from the KeyChain on first use. What it read is kept per
     * alias for later handshakes until {@link #resetCache()} drops it (the alias's certificate was
     * replaced), so the next handshake reads the KeyChain again. KeyChain reads may block: not for
     * the main thread.
     */
    public static class KeyChainKeyManager extends ClientCertManagerBase {

        private static final Map<String, X509Certificate[]> CHAINS = new ConcurrentHashMap<>();
        private static final Map<String, PrivateKey> KEYS = new ConcurrentHashMap<>();

        private final Context context;
        private final String alias;

        public KeyChainKeyManager(Context context, String alias) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.alias = alias;
        }

        /** Drops every chain and key read so far. */
        public static void resetCache() {
            CHAINS.clear();
            KEYS.clear();
        }

        @Override
        public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
            return alias;
        }

        @Override
        public X509Certificate[] getCertificateChain(String requested) {
            X509Certificate[] chain = CHAINS.get(alias);
            if (chain == null) {
                try {
                    chain = KeyChain.getCertificateChain(context, alias);
                } catch (KeyChainException | InterruptedException e) {
                    logCertificateError(alias, "certificate chain", e);
                }
                if (chain != null) {
                    CHAINS.put(alias, chain);
                }
            }
            return chain;
        }

        @Override
        public PrivateKey getPrivateKey(String requested) {
            PrivateKey key = KEYS.get(alias);
            if (key == null) {
                try {
                    key = KeyChain.getPrivateKey(context, alias);
                } catch (KeyChainException | InterruptedException e) {
                    logCertificateError(alias, "private key", e);
                }
                if (key != null) {
                    KEYS.put(alias, key);
                }
            }
            return key;
        }
    }
}
