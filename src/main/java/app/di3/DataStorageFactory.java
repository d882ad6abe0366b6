/*
 * Builds the ContentService binding by handing a provider-supplied logger to
 * DataStorageModule.provideDataStorage. The singleton scope is recorded only as metadata. get()
 * itself keeps nothing, so each direct call reaches the module and yields a new store.
 */
package app.di3;

import app.content4.ContentService;
import app.logging.Logger2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class DataStorageFactory implements Factory<ContentService> {
  public final DataStorageModule module;

  public final Provider<Logger2> loggerProvider;

  public DataStorageFactory(DataStorageModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ContentService get() {
    return proxyProvideDataStorage(module, loggerProvider.get());
  }

  public static DataStorageFactory create(
      DataStorageModule module, Provider<Logger2> loggerProvider) {
    return new DataStorageFactory(module, loggerProvider);
  }

  public static ContentService proxyProvideDataStorage(DataStorageModule instance, Logger2 logger) {
    // A null from the module is turned into a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(
        instance.provideDataStorage(logger));
  }
}
