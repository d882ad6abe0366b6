/*
 * Creates a new CardViewBridge on every get(), passing the Context that the provider returns at
 * that moment, so the provider decides which Context each bridge receives.
 */
package com.vmware.roswell.framework.rendering;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardViewBridge_Factory implements Factory<CardViewBridge> {
  private final Provider<Context> contextProvider;

  public CardViewBridge_Factory(Provider<Context> contextProvider) {  
    // This check runs only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CardViewBridge get() {  
    return new CardViewBridge(contextProvider.get());
  }

  public static Factory<CardViewBridge> create(Provider<Context> contextProvider) {
    return new CardViewBridge_Factory(contextProvider);
  }
}
