/*
 * Sets the certManager field of a CertificateInstaller from a Dagger provider: create wraps the
 * provider, and injectMembers pulls one CertificateManager per call and hands it to the static
 * setter.
 */
package com.jalvidor.sdk;

import com.jalvidor.email.smime.storage.CertificateManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class CertificateInstallerMembersInjector implements MembersInjector<CertificateInstaller> {
  public final Provider<CertificateManager> certManagerProvider;

  public CertificateInstallerMembersInjector(Provider<CertificateManager> certManagerProvider) {
    this.certManagerProvider = certManagerProvider;
  }

  public static MembersInjector<CertificateInstaller> create(
      Provider<CertificateManager> certManagerProvider) {
    return new CertificateInstallerMembersInjector(certManagerProvider);
  }

  @Override
  public void injectMembers(CertificateInstaller instance) {
    // get() runs on every injectMembers call, so whether installers share one manager depends on
    // the provider's scope.
    injectCertManager(instance, certManagerProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.sdk.CertificateInstaller.certManager")
  public static void injectCertManager(CertificateInstaller instance,
      CertificateManager certManager) {
    instance.certManager = certManager;
  }
}
