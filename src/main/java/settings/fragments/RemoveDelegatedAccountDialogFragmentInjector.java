/*
 * Copies three dependencies into a RemoveDelegatedAccountDialogFragment through Dagger's
 * MembersInjector contract. The constructor or create() keeps one provider per target field. Each
 * injectMembers call asks every provider for a value and passes it to the matching static setter,
 * which assigns the fragment field directly. The static setters can also be called on their own to
 * set a single field without going through the providers.
 */
package settings.fragments;

import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.pushnotification.ens.EnsStateManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class RemoveDelegatedAccountDialogFragmentInjector implements MembersInjector<RemoveDelegatedAccountDialogFragment> {
  private final Provider<EnsStateManager> ensStateManagerProvider;

  private final Provider<EmailPreferences> preferencesProvider;

  private final Provider<SecurePrefs> insecurePreferencesProvider;

  public RemoveDelegatedAccountDialogFragmentInjector(
      Provider<EnsStateManager> ensStateManagerProvider,
      Provider<EmailPreferences> preferencesProvider,
      Provider<SecurePrefs> insecurePreferencesProvider) {
    this.ensStateManagerProvider = ensStateManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.insecurePreferencesProvider = insecurePreferencesProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor but returns it typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<RemoveDelegatedAccountDialogFragment> create(
      Provider<EnsStateManager> ensStateManagerProvider,
      Provider<EmailPreferences> preferencesProvider,
      Provider<SecurePrefs> insecurePreferencesProvider) {
    return new RemoveDelegatedAccountDialogFragmentInjector(
        ensStateManagerProvider, preferencesProvider, insecurePreferencesProvider);
  }

  @Override
  public void injectMembers(RemoveDelegatedAccountDialogFragment instance) {
    // Takes a value from each provider on every call, so whether the fragment gets a shared or a
    // new instance depends on how each provider is scoped; fields are assigned in this order: ENS
    // state manager, preferences, insecure preferences.
    injectEnsStateManager(instance, ensStateManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectInsecurePreferences(instance, insecurePreferencesProvider.get());
  }

  /**
   * Assigns the field directly, so the target field cannot be private; the annotation records
   * which field this setter writes.
   */
  @InjectedFieldSignature("com.jalvidor.settings.fragments.RemoveDelegatedAccountDialogFragment.ensStateManager")
  public static void injectEnsStateManager(
      RemoveDelegatedAccountDialogFragment instance, EnsStateManager ensStateManager) {
    instance.ensStateManager = ensStateManager;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.RemoveDelegatedAccountDialogFragment.preferences")
  public static void injectPreferences(
      RemoveDelegatedAccountDialogFragment instance, EmailPreferences preferences) {
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.RemoveDelegatedAccountDialogFragment.insecurePreferences")
  public static void injectInsecurePreferences(
      RemoveDelegatedAccountDialogFragment instance, SecurePrefs insecurePreferences) {
    instance.insecurePreferences = insecurePreferences;
  }
}
