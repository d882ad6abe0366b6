/*
 * Fills the insecurePrefs field of a MdmConfigUpgradeDelegate. injectMembers takes a SecurePrefs
 * from the provider and assigns it through the static injectInsecurePrefs, which tests can call
 * directly with their own instance. The field must not be private, because it is written directly
 * from this package.
 */
package com.jalvidor.model;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import com.jalvidor.email.prefs.SecurePrefs;

@QualifierMetadata
@DaggerGenerated
public final class MdmConfigUpgradeDelegateMembersInjector implements MembersInjector<MdmConfigUpgradeDelegate> {
  public final Provider<SecurePrefs> insecurePrefsProvider;

  public MdmConfigUpgradeDelegateMembersInjector(Provider<SecurePrefs> insecurePrefsProvider) {
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  public static MembersInjector<MdmConfigUpgradeDelegate> create(
      Provider<SecurePrefs> insecurePrefsProvider) {
    return new MdmConfigUpgradeDelegateMembersInjector(insecurePrefsProvider);
  }

  @Override
  public void injectMembers(MdmConfigUpgradeDelegate instance) {
    // The provider is asked on every injection, so whether delegates share one SecurePrefs depends
    // on the provider's scope.
    injectInsecurePrefs(instance, insecurePrefsProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.model.MdmConfigUpgradeDelegate.insecurePrefs")
  public static void injectInsecurePrefs(MdmConfigUpgradeDelegate instance, SecurePrefs insecurePrefs) {
    instance.insecurePrefs = insecurePrefs;
  }
}
