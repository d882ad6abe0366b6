/*
 * Sets the certificateManager field of an existing CertificateInstaller from its provider.
 * injectMembers calls the provider each time, so the provider's scope decides whether installers
 * share one CertificateManager.
 */
package com.jalvidor.sdk;

import com.jalvidor.email.smime.storage.CertificateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertificateInstaller_MembersInjector
    implements MembersInjector<CertificateInstaller> {
  private final Provider<CertificateManager> certificateManagerProvider;

  public CertificateInstaller_MembersInjector(Provider<CertificateManager> certificateManagerProvider) {
    this.certificateManagerProvider = certificateManagerProvider;
  }

  public static MembersInjector<CertificateInstaller> create(
      Provider<CertificateManager> certificateManagerProvider) {
    return new CertificateInstaller_MembersInjector(certificateManagerProvider);
  }

  @Override
  public void injectMembers(CertificateInstaller instance) {
    injectCertificateManager(instance, certificateManagerProvider.get());
  }

  public static void injectCertificateManager(
      CertificateInstaller instance, CertificateManager certificateManager) {
    // Writes the field directly, so the field must stay visible from com.jalvidor.sdk.
    instance.certificateManager = certificateManager;
  }
}
