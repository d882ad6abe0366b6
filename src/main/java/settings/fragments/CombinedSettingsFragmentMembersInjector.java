/*
 * Sets the five dependency fields of a CombinedSettingsFragment from providers captured when the
 * injector is built. injectMembers resolves four of them at once and wraps the content
 * initialization helper in a Lazy, so that helper is built only when the fragment first uses it.
 * Two more setters, for the protocol cache and the sync settings manager, have no provider here
 * and are not reached through injectMembers.
 */
package settings.fragments;

import account.policy.AccountManager2;
import app.mail.store.AccountProtocolCache;
import com.jalvidor.sync.settings.AccountSyncSettingsManager;
import com.jalvidor.settings.fragments.CombinedSettingsFragment;
import analytics.AnalyticsTracker;
import app.content.ContentInitializationHelper;
import app.security4.AccountPreferences;
import console.validation.CredentialsValidator;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class CombinedSettingsFragmentMembersInjector implements MembersInjector<CombinedSettingsFragment> {
  /**
   * There is one provider per injected field, fixed at construction. The five types differ, so
   * swapping arguments to the constructor or to create fails to compile.
   */
  public final Provider<CredentialsValidator> ogCredentialsValidatorProvider;

  public final Provider<AccountManager2> mdmConfigProvider;

  public final Provider<AnalyticsTracker> analyticsV2Provider;

  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  public final Provider<ContentInitializationHelper> contentInitializationHelperProvider;

  /**
   * Keeps the providers without checking them; a null provider surfaces only when injectMembers
   * calls get on it.
   */
  public CombinedSettingsFragmentMembersInjector(
      Provider<CredentialsValidator> ogCredentialsValidatorProvider,
      Provider<AccountManager2> mdmConfigProvider,
      Provider<AnalyticsTracker> analyticsV2Provider,
      Provider<AccountPreferences> secureApplicationDelegateProvider,
      Provider<ContentInitializationHelper> contentInitializationHelperProvider) {
    this.ogCredentialsValidatorProvider = ogCredentialsValidatorProvider;
    this.mdmConfigProvider = mdmConfigProvider;
    this.analyticsV2Provider = analyticsV2Provider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
    this.contentInitializationHelperProvider = contentInitializationHelperProvider;
  }

  public static MembersInjector<CombinedSettingsFragment> create(
      Provider<CredentialsValidator> ogCredentialsValidatorProvider,
      Provider<AccountManager2> mdmConfigProvider,
      Provider<AnalyticsTracker> analyticsV2Provider,
      Provider<AccountPreferences> secureApplicationDelegateProvider,
      Provider<ContentInitializationHelper> contentInitializationHelperProvider) {
    return new CombinedSettingsFragmentMembersInjector(ogCredentialsValidatorProvider, mdmConfigProvider, analyticsV2Provider, secureApplicationDelegateProvider, contentInitializationHelperProvider);
  }

  /**
   * Fields are assigned in the order listed, each right after its provider's get call. A throwing
   * provider leaves the earlier fields set and the later ones unchanged.
   */
  @Override
  public void injectMembers(CombinedSettingsFragment instance) {
    injectOgCredentialsValidator(instance, ogCredentialsValidatorProvider.get());
    injectMdmConfig(instance, mdmConfigProvider.get());
    injectAnalyticsV2(instance, analyticsV2Provider.get());
    injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
    // Only the content initialization helper is wrapped: the fragment gets a Lazy that calls the
    // provider on its first get and then returns that same instance. A new wrapper is made for
    // each injectMembers call.
    injectContentInitializationHelper(instance, DoubleCheck.lazy(contentInitializationHelperProvider));
  }

  /**
   * Each static setter writes a single public fragment field directly. The annotation records
   * which field that is.
   */
  @InjectedFieldSignature("com.jalvidor.settings.fragments.CombinedSettingsFragment.ogCredentialsValidator")
  public static void injectOgCredentialsValidator(CombinedSettingsFragment instance,
      CredentialsValidator ogCredentialsValidator) {
    instance.ogCredentialsValidator = ogCredentialsValidator;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.CombinedSettingsFragment.mdmConfig")
  public static void injectMdmConfig(CombinedSettingsFragment instance, AccountManager2 mdmConfig) {
    instance.mdmConfig = mdmConfig;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.CombinedSettingsFragment.analyticsV2")
  public static void injectAnalyticsV2(CombinedSettingsFragment instance,
      AnalyticsTracker analyticsV2) {
    instance.analyticsV2 = analyticsV2;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.CombinedSettingsFragment.secureApplicationDelegate")
  public static void injectSecureApplicationDelegate(CombinedSettingsFragment instance,
      AccountPreferences secureApplicationDelegate) {
    instance.secureApplicationDelegate = secureApplicationDelegate;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.CombinedSettingsFragment.contentInitializationHelper")
  public static void injectContentInitializationHelper(CombinedSettingsFragment instance,
      Lazy<ContentInitializationHelper> contentInitializationHelper) {
    instance.contentInitializationHelper = contentInitializationHelper;
  }

  /**
   * The caches cleared after accounts are removed (the per-account protocol cache), and the
   * accounts' sync settings; the graph's injector piece sets them after the five above.
   */
  @InjectedFieldSignature("com.jalvidor.settings.fragments.CombinedSettingsFragment.cacheClearer")
  public static void injectCacheClearer(CombinedSettingsFragment instance,
      AccountProtocolCache cacheClearer) {
    // cacheClearer has the same AccountProtocolCache type that the account settings injector
    // stores as accountCleaner. Here too, injectMembers does not call this setter, so the value
    // must come from whoever calls it.
    instance.cacheClearer = cacheClearer;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.CombinedSettingsFragment.accountSyncSettingsManager")
  public static void injectAccountSyncSettingsManager(CombinedSettingsFragment instance,
      AccountSyncSettingsManager accountSyncSettingsManager) {
    // Plain assignment with no checks; a second call replaces the manager set earlier.
    instance.accountSyncSettingsManager = accountSyncSettingsManager;
  }
}
