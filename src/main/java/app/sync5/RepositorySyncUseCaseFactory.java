/*
 * Builds RepositorySyncUseCase objects. get() constructs an empty one, then fills its four
 * dependencies from the stored providers. It does this through the static setters of
 * RepositorySyncUseCaseMembersInjector, so both classes assign the fields in the same way.
 * create() and the constructor only store the providers, so no value is fetched until get() runs.
 */
package app.sync5;

import app.dispatch.CoroutineScope;
import app.sync2.RepositoryEventsPublisher;
import app.sync3.SyncAllRepositoriesCommand;
import threading.DispatcherProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is recorded only as metadata. This class keeps no instance, so any reuse of
 * one object must come from whatever wraps this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RepositorySyncUseCaseFactory implements Factory<RepositorySyncUseCase> {
  public final Provider<RepositoryEventsPublisher> repositoryEventsPublisherProvider;

  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  public final Provider<SyncAllRepositoriesCommand> syncAllRepositoriesCommandProvider;

  // The providers are stored without null checks, so a null provider only fails with a
  // NullPointerException when get() calls it.
  public RepositorySyncUseCaseFactory(
      Provider<RepositoryEventsPublisher> repositoryEventsPublisherProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SyncAllRepositoriesCommand> syncAllRepositoriesCommandProvider) {
    this.repositoryEventsPublisherProvider = repositoryEventsPublisherProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.syncAllRepositoriesCommandProvider = syncAllRepositoriesCommandProvider;
  }

  @Override
  public RepositorySyncUseCase get() {
    // The object is built empty because its dependencies are fields, not constructor parameters.
    // Until the four calls below finish, those fields hold their defaults.
    RepositorySyncUseCase instance = newInstance();
    // Each provider is called once per get(), in this fixed order. Whatever it returns, null
    // included, is assigned without a check.
    RepositorySyncUseCaseMembersInjector.injectRepositoryEventsPublisher(instance, repositoryEventsPublisherProvider.get());
    RepositorySyncUseCaseMembersInjector.injectDispatcherProvider(instance, dispatcherProvider.get());
    RepositorySyncUseCaseMembersInjector.injectCoroutineScope(instance, coroutineScopeProvider.get());
    RepositorySyncUseCaseMembersInjector.injectSyncAllRepositoriesCommand(instance, syncAllRepositoriesCommandProvider.get());
    return instance;
  }

  public static RepositorySyncUseCaseFactory create(
      Provider<RepositoryEventsPublisher> repositoryEventsPublisherProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SyncAllRepositoriesCommand> syncAllRepositoriesCommandProvider) {
    return new RepositorySyncUseCaseFactory(repositoryEventsPublisherProvider, dispatcherProvider, coroutineScopeProvider, syncAllRepositoriesCommandProvider);
  }

  // Always returns a new object with no dependencies set. Callers that use it directly must inject
  // the fields themselves.
  public static RepositorySyncUseCase newInstance() {
    return new RepositorySyncUseCase();
  }
}
