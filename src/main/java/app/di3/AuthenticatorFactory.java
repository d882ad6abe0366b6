/*
 * Supplies an Authenticator. get() resolves a Logger2, a RepoAuthenticator, a SyncPublisher and an
 * AuthListener from their providers and hands them to AppModule.provideAuthenticator, which
 * constructs a new Authenticator from them. The class is unscoped and caches nothing, so every
 * get() call yields a separate Authenticator.
 */
package app.di3;

import app.logging.Logger2;
import app.model.AuthListener;
import authentication.Authenticator;
import sync.SyncPublisher;
import auth.RepoAuthenticator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthenticatorFactory implements Factory<Authenticator> {
  public final AppModule module;

  public final Provider<Logger2> loggerProvider;

  public final Provider<RepoAuthenticator> repoAuthenticatorProvider;

  public final Provider<SyncPublisher> syncPublisherProvider;

  /**
   * AppModule binds AuthListener to the EventAggregator itself, so this provider ends up yielding
   * that aggregator.
   */
  public final Provider<AuthListener> authenticationEventPublisherProvider;

  public AuthenticatorFactory(
      AppModule module,
      Provider<Logger2> loggerProvider,
      Provider<RepoAuthenticator> repoAuthenticatorProvider,
      Provider<SyncPublisher> syncPublisherProvider,
      Provider<AuthListener> authenticationEventPublisherProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.repoAuthenticatorProvider = repoAuthenticatorProvider;
    this.syncPublisherProvider = syncPublisherProvider;
    this.authenticationEventPublisherProvider = authenticationEventPublisherProvider;
  }

  @Override
  public Authenticator get() {
    // Java evaluates these arguments left to right, so the providers are queried in parameter
    // order. If one throws, the providers after it are never called and no Authenticator is built.
    return proxyProvideAuthenticator(
        module,
        loggerProvider.get(),
        repoAuthenticatorProvider.get(),
        syncPublisherProvider.get(),
        authenticationEventPublisherProvider.get());
  }

  public static AuthenticatorFactory create(
      AppModule module,
      Provider<Logger2> loggerProvider,
      Provider<RepoAuthenticator> repoAuthenticatorProvider,
      Provider<SyncPublisher> syncPublisherProvider,
      Provider<AuthListener> authenticationEventPublisherProvider) {
    return new AuthenticatorFactory(
        module,
        loggerProvider,
        repoAuthenticatorProvider,
        syncPublisherProvider,
        authenticationEventPublisherProvider);
  }

  /**
   * Proxies {@link AppModule#provideAuthenticator(Logger2, RepoAuthenticator, SyncPublisher,
   * AuthListener)}.
   */
  public static Authenticator proxyProvideAuthenticator(
      AppModule instance,
      Logger2 logger,
      RepoAuthenticator repoAuthenticator,
      SyncPublisher syncPublisher,
      AuthListener authenticationEventPublisher) {
    // AppModule.provideAuthenticator always returns a newly constructed object, so with the shown
    // module this check cannot trip.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticator(
        logger, repoAuthenticator, syncPublisher, authenticationEventPublisher));
  }
}
