/*
 * A Dagger members injector for RatingsPrompt. injectMembers gets one PromptPreferences from the
 * provider it holds and assigns it to the fragment's licensePreferences field through the static
 * setter. create is a static factory that wraps the given provider.
 */
package com.jalvidor.unified.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.analytics4.PromptPreferences;

@QualifierMetadata
@DaggerGenerated
public final class RatingsPromptMembersInjector implements MembersInjector<RatingsPrompt> {
  public final Provider<PromptPreferences> licensePreferencesProvider;

  public RatingsPromptMembersInjector(Provider<PromptPreferences> licensePreferencesProvider) {
    this.licensePreferencesProvider = licensePreferencesProvider;
  }

  public static MembersInjector<RatingsPrompt> create(
      Provider<PromptPreferences> licensePreferencesProvider) {
    return new RatingsPromptMembersInjector(licensePreferencesProvider);
  }

  @Override
  public void injectMembers(RatingsPrompt instance) {
    // get() is called on every injection, so whether fragments share one instance depends on how
    // the provider is bound.
    injectLicensePreferences(instance, licensePreferencesProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.RatingsPrompt.licensePreferences")
  public static void injectLicensePreferences(RatingsPrompt instance, PromptPreferences licensePreferences) {
    // Writes the public field directly, with no check for null.
    instance.licensePreferences = licensePreferences;
  }
}
