/*
 * Dagger MembersInjector that fills three fields of OauthPreAuthorizationActivity from its
 * providers. injectMembers wraps the SDK context manager provider in a Lazy, resolves the two
 * certificate providers at once, and hands each value to a static setter for its field. The static
 * setters can also be called on their own, and each one's InjectedFieldSignature names the field
 * it writes.
 */
package app.auth3;

import com.jalvidor.auth.OauthPreAuthorizationActivity;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.CertificateFetcherProvider;
import com.jalvidor.sdk.AccountCertificateProvider;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class OauthActivityMembersInjector implements MembersInjector<OauthPreAuthorizationActivity> {
  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider;

  public final Provider<AccountCertificateProvider> certificateFetchDetailsProvider;

  public OauthActivityMembersInjector(Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider,
      Provider<AccountCertificateProvider> certificateFetchDetailsProvider) {
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.cbaCertificateFetcherFactoryProvider = cbaCertificateFetcherFactoryProvider;
    this.certificateFetchDetailsProvider = certificateFetchDetailsProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers see only injectMembers.
   */
  public static MembersInjector<OauthPreAuthorizationActivity> create(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider,
      Provider<AccountCertificateProvider> certificateFetchDetailsProvider) {
    return new OauthActivityMembersInjector(
        sdkContextManagerProvider, cbaCertificateFetcherFactoryProvider, certificateFetchDetailsProvider);
  }

  @Override
  public void injectMembers(OauthPreAuthorizationActivity instance) {
    // The Lazy delays creating the context manager until the activity first reads it. Later reads
    // of that same Lazy return the same object.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    // Both certificate providers are called during injection, so their objects already exist when
    // the activity reads the fields.
    injectCbaCertificateFetcherFactory(instance, cbaCertificateFetcherFactoryProvider.get());
    injectCertificateFetchDetailsProvider(instance, certificateFetchDetailsProvider.get());
  }

  /**
   * Writes the activity's field directly from another package, so the field must stay public or
   * this assignment will not compile.
   */
  @InjectedFieldSignature("com.jalvidor.auth.OauthPreAuthorizationActivity.sdkContextManager")
  public static void injectSdkContextManager(
      OauthPreAuthorizationActivity instance, Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  @InjectedFieldSignature("com.jalvidor.auth.OauthPreAuthorizationActivity.cbaCertificateFetcherFactory")
  public static void injectCbaCertificateFetcherFactory(
      OauthPreAuthorizationActivity instance,
      CertificateFetcherProvider cbaCertificateFetcherFactory) {
    instance.cbaCertificateFetcherFactory = cbaCertificateFetcherFactory;
  }

  @InjectedFieldSignature("com.jalvidor.auth.OauthPreAuthorizationActivity.certificateFetchDetailsProvider")
  public static void injectCertificateFetchDetailsProvider(
      OauthPreAuthorizationActivity instance,
      AccountCertificateProvider certificateFetchDetailsProvider) {
    instance.certificateFetchDetailsProvider = certificateFetchDetailsProvider;
  }
}
