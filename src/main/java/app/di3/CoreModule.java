/*
 * Declares the application-wide Singleton bindings that the generated factories in this package
 * invoke. Many take the Logger2 binding, so resolving them builds the logger first. Several skip
 * the Context binding and call ContentApplication.getAppContext() directly, so they see the
 * application context as it is when they are first requested. provideDataManager joins the content
 * service, file storage, event, environment and SDK preference bindings into one ContentManager,
 * and the event aggregator is also exposed as the SyncPublisher.
 */
package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.core.LanriLorDevice;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import annotation2.NonNull2;
import app.content4.ContentService;
import app.connectivity.EnvironmentInfo;
import app.connectivity.EnvironmentInfoImpl;
import app.logging.Logger2;
import app.logging.Logger;
import app.preferences.secure.SDKContextHolder;
import app.storage.OpenSSLStorageCrypt;
import app.storage.SecureFileStorage;
import common.delivery.ContentManager;
import common.delivery.ContentManager2;
import common.delivery.EventAggregator;
import contenturl.ContentUrlGenerator;
import contenturl.ContentUrlProvider;
import crypto.CryptoProvider;
import cryptosetup.CryptoProviderBuilder;
import calledex.ContentParser;
import calledex.CalleDexParser;
import sync.SyncPublisher;
import secure.content.SecureContentManager;
import settings.DefaultSettingsProvider;
import settings.SettingsProvider;
import storage.FileStorage;
import storage.SfStorageProvider;
import http.HttpClientFactory;
import http.HttpClientFactoryImpl;
import event.EventAggregatorImpl;

@Module
public class CoreModule {

    @Provides
    @Singleton
    public ContentManager2 provideDataManager(ContentService dataStorage, EventAggregator eventAggregator,
                                              Logger2 logger, EnvironmentInfo environmentInfo, FileStorage storageProvider, SharedPreferences sdkSecurePreferences) {
        // The ContentManager constructor takes the arguments in a different order from this
        // method's parameters: file storage comes second, before the event aggregator.
        return new ContentManager(dataStorage,storageProvider,eventAggregator, logger, environmentInfo, sdkSecurePreferences);
    }

    @Provides
    @Singleton
    public Context provideContext() {
        // Whatever ContentApplication.getAppContext() returns on first request becomes the graph's Context
        // for the component's lifetime.
        return ContentApplication.getAppContext();
    }

    @Provides
    @Singleton
    public ContentUrlProvider provideDeviceInfo(Logger2 logger) {
        // The device UID is read once, when this singleton is first built, and is kept inside the
        // URL generator.
        return new ContentUrlGenerator(LanriLorDevice.getAwDeviceUid(ContentApplication.getAppContext()), logger);
    }

    @Provides
    @Singleton
    public EnvironmentInfo provideEnvironmentInfo(EventAggregator eventAggregator, Logger2 logger, Context context) {
        return new EnvironmentInfoImpl(eventAggregator, logger, context);
    }

    @Provides
    @Singleton
    public EventAggregator provideEventAggregator(@NonNull2 Logger2 logger) {
        return new EventAggregatorImpl(logger);
    }

    @Provides
    @Singleton
    public HttpClientFactory provideHttpClientFactory(Logger2 logger) {
        return new HttpClientFactoryImpl(logger);
    }

    @Provides
    @Singleton
    public Logger2 provideLogger() {
        // Calls provideContext() directly rather than taking a Context parameter, so it fetches
        // getAppContext() afresh instead of reusing the graph's Context instance.
        return Logger.Companion.getOrCreate(provideContext());
    }

    @Provides
    @Singleton
    public ContentParser provideParser(Logger2 logger) {
        return new CalleDexParser(logger);
    }

    @Provides
    @Singleton
    public SharedPreferences provideSharedPreferences() {
        // The preferences come from whatever SDK context SDKContextHolder holds at first request,
        // not from the Context binding. These are the SharedPreferences that DataManagerFactory
        // passes on as sdkSecurePreferences.
        return SDKContextHolder.getSDKContext().getPreferences();
    }

    @Provides
    @Singleton
    public FileStorage provideFileStorage(Logger2 logger) {
        return new SfStorageProvider(logger);
    }

    @Provides
    @Singleton
    public SecureContentManager provideSecureStorage() {
        return new SecureContentManager(ContentApplication.getAppContext());
    }

    @Provides
    @Singleton
    public SecureFileStorage provideSecureFileStorage() {
        // Root: the directory setRootDirectory stored (STORAGE_DIRECTORY_KEY), else the storage's own default.
        Context context = ContentApplication.getAppContext();
        SecureFileStorage storage = new SecureFileStorage(context, new OpenSSLStorageCrypt(context), null);
        // Example: a stored value "/sdcard/content" yields new File("/sdcard/content"), while a
        // missing key yields null here and so the default directory on the next line.
        String stored = storage.getPreferences().getString(SecureFileStorage.STORAGE_DIRECTORY_KEY, null);
        storage.rootDirectory = stored != null ? new File(stored) : storage.getDefaultRootDirectory();
        return storage;
    }

    @Provides
    @Singleton
    public CryptoProvider provideCryptoProvider() {
        return CryptoProviderBuilder.create(ContentApplication.getAppContext()).build();
    }

    @Provides
    @Singleton
    public SettingsProvider provideAnalyticsTracker(Logger2 logger) {
        // Binds the SettingsProvider type to a DefaultSettingsProvider built with the shared
        // logger.
        return new DefaultSettingsProvider(logger);
    }

    @Provides
    @Singleton
    public SyncPublisher provideSyncPublisher(EventAggregator eventAggregator) {
        // Returns the aggregator object itself, so any consumer of SyncPublisher receives the same
        // singleton EventAggregator that the other bindings publish events through.
        return eventAggregator;
    }

}
