/*
 * Fills the two injected fields of HeroCardWebViewClientDelegate from Dagger providers.
 * injectMembers sets both fields in one call, while the static inject methods set one field each.
 * The delegate's interceptRequest and handleBridgeUrl each check their own field for null, so a
 * field left unset just makes that method report that it handled nothing.
 */
package com.vmware.roswell.framework.rendering;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeroCardWebViewClientDelegate_MembersInjector
    implements MembersInjector<HeroCardWebViewClientDelegate> {
  private final Provider<RoswellResourceUrlRewriter> resourceUrlRewriterProvider;
  private final Provider<CardViewBridge> cardViewBridgeProvider;

  public HeroCardWebViewClientDelegate_MembersInjector(
      Provider<RoswellResourceUrlRewriter> resourceUrlRewriterProvider,
      Provider<CardViewBridge> cardViewBridgeProvider) {
    // The null check is an assertion, so it only runs when assertions are enabled.
    assert resourceUrlRewriterProvider != null;
    this.resourceUrlRewriterProvider = resourceUrlRewriterProvider;
    assert cardViewBridgeProvider != null;
    this.cardViewBridgeProvider = cardViewBridgeProvider;
  }

  @Override
  public void injectMembers(HeroCardWebViewClientDelegate instance) {
    // A null instance is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call gets its value from the provider again, so whether two delegates share one
    // rewriter or bridge is up to how the provider is bound.
    instance.resourceUrlRewriter = resourceUrlRewriterProvider.get();
    instance.cardViewBridge = cardViewBridgeProvider.get();
  }

  public static MembersInjector<HeroCardWebViewClientDelegate> create(
      Provider<RoswellResourceUrlRewriter> resourceUrlRewriterProvider,
      Provider<CardViewBridge> cardViewBridgeProvider) {
    return new HeroCardWebViewClientDelegate_MembersInjector(
        resourceUrlRewriterProvider, cardViewBridgeProvider);
  }

  /**
   * Sets one field without building an injector object.
   */
  public static void injectResourceUrlRewriter(
      HeroCardWebViewClientDelegate instance,
      Provider<RoswellResourceUrlRewriter> resourceUrlRewriterProvider) {
    instance.resourceUrlRewriter = resourceUrlRewriterProvider.get();
  }

  public static void injectCardViewBridge(
      HeroCardWebViewClientDelegate instance,
      Provider<CardViewBridge> cardViewBridgeProvider) {
    instance.cardViewBridge = cardViewBridgeProvider.get();
  }
}
