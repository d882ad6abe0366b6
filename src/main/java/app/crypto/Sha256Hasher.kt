/*
 * Hashes a string with SHA-256 after lowercasing it and returns lowercase hex, looking up the
 * crypto helper from the application object graph on every call.
 */
package app.crypto

import java.nio.charset.StandardCharsets
import java.util.Locale

import app.di4.ApplicationInjectionGraph
import app.di4.AppComponent

import org.apache.commons.codec.binary.Hex

import crypto.CryptoApi

object Sha256Hasher {

    /**
     * Lowercase the string, compute its SHA-256 hash and return it as a lowercase hex string.
     */
    @JvmStatic
    fun hashLowercaseSha256(value: String): String {
        val dependencies: ApplicationInjectionGraph = AppComponent.getObjectGraph()
        val cryptoApi: CryptoApi = dependencies.getCryptoProvider().getCryptUtil(dependencies.getContext())
        // Locale.ROOT keeps lowercasing independent of the device language, so the same input
        // gives the same hash on any device.
        val normalized = value.lowercase(Locale.ROOT)
        val hashBytes = cryptoApi.generateSHA256(normalized.toByteArray(StandardCharsets.UTF_8))
        return Hex.encodeHexString(hashBytes, false).lowercase(Locale.ROOT)
    }
}
