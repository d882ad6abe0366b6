/*
 * Builds CertificateDownloader2 for Dagger, although the class name refers to
 * SmimeCertificateHelper. get() runs the no-argument constructor, then fills seven members through
 * the static setters of NewCertificateDownloaderMembersInjector. Six dependencies are read from
 * their providers at once. SDKContextManager is instead passed as a Lazy from DoubleCheck.lazy, so
 * the downloader obtains it only when it first asks. No scope is recorded, so each get() returns a
 * new downloader with its own Lazy.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.certificate.X509CertificateVerifierFactory;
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
public final class SmimeCertificateHelper_Factory implements Factory<CertificateDownloader2> {
  public final Provider<Context> contextProvider;

  public final Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CertificateManager> certificateManagerProvider;

  /**
   * The name follows the injected member: this provider supplies a RevocationChecker that ends up
   * in the downloader's trust evaluator member.
   */
  public final Provider<RevocationChecker> trustEvaluatorProvider;

  public final Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider;

  public final Provider<SmimePreferenceStorage> smimePreferenceStorageProvider;

  public SmimeCertificateHelper_Factory(Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider,
      Provider<SmimePreferenceStorage> smimePreferenceStorageProvider) {
    this.contextProvider = contextProvider;
    this.certificateFetcherHelperProvider = certificateFetcherHelperProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.trustEvaluatorProvider = trustEvaluatorProvider;
    this.x509CertificateVerifierFactoryProvider = x509CertificateVerifierFactoryProvider;
    this.smimePreferenceStorageProvider = smimePreferenceStorageProvider;
  }

  @Override
  public CertificateDownloader2 get() {
    // Members are set only after construction, so the downloader's constructor cannot use any of
    // these seven values.
    CertificateDownloader2 instance = newInstance();
    NewCertificateDownloaderMembersInjector.injectContext(instance, contextProvider.get());
    NewCertificateDownloaderMembersInjector.injectCertificateFetcherHelper(instance, certificateFetcherHelperProvider.get());
    // Unlike the other six, this injects a Lazy. The downloader's member and this line must agree
    // on that type, and the manager is not created until the downloader first reads it.
    NewCertificateDownloaderMembersInjector.injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    NewCertificateDownloaderMembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
    NewCertificateDownloaderMembersInjector.injectTrustEvaluator(instance, trustEvaluatorProvider.get());
    NewCertificateDownloaderMembersInjector.injectX509CertificateVerifierFactory(instance, x509CertificateVerifierFactoryProvider.get());
    NewCertificateDownloaderMembersInjector.injectSmimePreferenceStorage(instance, smimePreferenceStorageProvider.get());
    return instance;
  }

  public static SmimeCertificateHelper_Factory create(Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider,
      Provider<SmimePreferenceStorage> smimePreferenceStorageProvider) {
    return new SmimeCertificateHelper_Factory(contextProvider, certificateFetcherHelperProvider, sdkContextManagerProvider, certificateManagerProvider, trustEvaluatorProvider, x509CertificateVerifierFactoryProvider, smimePreferenceStorageProvider);
  }

  /**
   * Returns a downloader with none of the seven members set; a caller using this directly must
   * inject them itself.
   */
  public static CertificateDownloader2 newInstance() {
    return new CertificateDownloader2();
  }
}
