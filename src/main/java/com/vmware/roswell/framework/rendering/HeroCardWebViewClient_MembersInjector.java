/*
 * Sets the delegate field of HeroCardWebViewClient from a Dagger provider. The client factory
 * applies this injector to each client it constructs.
 */
package com.vmware.roswell.framework.rendering;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeroCardWebViewClient_MembersInjector
    implements MembersInjector<HeroCardWebViewClient> {
  private final Provider<HeroCardWebViewClientDelegate> delegateProvider;

  public HeroCardWebViewClient_MembersInjector(
      Provider<HeroCardWebViewClientDelegate> delegateProvider) {
    assert delegateProvider != null;
    this.delegateProvider = delegateProvider;
  }

  @Override
  public void injectMembers(HeroCardWebViewClient instance) {
    // A null instance is rejected before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether clients share a delegate depends
    // on how the provider is bound.
    instance.delegate = delegateProvider.get();
  }

  public static MembersInjector<HeroCardWebViewClient> create(
      Provider<HeroCardWebViewClientDelegate> delegateProvider) {
    return new HeroCardWebViewClient_MembersInjector(delegateProvider);
  }

  public static void injectDelegate(
      HeroCardWebViewClient instance, Provider<HeroCardWebViewClientDelegate> delegateProvider) {
    instance.delegate = delegateProvider.get();
  }
}
