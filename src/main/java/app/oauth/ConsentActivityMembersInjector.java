/*
 * Fills three fields of an Auth2UserConsentActivity from Dagger providers. The constructor or
 * create stores the providers. Each injectMembers call then pulls values from them and hands each
 * value to a static inject method, which assigns one field. The SDK context manager is wrapped in
 * a Lazy, so it is not obtained until the activity first asks for it. The two certificate values
 * are fetched at injection time.
 */
package app.oauth;

import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity;
import com.jalvidor.sdk.AccountCertificateProvider;
import com.jalvidor.sdk.CertificateFetcherProvider;
import com.jalvidor.sdk.SDKContextManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class ConsentActivityMembersInjector implements MembersInjector<Auth2UserConsentActivity> {
  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider;

  public final Provider<AccountCertificateProvider> certificateFetchDetailsProvider;

  /**
   * Only stores the providers. No provider is queried until injectMembers runs, so one injector
   * can serve many activity instances.
   */
  public ConsentActivityMembersInjector(Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider,
      Provider<AccountCertificateProvider> certificateFetchDetailsProvider) {
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.cbaCertificateFetcherFactoryProvider = cbaCertificateFetcherFactoryProvider;
    this.certificateFetchDetailsProvider = certificateFetchDetailsProvider;
  }

  /**
   * Static factory with the same effect as the constructor. It returns the interface type, so
   * callers depend only on MembersInjector.
   */
  public static MembersInjector<Auth2UserConsentActivity> create(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider,
      Provider<AccountCertificateProvider> certificateFetchDetailsProvider) {
    return new ConsentActivityMembersInjector(sdkContextManagerProvider, cbaCertificateFetcherFactoryProvider, certificateFetchDetailsProvider);
  }

  @Override
  public void injectMembers(Auth2UserConsentActivity instance) {
    // DoubleCheck.lazy wraps the provider so its get() runs at most once, on the first Lazy.get(),
    // and later calls reuse the cached result. A new Lazy is made on every injectMembers call, so
    // two activities never share one cache.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    // Unlike the Lazy above, these two get() calls run now, so any exception thrown while building
    // them surfaces during injection.
    injectCbaCertificateFetcherFactory(instance, cbaCertificateFetcherFactoryProvider.get());
    injectCertificateFetchDetails(instance, certificateFetchDetailsProvider.get());
  }

  /**
   * Static setters let a caller fill a single field without an injector instance. Because the
   * assignment is made from this package, the target field must be accessible here.
   */
  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity.sdkContextManager")
  public static void injectSdkContextManager(Auth2UserConsentActivity instance,
      Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity.cbaCertificateFetcherFactory")
  public static void injectCbaCertificateFetcherFactory(Auth2UserConsentActivity instance,
      CertificateFetcherProvider cbaCertificateFetcherFactory) {
    instance.cbaCertificateFetcherFactory = cbaCertificateFetcherFactory;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity.certificateFetchDetailsProvider")
  public static void injectCertificateFetchDetails(Auth2UserConsentActivity instance,
      AccountCertificateProvider certificateFetchDetailsProvider) {
    instance.certificateFetchDetailsProvider = certificateFetchDetailsProvider;
  }
}
