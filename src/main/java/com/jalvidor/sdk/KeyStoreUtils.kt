/*
 * Looks through a key store for the first alias that holds a private key entry and returns that
 * alias. It returns null when the store is null, holds no such entry, or reading it fails. Entries
 * of other kinds are only logged with their type.
 */
package com.jalvidor.sdk

import logging.Logger
import com.jalvidor.common.logging.LogTags
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import kotlin.jvm.JvmStatic

internal object KeyStoreUtils {

    val logTag: String = LogTags.prefixTag("KeyStoreUtils")

    /**
     * Finds [KeyStore.PrivateKeyEntry] that is the alias string
     *
     * @param keyStore keystore to search [KeyStore.PrivateKeyEntry] from
     * @return The name of the alias for the [KeyStore.PrivateKeyEntry]
     */
    @JvmStatic
    fun findPrivateKeyAlias(keyStore: KeyStore?): String? {
        if (keyStore == null) {
            Logger.warn(logTag, "keyStore is null, no alias found")
            return null
        }

        try {
            // Aliases are checked in the order the key store enumerates them, so with two private
            // key entries the first one enumerated wins.
            val aliases = keyStore.aliases()
            for (alias in aliases) {
                if (keyStore.entryInstanceOf(alias, KeyStore.PrivateKeyEntry::class.java)) {
                    Logger.info(logTag, "PrivateKeyEntry found: " + alias)
                    return alias
                }

                // Entries that are neither secret keys nor trusted certificates are logged under
                // this label.
                var entryType = "WrappedKeyEntry"

                if (keyStore.entryInstanceOf(alias, KeyStore.SecretKeyEntry::class.java)) {
                    entryType = "SecretKeyEntry"
                } else if (keyStore.entryInstanceOf(alias, KeyStore.TrustedCertificateEntry::class.java)) {
                    entryType = "TrustedCertificateEntry"
                }
                Logger.verbose(logTag, "KeyStore Entry found of type: $entryType")
            }
        } catch (ex: KeyStoreException) {
            // Both caught exceptions end the search and fall through to the null return below;
            // other exceptions propagate to the caller.
            Logger.errorWithThrowable(logTag, ex, "KeyStore exception while reading keystore")
        } catch (e: IOException) {
            Logger.errorWithThrowable(logTag, e, "Invalid key store")
        }

        Logger.warn(logTag, "PrivateKeyEntry not found in keystore")
        return null
    }
}
