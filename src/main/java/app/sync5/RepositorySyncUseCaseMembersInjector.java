/*
 * Sets the four dependency fields of a RepositorySyncUseCase that already exists. injectMembers
 * takes one value from each stored provider and passes it to the matching static setter.
 * RepositorySyncUseCaseFactory.get() calls those same setters directly, so both paths assign the
 * fields the same way. Each setter writes the field straight onto the instance, so those fields
 * must be accessible from package app.sync5.
 */
package app.sync5;

import app.dispatch.CoroutineScope;
import app.sync2.RepositoryEventsPublisher;
import app.sync3.SyncAllRepositoriesCommand;
import threading.DispatcherProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RepositorySyncUseCaseMembersInjector implements MembersInjector<RepositorySyncUseCase> {
  public final Provider<RepositoryEventsPublisher> repositoryEventsPublisherProvider;

  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  public final Provider<SyncAllRepositoriesCommand> syncAllRepositoriesCommandProvider;

  public RepositorySyncUseCaseMembersInjector(
      Provider<RepositoryEventsPublisher> repositoryEventsPublisherProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SyncAllRepositoriesCommand> syncAllRepositoriesCommandProvider) {
    this.repositoryEventsPublisherProvider = repositoryEventsPublisherProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.syncAllRepositoriesCommandProvider = syncAllRepositoriesCommandProvider;
  }

  // Returns the injector typed as the MembersInjector interface. It only keeps the providers and
  // fetches nothing until injectMembers is called.
  public static MembersInjector<RepositorySyncUseCase> create(
      Provider<RepositoryEventsPublisher> repositoryEventsPublisherProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<SyncAllRepositoriesCommand> syncAllRepositoriesCommandProvider) {
    return new RepositorySyncUseCaseMembersInjector(repositoryEventsPublisherProvider, dispatcherProvider, coroutineScopeProvider, syncAllRepositoriesCommandProvider);
  }

  @Override
  public void injectMembers(RepositorySyncUseCase instance) {
    // The fields are filled in a fixed order, with one call to each provider per injectMembers
    // call. Injecting the same instance again overwrites all four fields with whatever the
    // providers return at that time.
    injectRepositoryEventsPublisher(instance, repositoryEventsPublisherProvider.get());
    injectDispatcherProvider(instance, dispatcherProvider.get());
    injectCoroutineScope(instance, coroutineScopeProvider.get());
    injectSyncAllRepositoriesCommand(instance, syncAllRepositoriesCommandProvider.get());
  }

  // The annotation string names the target field for Dagger. The method body is a plain assignment
  // that replaces any earlier value and accepts null.
  @InjectedFieldSignature("com.vmware.contentsdk.remote.sync.usecase.RepositorySyncUseCase.repositoryEventsPublisher")
  public static void injectRepositoryEventsPublisher(RepositorySyncUseCase instance,
      RepositoryEventsPublisher repositoryEventsPublisher) {
    instance.repositoryEventsPublisher = repositoryEventsPublisher;
  }

  // Like the other setters, this does no validation and does not read the current value of the
  // field.
  @InjectedFieldSignature("com.vmware.contentsdk.remote.sync.usecase.RepositorySyncUseCase.dispatcherProvider")
  public static void injectDispatcherProvider(RepositorySyncUseCase instance,
      DispatcherProvider dispatcherProvider) {
    instance.dispatcherProvider = dispatcherProvider;
  }

  @InjectedFieldSignature("com.vmware.contentsdk.remote.sync.usecase.RepositorySyncUseCase.coroutineScope")
  public static void injectCoroutineScope(RepositorySyncUseCase instance,
      CoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }

  // This setter is the last one injectMembers calls, so a failing command provider leaves the
  // other three fields already set.
  @InjectedFieldSignature("com.vmware.contentsdk.remote.sync.usecase.RepositorySyncUseCase.syncAllRepositoriesCommand")
  public static void injectSyncAllRepositoriesCommand(RepositorySyncUseCase instance,
      SyncAllRepositoriesCommand syncAllRepositoriesCommand) {
    instance.syncAllRepositoriesCommand = syncAllRepositoriesCommand;
  }
}
