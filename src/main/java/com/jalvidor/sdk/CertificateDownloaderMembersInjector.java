/*
 * Dagger members injector that fills the eight injected fields of an already constructed
 * CertificateDownloader. injectMembers pulls one value from each provider and hands it to a
 * matching static setter. The setters are public so the factory can reuse them on instances it
 * builds itself. Each setter writes a single field directly, so those fields must be accessible
 * from this package. The SDK context manager is the only dependency delivered wrapped in a Lazy.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.email.smime.storage.CertificateManager;

import app.trust.RevocationChecker;
import smime.SmimePreferenceStorage;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CertificateDownloaderMembersInjector implements MembersInjector<CertificateDownloader> {
  // Providers are held instead of values, so each injectMembers call asks them afresh.
  public final Provider<Context> contextProvider;

  public final Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CertificateManager> certificateManagerProvider;

  public final Provider<RevocationChecker> trustEvaluatorProvider;

  public final Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider;

  public final Provider<SecurePrefs> insecurePreferencesProvider;

  public final Provider<SmimePreferenceStorage> smimePreferenceStorageProvider;

  public CertificateDownloaderMembersInjector(Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider,
      Provider<SecurePrefs> insecurePreferencesProvider,
      Provider<SmimePreferenceStorage> smimePreferenceStorageProvider) {
    this.contextProvider = contextProvider;
    this.certificateFetcherHelperProvider = certificateFetcherHelperProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.trustEvaluatorProvider = trustEvaluatorProvider;
    this.x509CertificateVerifierFactoryProvider = x509CertificateVerifierFactoryProvider;
    this.insecurePreferencesProvider = insecurePreferencesProvider;
    this.smimePreferenceStorageProvider = smimePreferenceStorageProvider;
  }

  // Returns the MembersInjector interface type; building one resolves no dependency.
  public static MembersInjector<CertificateDownloader> create(Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider,
      Provider<SecurePrefs> insecurePreferencesProvider,
      Provider<SmimePreferenceStorage> smimePreferenceStorageProvider) {
    return new CertificateDownloaderMembersInjector(contextProvider, certificateFetcherHelperProvider, sdkContextManagerProvider, certificateManagerProvider, trustEvaluatorProvider, x509CertificateVerifierFactoryProvider, insecurePreferencesProvider, smimePreferenceStorageProvider);
  }

  @Override
  public void injectMembers(CertificateDownloader instance) {
    injectContext(instance, contextProvider.get());
    injectCertificateFetcherHelper(instance, certificateFetcherHelperProvider.get());
    // This field alone gets a memoizing Lazy: the provider is not called here but on the Lazy's
    // first get(), and that same value is returned afterwards.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    injectCertificateManager(instance, certificateManagerProvider.get());
    injectTrustEvaluator(instance, trustEvaluatorProvider.get());
    injectX509CertificateVerifierFactory(instance, x509CertificateVerifierFactoryProvider.get());
    injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    injectSmimePreferenceStorage(instance, smimePreferenceStorageProvider.get());
  }

  // The annotation records the fully qualified field each setter targets. The setter does no null
  // check, so a null from a provider is stored as is.
  @InjectedFieldSignature("com.jalvidor.sdk.CertificateDownloader.context")
  public static void injectContext(CertificateDownloader instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.CertificateDownloader.certificateFetcherHelper")
  public static void injectCertificateFetcherHelper(CertificateDownloader instance,
      CertificateFetcherHelper certificateFetcherHelper) {
    instance.certificateFetcherHelper = certificateFetcherHelper;
  }

  // Takes the Lazy itself rather than a resolved manager, so the target field must be declared as
  // Lazy<SDKContextManager>.
  @InjectedFieldSignature("com.jalvidor.sdk.CertificateDownloader.sdkContextManager")
  public static void injectSdkContextManager(CertificateDownloader instance,
      Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.CertificateDownloader.certificateManager")
  public static void injectCertificateManager(CertificateDownloader instance,
      CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }

  // The annotation string names the field trustEvaluator, so renaming that field means updating
  // this string and the assignment together.
  @InjectedFieldSignature("com.jalvidor.sdk.CertificateDownloader.trustEvaluator")
  public static void injectTrustEvaluator(CertificateDownloader instance,
      RevocationChecker trustEvaluator) {
    instance.trustEvaluator = trustEvaluator;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.CertificateDownloader.x509CertificateVerifierFactory")
  public static void injectX509CertificateVerifierFactory(CertificateDownloader instance,
      X509CertificateVerifierFactory x509CertificateVerifierFactory) {
    instance.x509CertificateVerifierFactory = x509CertificateVerifierFactory;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.CertificateDownloader.insecurePreferences")
  public static void injectInsecurePreferences(CertificateDownloader instance,
      SecurePrefs insecurePreferences) {
    instance.insecurePreferences = insecurePreferences;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.CertificateDownloader.smimePreferenceStorage")
  public static void injectSmimePreferenceStorage(CertificateDownloader instance,
      SmimePreferenceStorage smimePreferenceStorage) {
    instance.smimePreferenceStorage = smimePreferenceStorage;
  }
}
