package com.jalvidor.sdk

import android.content.Context
import android.database.Cursor
import android.security.KeyChain
import android.security.KeyChainException
import app.logging11.Logger2

/**
 * Entries come from the assignable cursor rather than a real query.
 */
class KeyChainCertificateStore(context: Context) : PurebredHelper(context) {

    /**
     * Provide the ability to turn off the KeyChain check for granted key access.
     *
     * When turned off, [fallbackValid] is returned instead of checking the KeyChain.
     */
    var keyChainCheckEnabled: Boolean = true

    /**
     * Stub the fallback of the grant check performed in KeyChain if the toggle is disabled.
     *
     * If stubbed appropriately, KeyChain check will fallback to this value.
     */
    var fallbackValid: Boolean = false

    var cursor: Cursor? = null

    /**
     * Clear all the certificate entries
     */
    fun clearEntries() {
        certsByAlias.clear()
    }

    override fun queryPurebredCerts(): Cursor? {
        // Returns whatever was assigned, which is null until set.
        return cursor
    }

    override fun isAliasGranted(alias: String): Boolean {
        // With the check off, KeyChain is never called, and the result depends only on
        // fallbackValid.
        if (!keyChainCheckEnabled) {
            return fallbackValid
        }

        try {
            // KeyChain.getPrivateKey can block, so this must not be called on the main thread.
            if (KeyChain.getPrivateKey(context, alias) != null) {
                return true
            } else {
                Logger2.error("Graphene", "Private key for $alias is inaccessible or not present since its null")
                return false
            }
        } catch (c: KeyChainException) {
            Logger2.error("Graphene", "Private key for alias" + alias + "is inaccessible")
            return false
        }

    }
}
