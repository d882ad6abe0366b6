/*
 * Creates PasscodeUpdateHandler objects for Dagger. Each one is built with the no-arg constructor,
 * and its three fields are then filled through the static methods of
 * PasscodeUpdateHandlerMembersInjector. The inactivity monitor and AccountPreferences are fetched
 * from their providers when get() runs. The passcode manager is wrapped in a Lazy and is resolved
 * only when the handler first asks for it.
 */
package passcode;

import app.security4.AccountPreferences;
import com.jalvidor.common.app.InactivityMonitor;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PasscodeUpdateHandlerFactory implements Factory<PasscodeUpdateHandler> {
  public final Provider<InactivityMonitor> inactivityMonitorProvider;

  public final Provider<BasePasscodeManager> passcodeManagerProvider;

  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  public PasscodeUpdateHandlerFactory(Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<BasePasscodeManager> passcodeManagerProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    this.inactivityMonitorProvider = inactivityMonitorProvider;
    this.passcodeManagerProvider = passcodeManagerProvider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
  }

  public static PasscodeUpdateHandlerFactory create(
      Provider<InactivityMonitor> inactivityMonitorProvider,
      Provider<BasePasscodeManager> passcodeManagerProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    return new PasscodeUpdateHandlerFactory(inactivityMonitorProvider, passcodeManagerProvider, secureApplicationDelegateProvider);
  }

  /**
   * Returns a handler with all three fields unset; only get() fills them.
   */
  public static PasscodeUpdateHandler newInstance() {
    return new PasscodeUpdateHandler();
  }

  @Override
  public PasscodeUpdateHandler get() {
    PasscodeUpdateHandler instance = newInstance();
    PasscodeUpdateHandlerMembersInjector.injectInactivityMonitor(instance, inactivityMonitorProvider.get());
    // DoubleCheck.lazy defers calling passcodeManagerProvider until the handler calls get() on the
    // Lazy, then caches that single result, so creating the handler does not build the passcode
    // manager.
    PasscodeUpdateHandlerMembersInjector.injectPasscodeManager(instance, DoubleCheck.lazy(passcodeManagerProvider));
    PasscodeUpdateHandlerMembersInjector.injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
    return instance;
  }
}
