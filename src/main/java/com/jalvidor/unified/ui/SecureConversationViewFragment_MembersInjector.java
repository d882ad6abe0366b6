/*
 * Fills the injected members of a SecureConversationViewFragment from two providers. The
 * MobileFlowsHelper goes through the parent fragment's injector, and the AWApplicationWrapper is
 * written straight into the fragment's field. The providers are fixed at construction or by
 * create, and each injectMembers call asks both of them for a value, in that order.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.common.app.AWApplicationWrapper;
import com.jalvidor.sdk.MobileFlowsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecureConversationViewFragment_MembersInjector implements
        MembersInjector<SecureConversationViewFragment> {
  private final Provider<MobileFlowsHelper> mobileFlowsHelperProvider;

  private final Provider<AWApplicationWrapper> awApplicationWrapperProvider;

  public SecureConversationViewFragment_MembersInjector(
      Provider<MobileFlowsHelper> mobileFlowsHelperProvider,
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    this.mobileFlowsHelperProvider = mobileFlowsHelperProvider;
    this.awApplicationWrapperProvider = awApplicationWrapperProvider;
  }

  public static MembersInjector<SecureConversationViewFragment> create(
      Provider<MobileFlowsHelper> mobileFlowsHelperProvider,
      Provider<AWApplicationWrapper> awApplicationWrapperProvider) {
    return new SecureConversationViewFragment_MembersInjector(
        mobileFlowsHelperProvider, awApplicationWrapperProvider);
  }

  /**
   * Each call invokes get on both providers, so whether the fragment receives a shared or a new
   * instance depends on how those providers are scoped.
   */
  @Override
  public void injectMembers(SecureConversationViewFragment instance) {
    AbstractConversationViewFragment_MembersInjector.injectHelper(
        instance, mobileFlowsHelperProvider.get());
    setAwApplicationWrapper(instance, awApplicationWrapperProvider.get());
  }

  public static void setAwApplicationWrapper(
      SecureConversationViewFragment instance, AWApplicationWrapper awApplicationWrapper) {
    instance.awApplicationWrapper = awApplicationWrapper;
  }
}
