package com.lanrilor.act.aex.internal.crypto

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import com.lanrilor.crypto.openssl.OpenSSLLoadException

/**
 * Responsible for creating instances of crypto wrappers, either
 * AWFrameworkCryptoWrapper or JCACryptoWrapper.
 */
internal object CryptoWrapperFactory {
    /**
     * For tests we cannot use the aw_crypto framework, so set to true in test code if
     * a JCA instance is needed.
     */
    @VisibleForTesting
    var useTestWrapper = false

    /**
     * Creates a new instance of either AWFrameworkCryptoWrapper or JCACryptoWrapper,
     * depending on whether setUseTestWrapper(true) was called. Defaults to
     * AWFrameworkCryptoWrapper.
     */
    fun create(): CryptoWrapper =
        if (useTestWrapper) JCACryptoWrapper()
        else AWFrameworkCryptoWrapper()

    /**
     * Should be called first to setup the crypto layer.
     */
    @VisibleForTesting
    @Throws(OpenSSLLoadException::class)
    fun initCryptoForTests(context: Context) {
        // The JCA wrapper needs no native library, so loading is skipped in that case. Otherwise
        // every AWFrameworkCryptoWrapper cipher call throws until this has run.
        if (!useTestWrapper)
            OpenSSLCryptUtil.createInstance(context)
    }
}
