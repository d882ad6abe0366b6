/*
 * Dagger factory for HttpClientFactory: get() resolves the logger and calls
 * CoreModule.provideHttpClientFactory, which returns a new HttpClientFactoryImpl. A null module
 * result throws NullPointerException.
 */
package app.di3;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.logging.Logger2;
import http.HttpClientFactory;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class HttpClientProviderFactory implements Factory<HttpClientFactory> {
  public final CoreModule module;

  public final Provider<Logger2> loggerProvider;

  public HttpClientProviderFactory(CoreModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public HttpClientFactory get() {
    // No caching happens here. Every get() builds a fresh HttpClientFactoryImpl, and one shared
    // instance depends on the component applying the recorded Singleton scope.
    return provideHttpClientFactory(module, loggerProvider.get());
  }

  public static HttpClientProviderFactory create(CoreModule module,
      Provider<Logger2> loggerProvider) {
    return new HttpClientProviderFactory(module, loggerProvider);
  }

  public static HttpClientFactory provideHttpClientFactory(CoreModule instance, Logger2 logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClientFactory(logger));
  }
}
