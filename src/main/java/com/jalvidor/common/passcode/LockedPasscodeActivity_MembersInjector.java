/*
 * Fills the injected fields of an existing LockedPasscodeActivity from four providers held since
 * construction. injectMembers pulls one value from each provider and hands it to a matching static
 * setter. The static setters can also be called one at a time with values obtained elsewhere.
 * Nothing here constructs the activity.
 */
package com.jalvidor.common.passcode;

import com.jalvidor.common.app.InactivityMonitor;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.concurrent.TaskScheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockedPasscodeActivity_MembersInjector implements MembersInjector<LockedPasscodeActivity> {
  /**
   * One provider per activity field. Each is queried again on every injectMembers call, not once.
   */
  private final Provider<LockedPasscodeManager> lockedPasscodeManagerProvider;
  private final Provider<LockedStateManager> lockedStateManagerProvider;
  private final Provider<TaskScheduler> taskSchedulerProvider;
  private final Provider<InactivityMonitor> inactivityMonitorProvider;

  public LockedPasscodeActivity_MembersInjector(Provider<LockedPasscodeManager> lockedPasscodeManagerProvider, Provider<LockedStateManager> lockedStateManagerProvider, Provider<TaskScheduler> taskSchedulerProvider, Provider<InactivityMonitor> inactivityMonitorProvider) {    
    this.lockedPasscodeManagerProvider = lockedPasscodeManagerProvider;
    this.lockedStateManagerProvider = lockedStateManagerProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.inactivityMonitorProvider = inactivityMonitorProvider;
  }

  /**
   * Wraps the four providers without calling them; values are fetched only when injectMembers
   * runs.
   */
  public static MembersInjector<LockedPasscodeActivity> create(Provider<LockedPasscodeManager> lockedPasscodeManagerProvider, Provider<LockedStateManager> lockedStateManagerProvider, Provider<TaskScheduler> taskSchedulerProvider, Provider<InactivityMonitor> inactivityMonitorProvider) {  return new LockedPasscodeActivity_MembersInjector(lockedPasscodeManagerProvider, lockedStateManagerProvider, taskSchedulerProvider, inactivityMonitorProvider);
  }

  /**
   * Fields are set in a fixed order, with the passcode manager first and the inactivity monitor
   * last.
   */
  @Override
  public void injectMembers(LockedPasscodeActivity instance) {  injectPasscodeManager(instance, lockedPasscodeManagerProvider.get());
    injectLockedStateManager(instance, lockedStateManagerProvider.get());
    injectTaskScheduler(instance, taskSchedulerProvider.get());
    injectInactivityMonitor(instance, inactivityMonitorProvider.get());
  }

  /**
   * Each static setter assigns a package-visible activity field directly with no null check, so a
   * null argument leaves that field null.
   */
  public static void injectPasscodeManager(LockedPasscodeActivity instance, LockedPasscodeManager passcodeManager) {  instance.lockedPasscodeManager = passcodeManager;
  }

  public static void injectLockedStateManager(LockedPasscodeActivity instance, LockedStateManager lockedStateManager) {  instance.lockedStateManager = lockedStateManager;
  }

  public static void injectTaskScheduler(LockedPasscodeActivity instance, TaskScheduler taskScheduler) {  instance.taskScheduler = taskScheduler;
  }

  public static void injectInactivityMonitor(LockedPasscodeActivity instance, InactivityMonitor inactivityMonitor) {  instance.inactivityMonitor = inactivityMonitor;
  }
}
