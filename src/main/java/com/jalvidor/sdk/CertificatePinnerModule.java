package com.jalvidor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.solleno.SolleNoManager;

import dagger.Module;
import dagger.Provides;

@Module
public class CertificatePinnerModule {

    @Provides
    CertificatePinner provideCertificatePinner(
            @NonNull final Context context, @NonNull final SDKContextManager contextManager,
            @NonNull final SolleNoUpdater updater) {
        // The manager comes from SolleNoManager's static a(), not from the graph, so it cannot
        // be replaced through injection.
        final SolleNoManager solleNoManager = SolleNoManager.a();

        return new CertificatePinner(context, contextManager, solleNoManager, updater);
    }
}
