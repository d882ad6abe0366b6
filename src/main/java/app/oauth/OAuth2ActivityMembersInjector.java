/*
 * Populates four fields of an OAuth2AuthenticationActivity from Dagger providers. The providers
 * are captured once at construction. Each injectMembers call asks every provider for a value and
 * passes it to a matching static setter that writes one field. All four values are obtained
 * eagerly, in field order, with no Lazy wrapping, so the activity holds concrete objects as soon
 * as injection returns.
 */
package app.oauth;

import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.auth3.AuthTokenRouter;
import concurrency.Scheduler;
import app.feature.FeatureRegistry;
import app.lifecycle.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class OAuth2ActivityMembersInjector implements MembersInjector<OAuth2AuthenticationActivity> {
  public final Provider<EventBus> eventBusProvider;

  public final Provider<Scheduler> taskSchedulerProvider;

  public final Provider<FeatureRegistry> featureRegistryProvider;

  public final Provider<AuthTokenRouter> authTokenManagerProvider;

  /**
   * Stores the providers without calling them. Values are resolved only in injectMembers, so a
   * single injector can be reused for many activities.
   */
  public OAuth2ActivityMembersInjector(Provider<EventBus> eventBusProvider,
      Provider<Scheduler> taskSchedulerProvider, Provider<FeatureRegistry> featureRegistryProvider,
      Provider<AuthTokenRouter> authTokenManagerProvider) {
    this.eventBusProvider = eventBusProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.featureRegistryProvider = featureRegistryProvider;
    this.authTokenManagerProvider = authTokenManagerProvider;
  }

  /**
   * Factory equivalent to the constructor, typed as MembersInjector so callers do not depend on
   * this class.
   */
  public static MembersInjector<OAuth2AuthenticationActivity> create(
      Provider<EventBus> eventBusProvider, Provider<Scheduler> taskSchedulerProvider,
      Provider<FeatureRegistry> featureRegistryProvider,
      Provider<AuthTokenRouter> authTokenManagerProvider) {
    return new OAuth2ActivityMembersInjector(eventBusProvider, taskSchedulerProvider, featureRegistryProvider, authTokenManagerProvider);
  }

  @Override
  public void injectMembers(OAuth2AuthenticationActivity instance) {
    // Each get() runs on every injectMembers call. Whether two activities see the same event bus
    // or scheduler depends on the providers themselves, not on this class. If a get() throws, the
    // fields before it are already set and the rest stay unset.
    injectEventBus(instance, eventBusProvider.get());
    injectTaskScheduler(instance, taskSchedulerProvider.get());
    injectFeatureRegistry(instance, featureRegistryProvider.get());
    injectAuthTokenManager(instance, authTokenManagerProvider.get());
  }

  /**
   * The annotation records the fully qualified field this static setter writes. The setter is a
   * plain assignment and passes the value through unchecked.
   */
  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity.eventBus")
  public static void injectEventBus(OAuth2AuthenticationActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity.taskScheduler")
  public static void injectTaskScheduler(OAuth2AuthenticationActivity instance, Scheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity.featureRegistry")
  public static void injectFeatureRegistry(OAuth2AuthenticationActivity instance,
      FeatureRegistry featureRegistry) {
    instance.featureRegistry = featureRegistry;
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity.authTokenManager")
  public static void injectAuthTokenManager(OAuth2AuthenticationActivity instance,
      AuthTokenRouter authTokenManager) {
    instance.authTokenManager = authTokenManager;
  }
}
