/*
 * Dagger members injector that sets the mobileFlowsHelper field of an
 * AbstractConversationViewFragment. create wraps a provider, and injectMembers takes one helper
 * from it for each call and passes it to injectHelper, which assigns the field.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.sdk.MobileFlowsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractConversationViewFragment_MembersInjector
    implements MembersInjector<AbstractConversationViewFragment> {
  private final Provider<MobileFlowsHelper> mobileFlowsHelperProvider;

  public AbstractConversationViewFragment_MembersInjector(
      Provider<MobileFlowsHelper> mobileFlowsHelperProvider) {
    this.mobileFlowsHelperProvider = mobileFlowsHelperProvider;
  }

  public static MembersInjector<AbstractConversationViewFragment> create(
      Provider<MobileFlowsHelper> mobileFlowsHelperProvider) {
    return new AbstractConversationViewFragment_MembersInjector(mobileFlowsHelperProvider);
  }

  @Override
  public void injectMembers(AbstractConversationViewFragment instance) {
    // The provider is asked again on every injection, so its scope decides whether fragments share
    // one helper.
    injectHelper(instance, mobileFlowsHelperProvider.get());
  }

  public static void injectHelper(
      AbstractConversationViewFragment instance, MobileFlowsHelper helper) {
    instance.mobileFlowsHelper = helper;
  }
}
