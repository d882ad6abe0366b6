/*
 * Sets the single eventBus field of an OauthAccountSetupStartFragment from a provider. Each
 * injectMembers call reads the provider once and assigns the result.
 */
package com.jalvidor.email.activity.setup;

import app.lifecycle.EventBus;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class OauthAccountSetupStartFragmentMembersInjector implements MembersInjector<OauthAccountSetupStartFragment> {
  public final Provider<EventBus> eventBusProvider;

  public OauthAccountSetupStartFragmentMembersInjector(Provider<EventBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<OauthAccountSetupStartFragment> create(
      Provider<EventBus> eventBusProvider) {
    return new OauthAccountSetupStartFragmentMembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(OauthAccountSetupStartFragment instance) {
    // The provider is read at injection time, so the fragment receives whatever instance the
    // provider returns then.
    injectEventBus(instance, eventBusProvider.get());
  }

  /**
   * The write is a direct assignment, which relies on eventBus being public in the fragment.
   */
  @InjectedFieldSignature("com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment.eventBus")
  public static void injectEventBus(OauthAccountSetupStartFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
