/*
 * Fills the dependency fields of an AccountSettingsFragment from a set of Dagger providers. The
 * constructor, or create, keeps one provider per dependency. injectMembers then takes a value from
 * each provider and passes it to a static setter that assigns the matching fragment field
 * directly, so those fields must be public because the fragment lives in a different package. The
 * SDK context manager is the one dependency handed over as a Lazy, so it is resolved only when the
 * fragment first asks for it. The last four setters are outside injectMembers, and their values
 * must come from the caller.
 */
package settings.fragments;

import accountsetup.OAuthCredentialUpdater;
import com.jalvidor.settings.fragments.AccountSettingsFragment;
import account.policy.AccountManager2;
import app.di4.AccountRestrictionsProvider;
import app.mail.store.AccountProtocolCache;
import app.security4.AccountPreferences;
import app.lifecycle.EventBus;
import app.notification.NotificationChannelManager;
import concurrency.Scheduler;
import console.validation.CredentialsValidator;
import com.jalvidor.email.prefs.EnsPreferences;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.AccountCertificateProvider;
import com.jalvidor.sdk.CertificateDownloader;
import com.jalvidor.sdk.CertificateFetcherProvider;
import com.jalvidor.sdk.SDKContextManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AccountSettingsFragmentMembersInjector implements MembersInjector<AccountSettingsFragment> {
  /**
   * Each provider field is final and set once in the constructor. injectMembers calls get on all
   * thirteen every time it runs, so a provider that is not scoped yields a fresh instance for each
   * injected fragment.
   */
  public final Provider<Scheduler> taskSchedulerProvider;

  public final Provider<CertificateDownloader> certificateDownloaderProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<EnsStateManager> ensMgrProvider;

  public final Provider<EnsPreferences> insecureEnsPreferencesProvider;

  public final Provider<NotificationChannelManager> boxerNotificationManagerProvider;

  public final Provider<CredentialsValidator> ogCredentialsValidatorProvider;

  public final Provider<AccountManager2> mdmConfigProvider;

  public final Provider<AccountCertificateProvider> cbaCertificateFetchDetailsProvider;

  public final Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider;

  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<OAuthCredentialUpdater> autoDiscoverHelperProvider;

  /**
   * Stores the providers exactly as given, with no null checks; a null provider fails only later,
   * when injectMembers calls get on it.
   */
  public AccountSettingsFragmentMembersInjector(
      Provider<Scheduler> taskSchedulerProvider,
      Provider<CertificateDownloader> certificateDownloaderProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<EnsStateManager> ensMgrProvider,
      Provider<EnsPreferences> insecureEnsPreferencesProvider,
      Provider<NotificationChannelManager> boxerNotificationManagerProvider,
      Provider<CredentialsValidator> ogCredentialsValidatorProvider,
      Provider<AccountManager2> mdmConfigProvider,
      Provider<AccountCertificateProvider> cbaCertificateFetchDetailsProvider,
      Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider,
      Provider<EventBus> eventBusProvider,
      Provider<OAuthCredentialUpdater> autoDiscoverHelperProvider) {
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.certificateDownloaderProvider = certificateDownloaderProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.ensMgrProvider = ensMgrProvider;
    this.insecureEnsPreferencesProvider = insecureEnsPreferencesProvider;
    this.boxerNotificationManagerProvider = boxerNotificationManagerProvider;
    this.ogCredentialsValidatorProvider = ogCredentialsValidatorProvider;
    this.mdmConfigProvider = mdmConfigProvider;
    this.cbaCertificateFetchDetailsProvider = cbaCertificateFetchDetailsProvider;
    this.cbaCertificateFetcherFactoryProvider = cbaCertificateFetcherFactoryProvider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
    this.eventBusProvider = eventBusProvider;
    this.autoDiscoverHelperProvider = autoDiscoverHelperProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the injector through its
   * MembersInjector interface. All thirteen provider types are distinct, so passing the arguments
   * in the wrong order fails to compile rather than wiring a field to the wrong dependency.
   */
  public static MembersInjector<AccountSettingsFragment> create(
      Provider<Scheduler> taskSchedulerProvider,
      Provider<CertificateDownloader> certificateDownloaderProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<EnsStateManager> ensMgrProvider,
      Provider<EnsPreferences> insecureEnsPreferencesProvider,
      Provider<NotificationChannelManager> boxerNotificationManagerProvider,
      Provider<CredentialsValidator> ogCredentialsValidatorProvider,
      Provider<AccountManager2> mdmConfigProvider,
      Provider<AccountCertificateProvider> cbaCertificateFetchDetailsProvider,
      Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider,
      Provider<EventBus> eventBusProvider,
      Provider<OAuthCredentialUpdater> autoDiscoverHelperProvider) {
    return new AccountSettingsFragmentMembersInjector(taskSchedulerProvider, certificateDownloaderProvider, sdkContextManagerProvider, ensMgrProvider, insecureEnsPreferencesProvider, boxerNotificationManagerProvider, ogCredentialsValidatorProvider, mdmConfigProvider, cbaCertificateFetchDetailsProvider, cbaCertificateFetcherFactoryProvider, secureApplicationDelegateProvider, eventBusProvider, autoDiscoverHelperProvider);
  }

  /**
   * Assigns the thirteen fields in declaration order, and each get call runs just before its
   * setter. If one provider throws, the fields before it are already assigned and the ones after
   * it are left untouched. Calling this again on the same fragment overwrites every field with new
   * provider results.
   */
  @Override
  public void injectMembers(AccountSettingsFragment instance) {
    injectTaskScheduler(instance, taskSchedulerProvider.get());
    injectCertificateDownloader(instance, certificateDownloaderProvider.get());
    // DoubleCheck.lazy wraps the provider so the fragment receives a Lazy: its first get calls the
    // provider, and later calls return that same instance. Each injectMembers call builds a new
    // wrapper, so this caching holds per fragment, not across fragments.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    injectEnsMgr(instance, ensMgrProvider.get());
    injectInsecureEnsPreferences(instance, insecureEnsPreferencesProvider.get());
    injectBoxerNotificationManager(instance, boxerNotificationManagerProvider.get());
    injectOgCredentialsValidator(instance, ogCredentialsValidatorProvider.get());
    injectMdmConfig(instance, mdmConfigProvider.get());
    injectCbaCertificateFetchDetails(instance, cbaCertificateFetchDetailsProvider.get());
    injectCbaCertificateFetcherFactory(instance, cbaCertificateFetcherFactoryProvider.get());
    injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectAutoDiscoverHelper(instance, autoDiscoverHelperProvider.get());
  }

  /**
   * Each static setter assigns one field and does nothing else. Being public, a setter can set a
   * single field without building this injector, and the annotation names the fragment field it
   * writes.
   */
  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.taskScheduler")
  public static void injectTaskScheduler(AccountSettingsFragment instance, Scheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.certificateDownloader")
  public static void injectCertificateDownloader(AccountSettingsFragment instance,
      CertificateDownloader certificateDownloader) {
    instance.certificateDownloader = certificateDownloader;
  }

  /**
   * Takes a Lazy rather than an instance, so the fragment, not the injector, decides when the SDK
   * context manager is created; a plain SDKContextManager value would not fit this parameter.
   */
  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.sdkContextManager")
  public static void injectSdkContextManager(AccountSettingsFragment instance,
      Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.ensMgr")
  public static void injectEnsMgr(AccountSettingsFragment instance, EnsStateManager ensMgr) {
    instance.ensMgr = ensMgr;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.insecureEnsPreferences")
  public static void injectInsecureEnsPreferences(AccountSettingsFragment instance,
      EnsPreferences insecureEnsPreferences) {
    instance.insecureEnsPreferences = insecureEnsPreferences;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.boxerNotificationManager")
  public static void injectBoxerNotificationManager(AccountSettingsFragment instance,
      NotificationChannelManager boxerNotificationManager) {
    instance.boxerNotificationManager = boxerNotificationManager;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.ogCredentialsValidator")
  public static void injectOgCredentialsValidator(AccountSettingsFragment instance,
      CredentialsValidator ogCredentialsValidator) {
    instance.ogCredentialsValidator = ogCredentialsValidator;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.mdmConfig")
  public static void injectMdmConfig(AccountSettingsFragment instance, AccountManager2 mdmConfig) {
    instance.mdmConfig = mdmConfig;
  }

  /**
   * The annotated field name ends in Provider while the method name drops that suffix. The
   * assignment below is what binds the value to the fragment field
   * cbaCertificateFetchDetailsProvider.
   */
  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.cbaCertificateFetchDetailsProvider")
  public static void injectCbaCertificateFetchDetails(AccountSettingsFragment instance,
      AccountCertificateProvider cbaCertificateFetchDetailsProvider) {
    instance.cbaCertificateFetchDetailsProvider = cbaCertificateFetchDetailsProvider;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.cbaCertificateFetcherFactory")
  public static void injectCbaCertificateFetcherFactory(AccountSettingsFragment instance,
      CertificateFetcherProvider cbaCertificateFetcherFactory) {
    instance.cbaCertificateFetcherFactory = cbaCertificateFetcherFactory;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.secureApplicationDelegate")
  public static void injectSecureApplicationDelegate(AccountSettingsFragment instance,
      AccountPreferences secureApplicationDelegate) {
    instance.secureApplicationDelegate = secureApplicationDelegate;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.eventBus")
  public static void injectEventBus(AccountSettingsFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.autoDiscoverHelper")
  public static void injectAutoDiscoverHelper(AccountSettingsFragment instance,
      OAuthCredentialUpdater autoDiscoverHelper) {
    instance.autoDiscoverHelper = autoDiscoverHelper;
  }

  /**
   * The four members whose old types stood nowhere, under the twins their uses read: the account's
   * restrictions (the graph's getAccountRestrictionsProvider), the console configuration (lazy), the
   * per-account protocol cache and the graph's S/MIME certificate manager. The graph's injector piece
   * sets them after the thirteen above.
   */
  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.securitySettings")
  public static void injectSecuritySettings(AccountSettingsFragment instance,
      AccountRestrictionsProvider securitySettings) {
    // injectMembers calls neither this setter nor the three after it, and this injector keeps no
    // provider for their types. So these four fields hold a value only when a caller invokes these
    // setters itself and supplies the values.
    instance.securitySettings = securitySettings;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.mailServiceProvider")
  public static void injectMailServiceProvider(AccountSettingsFragment instance,
      Lazy<AccountManager2> mailServiceProvider) {
    // AccountManager2 arrives here wrapped in a Lazy, while injectMdmConfig passes the same type
    // as an eagerly obtained instance. The fragment therefore holds two separate references of
    // that type, one of them resolved only on first use.
    instance.mailServiceProvider = mailServiceProvider;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.accountCleaner")
  public static void injectAccountCleaner(AccountSettingsFragment instance,
      AccountProtocolCache accountCleaner) {
    // The AccountProtocolCache is stored under the field name accountCleaner. The setter performs
    // no checks, so a null argument simply leaves the field null.
    instance.accountCleaner = accountCleaner;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AccountSettingsFragment.certificateManager")
  public static void injectCertificateManager(AccountSettingsFragment instance,
      CertificateManager certificateManager) {
    // Like the other setters, this one overwrites any certificate manager already in the field,
    // with no check for null.
    instance.certificateManager = certificateManager;
  }
}
