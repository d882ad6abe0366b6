/*
 * Dagger module that binds DeviceIdStorage as a singleton, built from the injected Context.
 */
package com.jalvidor.common.device;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DeviceIdStorageModule {

    @Provides
    @Singleton
    static DeviceIdStorage provideDeviceIdStorage(Context context) {
        return new DeviceIdStorage(context);
    }
}
