/*
 * Sets the package-private certificateManager field of SMIMEUpgradeDelegate. injectMembers takes
 * the value from a stored provider, while the static injectCertificateManager takes it as an
 * argument and is also used by the factory.
 */
package com.jalvidor.common.upgrade;

import com.jalvidor.email.smime.storage.CertificateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SMIMEUpgradeDelegate_MembersInjector implements MembersInjector<SMIMEUpgradeDelegate> {
  private final Provider<CertificateManager> certificateManagerProvider;

  public SMIMEUpgradeDelegate_MembersInjector(Provider<CertificateManager> certificateManagerProvider) {
    this.certificateManagerProvider = certificateManagerProvider;
  }

  public static MembersInjector<SMIMEUpgradeDelegate> create(Provider<CertificateManager> certificateManagerProvider) {
    return new SMIMEUpgradeDelegate_MembersInjector(certificateManagerProvider);
  }

  @Override
  public void injectMembers(SMIMEUpgradeDelegate instance) {
    // Asks the provider on every call and overwrites any manager already in the field.
    injectCertificateManager(instance, certificateManagerProvider.get());
  }

  public static void injectCertificateManager(SMIMEUpgradeDelegate instance, CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }
}
