/*
 * Fills seven fields of a NewCertificateDownloader from Dagger providers. The constructor, or
 * create, stores one provider per dependency, and injectMembers then calls a static setter for
 * each field in turn, passing the value fetched from the matching provider. Six fields receive an
 * instance resolved at injection time, while sdkContextManager receives a Lazy wrapper, so its
 * provider is not consulted until the downloader first asks for it. The static setters can also be
 * called on their own to set a single field.
 */
package com.jalvidor.sdk;

import android.content.Context;

import app.trust.RevocationChecker;
import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.email.smime.storage.CertificateManager;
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
public final class NewCertificateDownloaderMembersInjector implements MembersInjector<NewCertificateDownloader> {
  public final Provider<Context> contextProvider;

  public final Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CertificateManager> certificateManagerProvider;

  /**
   * Supplies a RevocationChecker for the downloader's field named trustEvaluator, as the signature
   * string on injectTrustEvaluator records.
   */
  public final Provider<RevocationChecker> trustEvaluatorProvider;

  public final Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider;

  public final Provider<SmimePreferenceStorage> smimePreferenceStorageProvider;

  /**
   * Only keeps the providers; nothing is fetched until injectMembers runs, so building this
   * injector creates none of the dependencies.
   */
  public NewCertificateDownloaderMembersInjector(Provider<Context> contextProvider,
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

  /**
   * Equivalent to the constructor and takes the providers in the same order.
   */
  public static MembersInjector<NewCertificateDownloader> create(
      Provider<Context> contextProvider,
      Provider<CertificateFetcherHelper> certificateFetcherHelperProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<RevocationChecker> trustEvaluatorProvider,
      Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider,
      Provider<SmimePreferenceStorage> smimePreferenceStorageProvider) {
    return new NewCertificateDownloaderMembersInjector(contextProvider, certificateFetcherHelperProvider, sdkContextManagerProvider, certificateManagerProvider, trustEvaluatorProvider, x509CertificateVerifierFactoryProvider, smimePreferenceStorageProvider);
  }

  @InjectedFieldSignature("com.jalvidor.sdk.NewCertificateDownloader.certificateFetcherHelper")
  public static void injectCertificateFetcherHelper(NewCertificateDownloader instance,
      CertificateFetcherHelper certificateFetcherHelper) {
    instance.certificateFetcherHelper = certificateFetcherHelper;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.NewCertificateDownloader.certificateManager")
  public static void injectCertificateManager(NewCertificateDownloader instance,
      CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.NewCertificateDownloader.context")
  public static void injectContext(NewCertificateDownloader instance, Context context) {
    instance.context = context;
  }

  /**
   * Takes a Lazy rather than an SDKContextManager, so the field holds a handle that resolves the
   * manager on its first get().
   */
  @InjectedFieldSignature("com.jalvidor.sdk.NewCertificateDownloader.sdkContextManager")
  public static void injectSdkContextManager(NewCertificateDownloader instance,
      Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.NewCertificateDownloader.smimePreferenceStorage")
  public static void injectSmimePreferenceStorage(NewCertificateDownloader instance,
      SmimePreferenceStorage smimePreferenceStorage) {
    instance.smimePreferenceStorage = smimePreferenceStorage;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.NewCertificateDownloader.trustEvaluator")
  public static void injectTrustEvaluator(NewCertificateDownloader instance,
      RevocationChecker trustEvaluator) {
    instance.trustEvaluator = trustEvaluator;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.NewCertificateDownloader.x509CertificateVerifierFactory")
  public static void injectX509CertificateVerifierFactory(NewCertificateDownloader instance,
      X509CertificateVerifierFactory x509CertificateVerifierFactory) {
    instance.x509CertificateVerifierFactory = x509CertificateVerifierFactory;
  }

  /**
   * Each setter only assigns its own field and none reads another, so the order of these calls
   * does not change the result.
   */
  @Override
  public void injectMembers(NewCertificateDownloader instance) {
    // Every provider except the one for sdkContextManager is resolved here, so a provider that
    // throws makes injection fail rather than a later use.
    injectContext(instance, contextProvider.get());
    injectCertificateFetcherHelper(instance, certificateFetcherHelperProvider.get());
    // DoubleCheck.lazy makes the first get() on the Lazy call the provider and later calls return
    // that cached instance, even across threads; a new Lazy is made for each injected downloader,
    // so two downloaders do not share that cache.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    injectCertificateManager(instance, certificateManagerProvider.get());
    injectTrustEvaluator(instance, trustEvaluatorProvider.get());
    injectX509CertificateVerifierFactory(instance, x509CertificateVerifierFactoryProvider.get());
    injectSmimePreferenceStorage(instance, smimePreferenceStorageProvider.get());
  }
}
