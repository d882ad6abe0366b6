/*
 * Fills the three @Inject fields of LanriLorFrameworkProfileReader from Dagger providers.
 * injectMembers wraps the SDK context manager and crash logger providers in DoubleCheck.lazy, so
 * neither is created until the reader first calls get(), and each is reused after that. The secure
 * prefs are fetched immediately. The static inject methods assign the public fields directly and
 * can be called on their own.
 */
package com.jalvidor.sdk;

import com.jalvidor.email.prefs.SecurePrefs;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import workspace.intelligence.CrashLogger;

@DaggerGenerated
@QualifierMetadata
public final class LanriLorFrameworkProfileReaderMembersInjector
    implements MembersInjector<LanriLorFrameworkProfileReader> {
  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  public final Provider<SecurePrefs> insecurePrefsProvider;

  /**
   * Holds providers only; nothing is resolved until injectMembers runs.
   */
  public LanriLorFrameworkProfileReaderMembersInjector(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<SecurePrefs> insecurePrefsProvider) {
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.crashLoggerProvider = crashLoggerProvider;
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  public static MembersInjector<LanriLorFrameworkProfileReader> create(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<SecurePrefs> insecurePrefsProvider) {
    return new LanriLorFrameworkProfileReaderMembersInjector(
        sdkContextManagerProvider, crashLoggerProvider, insecurePrefsProvider);
  }

  @InjectedFieldSignature(
      "com.jalvidor.sdk.LanriLorFrameworkProfileReader.sdkContextManagerLazy")
  public static void injectSdkContextManager(
      LanriLorFrameworkProfileReader instance,
      Lazy<SDKContextManager> sdkContextManagerLazy) {
    instance.sdkContextManagerLazy = sdkContextManagerLazy;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.LanriLorFrameworkProfileReader.crashLoggerLazy")
  public static void injectCrashLogger(
      LanriLorFrameworkProfileReader instance, Lazy<CrashLogger> crashLoggerLazy) {
    instance.crashLoggerLazy = crashLoggerLazy;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.LanriLorFrameworkProfileReader.insecurePrefs")
  public static void injectInsecurePrefs(
      LanriLorFrameworkProfileReader instance, SecurePrefs insecurePrefs) {
    instance.insecurePrefs = insecurePrefs;
  }

  @Override
  public void injectMembers(LanriLorFrameworkProfileReader instance) {
    // Lazy wrapping defers building the SDK context manager until the reader first needs it, as in
    // fetchSdkSettings or awaitExchangeProfile.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    injectCrashLogger(instance, DoubleCheck.lazy(crashLoggerProvider));
    // Resolved eagerly because getProfile reads the passcode mode from this field on every call,
    // so it must be set before the reader is used.
    injectInsecurePrefs(instance, insecurePrefsProvider.get());
  }
}
