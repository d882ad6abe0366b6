/*
 * Hands the TLS handshake one fixed alias, certificate chain and private key given at
 * construction, logging each request under the SSL log tag. Key types, issuers, socket and the
 * requested alias never change what is returned.
 */
package com.jalvidor.emailcommon.utility

import logging.Logger
import java.net.Socket
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Arrays

/**
 * Wrapper to pass certificate chain and key from the keychain downstream to connection
 */
class ClientCertKeyManager (val clientAlias: String,
                              val certificateChain: Array<X509Certificate>,
                              val privateKey: PrivateKey) : SSLUtils.ClientCertManagerBase() {

    override fun chooseClientAlias(keyTypes: Array<String>?, issuers: Array<Principal>?, socket: Socket?): String {
        Logger.info(SSLUtils.LOG_TAG, "Requesting a client cert alias for %s", Arrays.toString(keyTypes))
        return clientAlias
    }

    /**
     * The alias argument is only logged, so every alias, including null or one that differs from
     * clientAlias, gets the same chain.
     */
    override fun getCertificateChain(alias: String?): Array<X509Certificate> {
        Logger.info(SSLUtils.LOG_TAG, "Requesting a client certificate chain for alias [%s]", alias)
        return certificateChain
    }

    override fun getPrivateKey(alias: String?): PrivateKey {
        Logger.info(SSLUtils.LOG_TAG, "Requesting a client private key for alias [%s]", alias)
        return privateKey
    }
}
