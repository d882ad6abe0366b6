/*
 * Fills the two injected fields of an existing PasscodeUpdateHandler. injectMembers asks the
 * monitor provider for a value right away and wraps the manager provider lazily. It then assigns
 * both through static setters that the handler's factory also calls.
 */
package com.jalvidor.common.passcode;

import com.jalvidor.common.app.InactivityMonitor;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class PasscodeUpdateHandler_MembersInjector
    implements MembersInjector<PasscodeUpdateHandler> {
  private final Provider<InactivityMonitor> inactivityMonitorProvider;

  private final Provider<PasscodeManager> passcodeManagerProvider;

  public PasscodeUpdateHandler_MembersInjector(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<PasscodeManager> passcodeManagerProvider) {
    this.inactivityMonitorProvider = inactivityMonitorProvider;
    this.passcodeManagerProvider = passcodeManagerProvider;
  }

  public static MembersInjector<PasscodeUpdateHandler> create(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<PasscodeManager> passcodeManagerProvider) {
    return new PasscodeUpdateHandler_MembersInjector(
        inactivityMonitorProvider, passcodeManagerProvider);
  }

  @Override
  public void injectMembers(PasscodeUpdateHandler instance) {
    setInactivityMonitor(instance, inactivityMonitorProvider.get());
    // Each injectMembers call creates a new lazy wrapper, so separate handlers never share a
    // cached PasscodeManager through it.
    setPasscodeManager(instance, DoubleCheck.lazy(passcodeManagerProvider));
  }

  public static void setInactivityMonitor(
      PasscodeUpdateHandler instance, InactivityMonitor inactivityMonitor) {
    // Direct field writes without null checks; the handler's fields must be visible from this
    // package.
    instance.inactivityMonitor = inactivityMonitor;
  }

  public static void setPasscodeManager(
      PasscodeUpdateHandler instance, Lazy<PasscodeManager> passcodeManager) {
    instance.passcodeManager = passcodeManager;
  }
}
