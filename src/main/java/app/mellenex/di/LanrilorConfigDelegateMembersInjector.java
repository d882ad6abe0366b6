/*
 * Copies dependencies from Dagger providers into the public fields of a LanrilorConfigDelegate
 * that already exists. A caller builds the injector once through create or the constructor, which
 * only store the 22 providers. The caller then calls injectMembers on each delegate. injectMembers
 * runs a fixed order: it calls four providers at once and stores their results, then wraps each of
 * the other eighteen with DoubleCheck.lazy and stores the wrapper. Every store goes through one
 * public static setter per field, and each setter writes a single field and does nothing else.
 */
package app.mellenex.di;

import com.jalvidor.mellenex.LanrilorConfigDelegate;
import com.jalvidor.mellenex.certificate.update.CbaUemCertificateUpdater;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.PasscodePoliciesReader;
import com.jalvidor.sdk.PurebredHelper;
import com.jalvidor.sdk.CertificateDownloader;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.CertificateDownloader2;

import analytics.AnalyticsTracker;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import concurrency.Scheduler;

import app.permissions.PermissionUtils;

import app.lifecycle.EventBus;

import app.features.FeatureToggles;

import app.security4.AccountPreferences;

import smime.SmimePreferenceStorage;

import app.certificate.CertificateFetcher;

import app.routing.MSGraphSyncKeyResetter;

import app.trust.RevocationChecker;

import account.policy.AccountManager2;

import app.feature.FeatureRegistry;

import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.prefs.EnsPreferences;
import com.jalvidor.email.prefs.SecurePrefs;

/**
 * Fills the fields of an LanrilorConfigDelegate from 22 providers. The first four fields get their
 * objects built at injection time. The other eighteen get a Lazy wrapper, so their objects are
 * built on first use. This class sits in a different package from LanrilorConfigDelegate and
 * assigns its fields directly, so every injected field there must stay public.
 */
@DaggerGenerated
@QualifierMetadata
public final class LanrilorConfigDelegateMembersInjector implements MembersInjector<LanrilorConfigDelegate> {
  /**
   * Each field name is the delegate field it feeds plus Provider, so currentConfigProvider feeds
   * currentConfig. injectMembers pairs each provider with its setter only through the call written
   * out for it, so a new provider needs both a field here and its own line there.
   */
  public final Provider<AccountManager2> currentConfigProvider;

  public final Provider<RevocationChecker> trustEvaluatorProvider;

  public final Provider<CertificateFetcher> scepCertificateFetcherProvider;

  /**
   * This field has a capital U, while the constructor parameter and the delegate field it feeds
   * are spelled cbaCertupdater. The assignment in the constructor joins the two spellings.
   */
  public final Provider<CbaUemCertificateUpdater> cbaCertUpdaterProvider;

  /**
   * From here on this class never calls a provider's get itself. It only hands the provider to
   * DoubleCheck.lazy, so get runs when the delegate first calls get on the wrapper.
   */
  public final Provider<EventBus> eventBusLazyProvider;

  public final Provider<SDKContextManager> sdkContextManagerLazyProvider;

  public final Provider<PasscodePoliciesReader> sdkPasscodePolicyLazyProvider;

  public final Provider<CertificateDownloader> certificateDownloaderLazyProvider;

  public final Provider<CertificateDownloader2> newCertificateDownloaderLazyProvider;

  public final Provider<SmimePreferenceStorage> smimePreferenceStorageLazyProvider;

  public final Provider<EmailPreferences> preferencesLazyProvider;

  public final Provider<SecurePrefs> insecurePreferencesLazyProvider;

  public final Provider<PurebredHelper> purebredHelperLazyProvider;

  public final Provider<Scheduler> taskSchedulerLazyProvider;

  public final Provider<AccountPreferences> secureApplicationDelegateLazyProvider;

  public final Provider<AnalyticsTracker> analyticsV2LazyProvider;

  public final Provider<PermissionUtils> permissionUtilsLazyProvider;

  public final Provider<FeatureToggles> boxerFeaturesLazyProvider;

  public final Provider<FeatureRegistry> featureRegistryLazyProvider;

  public final Provider<EnsStateManager> ensStateManagerLazyProvider;

