/*
 * Fills the injectable fields of a LockedPasscodeActivity from six providers. A caller builds the
 * injector with create or the constructor, then calls injectMembers once per activity instance.
 * That call reads every provider and hands each value to a static setter, which assigns one public
 * field on the activity. The static setters can also be called on their own to set a single field
 * without touching the others.
 */
package passcode;

import com.jalvidor.common.passcode.LockedPasscodeActivity;

import concurrency.Scheduler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.lifecycle.EventBus;

import app.security4.AccountPreferences;
import com.jalvidor.common.app.InactivityMonitor;
import com.jalvidor.common.app.LockedStateManager;

/**
 * The empty qualifier list means each field is matched by its type alone, with no qualifier
 * annotation needed to tell bindings apart.
 */
@QualifierMetadata
@DaggerGenerated
public final class LockedPasscodeActivityInjector implements MembersInjector<LockedPasscodeActivity> {
  /**
   * Supplies the lock screen's passcode manager; PasscodeModule provides LockedPasscodeManager as
   * a singleton, so when this provider comes from that binding every injected activity shares the
   * same manager and its failed-attempt count.
   */
  public final Provider<LockedPasscodeManager> lockedPasscodeManagerProvider;

  public final Provider<LockedStateManager> lockedStateManagerProvider;

  public final Provider<Scheduler> taskSchedulerProvider;

  /**
   * The provider names follow the activity's field names, not the types. This InactivityMonitor
   * provider fills the inactivityMonitor field.
   */
  public final Provider<InactivityMonitor> inactivityMonitorProvider;

  public final Provider<EventBus> eventBusProvider;

  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  /**
   * Only keeps the providers; nothing is created until injectMembers calls get on them.
   */
  public LockedPasscodeActivityInjector(
      Provider<LockedPasscodeManager> lockedPasscodeManagerProvider,
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<Scheduler> taskSchedulerProvider,
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    this.lockedPasscodeManagerProvider = lockedPasscodeManagerProvider;
    this.lockedStateManagerProvider = lockedStateManagerProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.inactivityMonitorProvider = inactivityMonitorProvider;
    this.eventBusProvider = eventBusProvider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
  }

  /**
   * Does the same as the constructor but returns the interface type, so callers depend only on
   * MembersInjector.
   */
  public static MembersInjector<LockedPasscodeActivity> create(
      Provider<LockedPasscodeManager> lockedPasscodeManagerProvider,
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<Scheduler> taskSchedulerProvider,
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    return new LockedPasscodeActivityInjector(lockedPasscodeManagerProvider, lockedStateManagerProvider, taskSchedulerProvider, inactivityMonitorProvider, eventBusProvider, secureApplicationDelegateProvider);
  }

  @Override
  public void injectMembers(LockedPasscodeActivity instance) {
    // Calls get on each provider once per activity, in field declaration order; if a provider
    // throws, the fields before it are already set and the ones after it keep their old values.
    injectLockedPasscodeManager(instance, lockedPasscodeManagerProvider.get());
    injectLockedStateManager(instance, lockedStateManagerProvider.get());
    injectTaskScheduler(instance, taskSchedulerProvider.get());
    injectInactivityMonitor(instance, inactivityMonitorProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
  }

  /**
   * The signature string names the exact activity field this setter writes, so a renamed field on
   * the activity must be renamed here too.
   */
  @InjectedFieldSignature("com.jalvidor.common.passcode.LockedPasscodeActivity.lockedPasscodeManager")
  public static void injectLockedPasscodeManager(LockedPasscodeActivity instance,
      LockedPasscodeManager lockedPasscodeManager) {
    instance.lockedPasscodeManager = lockedPasscodeManager;
  }

  @InjectedFieldSignature("com.jalvidor.common.passcode.LockedPasscodeActivity.lockedStateManager")
  public static void injectLockedStateManager(LockedPasscodeActivity instance,
      LockedStateManager lockedStateManager) {
    instance.lockedStateManager = lockedStateManager;
  }

  @InjectedFieldSignature("com.jalvidor.common.passcode.LockedPasscodeActivity.taskScheduler")
  public static void injectTaskScheduler(LockedPasscodeActivity instance, Scheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }

  @InjectedFieldSignature("com.jalvidor.common.passcode.LockedPasscodeActivity.inactivityMonitor")
  public static void injectInactivityMonitor(LockedPasscodeActivity instance,
      InactivityMonitor inactivityMonitor) {
    instance.inactivityMonitor = inactivityMonitor;
  }

  @InjectedFieldSignature("com.jalvidor.common.passcode.LockedPasscodeActivity.eventBus")
  public static void injectEventBus(LockedPasscodeActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  @InjectedFieldSignature("com.jalvidor.common.passcode.LockedPasscodeActivity.secureApplicationDelegate")
  public static void injectSecureApplicationDelegate(LockedPasscodeActivity instance,
      AccountPreferences secureApplicationDelegate) {
    instance.secureApplicationDelegate = secureApplicationDelegate;
  }
}
