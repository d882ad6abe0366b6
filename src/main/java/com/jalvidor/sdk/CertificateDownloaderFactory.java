/*
 * Dagger factory that builds a CertificateDownloader by constructing it empty and then filling its
 * eight injected fields from the providers given at creation. get() repeats what the members
 * injector does, calling that injector's static setters in the same order. It keeps no cached
 * instance, so each call returns a new downloader and asks every provider again. The SDK context
 * manager is the only dependency passed as a Lazy rather than resolved at once.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.email.smime.storage.CertificateManager;

import app.trust.RevocationChecker;
import smime.SmimePreferenceStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CertificateDownloaderFactory implements Factory<CertificateDownloader> {
  // Each provider field mirrors the constructor parameter of the same name and is read only inside
  // get().
  public final Provider<Context> contextProvider;

  public final Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CertificateManager> certificateManagerProvider;

  public final Provider<RevocationChecker> trustEvaluatorProvider;

  public final Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider;

  public final Provider<SecurePrefs> insecurePreferencesProvider;

  public final Provider<SmimePreferenceStorage> smimePreferenceStorageProvider;

  public CertificateDownloaderFactory(Provider<Context> contextProvider,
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

  @Override
  public CertificateDownloader get() {
    // The no-argument constructor does no injection, so the injected fields are filled only by the
    // calls that follow.
    CertificateDownloader instance = newCertificateDownloader();
    CertificateDownloaderMembersInjector.injectContext(instance, contextProvider.get());
    CertificateDownloaderMembersInjector.injectCertificateFetcherHelper(instance, certificateFetcherHelperProvider.get());
    // DoubleCheck.lazy wraps the provider so the SDK context manager is requested only when the
    // downloader first calls get() on it; that first result is reused on later calls.
    CertificateDownloaderMembersInjector.injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    CertificateDownloaderMembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
    // Any provider that throws stops the chain here, and no instance is returned.
    CertificateDownloaderMembersInjector.injectTrustEvaluator(instance, trustEvaluatorProvider.get());
    CertificateDownloaderMembersInjector.injectX509CertificateVerifierFactory(instance, x509CertificateVerifierFactoryProvider.get());
    CertificateDownloaderMembersInjector.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    CertificateDownloaderMembersInjector.injectSmimePreferenceStorage(instance, smimePreferenceStorageProvider.get());
    return instance;
  }

  // Only stores the providers; no dependency is resolved until get() is called.
  public static CertificateDownloaderFactory create(
      Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider,
      Provider<SecurePrefs> insecurePreferencesProvider,
      Provider<SmimePreferenceStorage> smimePreferenceStorageProvider) {
    return new CertificateDownloaderFactory(contextProvider, certificateFetcherHelperProvider, sdkContextManagerProvider, certificateManagerProvider, trustEvaluatorProvider, x509CertificateVerifierFactoryProvider, insecurePreferencesProvider, smimePreferenceStorageProvider);
  }

  // Bare construction with no injection; anything using this result must fill the fields itself,
  // as get() does.
  public static CertificateDownloader newCertificateDownloader() {
    return new CertificateDownloader();
  }
}
