/*
 * Dagger members injector that sets a BasePopupTooltip's preferences field. create only wraps the
 * given provider. injectMembers asks the provider for an EmailPreferences each time it runs and
 * assigns it through injectPreferences, which writes the field directly.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.email.prefs.EmailPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class BasePopupTooltipMembersInjector implements MembersInjector<BasePopupTooltip> {
  public final Provider<EmailPreferences> preferencesProvider;

  public BasePopupTooltipMembersInjector(Provider<EmailPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<BasePopupTooltip> create(
      Provider<EmailPreferences> preferencesProvider) {
    return new BasePopupTooltipMembersInjector(preferencesProvider);
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.BasePopupTooltip.preferences")
  public static void injectPreferences(BasePopupTooltip instance, EmailPreferences preferences) {
    instance.preferences = preferences;
  }

  @Override
  public void injectMembers(BasePopupTooltip instance) {
    injectPreferences(instance, preferencesProvider.get());
  }
}
