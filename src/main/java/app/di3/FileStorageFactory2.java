/*
 * Supplies the ContentChangeObserver binding, which is recorded with singleton scope. It resolves
 * an event aggregator, a logger and a SecureContentManager and passes them to
 * FileStorageModule.provideFileStorage. get() keeps no instance of its own and no caching for the
 * scope happens in this class, so each direct call reaches the module and builds a new
 * ContentChangeObserverImpl. A null from the module surfaces as a NullPointerException in the
 * static proxy.
 */
package app.di3;

import app.content4.ContentChangeObserver;
import app.logging.Logger2;
import common.delivery.EventAggregator;
import secure.content.SecureContentManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class FileStorageFactory2 implements Factory<ContentChangeObserver> {
  public final FileStorageModule module;

  public final Provider<EventAggregator> eventAggregatorProvider;

  public final Provider<Logger2> loggerProvider;

  public final Provider<SecureContentManager> secureContentManagerProvider;

  public FileStorageFactory2(
      FileStorageModule module,
      Provider<EventAggregator> eventAggregatorProvider,
      Provider<Logger2> loggerProvider,
      Provider<SecureContentManager> secureContentManagerProvider) {
    this.module = module;
    this.eventAggregatorProvider = eventAggregatorProvider;
    this.loggerProvider = loggerProvider;
    this.secureContentManagerProvider = secureContentManagerProvider;
  }

  @Override
  public ContentChangeObserver get() {
    // The three providers are called in argument order on every get(); if one throws, the module
    // is never reached.
    return proxyProvideFileStorage(
        module,
        eventAggregatorProvider.get(),
        loggerProvider.get(),
        secureContentManagerProvider.get());
  }

  public static FileStorageFactory2 create(
      FileStorageModule module,
      Provider<EventAggregator> eventAggregatorProvider,
      Provider<Logger2> loggerProvider,
      Provider<SecureContentManager> secureContentManagerProvider) {
    return new FileStorageFactory2(
        module, eventAggregatorProvider, loggerProvider, secureContentManagerProvider);
  }

  public static ContentChangeObserver proxyProvideFileStorage(
      FileStorageModule instance,
      EventAggregator eventAggregator,
      Logger2 logger,
      SecureContentManager secureContentManager) {
    // The same three values pass straight through in the module's parameter order.
    return Preconditions.checkNotNullFromProvides(
            instance.provideFileStorage(eventAggregator, logger, secureContentManager));
  }
}
