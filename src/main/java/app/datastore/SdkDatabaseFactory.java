/*
 * Dagger factory that builds an AppSecurePreferencesStore from a Context, an SDKContextManager and
 * a CrashLogger. The create method only wires the three providers into a new factory; get()
 * resolves all three each time it is called and passes them, in that order, to newInstance, which
 * constructs a fresh store. The factory keeps no built store.
 */
package app.datastore;

import android.content.Context;

import com.jalvidor.sdk.SDKContextManager;

import workspace.intelligence.CrashLogger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SdkDatabaseFactory implements Factory<AppSecurePreferencesStore> {
  /**
   * Each provider is held unresolved until get(), so building the factory does not create any
   * dependency.
   */
  public final Provider<Context> contextProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  public SdkDatabaseFactory(Provider<Context> contextProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.contextProvider = contextProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public AppSecurePreferencesStore get() {
    return newInstance(contextProvider.get(), sdkContextManagerProvider.get(), crashLoggerProvider.get());
  }

  public static SdkDatabaseFactory create(Provider<Context> contextProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new SdkDatabaseFactory(contextProvider, sdkContextManagerProvider, crashLoggerProvider);
  }

  /**
   * The argument order matches the store's constructor and must stay aligned with it.
   */
  public static AppSecurePreferencesStore newInstance(Context context,
      SDKContextManager sdkContextManager, CrashLogger crashLogger) {
    return new AppSecurePreferencesStore(context, sdkContextManager, crashLogger);
  }
}
