/*
 * Builds SDKCustomKeysReaderImpl objects for Dagger: get pulls an SDKContextManager and a
 * CrashLogger from the stored providers and passes them to newInstance, which calls the
 * constructor.
 */
package com.jalvidor.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import workspace.intelligence.CrashLogger;

/**
 * get() never caches, so each call builds a new reader and fetches both dependencies again.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SdkBindingFactory implements Factory<SDKCustomKeysReaderImpl> {
  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  public SdkBindingFactory(Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  @Override
  public SDKCustomKeysReaderImpl get() {
    return newInstance(sdkContextManagerProvider.get(), crashLoggerProvider.get());
  }

  public static SdkBindingFactory create(Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new SdkBindingFactory(sdkContextManagerProvider, crashLoggerProvider);
  }

  /**
   * Usable without providers when both dependencies are already in hand.
   */
  public static SDKCustomKeysReaderImpl newInstance(SDKContextManager sdkContextManager,
      CrashLogger crashLogger) {
    return new SDKCustomKeysReaderImpl(sdkContextManager, crashLogger);
  }
}
