/*
 * Dagger members injector that fills the garsaVoRepository field of an
 * AddDelegatedAccountFragment. The constructor or create keeps the provider, and injectMembers
 * asks it for a value on each call. That value goes to the static injectGarsaVoRepository, which
 * other generated code can also call with a value it already holds.
 */
package settings.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import priteria.GarsaVoRepository;

@QualifierMetadata
@DaggerGenerated
public final class AddDelegatedAccountFragmentMembersInjector implements MembersInjector<AddDelegatedAccountFragment> {
  public final Provider<GarsaVoRepository> garsaVoRepositoryProvider;

  public AddDelegatedAccountFragmentMembersInjector(
      Provider<GarsaVoRepository> garsaVoRepositoryProvider) {
    this.garsaVoRepositoryProvider = garsaVoRepositoryProvider;
  }

  public static MembersInjector<AddDelegatedAccountFragment> create(
      Provider<GarsaVoRepository> garsaVoRepositoryProvider) {
    return new AddDelegatedAccountFragmentMembersInjector(garsaVoRepositoryProvider);
  }

  @Override
  public void injectMembers(AddDelegatedAccountFragment instance) {
    // get() runs once per injected fragment, so each injection may receive a different instance,
    // depending on how the provider is bound.
    injectGarsaVoRepository(instance, garsaVoRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so garsaVoRepository must stay non-private in the fragment.
   */
  @InjectedFieldSignature("com.jalvidor.settings.fragments.AddDelegatedAccountFragment.garsaVoRepository")
  public static void injectGarsaVoRepository(
      AddDelegatedAccountFragment instance, GarsaVoRepository garsaVoRepository) {
    instance.garsaVoRepository = garsaVoRepository;
  }
}
