/*
 * Dagger Factory for OAuthHelper2, holding five providers. On each get(), four dependencies are
 * resolved at once: the account resolver, the token resolver, the intent factory and the activity
 * starter. The scheduler provider is only wrapped in a Lazy. newInstance fixes the argument order
 * for the OAuthHelper2 constructor, and create is the static way to build the factory itself.
 */
package app.auth3;

import app.account.ActivityStarter;

import concurrency.Scheduler;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AuthFlowFactory implements Factory<OAuthHelper2> {
  public final Provider<OAuthAccountResolver> accountResolverProvider;

  public final Provider<AuthTokenResolver> providerInfoResolverProvider;

  public final Provider<AuthIntentFactory> authIntentFactoryProvider;

  public final Provider<ActivityStarter> activityLauncherProvider;

  /**
   * Not called in get(). It is queried only when OAuthHelper2 first reads the Lazy built around
   * it.
   */
  public final Provider<Scheduler> taskSchedulerLazyProvider;

  public AuthFlowFactory(Provider<OAuthAccountResolver> accountResolverProvider,
      Provider<AuthTokenResolver> providerInfoResolverProvider,
      Provider<AuthIntentFactory> authIntentFactoryProvider,
      Provider<ActivityStarter> activityLauncherProvider,
      Provider<Scheduler> taskSchedulerLazyProvider) {
    this.accountResolverProvider = accountResolverProvider;
    this.providerInfoResolverProvider = providerInfoResolverProvider;
    this.authIntentFactoryProvider = authIntentFactoryProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.taskSchedulerLazyProvider = taskSchedulerLazyProvider;
  }

  @Override
  public OAuthHelper2 get() {
    // The four eager providers run here, so a failure building any of them surfaces at get() time.
    // DoubleCheck.lazy memoizes, so the scheduler is fetched at most once for each helper
    // instance.
    return newInstance(
        accountResolverProvider.get(),
        providerInfoResolverProvider.get(),
        authIntentFactoryProvider.get(),
        activityLauncherProvider.get(),
        DoubleCheck.lazy(taskSchedulerLazyProvider));
  }

  public static AuthFlowFactory create(Provider<OAuthAccountResolver> accountResolverProvider,
      Provider<AuthTokenResolver> providerInfoResolverProvider,
      Provider<AuthIntentFactory> authIntentFactoryProvider,
      Provider<ActivityStarter> activityLauncherProvider,
      Provider<Scheduler> taskSchedulerLazyProvider) {
    return new AuthFlowFactory(
        accountResolverProvider,
        providerInfoResolverProvider,
        authIntentFactoryProvider,
        activityLauncherProvider,
        taskSchedulerLazyProvider);
  }

  /**
   * Static, so a caller that already holds resolved dependencies can build OAuthHelper2 without
   * going through the providers.
   */
  public static OAuthHelper2 newInstance(OAuthAccountResolver accountResolver,
      AuthTokenResolver providerInfoResolver, AuthIntentFactory authIntentFactory,
      ActivityStarter activityLauncher, Lazy<Scheduler> taskSchedulerLazy) {
    return new OAuthHelper2(
        accountResolver,
        providerInfoResolver,
        authIntentFactory,
        activityLauncher,
        taskSchedulerLazy);
  }
}
