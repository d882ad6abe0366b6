/*
 * Dagger module that provides CBACertificateFetcher as a singleton, so every injection shares one
 * fetcher with its status and callback list.
 */
package com.jalvidor.sdk

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object CBACertificateFetcherModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideCertificateFetcher(context: Context,
                                  certificateFetcherHelper: CertificateFetcherHelper,
                                  sdkContextManager: SDKContextManager): CBACertificateFetcher {
        return CBACertificateFetcher(context, certificateFetcherHelper, sdkContextManager)
    }
}
