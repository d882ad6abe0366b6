/*
 * Dagger factory that builds a DataStore from a Context and a CrashLogger. The instance method
 * get() resolves both providers on every call and passes them to newInstance, which constructs a
 * new DataStore each time. The factory itself keeps no built instance, so the singleton scope
 * named in its metadata relies on whatever holds this factory.
 */
package app.datastore;

import android.content.Context;

import workspace.intelligence.CrashLogger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ContextCrashLoggerFactory implements Factory<DataStore> {
  public final Provider<Context> contextProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  public ContextCrashLoggerFactory(Provider<Context> contextProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.contextProvider = contextProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public DataStore get() {
    // Providers are resolved here rather than in the constructor, so nothing is created until the
    // value is first requested.
    return newInstance(contextProvider.get(), crashLoggerProvider.get());
  }

  public static ContextCrashLoggerFactory create(Provider<Context> contextProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new ContextCrashLoggerFactory(contextProvider, crashLoggerProvider);
  }

  public static DataStore newInstance(Context context, CrashLogger crashLogger) {
    return new DataStore(context, crashLogger);
  }
}
