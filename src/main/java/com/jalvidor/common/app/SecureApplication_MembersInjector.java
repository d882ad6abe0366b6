/*
 * Dagger members injector that fills two fields of SecureApplication after it is created.
 * injectMembers calls each provider once per call, first for the InactivityMonitor and then for
 * the PasscodeUpdateHandler, and hands the results to the static inject methods, which can also be
 * called directly. The monitor goes into the field componentManager and the handler into
 * securityManager, so those fields must be visible to this package and typed to accept them.
 */
package com.jalvidor.common.app;

import passcode.PasscodeUpdateHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecureApplication_MembersInjector implements MembersInjector<SecureApplication> {
  private final Provider<InactivityMonitor> inactivityMonitorProvider;
  private final Provider<PasscodeUpdateHandler> passcodeUpdateHandlerProvider;

  public SecureApplication_MembersInjector(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<PasscodeUpdateHandler> passcodeUpdateHandlerProvider) {
    this.inactivityMonitorProvider = inactivityMonitorProvider;
    this.passcodeUpdateHandlerProvider = passcodeUpdateHandlerProvider;
  }

  public static MembersInjector<SecureApplication> create(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<PasscodeUpdateHandler> passcodeUpdateHandlerProvider) {
    return new SecureApplication_MembersInjector(
        inactivityMonitorProvider, passcodeUpdateHandlerProvider);}

  @Override
  public void injectMembers(SecureApplication instance) {
    injectInactivityMonitor(instance, inactivityMonitorProvider.get());
    injectPasscodeUpdateHandler(instance, passcodeUpdateHandlerProvider.get());
  }

  public static void injectInactivityMonitor(
      SecureApplication instance, InactivityMonitor inactivityMonitor) {
    instance.componentManager = inactivityMonitor;
  }

  public static void injectPasscodeUpdateHandler(
      SecureApplication instance, PasscodeUpdateHandler passcodeUpdateHandler) {
    instance.securityManager = passcodeUpdateHandler;
  }
}
