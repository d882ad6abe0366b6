/*
 * Sets the activity's controller field from a provider, asking it for a value on each call.
 * injectMembers rejects a null activity with NullPointerException, while the static
 * injectController writes the field with no such check.
 */
package com.vmware.roswell.framework.auth.vauth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VarAuthActivity_MembersInjector implements MembersInjector<VarAuthActivity> {
  private final Provider<VarAuthServiceController> controllerProvider;

  public VarAuthActivity_MembersInjector(
      Provider<VarAuthServiceController> controllerProvider) {  
    // This check only runs when Java assertions are enabled. Otherwise a null provider is stored
    // here and fails at the first get.
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
  }

  public static MembersInjector<VarAuthActivity> create(
      Provider<VarAuthServiceController> controllerProvider) {  
      return new VarAuthActivity_MembersInjector(controllerProvider);
  }

  @Override
  public void injectMembers(VarAuthActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.controller = controllerProvider.get();
  }

  public static void injectController(
      VarAuthActivity instance, Provider<VarAuthServiceController> controllerProvider) {  
    instance.controller = controllerProvider.get();
  }
}
