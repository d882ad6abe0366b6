/*
 * Binds ContentChangeObserver to a single ContentChangeObserverImpl for each component that
 * installs this module, built from the event aggregator, logger and SecureContentManager it is
 * given.
 */
package app.di3;

import annotation2.NonNull2;
import app.content4.ContentChangeObserver;
import app.logging.Logger2;
import common.delivery.EventAggregator;
import contentobserver.ContentChangeObserverImpl;
import secure.content.SecureContentManager;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides File storage objects.
 */
@dagger.Module
public class FileStorageModule {

    @Provides
    @Singleton
    public ContentChangeObserver provideFileStorage(@NonNull2 EventAggregator eventAggregator,
                                                    @NonNull2 Logger2 logger,
                                                    @NonNull2 final SecureContentManager secureContentManager) {
        // Because of @Singleton this runs once per scope owner, and later requests reuse that
        // first observer.
        return new ContentChangeObserverImpl(eventAggregator, logger, secureContentManager);
    }
}
