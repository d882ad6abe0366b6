/*
 * Dagger members injector for EnsUpgradeDelegate that sets its ensMgr, insecureEnsPreferences and
 * mdmConfig fields. injectMembers takes one value from each provider per call, in that order, and
 * assigns it through a static setter that writes the field directly. The fields must therefore
 * stay accessible from this package under those names.
 */
package app.upgrade;

import account.policy.AccountManager2;
import com.jalvidor.email.prefs.EnsPreferences;
import com.jalvidor.pushnotification.ens.EnsStateManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class EnsUpgradeDelegateMembersInjector implements MembersInjector<EnsUpgradeDelegate> {
  public final Provider<EnsStateManager> ensMgrProvider;

  public final Provider<EnsPreferences> insecureEnsPreferencesProvider;

  public final Provider<AccountManager2> mdmConfigProvider;

  public EnsUpgradeDelegateMembersInjector(Provider<EnsStateManager> ensMgrProvider,
      Provider<EnsPreferences> insecureEnsPreferencesProvider,
      Provider<AccountManager2> mdmConfigProvider) {
    this.ensMgrProvider = ensMgrProvider;
    this.insecureEnsPreferencesProvider = insecureEnsPreferencesProvider;
    this.mdmConfigProvider = mdmConfigProvider;
  }

  /**
   * Static factory that forwards its providers to the constructor.
   */
  public static MembersInjector<EnsUpgradeDelegate> create(
      Provider<EnsStateManager> ensMgrProvider,
      Provider<EnsPreferences> insecureEnsPreferencesProvider,
      Provider<AccountManager2> mdmConfigProvider) {
    return new EnsUpgradeDelegateMembersInjector(ensMgrProvider, insecureEnsPreferencesProvider, mdmConfigProvider);
  }

  @Override
  public void injectMembers(EnsUpgradeDelegate instance) {
    // Dependencies are resolved eagerly here; if a provider throws from get(), injection stops and
    // the fields later in this order stay unset.
    injectEnsMgr(instance, ensMgrProvider.get());
    injectInsecureEnsPreferences(instance, insecureEnsPreferencesProvider.get());
    injectMdmConfig(instance, mdmConfigProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.EnsUpgradeDelegate.ensMgr")
  public static void injectEnsMgr(EnsUpgradeDelegate instance, EnsStateManager ensMgr) {
    instance.ensMgr = ensMgr;
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.EnsUpgradeDelegate.insecureEnsPreferences")
  public static void injectInsecureEnsPreferences(EnsUpgradeDelegate instance,
      EnsPreferences insecureEnsPreferences) {
    instance.insecureEnsPreferences = insecureEnsPreferences;
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.EnsUpgradeDelegate.mdmConfig")
  public static void injectMdmConfig(EnsUpgradeDelegate instance, AccountManager2 mdmConfig) {
    instance.mdmConfig = mdmConfig;
  }
}
