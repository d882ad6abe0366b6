/*
 * Fills the applicationWrapper field of an AWRecipientEditTextView through Dagger's
 * MembersInjector contract. The provider is kept from construction, and each injectMembers call
 * takes a value from it and passes it to the static injectApplicationWrapper, which assigns the
 * field directly.
 */
package com.jalvidor.common.ui;

import com.jalvidor.common.app.AWApplicationWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AWRecipientEditTextView_MembersInjector implements MembersInjector<AWRecipientEditTextView> {
  private final Provider<AWApplicationWrapper> applicationWrapperProvider;

  public AWRecipientEditTextView_MembersInjector(Provider<AWApplicationWrapper> applicationWrapperProvider) {
    this.applicationWrapperProvider = applicationWrapperProvider;
  }

  public static MembersInjector<AWRecipientEditTextView> create(Provider<AWApplicationWrapper> applicationWrapperProvider) {
    return new AWRecipientEditTextView_MembersInjector(applicationWrapperProvider);
  }

  @Override
  public void injectMembers(AWRecipientEditTextView instance) {
    // The provider is asked once per injected instance, so whether instances share one wrapper
    // depends on the provider.
    injectApplicationWrapper(instance, applicationWrapperProvider.get());
  }

  public static void injectApplicationWrapper(AWRecipientEditTextView instance, AWApplicationWrapper applicationWrapper) {
    instance.applicationWrapper = applicationWrapper;
  }
}
