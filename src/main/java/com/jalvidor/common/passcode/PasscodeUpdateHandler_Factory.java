/*
 * Builds PasscodeUpdateHandler through its empty constructor and then fills both injected fields
 * through the members injector's static setters. The InactivityMonitor is resolved immediately.
 * The PasscodeManager provider is wrapped lazily, so creating a handler does not build a
 * PasscodeManager, and each handler gets its own lazy holder.
 */
package com.jalvidor.common.passcode;

import com.jalvidor.common.app.InactivityMonitor;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasscodeUpdateHandler_Factory implements Factory<PasscodeUpdateHandler> {
  private final Provider<InactivityMonitor> inactivityMonitorProvider;

  private final Provider<PasscodeManager> passcodeManagerProvider;

  public PasscodeUpdateHandler_Factory(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<PasscodeManager> passcodeManagerProvider) {
    this.inactivityMonitorProvider = inactivityMonitorProvider;
    this.passcodeManagerProvider = passcodeManagerProvider;
  }

  @Override
  public PasscodeUpdateHandler get() {
    PasscodeUpdateHandler instance = new PasscodeUpdateHandler();
    PasscodeUpdateHandler_MembersInjector.setInactivityMonitor(
        instance, inactivityMonitorProvider.get());
    PasscodeUpdateHandler_MembersInjector.setPasscodeManager(
        instance, DoubleCheck.lazy(passcodeManagerProvider));
    // No instance is retained, so each get() returns a separately injected handler.
    return instance;
  }

  public static PasscodeUpdateHandler_Factory create(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<PasscodeManager> passcodeManagerProvider) {
    return new PasscodeUpdateHandler_Factory(inactivityMonitorProvider, passcodeManagerProvider);
  }

  /** Proxies {@link PasscodeUpdateHandler#PasscodeUpdateHandler}. */
  public static PasscodeUpdateHandler newInstance() {
    // newInstance leaves both fields unset, and any method that reaches them throws
    // NullPointerException until the handler is injected.
    return new PasscodeUpdateHandler();
  }
}
