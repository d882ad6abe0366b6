/*
 * Assigns the eventBus field of an OAuthAuthenticationActivity through Dagger's MembersInjector
 * contract, asking the stored Provider for a value on each injectMembers call.
 */
package com.jalvidor.email.activity.setup.oauth2;

import com.jalvidor.unified.utils.AWEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthAuthenticationActivity_MembersInjector implements MembersInjector<OAuthAuthenticationActivity> {
  private final Provider<AWEventBus> eventBusProvider;

  public OAuthAuthenticationActivity_MembersInjector(Provider<AWEventBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<OAuthAuthenticationActivity> create(
      Provider<AWEventBus> eventBusProvider) {
    return new OAuthAuthenticationActivity_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(OAuthAuthenticationActivity instance) {
    injectEventBus(instance, eventBusProvider.get());
  }

  /**
   * Writes the field directly, so the field cannot be private to the activity. Callers may also
   * pass their own bus here without a Provider.
   */
  public static void injectEventBus(OAuthAuthenticationActivity instance, AWEventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
