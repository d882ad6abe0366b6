/*
 * Supplies AuthHeaderFactory objects from DataStorageModule.provideDsHeader, which needs no
 * dependencies, so the factory holds only the module.
 */
package app.di3;

import auth.AuthHeaderFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DsHeaderFactory implements Factory<AuthHeaderFactory> {
  public final DataStorageModule module;

  public DsHeaderFactory(DataStorageModule module) {
    this.module = module;
  }

  @Override
  public AuthHeaderFactory get() {
    return proxyProvideDsHeader(module);
  }

  public static DsHeaderFactory create(DataStorageModule module) {
    return new DsHeaderFactory(module);
  }

  public static AuthHeaderFactory proxyProvideDsHeader(DataStorageModule instance) {
    // The module builds a new AuthHeaderFactory on each call; a null result would throw
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        instance.provideDsHeader());
  }
}
