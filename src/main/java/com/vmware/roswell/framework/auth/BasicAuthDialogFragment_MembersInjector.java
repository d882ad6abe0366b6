/*
 * Sets BasicAuthDialogFragment's connectorStorage field from a Provider, calling get() on each
 * injection. injectMembers and the static injectStorage make the same assignment; only
 * injectMembers rejects a null target.
 */
package com.vmware.roswell.framework.auth;

import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasicAuthDialogFragment_MembersInjector
        implements MembersInjector<BasicAuthDialogFragment> {
  private final Provider<HCSConnectorStorage> storageProvider;

  public BasicAuthDialogFragment_MembersInjector(
      Provider<HCSConnectorStorage> storageProvider) {
    // assert runs only when assertions are enabled, so a null provider otherwise fails later at
    // get().
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<BasicAuthDialogFragment> create(
      Provider<HCSConnectorStorage> storageProvider) {
    return new BasicAuthDialogFragment_MembersInjector(storageProvider);
  }

  @Override
  public void injectMembers(BasicAuthDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectorStorage = storageProvider.get();
  }

  public static void injectStorage(
      BasicAuthDialogFragment instance, Provider<HCSConnectorStorage> storageProvider) {
    instance.connectorStorage = storageProvider.get();
  }
}
