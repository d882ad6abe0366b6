/*
 * Supplies the FileStorage binding. get() takes a Logger2 from its provider and passes it to
 * CoreModule.provideFileStorage, rejecting a null result with NullPointerException.
 */
package app.di3;

import app.logging.Logger2;
import storage.FileStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class FileStorageFactory implements Factory<FileStorage> {
  public final CoreModule module;

  public final Provider<Logger2> loggerProvider;

  public FileStorageFactory(CoreModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public FileStorage get() {
    // The logger is resolved and the module is invoked on every call; this class keeps no instance
    // despite its Singleton metadata.
    return proxyProvideFileStorage(module, loggerProvider.get());
  }

  public static FileStorageFactory create(
      CoreModule module, Provider<Logger2> loggerProvider) {
    return new FileStorageFactory(module, loggerProvider);
  }

  /** Proxies {@link CoreModule#provideFileStorage(Logger2)}. */
  public static FileStorage proxyProvideFileStorage(CoreModule instance, Logger2 logger) {
    // A null from provideFileStorage fails here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideFileStorage(logger));
  }
}
