/*
 * Dagger module that binds CertificateManager as a singleton, building it from the injected
 * Context so the graph keeps one shared instance.
 */
package com.jalvidor.email.smime.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class CertificateManagerModule {

    @Provides
    @Singleton
    static CertificateManager providesCertificateManager(@NonNull Context context) {
        return new CertificateManager(context);
    }
}
