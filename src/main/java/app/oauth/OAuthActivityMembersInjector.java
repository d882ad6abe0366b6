/*
 * Populates five fields of an OAuthAuthenticationActivity from Dagger providers. It combines the
 * event bus and token router set for the OAuth2 activity with the three SDK and certificate fields
 * set for the consent activity. Providers are stored at construction. injectMembers then resolves
 * each one and hands the value to a static setter that assigns a single field. Only the SDK
 * context manager is deferred through a Lazy. The other four are resolved immediately, in the
 * order shown.
 */
package app.oauth;

import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;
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

import app.auth3.AuthTokenRouter;
import app.lifecycle.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class OAuthActivityMembersInjector implements MembersInjector<OAuthAuthenticationActivity> {
  public final Provider<EventBus> eventBusProvider;

  public final Provider<AuthTokenRouter> authTokenManagerProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider;

  public final Provider<AccountCertificateProvider> certificateFetchDetailsProvider;

  /**
   * Keeps all five providers for reuse across injections. Nothing is resolved here, so building
   * the injector never touches the bindings.
   */
  public OAuthActivityMembersInjector(Provider<EventBus> eventBusProvider,
      Provider<AuthTokenRouter> authTokenManagerProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider,
      Provider<AccountCertificateProvider> certificateFetchDetailsProvider) {
    this.eventBusProvider = eventBusProvider;
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.cbaCertificateFetcherFactoryProvider = cbaCertificateFetcherFactoryProvider;
    this.certificateFetchDetailsProvider = certificateFetchDetailsProvider;
  }

  /**
   * Static factory taking the same parameters, in the same order, as the constructor.
   */
  public static MembersInjector<OAuthAuthenticationActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthTokenRouter> authTokenManagerProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateFetcherProvider> cbaCertificateFetcherFactoryProvider,
      Provider<AccountCertificateProvider> certificateFetchDetailsProvider) {
    return new OAuthActivityMembersInjector(eventBusProvider, authTokenManagerProvider, sdkContextManagerProvider, cbaCertificateFetcherFactoryProvider, certificateFetchDetailsProvider);
  }

  @Override
  public void injectMembers(OAuthAuthenticationActivity instance) {
    // Eager resolution: a fresh get() is made per injection and assigned in this sequence. A
    // failure partway through therefore leaves the later fields unset.
    injectEventBus(instance, eventBusProvider.get());
    injectAuthTokenManager(instance, authTokenManagerProvider.get());
    // DoubleCheck.lazy defers the SDK context manager until the activity first calls get() on the
    // Lazy, and caches it after that. The activity must read it through the Lazy rather than
    // expect a ready instance.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    // For example, injecting two activities calls cbaCertificateFetcherFactoryProvider.get()
    // twice. The SDK provider is called only when, and only if, each activity's own Lazy is first
    // read.
    injectCbaCertificateFetcherFactory(instance, cbaCertificateFetcherFactoryProvider.get());
    injectCertificateFetchDetails(instance, certificateFetchDetailsProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity.eventBus")
  public static void injectEventBus(OAuthAuthenticationActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity.authTokenManager")
  public static void injectAuthTokenManager(OAuthAuthenticationActivity instance,
      AuthTokenRouter authTokenManager) {
    instance.authTokenManager = authTokenManager;
  }

  /**
   * Takes a Lazy rather than the value, matching the type of the field it assigns. Callers outside
   * injectMembers can pass their own Lazy here.
   */
  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity.sdkContextManager")
  public static void injectSdkContextManager(OAuthAuthenticationActivity instance,
      Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity.cbaCertificateFetcherFactory")
  public static void injectCbaCertificateFetcherFactory(OAuthAuthenticationActivity instance,
      CertificateFetcherProvider cbaCertificateFetcherFactory) {
    instance.cbaCertificateFetcherFactory = cbaCertificateFetcherFactory;
  }

  /**
   * The setter name drops the Provider suffix while the field keeps it. The annotation names the
   * field actually written.
   */
  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity.certificateFetchDetailsProvider")
  public static void injectCertificateFetchDetails(OAuthAuthenticationActivity instance,
      AccountCertificateProvider certificateFetchDetailsProvider) {
    instance.certificateFetchDetailsProvider = certificateFetchDetailsProvider;
  }
}
