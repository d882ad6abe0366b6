/*
 * Supplies Dagger with an OpenSSLWrapper built from the injected Context, calling awFipsModeSet(0)
 * on it before returning it.
 */
package smime

import android.content.Context
import com.lanrilor.crypto.openssl.OpenSSLWrapper
import dagger.Module
import dagger.Provides

/**
 * Dagger module that provides an [OpenSSLWrapper].
 */
@Module
class OpenSslModule {

    @Provides
    fun provideOpenSslWrapper(context: Context): OpenSSLWrapper =
        OpenSSLWrapper(context).apply {
            awFipsModeSet(0)
        }
}
