/*
 * Sets the dialog fragment's connector storage from a provider, asking it for a value on each
 * call. injectMembers throws NullPointerException for a null fragment, while the static
 * injectConnectorStorage writes the field with no check. The fragment runs this injection at the
 * start of its onCreate, before the connector lookup there reads the field.
 */
package com.vmware.roswell.framework.auth.vauth;

import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VarAuthBasicAuthDialogFragment_MembersInjector implements MembersInjector<VarAuthBasicAuthDialogFragment> {
  private final Provider<HCSConnectorStorage> connectorStorageProvider;

  public VarAuthBasicAuthDialogFragment_MembersInjector(
      Provider<HCSConnectorStorage> connectorStorageProvider) {  
    assert connectorStorageProvider != null;
    this.connectorStorageProvider = connectorStorageProvider;
  }

  public static MembersInjector<VarAuthBasicAuthDialogFragment> create(
      Provider<HCSConnectorStorage> connectorStorageProvider) {  
      return new VarAuthBasicAuthDialogFragment_MembersInjector(connectorStorageProvider);
  }

  @Override
  public void injectMembers(VarAuthBasicAuthDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field must hold a storage before the fragment's onCreate looks up its connector.
    instance.connectorStorage = connectorStorageProvider.get();
  }

  public static void injectConnectorStorage(
      VarAuthBasicAuthDialogFragment instance, Provider<HCSConnectorStorage> connectorStorageProvider) {  
    instance.connectorStorage = connectorStorageProvider.get();
  }
}
