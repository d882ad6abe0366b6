/*
 * Supplies the CertificateFetcher binding by calling the module's provideScepCertFetcher on each
 * get(), with no dependency beyond the module itself.
 */
package com.jalvidor.sdk;

import app.certificate.CertificateFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class SingletonModuleFactory implements Factory<CertificateFetcher> {
  public final ScepCertFetcherModule module;

  public SingletonModuleFactory(ScepCertFetcherModule module) {
    this.module = module;
  }

  @Override
  public CertificateFetcher get() {
    return provideScepCertFetcher(module);
  }

  public static SingletonModuleFactory create(ScepCertFetcherModule module) {
    return new SingletonModuleFactory(module);
  }

  public static CertificateFetcher provideScepCertFetcher(ScepCertFetcherModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // fetcher.
    return Preconditions.checkNotNullFromProvides(instance.provideScepCertFetcher());
  }
}