  public final Provider<EnsPreferences> insecureEnsPreferencesLazyProvider;

  /**
   * Unlike the other fields, this name puts lazy at the front, and the constructor takes it as
   * mSGgraphSyncKeyResetterProvider. injectMembers reads the field name.
   */
  public final Provider<MSGraphSyncKeyResetter> lazyMSGgraphSyncKeyResetterProvider;

  /**
   * Only stores references. No provider is called here, so building the injector creates none of
   * the 22 objects and cannot fail because one of them fails to build. No argument is checked for
   * null, so a null provider shows up only later, when injectMembers uses it.
   */
  public LanrilorConfigDelegateMembersInjector(
      Provider<AccountManager2> currentConfigProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<CertificateFetcher> scepCertificateFetcherProvider,
      Provider<CbaUemCertificateUpdater> cbaCertupdaterProvider,
      Provider<EventBus> eventBusLazyProvider,
      Provider<SDKContextManager> sdkContextManagerLazyProvider,
      Provider<PasscodePoliciesReader> sdkPasscodePolicyLazyProvider,
      Provider<CertificateDownloader> certificateDownloaderLazyProvider,
      Provider<CertificateDownloader2> newCertificateDownloaderLazyProvider,
      Provider<SmimePreferenceStorage> smimePreferenceStorageLazyProvider,
      Provider<EmailPreferences> preferencesLazyProvider,
      Provider<SecurePrefs> insecurePreferencesLazyProvider,
      Provider<PurebredHelper> purebredHelperLazyProvider,
      Provider<Scheduler> taskSchedulerLazyProvider,
      Provider<AccountPreferences> secureApplicationDelegateLazyProvider,
      Provider<AnalyticsTracker> analyticsV2LazyProvider,
      Provider<PermissionUtils> permissionUtilsLazyProvider,
      Provider<FeatureToggles> boxerFeaturesLazyProvider,
      Provider<FeatureRegistry> featureRegistryLazyProvider,
      Provider<EnsStateManager> ensStateManagerLazyProvider,
      Provider<EnsPreferences> insecureEnsPreferencesLazyProvider,
      Provider<MSGraphSyncKeyResetter> mSGgraphSyncKeyResetterProvider) {
    this.currentConfigProvider = currentConfigProvider;
    this.trustEvaluatorProvider = trustEvaluatorProvider;
    this.scepCertificateFetcherProvider = scepCertificateFetcherProvider;
    // The parameter cbaCertupdaterProvider, with a lower-case u, is stored in the field
    // cbaCertUpdaterProvider.
    this.cbaCertUpdaterProvider = cbaCertupdaterProvider;
    this.eventBusLazyProvider = eventBusLazyProvider;
    this.sdkContextManagerLazyProvider = sdkContextManagerLazyProvider;
    this.sdkPasscodePolicyLazyProvider = sdkPasscodePolicyLazyProvider;
    this.certificateDownloaderLazyProvider = certificateDownloaderLazyProvider;
    this.newCertificateDownloaderLazyProvider = newCertificateDownloaderLazyProvider;
    this.smimePreferenceStorageLazyProvider = smimePreferenceStorageLazyProvider;
    this.preferencesLazyProvider = preferencesLazyProvider;
    this.insecurePreferencesLazyProvider = insecurePreferencesLazyProvider;
    this.purebredHelperLazyProvider = purebredHelperLazyProvider;
    this.taskSchedulerLazyProvider = taskSchedulerLazyProvider;
    this.secureApplicationDelegateLazyProvider = secureApplicationDelegateLazyProvider;
    this.analyticsV2LazyProvider = analyticsV2LazyProvider;
    this.permissionUtilsLazyProvider = permissionUtilsLazyProvider;
    this.boxerFeaturesLazyProvider = boxerFeaturesLazyProvider;
    this.featureRegistryLazyProvider = featureRegistryLazyProvider;
    this.ensStateManagerLazyProvider = ensStateManagerLazyProvider;
    this.insecureEnsPreferencesLazyProvider = insecureEnsPreferencesLazyProvider;
    this.lazyMSGgraphSyncKeyResetterProvider = mSGgraphSyncKeyResetterProvider;
  }

