/*
 * Fills the single repositorySyncUseCase field of a SyncUseCase that already exists. injectMembers
 * asks the stored provider for a RepositorySyncUseCase and passes it to the static setter, which
 * assigns it straight onto the instance.
 */
package app.sync5;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SyncUseCaseMembersInjector implements MembersInjector<SyncUseCase> {
  public final Provider<RepositorySyncUseCase> repositorySyncUseCaseProvider;

  public SyncUseCaseMembersInjector(
      Provider<RepositorySyncUseCase> repositorySyncUseCaseProvider) {
    this.repositorySyncUseCaseProvider = repositorySyncUseCaseProvider;
  }

  public static MembersInjector<SyncUseCase> create(
      Provider<RepositorySyncUseCase> repositorySyncUseCaseProvider) {
    return new SyncUseCaseMembersInjector(repositorySyncUseCaseProvider);
  }

  @Override
  public void injectMembers(SyncUseCase instance) {
    // The provider is called on every injection. Whether repeated injections share one
    // RepositorySyncUseCase depends on the provider passed to create().
    injectRepositorySyncUseCase(instance, repositorySyncUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.vmware.contentsdk.remote.sync.usecase.SyncUseCase.repositorySyncUseCase")
  public static void injectRepositorySyncUseCase(SyncUseCase instance,
      RepositorySyncUseCase repositorySyncUseCase) {
    // The value is assigned without a null check and replaces any earlier one.
    instance.repositorySyncUseCase = repositorySyncUseCase;
  }
}
