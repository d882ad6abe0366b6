package com.jalvidor.email.smime

import com.lanrilor.crypto.openssl.OpenSSLWrapper
import com.jalvidor.email.smime.PolicyAlgorithms.EncryptionAlgorithm
import com.jalvidor.email.smime.PolicyAlgorithms.SigningAlgorithm
import java.util.concurrent.ConcurrentHashMap

/**
 * The object for getting the encryption algorithm or signing algorithm based on Nid
 */
object NIDToPolicyAlgorithmConverter {
    /**
     * Both maps start empty and are filled on first lookup from the NIDs the wrapper reports.
     * ConcurrentHashMap lets lookups and fills run on different threads.
     */
    private val signingAlgorithms: ConcurrentHashMap<Int, SigningAlgorithm> = ConcurrentHashMap()
    private val encryptionAlgorithms: ConcurrentHashMap<Int, EncryptionAlgorithm> = ConcurrentHashMap()

    @JvmStatic
    fun getEncryptionAlgorithm(openSSLWrapper: OpenSSLWrapper, nid: Int): EncryptionAlgorithm? {
        // An unknown nid yields null rather than throwing.
        initEncryptionAlgorithms(openSSLWrapper)
        return encryptionAlgorithms[nid]
    }

    @JvmStatic
    fun getSigningAlgorithm(openSSLWrapper: OpenSSLWrapper, nid: Int): SigningAlgorithm? {
        initSigningAlgorithms(openSSLWrapper)
        return signingAlgorithms[nid]
    }

    // Initialize the cached mapping between encryption algorithms and their NIDs.
    // NB: This is not synchronized, so concurrent callers may fill the map more than once;
    // the end result is the same.
    private fun initEncryptionAlgorithms(wrapper: OpenSSLWrapper) {
        for (algorithm in EncryptionAlgorithm.values()) {
            if (encryptionAlgorithms.isEmpty()) {
                for (algorithm in EncryptionAlgorithm.values()) {
                    encryptionAlgorithms[algorithm.getNid(wrapper)] = algorithm
                }
            }
        }
    }

    // Initialize the cached mapping between signing algorithms and their NIDs.
    // NB: This is not synchronized, so concurrent callers may fill the map more than once;
    // the end result is the same.
    private fun initSigningAlgorithms(wrapper: OpenSSLWrapper) {
        // Emptiness is the only sign that filling is done, so entries must never be removed. If
        // two constants report the same NID, the later one in enum order wins.
        if (signingAlgorithms.isEmpty()) {
            for (algorithm in SigningAlgorithm.values()) {
                signingAlgorithms[algorithm.getNid(wrapper)] = algorithm
            }
        }
    }
}
