package com.jalvidor.sdk;

import annotations.NonNull2;
import dagger.Binds;

@dagger.Module
public abstract class CertificateBindingModule {
    /**
     * Requests for AccountCertificateProvider are served by the injected AuthenticationCertFetchDetailsProvider.
     */
    @Binds
    @NonNull2
    public abstract AccountCertificateProvider bindCertificateProvider(@NonNull2 AuthenticationCertFetchDetailsProvider appContext);
}
