/*
 * Creates HeroCardServerStateStorage for Dagger from the provided context. Each get returns a new
 * instance.
 */
package com.vmware.roswell.framework.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeroCardServerStateStorage_Factory
    implements Factory<HeroCardServerStateStorage> {
  private final Provider<Context> ctxProvider;

  public HeroCardServerStateStorage_Factory(Provider<Context> ctxProvider) {
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public HeroCardServerStateStorage get() {
    // Separate instances still see the same state, because every getter reads shared preferences
    // directly and nothing is cached.
    return new HeroCardServerStateStorage(ctxProvider.get());
  }

  public static Factory<HeroCardServerStateStorage> create(Provider<Context> ctxProvider) {
    return new HeroCardServerStateStorage_Factory(ctxProvider);
  }
}
