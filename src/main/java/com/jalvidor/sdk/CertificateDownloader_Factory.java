/*
 * Builds CertificateDownloader objects for Dagger. get creates one from the Context provider and
 * then fills its fetcher helper, SDKContextManager and certificate manager fields through the
 * static setters of CertificateDownloader_MembersInjector. It pulls new values from the providers
 * on every call, so whether instances share dependencies depends on how those providers are
 * scoped. create only wraps the four providers. newInstance runs the constructor alone.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.email.smime.storage.CertificateManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificateDownloader_Factory implements Factory<CertificateDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  private final Provider<SDKContextManager> sdkContextManagerProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  public CertificateDownloader_Factory(
      Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider) {
    this.contextProvider = contextProvider;
    this.certificateFetcherHelperProvider = certificateFetcherHelperProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
  }

  @Override
  public CertificateDownloader get() {
    // The constructor receives only the Context. The other three fields are assigned after it
    // returns, so the constructor cannot rely on them.
    CertificateDownloader instance = new CertificateDownloader(contextProvider.get());
    CertificateDownloader_MembersInjector.injectFetcherHelper(
        instance, certificateFetcherHelperProvider.get());
    CertificateDownloader_MembersInjector.injectSdkContextManager(
        instance, DoubleCheck.lazy(sdkContextManagerProvider));
    CertificateDownloader_MembersInjector.injectCertificateManager(
        instance, certificateManagerProvider.get());
    return instance;
  }

  public static CertificateDownloader_Factory create(
      Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider) {
    return new CertificateDownloader_Factory(
        contextProvider,
        certificateFetcherHelperProvider,
        sdkContextManagerProvider,
        certificateManagerProvider);
  }

  /**
   * The fetcher helper, SDKContextManager and certificate manager fields stay unset here, so the
   * caller must inject them before use.
   */
  public static CertificateDownloader newInstance(Context context) {
    return new CertificateDownloader(context);
  }
}
