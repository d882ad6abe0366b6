/*
 * A Dagger members injector for PoliciesHealthChecker that sets two fields: mdmPolicy from an
 * AccountManager2 provider and secureApplicationDelegate from an AccountPreferences provider.
 * Unlike most injectors in this package, it sets no assistant field. The providers are held from
 * construction, and injectMembers fetches one value from each per call in that order.
 */
package healthcheck;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import account.policy.AccountManager2;

import app.security4.AccountPreferences;

@QualifierMetadata

@DaggerGenerated

public final class PoliciesDataProviderMembersInjector implements MembersInjector<PoliciesHealthChecker> {
  /**
   * Supplies the AccountManager2 that is assigned to mdmPolicy.
   */
  public final Provider<AccountManager2> mdmPolicyProvider;

  /**
   * Supplies the AccountPreferences that is assigned to secureApplicationDelegate.
   */
  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  public PoliciesDataProviderMembersInjector(Provider<AccountManager2> mdmPolicyProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    this.mdmPolicyProvider = mdmPolicyProvider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
  }

  public static MembersInjector<PoliciesHealthChecker> create(
      Provider<AccountManager2> mdmPolicyProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    return new PoliciesDataProviderMembersInjector(mdmPolicyProvider, secureApplicationDelegateProvider);}

  @Override
  public void injectMembers(PoliciesHealthChecker instance) {
    // mdmPolicy is set before secureApplicationDelegate, with one provider lookup each.
    injectMdmPolicy(instance, mdmPolicyProvider.get());
    injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.healthcheck.PoliciesDataProvider.mdmPolicy")
  public static void injectMdmPolicy(PoliciesHealthChecker instance, AccountManager2 mdmPolicy) {
    // A direct field write, so mdmPolicy must be visible from this package.
    instance.mdmPolicy = mdmPolicy;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.healthcheck.PoliciesDataProvider.secureApplicationDelegate")
  public static void injectSecureApplicationDelegate(PoliciesHealthChecker instance,
      AccountPreferences secureApplicationDelegate) {
    // A direct field write, so secureApplicationDelegate must be visible from this package.
    instance.secureApplicationDelegate = secureApplicationDelegate;
  }
}
