/*
 * Fills the three injected fields of an existing PasscodeUpdateHandler: the inactivity monitor, a
 * Lazy passcode manager, and the AccountPreferences held in the field named
 * secureApplicationDelegate. injectMembers pulls each value from the providers given at
 * construction. The static inject methods let the factory set fields with values it already has.
 * Each static method writes one field directly and checks nothing, so a null argument leaves that
 * field null.
 */
package passcode;

import app.security4.AccountPreferences;
import com.jalvidor.common.app.InactivityMonitor;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PasscodeUpdateHandlerMembersInjector implements MembersInjector<PasscodeUpdateHandler> {
  public final Provider<InactivityMonitor> inactivityMonitorProvider;

  public final Provider<BasePasscodeManager> passcodeManagerProvider;

  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  public PasscodeUpdateHandlerMembersInjector(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<BasePasscodeManager> passcodeManagerProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    this.inactivityMonitorProvider = inactivityMonitorProvider;
    this.passcodeManagerProvider = passcodeManagerProvider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
  }

  public static MembersInjector<PasscodeUpdateHandler> create(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<BasePasscodeManager> passcodeManagerProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    return new PasscodeUpdateHandlerMembersInjector(inactivityMonitorProvider, passcodeManagerProvider, secureApplicationDelegateProvider);
  }

  @Override
  public void injectMembers(PasscodeUpdateHandler instance) {
    // The three assignments are independent: each writes its own field and none reads another, so
    // their order carries no meaning.
    injectInactivityMonitor(instance, inactivityMonitorProvider.get());
    // A new Lazy is made for each injection, so each handler caches its own passcode manager
    // unless the provider itself returns a shared instance.
    injectPasscodeManager(instance, DoubleCheck.lazy(passcodeManagerProvider));
    injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.common.passcode.PasscodeUpdateHandler.inactivityMonitor")
  public static void injectInactivityMonitor(PasscodeUpdateHandler instance,
      InactivityMonitor inactivityMonitor) {
    instance.inactivityMonitor = inactivityMonitor;
  }

  @InjectedFieldSignature("com.jalvidor.common.passcode.PasscodeUpdateHandler.passcodeManager")
  public static void injectPasscodeManager(PasscodeUpdateHandler instance,
      Lazy<BasePasscodeManager> passcodeManager) {
    // Stores the Lazy wrapper, not the manager; the manager is created on the handler's first
    // get() call on it.
    instance.passcodeManager = passcodeManager;
  }

  @InjectedFieldSignature("com.jalvidor.common.passcode.PasscodeUpdateHandler.secureApplicationDelegate")
  public static void injectSecureApplicationDelegate(PasscodeUpdateHandler instance,
      AccountPreferences secureApplicationDelegate) {
    instance.secureApplicationDelegate = secureApplicationDelegate;
  }
}
