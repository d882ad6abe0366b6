/*
 * Dagger factory for DeviceIdStorage that calls the static module method, with no module instance.
 * Each get() takes a Context from the provider and builds a new DeviceIdStorage. checkNotNull
 * throws with the given message if the module returns null. create() builds the factory;
 * proxyProvideDeviceIdStorage() does the same null-checked build from a Context passed in
 * directly.
 */
package com.jalvidor.common.device;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceIdStorageModule_ProvidesDeviceIdStorageFactory implements Factory<DeviceIdStorage> {
  private final Provider<Context> contextProvider;

  public DeviceIdStorageModule_ProvidesDeviceIdStorageFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceIdStorage get() {
    return provideDeviceIdStorage();
  }

  public DeviceIdStorage provideDeviceIdStorage() {
    return Preconditions.checkNotNull(
        DeviceIdStorageModule.provideDeviceIdStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DeviceIdStorageModule_ProvidesDeviceIdStorageFactory create(
      Provider<Context> contextProvider) {
    return new DeviceIdStorageModule_ProvidesDeviceIdStorageFactory(contextProvider);
  }

  public static DeviceIdStorage proxyProvideDeviceIdStorage(Context context) {
    return Preconditions.checkNotNull(
        DeviceIdStorageModule.provideDeviceIdStorage(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
