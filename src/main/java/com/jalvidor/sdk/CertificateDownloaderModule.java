/*
 * Dagger module that builds a new CertificateDownloader from the injected Context on every
 * request.
 */
package com.jalvidor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

@Module
public class CertificateDownloaderModule {

    @Provides
    CertificateDownloader provideCertificateDownloader(@NonNull final Context appContext) {
        return new CertificateDownloader(appContext);
    }
}
