/*
 * Dagger members injector for DelegatedCalendarUpgradeDelegate. injectMembers takes one value from
 * the DataStore provider and then one from the CrashLogger provider, and assigns them to the
 * instance's dataStore and crashLogger fields through static setters. The setters write the fields
 * directly, so those fields must remain reachable from this package under those names.
 */
package app.upgrade;

import app.datastore.DataStore;
import com.jalvidor.common.upgrade.DelegatedCalendarUpgradeDelegate;
import workspace.intelligence.CrashLogger;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class DelegatedCalendarUpgradeDelegateMembersInjector implements MembersInjector<DelegatedCalendarUpgradeDelegate> {
  public final Provider<DataStore> dataStoreProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  public DelegatedCalendarUpgradeDelegateMembersInjector(Provider<DataStore> dataStoreProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  public static MembersInjector<DelegatedCalendarUpgradeDelegate> create(
      Provider<DataStore> dataStoreProvider, Provider<CrashLogger> crashLoggerProvider) {
    return new DelegatedCalendarUpgradeDelegateMembersInjector(dataStoreProvider, crashLoggerProvider);
  }

  @Override
  public void injectMembers(DelegatedCalendarUpgradeDelegate instance) {
    // Both values are fetched eagerly with get() on every injectMembers call, so the dependencies
    // exist as soon as injection returns.
    injectDataStore(instance, dataStoreProvider.get());
    injectCrashLogger(instance, crashLoggerProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.DelegatedCalendarUpgradeDelegate.dataStore")
  public static void injectDataStore(DelegatedCalendarUpgradeDelegate instance,
      DataStore dataStore) {
    instance.dataStore = dataStore;
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.DelegatedCalendarUpgradeDelegate.crashLogger")
  public static void injectCrashLogger(DelegatedCalendarUpgradeDelegate instance,
      CrashLogger crashLogger) {
    instance.crashLogger = crashLogger;
  }
}
