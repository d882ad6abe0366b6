/*
 * Creates HCSConnectorStorage for Dagger. Each get builds a new storage, whose constructor loads
 * the saved connector cache from shared preferences right away.
 */
package com.vmware.roswell.framework.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HCSConnectorStorage_Factory implements Factory<HCSConnectorStorage> {
  private final Provider<Context> contextProvider;

  public HCSConnectorStorage_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public HCSConnectorStorage get() {
    // Each instance holds its own loaded map, so a save made through one instance does not update
    // another's map.
    return new HCSConnectorStorage(contextProvider.get());
  }

  public static Factory<HCSConnectorStorage> create(Provider<Context> contextProvider) {
    return new HCSConnectorStorage_Factory(contextProvider);
  }
}
