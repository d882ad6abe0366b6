/*
 * Builds a client-certificate key manager from the Android KeyChain entry named by a HostAuth's
 * client certificate alias. getClientCertificate looks up the receiving account, then loads the
 * chain and then the private key through the two loader methods, logging and swallowing KeyChain
 * or interrupt failures so either value can stay null. It returns a ClientCertKeyManager only when
 * both are present. Otherwise it posts a CertAccessRequest for the account, cancels that account's
 * certificate notification and throws.
 */
package com.jalvidor.emailcommon.utility

import android.content.Context
import android.security.KeyChain
import android.security.KeyChainException
import annotations.Keep
import annotations.NonNull
import app.di4.AppComponent
import com.jalvidor.certificate.CertAccessRequest
import logging.Logger
import app.email.util.ConversationNotifier
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import java.security.PrivateKey
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Arrays

/**
 * Requests certificate and matching private key for mTLS, checks that both were found before passing
 * them down stream
 */
class ClientCertificateProvider {

    /**
     * @param context Current service's context
     * @return Certificates that we need to provide for alias
     */
    @Throws(CertificateException::class)
    fun getClientCertificate(@NonNull context : Context, @NonNull hostAuth : HostAuth): ClientCertKeyManager? {

        // If no account matches this HostAuth's id, the method returns null before any KeyChain
        // access and throws nothing.
        val account = Account.getAccountForHostAuthRecv(context, hostAuth.id) ?: return null

        // A null alias is only logged, and loading still goes ahead with it.
        if(hostAuth.clientCertAlias == null) {
            Logger.error(SSLUtils.LOG_TAG, "CBA certificate alias is null")
        }

        var chain : Array<X509Certificate>? = null
        try {
            chain = loadCertificateChain(context, hostAuth)
        } catch (e : KeyChainException) {
            SSLUtils.ClientCertManagerBase.logCertificateError(hostAuth.clientCertAlias, "certificate chain", e)
        } catch (e: InterruptedException) {
            SSLUtils.ClientCertManagerBase.logCertificateError(hostAuth.clientCertAlias, "certificate chain", e)
        }

        var key : PrivateKey? = null
        try {
            key = loadPrivateKey(context, hostAuth)
        } catch (e : KeyChainException) {
            SSLUtils.ClientCertManagerBase.logCertificateError(hostAuth.clientCertAlias, "private key", e)
        } catch (e: InterruptedException) {
            SSLUtils.ClientCertManagerBase.logCertificateError(hostAuth.clientCertAlias, "private key", e)
        }

        // Both values must be non-null, so a missing chain ends in the same exception as a missing
        // key.
        if(key != null && chain != null) {
            Logger.debug(SSLUtils.LOG_TAG, "Found cert chain: %s and private key: %s for alias: %s",
                    Arrays.toString(chain), key.algorithm, hostAuth.clientCertAlias)

            return ClientCertKeyManager(hostAuth.clientCertAlias, chain, key)
        } else {
            // The event and the notification cancel both happen before the throw, so callers get
            // the exception after these side effects.
            AppComponent.getInstance().eventBus.post(CertAccessRequest(account.id))
            ConversationNotifier.getInstance(context).cancelCertificateNotification(account.id)
            throw CertificateException("Can't access certificate from keystore, private key is null.")
        }
    }

    /**
     * KeyChain lookups block, and their KeyChainException or InterruptedException propagate to
     * getClientCertificate, which logs them and treats the value as missing.
     */
    @Keep
    @Throws(KeyChainException::class, InterruptedException::class)
    fun loadCertificateChain(context: Context, hostAuth: HostAuth): Array<X509Certificate>? =
            KeyChain.getCertificateChain(context, hostAuth.clientCertAlias)

    @Keep
    @Throws(KeyChainException::class, InterruptedException::class)
    fun loadPrivateKey(context: Context, hostAuth: HostAuth): PrivateKey? =
            KeyChain.getPrivateKey(context, hostAuth.clientCertAlias)

}
