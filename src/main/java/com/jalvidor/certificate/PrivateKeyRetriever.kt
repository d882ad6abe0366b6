/*
 * Looks up a private key in the Android KeyChain by alias and reports access as whether that
 * lookup returned a key. retrievePrivateKey logs and absorbs lookup failures, returning null.
 * getPrivateKeyFromKeyChain is open and protected, so a subclass can replace the KeyChain call.
 */
package com.jalvidor.certificate

import android.content.Context
import android.security.KeyChain
import android.security.KeyChainException
import com.jalvidor.common.logging.LogTags
import app.logging11.Logger2
import java.security.PrivateKey
import v.k1_2
import v.l1_2

/**
 * Retrieves private keys from the Android [KeyChain] by certificate alias.
 */
open class PrivateKeyRetriever {
    private val logTag = LogTags.prefixTag("PrivKeyAccRetvr")


    @l1_2
    fun hasPrivateKeyAccess(context: Context, certAlias: String): Boolean {
        Logger2.verbose(logTag, "checking for private key access of $certAlias")
        // This does a full key retrieval, so it has the same thread rule and blocking cost as
        // retrievePrivateKey.
        return retrievePrivateKey(context, certAlias) != null
    }

    @l1_2
    fun retrievePrivateKey(context: Context, certAlias: String): PrivateKey? {
        var privateKey: PrivateKey? = null

        try {
            privateKey = getPrivateKeyFromKeyChain(context, certAlias)
        } catch (e: IllegalStateException) {
            Logger2.warn(logTag,
                         "private key access check was performed on main thread",
                         e)
        } catch (e: KeyChainException) {
            Logger2.infoWithThrowable(logTag, e, "boxer does not have access to $certAlias")
        } catch (e: InterruptedException) {
            Logger2.errorWithThrowable(logTag,
                                       e,
                                       "exception thrown when attempting to access private key for $certAlias")
        }

        Logger2.verbose(logTag, "private key of alias $certAlias - ${privateKey?.algorithm}")
        return privateKey
    }

    @k1_2
    @Throws(IllegalStateException::class, KeyChainException::class)
    open protected fun getPrivateKeyFromKeyChain(context: Context, certAlias: String): PrivateKey? =
            KeyChain.getPrivateKey(context, certAlias)

}
