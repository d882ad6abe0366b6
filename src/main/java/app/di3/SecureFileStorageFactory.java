/*
 * Supplies SecureFileStorage to the dependency graph from CoreModule's provideSecureFileStorage:
 * get() passes the held module to the static provideSecureFileStorage, which callers can also use
 * directly with any CoreModule instance.
 */
package app.di3;

import app.storage.SecureFileStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SecureFileStorageFactory implements Factory<SecureFileStorage> {
  public final CoreModule module;

  public SecureFileStorageFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public SecureFileStorage get() {
    return provideSecureFileStorage(module);
  }

  public static SecureFileStorageFactory create(CoreModule module) {
    return new SecureFileStorageFactory(module);
  }

  /**
   * A null from the module's provider method makes checkNotNullFromProvides throw instead of
   * returning it.
   */
  public static SecureFileStorage provideSecureFileStorage(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecureFileStorage());
  }
}
