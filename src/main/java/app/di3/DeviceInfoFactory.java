/*
 * Dagger factory for ContentUrlProvider: get() resolves the logger and calls
 * CoreModule.provideDeviceInfo, which builds a ContentUrlGenerator from the device UID. A null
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
import contenturl.ContentUrlProvider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DeviceInfoFactory implements Factory<ContentUrlProvider> {
  public final CoreModule module;

  public final Provider<Logger2> loggerProvider;

  public DeviceInfoFactory(CoreModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ContentUrlProvider get() {
    // Nothing is cached here, so each get() reads the device UID again and builds a new generator
    // unless the component scopes this binding.
    return provideDeviceInfo(module, loggerProvider.get());
  }

  public static DeviceInfoFactory create(CoreModule module, Provider<Logger2> loggerProvider) {
    return new DeviceInfoFactory(module, loggerProvider);
  }

  public static ContentUrlProvider provideDeviceInfo(CoreModule instance,
      Logger2 logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceInfo(logger));
  }
}
