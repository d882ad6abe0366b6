/*
 * Supplies the singleton-scoped IrmFacade binding by passing a provider-supplied logger to
 * StorageModule.provideLogStore. The factory keeps no instance, so each get() reaches the module
 * again.
 */
package app.di3;

import app.irm.IrmFacade;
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
public final class ProxyHelperFactory implements Factory<IrmFacade> {
  public final StorageModule module;

  public final Provider<Logger2> loggerProvider;

  public ProxyHelperFactory(StorageModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public IrmFacade get() {
    return proxyProvideProxyHelper(module, loggerProvider.get());
  }

  public static ProxyHelperFactory create(
      StorageModule module, Provider<Logger2> loggerProvider) {
    return new ProxyHelperFactory(module, loggerProvider);
  }

  public static IrmFacade proxyProvideProxyHelper(StorageModule instance, Logger2 logger) {
    // The binding goes through provideLogStore; a null result is turned into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLogStore(logger));
  }
}
