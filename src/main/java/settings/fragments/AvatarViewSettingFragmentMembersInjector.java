/*
 * Dagger MembersInjector that fills the insecurePreference field of an AvatarViewSettingFragment
 * with a SecurePrefs instance. create and the constructor only keep the provider. Each
 * injectMembers call asks the provider for an instance once and hands it to the static
 * injectInsecurePreference, which performs the field assignment. That static method can also be
 * called directly to set the field without a provider.
 */
package settings.fragments;

import com.jalvidor.email.prefs.SecurePrefs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata({})
@DaggerGenerated
public final class AvatarViewSettingFragmentMembersInjector implements MembersInjector<AvatarViewSettingFragment> {
  // Queried once per injectMembers call, so how many instances are made depends on the provider's
  // scoping.
  public final Provider<SecurePrefs> insecurePreferenceProvider;

  public AvatarViewSettingFragmentMembersInjector(
      Provider<SecurePrefs> insecurePreferenceProvider) {
    this.insecurePreferenceProvider = insecurePreferenceProvider;
  }

  public static MembersInjector<AvatarViewSettingFragment> create(
      Provider<SecurePrefs> insecurePreferenceProvider) {
    return new AvatarViewSettingFragmentMembersInjector(insecurePreferenceProvider);
  }

  @Override
  public void injectMembers(AvatarViewSettingFragment instance) {
    injectInsecurePreference(instance, insecurePreferenceProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.settings.fragments.AvatarViewSettingFragment.insecurePreference")
  public static void injectInsecurePreference(AvatarViewSettingFragment instance,
      SecurePrefs insecurePreference) {
    // Writes the field directly, so the fragment field must be accessible from this package.
    instance.insecurePreference = insecurePreference;
  }
}