  /**
   * This static factory takes the same 22 providers in the same order and returns the interface
   * type, so callers need not name the concrete class. Each parameter has a distinct type
   * argument, and Java generic types are invariant. Passing two providers in swapped positions
   * therefore fails to compile, unless the two types are the same.
   */
  public static MembersInjector<LanrilorConfigDelegate> create(
      Provider<AccountManager2> currentConfigProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<CertificateFetcher> scepCertificateFetcherProvider,
      Provider<CbaUemCertificateUpdater> cbaCertupdaterProvider,
      Provider<EventBus> eventBusLazyProvider,
      Provider<SDKContextManager> sdkContextManagerLazyProvider,
      Provider<PasscodePoliciesReader> sdkPasscodePolicyLazyProvider,
      Provider<CertificateDownloader> certificateDownloaderLazyProvider,
      Provider<CertificateDownloader2> newCertificateDownloaderLazyProvider,
      Provider<SmimePreferenceStorage> smimePreferenceStorageLazyProvider,
      Provider<EmailPreferences> preferencesLazyProvider,
      Provider<SecurePrefs> insecurePreferencesLazyProvider,
      Provider<PurebredHelper> purebredHelperLazyProvider,
      Provider<Scheduler> taskSchedulerLazyProvider,
      Provider<AccountPreferences> secureApplicationDelegateLazyProvider,
      Provider<AnalyticsTracker> analyticsV2LazyProvider,
      Provider<PermissionUtils> permissionUtilsLazyProvider,
      Provider<FeatureToggles> boxerFeaturesLazyProvider,
      Provider<FeatureRegistry> featureRegistryLazyProvider,
      Provider<EnsStateManager> ensStateManagerLazyProvider,
      Provider<EnsPreferences> insecureEnsPreferencesLazyProvider,
      Provider<MSGraphSyncKeyResetter> mSGgraphSyncKeyResetterProvider) {
    // Returns a fresh injector on every call, and nothing is cached between calls.
    return new LanrilorConfigDelegateMembersInjector(
        currentConfigProvider, trustEvaluatorProvider, scepCertificateFetcherProvider, cbaCertupdaterProvider, eventBusLazyProvider, sdkContextManagerLazyProvider, sdkPasscodePolicyLazyProvider, certificateDownloaderLazyProvider, newCertificateDownloaderLazyProvider, smimePreferenceStorageLazyProvider, preferencesLazyProvider, insecurePreferencesLazyProvider, purebredHelperLazyProvider, taskSchedulerLazyProvider, secureApplicationDelegateLazyProvider, analyticsV2LazyProvider, permissionUtilsLazyProvider, boxerFeaturesLazyProvider, featureRegistryLazyProvider, ensStateManagerLazyProvider, insecureEnsPreferencesLazyProvider, mSGgraphSyncKeyResetterProvider);
  }

