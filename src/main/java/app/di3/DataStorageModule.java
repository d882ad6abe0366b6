/*
 * Declares two bindings: a fresh AuthHeaderFactory for each request and one singleton-scoped
 * ContentService.
 */
package app.di3;

import com.lanrilor.contentsdk.ContentApplication;

import annotation2.NonNull2;
import app.content.store.ContentDataStore;
import app.content4.ContentService;
import app.logging.Logger2;
import auth.AuthHeaderFactory;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the content data store.
 */
@dagger.Module
public class DataStorageModule {

    @Provides
    public AuthHeaderFactory provideDsHeader() {
        return new AuthHeaderFactory();
    }

    @Singleton
    @Provides
    public ContentService provideDataStorage(@NonNull2 Logger2 logger) {
        // The application context is read when the store is first built, not when the module is
        // created.
        return new ContentDataStore(ContentApplication.getAppContext(), logger);
    }
}
