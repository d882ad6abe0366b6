/*
 * Wraps CertificateDownloaderModule's provider method in a Dagger Factory. It holds the module and
 * a Context provider, and each get() pulls a Context, asks the module for a downloader and rejects
 * a null result.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CertificateDownloaderModule_ProvidesCertificateDownloaderFactory implements Factory<CertificateDownloader> {
  private final CertificateDownloaderModule module;

  private final Provider<Context> contextProvider;

  public CertificateDownloaderModule_ProvidesCertificateDownloaderFactory(CertificateDownloaderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CertificateDownloader get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null,
    // since the provider method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideCertificateDownloader(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertificateDownloader> create(CertificateDownloaderModule module, Provider<Context> contextProvider) {
    return new CertificateDownloaderModule_ProvidesCertificateDownloaderFactory(module, contextProvider);
  }

  /**
   * Calls the module directly with a Context already in hand, skipping the Provider and the null
   * check.
   */
  public static CertificateDownloader proxyProvideCertificateDownloader(CertificateDownloaderModule instance, Context context) {
    return instance.provideCertificateDownloader(context);
  }
}