  /**
   * For each of the first four fields, get is called once per call of this method. Injecting the
   * same delegate twice, or two delegates, asks those providers again, and whether the same object
   * comes back depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(LanrilorConfigDelegate instance) {
    // Statements run top to bottom. If one of these get calls throws, the fields set before it
    // keep their new values and every field after it, including all Lazy fields, keeps its old
    // value. For example, a failure in trustEvaluatorProvider.get leaves currentConfig set and the
    // other twenty-one fields unchanged.
    injectCurrentConfig(instance, currentConfigProvider.get());
    injectTrustEvaluator(instance, trustEvaluatorProvider.get());
    injectScepCertificateFetcher(instance, scepCertificateFetcherProvider.get());
    injectCbaCertUpdater(instance, cbaCertUpdaterProvider.get());
    // DoubleCheck.lazy returns a wrapper whose first get calls the provider and keeps the result,
    // and later gets return that same object. It uses double-checked locking, so threads that race
    // on the first get still see one object. Each injectMembers call makes a new wrapper, so two
    // delegates never share a cached value through the wrapper itself.
    injectEventBusLazy(instance, DoubleCheck.lazy(eventBusLazyProvider));
    injectSdkContextManagerLazy(instance, DoubleCheck.lazy(sdkContextManagerLazyProvider));
    injectSdkPasscodePolicyLazy(instance, DoubleCheck.lazy(sdkPasscodePolicyLazyProvider));
    injectCertificateDownloaderLazy(instance, DoubleCheck.lazy(certificateDownloaderLazyProvider));
    injectNewCertificateDownloaderLazy(instance, DoubleCheck.lazy(newCertificateDownloaderLazyProvider));
    injectSmimePreferenceStorageLazy(instance, DoubleCheck.lazy(smimePreferenceStorageLazyProvider));
    injectPreferencesLazy(instance, DoubleCheck.lazy(preferencesLazyProvider));
    injectInsecurePreferencesLazy(instance, DoubleCheck.lazy(insecurePreferencesLazyProvider));
    injectPurebredHelperLazy(instance, DoubleCheck.lazy(purebredHelperLazyProvider));
    injectTaskSchedulerLazy(instance, DoubleCheck.lazy(taskSchedulerLazyProvider));
    injectSecureApplicationDelegateLazy(instance, DoubleCheck.lazy(secureApplicationDelegateLazyProvider));
    injectAnalyticsV2Lazy(instance, DoubleCheck.lazy(analyticsV2LazyProvider));
    injectPermissionUtilsLazy(instance, DoubleCheck.lazy(permissionUtilsLazyProvider));
    injectBoxerFeaturesLazy(instance, DoubleCheck.lazy(boxerFeaturesLazyProvider));
    injectFeatureRegistryLazy(instance, DoubleCheck.lazy(featureRegistryLazyProvider));
    injectEnsStateManagerLazy(instance, DoubleCheck.lazy(ensStateManagerLazyProvider));
    injectInsecureEnsPreferencesLazy(instance, DoubleCheck.lazy(insecureEnsPreferencesLazyProvider));
    // This is the last step. Once it returns all 22 fields are assigned, but none of the eighteen
    // lazily wrapped objects has been built yet.
    injectLazyMSGgraphSyncKeyResetter(instance, DoubleCheck.lazy(lazyMSGgraphSyncKeyResetterProvider));
  }

  /**
   * The string must name the target field exactly as declared on LanrilorConfigDelegate. It
   * follows the field name, not this method's name. Each setter is public and static so a single
   * field can be set without running injectMembers. It stores the value as is, with no null check.
   */
  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.currentConfig")
  public static void injectCurrentConfig(LanrilorConfigDelegate instance,
      AccountManager2 currentConfig) {
    // A plain field write that replaces any value already there, including one set by an earlier
    // injectMembers call.
    instance.currentConfig = currentConfig;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.trustEvaluator")
  public static void injectTrustEvaluator(LanrilorConfigDelegate instance,
      RevocationChecker trustEvaluator) {
    instance.trustEvaluator = trustEvaluator;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.scepCertificateFetcher")
  public static void injectScepCertificateFetcher(LanrilorConfigDelegate instance,
      CertificateFetcher scepCertificateFetcher) {
    instance.scepCertificateFetcher = scepCertificateFetcher;
  }

  /**
   * Here the names differ: the method says CbaCertUpdater, but the string and the field say
   * cbaCertupdater, and the string must keep the field's spelling.
   */
  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.cbaCertupdater")
  public static void injectCbaCertUpdater(LanrilorConfigDelegate instance,
      CbaUemCertificateUpdater cbaCertupdater) {
    instance.cbaCertupdater = cbaCertupdater;
  }

  /**
   * From this setter on, each parameter is a Lazy wrapper. Storing it builds nothing, and the
   * delegate reaches the object only by calling get on the field.
   */
  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.eventBusLazy")
  public static void injectEventBusLazy(LanrilorConfigDelegate instance,
      Lazy<EventBus> eventBusLazy) {
    instance.eventBusLazy = eventBusLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.sdkContextManagerLazy")
  public static void injectSdkContextManagerLazy(LanrilorConfigDelegate instance,
      Lazy<SDKContextManager> sdkContextManagerLazy) {
    instance.sdkContextManagerLazy = sdkContextManagerLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.sdkPasscodePolicyLazy")
  public static void injectSdkPasscodePolicyLazy(LanrilorConfigDelegate instance,
      Lazy<PasscodePoliciesReader> sdkPasscodePolicyLazy) {
    instance.sdkPasscodePolicyLazy = sdkPasscodePolicyLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.certificateDownloaderLazy")
  public static void injectCertificateDownloaderLazy(LanrilorConfigDelegate instance,
      Lazy<CertificateDownloader> certificateDownloaderLazy) {
    instance.certificateDownloaderLazy = certificateDownloaderLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.newCertificateDownloaderLazy")
  public static void injectNewCertificateDownloaderLazy(LanrilorConfigDelegate instance,
      Lazy<CertificateDownloader2> newCertificateDownloaderLazy) {
    instance.newCertificateDownloaderLazy = newCertificateDownloaderLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.smimePreferenceStorageLazy")
  public static void injectSmimePreferenceStorageLazy(LanrilorConfigDelegate instance,
      Lazy<SmimePreferenceStorage> smimePreferenceStorageLazy) {
    instance.smimePreferenceStorageLazy = smimePreferenceStorageLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.preferencesLazy")
  public static void injectPreferencesLazy(LanrilorConfigDelegate instance,
      Lazy<EmailPreferences> preferencesLazy) {
    instance.preferencesLazy = preferencesLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.insecurePreferencesLazy")
  public static void injectInsecurePreferencesLazy(LanrilorConfigDelegate instance,
      Lazy<SecurePrefs> insecurePreferencesLazy) {
    instance.insecurePreferencesLazy = insecurePreferencesLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.purebredHelperLazy")
  public static void injectPurebredHelperLazy(LanrilorConfigDelegate instance,
      Lazy<PurebredHelper> purebredHelperLazy) {
    instance.purebredHelperLazy = purebredHelperLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.taskSchedulerLazy")
  public static void injectTaskSchedulerLazy(LanrilorConfigDelegate instance,
      Lazy<Scheduler> taskSchedulerLazy) {
    instance.taskSchedulerLazy = taskSchedulerLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.secureApplicationDelegateLazy")
  public static void injectSecureApplicationDelegateLazy(LanrilorConfigDelegate instance,
      Lazy<AccountPreferences> secureApplicationDelegateLazy) {
    instance.secureApplicationDelegateLazy = secureApplicationDelegateLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.analyticsV2Lazy")
  public static void injectAnalyticsV2Lazy(LanrilorConfigDelegate instance,
      Lazy<AnalyticsTracker> analyticsV2Lazy) {
    instance.analyticsV2Lazy = analyticsV2Lazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.permissionUtilsLazy")
  public static void injectPermissionUtilsLazy(LanrilorConfigDelegate instance,
      Lazy<PermissionUtils> permissionUtilsLazy) {
    instance.permissionUtilsLazy = permissionUtilsLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.boxerFeaturesLazy")
  public static void injectBoxerFeaturesLazy(LanrilorConfigDelegate instance,
      Lazy<FeatureToggles> boxerFeaturesLazy) {
    instance.boxerFeaturesLazy = boxerFeaturesLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.featureRegistryLazy")
  public static void injectFeatureRegistryLazy(LanrilorConfigDelegate instance,
      Lazy<FeatureRegistry> featureRegistryLazy) {
    instance.featureRegistryLazy = featureRegistryLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.ensStateManagerLazy")
  public static void injectEnsStateManagerLazy(LanrilorConfigDelegate instance,
      Lazy<EnsStateManager> ensStateManagerLazy) {
    instance.ensStateManagerLazy = ensStateManagerLazy;
  }

  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.insecureEnsPreferencesLazy")
  public static void injectInsecureEnsPreferencesLazy(LanrilorConfigDelegate instance,
      Lazy<EnsPreferences> insecureEnsPreferencesLazy) {
    instance.insecureEnsPreferencesLazy = insecureEnsPreferencesLazy;
  }

  /**
   * The field name already starts with lazy. So the method name is inject plus that field name,
   * rather than ending in Lazy like the other wrapper setters.
   */
  @InjectedFieldSignature("com.jalvidor.mellenex.LanrilorConfigDelegate.lazyMSGgraphSyncKeyResetter")
  public static void injectLazyMSGgraphSyncKeyResetter(LanrilorConfigDelegate instance,
      Lazy<MSGraphSyncKeyResetter> lazyMSGgraphSyncKeyResetter) {
    instance.lazyMSGgraphSyncKeyResetter = lazyMSGgraphSyncKeyResetter;
  }
}
