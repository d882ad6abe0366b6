/*
 * Injects a MobileFlowsHelper into a NewConversationViewFragment. The provider given to create or
 * to the constructor is kept, and each injectMembers call fetches a helper from it and passes it
 * to the shared injection routine of AbstractConversationViewFragment_MembersInjector.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.sdk.MobileFlowsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewConversationViewFragment_MembersInjector
        implements MembersInjector<NewConversationViewFragment> {
  private final Provider<MobileFlowsHelper> mobileFlowsHelper;

  public NewConversationViewFragment_MembersInjector(
          Provider<MobileFlowsHelper> mobileFlowsHelperProvider) {

    mobileFlowsHelper = mobileFlowsHelperProvider;
  }

  public static MembersInjector<NewConversationViewFragment> create(
         Provider<MobileFlowsHelper> mobileFlowsHelperProvider) {
    return
        new NewConversationViewFragment_MembersInjector(mobileFlowsHelperProvider);
  }

  @Override
  public void injectMembers(NewConversationViewFragment instance) {
    // The provider is queried on every call, so whether repeated injections receive the same
    // helper depends on how that provider is scoped.
    AbstractConversationViewFragment_MembersInjector
            .injectHelper(instance, mobileFlowsHelper.get());
  }
}
