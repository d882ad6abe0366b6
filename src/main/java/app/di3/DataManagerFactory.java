/*
 * Dagger factory for the ContentManager2 binding: get() takes each of six dependencies from its
 * provider, in parameter order, then hands them to CoreModule.provideDataManager and rejects a
 * null result. It holds no instance, so sharing one manager depends on the Singleton scope the
 * component applies to this binding.
 */
package app.di3;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.connectivity.EnvironmentInfo;
import app.content4.ContentService;
import app.logging.Logger2;
import common.delivery.ContentManager2;
import common.delivery.EventAggregator;
import storage.FileStorage;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DataManagerFactory implements Factory<ContentManager2> {
  public final CoreModule module;

  public final Provider<ContentService> dataStorageProvider;

  public final Provider<EventAggregator> eventAggregatorProvider;

  public final Provider<Logger2> loggerProvider;

  public final Provider<EnvironmentInfo> environmentInfoProvider;

  public final Provider<FileStorage> storageProvider;

  /**
   * Unqualified, so it takes the one SharedPreferences binding CoreModule declares: the
   * preferences of SDKContextHolder's SDK context.
   */
  public final Provider<SharedPreferences> sdkSecurePreferencesProvider;

  public DataManagerFactory(CoreModule module, Provider<ContentService> dataStorageProvider,
      Provider<EventAggregator> eventAggregatorProvider, Provider<Logger2> loggerProvider,
      Provider<EnvironmentInfo> environmentInfoProvider, Provider<FileStorage> storageProvider,
      Provider<SharedPreferences> sdkSecurePreferencesProvider) {
    this.module = module;
    this.dataStorageProvider = dataStorageProvider;
    this.eventAggregatorProvider = eventAggregatorProvider;
    this.loggerProvider = loggerProvider;
    this.environmentInfoProvider = environmentInfoProvider;
    this.storageProvider = storageProvider;
    this.sdkSecurePreferencesProvider = sdkSecurePreferencesProvider;
  }

  @Override
  public ContentManager2 get() {
    // The providers are queried left to right on every get(). Whether each one returns a shared or
    // a new object is decided by the providers the component passed in, not here.
    return provideDataManager(module, dataStorageProvider.get(), eventAggregatorProvider.get(), loggerProvider.get(), environmentInfoProvider.get(), storageProvider.get(), sdkSecurePreferencesProvider.get());
  }

  public static DataManagerFactory create(CoreModule module,
      Provider<ContentService> dataStorageProvider,
      Provider<EventAggregator> eventAggregatorProvider, Provider<Logger2> loggerProvider,
      Provider<EnvironmentInfo> environmentInfoProvider, Provider<FileStorage> storageProvider,
      Provider<SharedPreferences> sdkSecurePreferencesProvider) {
    return new DataManagerFactory(module, dataStorageProvider, eventAggregatorProvider, loggerProvider, environmentInfoProvider, storageProvider, sdkSecurePreferencesProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold all six
   * dependencies.
   */
  public static ContentManager2 provideDataManager(CoreModule instance,
      ContentService dataStorage, EventAggregator eventAggregator, Logger2 logger,
      EnvironmentInfo environmentInfo, FileStorage storageProvider,
      SharedPreferences sdkSecurePreferences) {
    // Calls through the module instance, so overridden module methods take effect. A null return
    // throws NullPointerException via checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideDataManager(dataStorage, eventAggregator, logger, environmentInfo, storageProvider, sdkSecurePreferences));
  }
}
