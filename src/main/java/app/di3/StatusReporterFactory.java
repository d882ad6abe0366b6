/*
 * Supplies the CryptoProvider binding by calling the argument-free
 * CoreModule.provideCryptoProvider through proxyProvideStatusReporter. A null result is rejected.
 */
package app.di3;

import crypto.CryptoProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StatusReporterFactory implements Factory<CryptoProvider> {
  public final CoreModule module;

  public StatusReporterFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public CryptoProvider get() {
    // No providers are needed, and the module is invoked anew on each call.
    return proxyProvideStatusReporter(module);
  }

  public static StatusReporterFactory create(CoreModule module) {
    return new StatusReporterFactory(module);
  }

  /** Proxies {@link CoreModule#provideCryptoProvider()}. */
  public static CryptoProvider proxyProvideStatusReporter(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCryptoProvider());
  }
}
