/*
 * Fills a MockedConsoleProfileReader in two stages: the setters of
 * LanriLorFrameworkProfileReaderMembersInjector handle the base-type fields, then the setter here
 * stores the validator. Passing the instance to those setters compiles only because the reader is
 * a LanriLorFrameworkProfileReader. All four providers are read each time injectMembers runs.
 */
package com.jalvidor.sdk;

import com.jalvidor.email.prefs.SecurePrefs;

import console.validation.CredentialsValidator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import workspace.intelligence.CrashLogger;

/**
 * The first three fields are set through LanriLorFrameworkProfileReaderMembersInjector, so they
 * follow that injector's field names and types. Only ogCredentialsValidator is set here.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MockedConsoleProfileReaderMembersInjector implements MembersInjector<MockedConsoleProfileReader> {
  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CrashLogger> crashLoggerProvider;

  public final Provider<SecurePrefs> insecurePreferencesProvider;

  public final Provider<CredentialsValidator> ogCredentialsValidatorProvider;

  // Parameter names differ from the fields they fill, so match the arguments by position, which is
  // also the order create() uses.
  public MockedConsoleProfileReaderMembersInjector(
      Provider<SDKContextManager> sdkContextManagerLazyProvider,
      Provider<CrashLogger> crashLoggerLazyProvider, Provider<SecurePrefs> insecurePrefsProvider,
      Provider<CredentialsValidator> ogCredentialsValidatorProvider) {
    this.sdkContextManagerProvider = sdkContextManagerLazyProvider;
    this.crashLoggerProvider = crashLoggerLazyProvider;
    this.insecurePreferencesProvider = insecurePrefsProvider;
    this.ogCredentialsValidatorProvider = ogCredentialsValidatorProvider;
  }

  public static MembersInjector<MockedConsoleProfileReader> create(
      Provider<SDKContextManager> sdkContextManagerLazyProvider,
      Provider<CrashLogger> crashLoggerLazyProvider, Provider<SecurePrefs> insecurePrefsProvider,
      Provider<CredentialsValidator> ogCredentialsValidatorProvider) {
    return new MockedConsoleProfileReaderMembersInjector(sdkContextManagerLazyProvider, crashLoggerLazyProvider, insecurePrefsProvider, ogCredentialsValidatorProvider);
  }

  @Override
  public void injectMembers(MockedConsoleProfileReader instance) {
    // The SDK context manager and crash logger are wrapped so neither is requested until the
    // reader first uses it; the prefs and the validator are resolved right away, in this order.
    LanriLorFrameworkProfileReaderMembersInjector.injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    LanriLorFrameworkProfileReaderMembersInjector.injectCrashLogger(instance, DoubleCheck.lazy(crashLoggerProvider));
    LanriLorFrameworkProfileReaderMembersInjector.injectInsecurePrefs(instance, insecurePreferencesProvider.get());
    // Runs last, so a provider failure above leaves the validator unset.
    injectOgCredentialsValidator(instance, ogCredentialsValidatorProvider.get());
  }

  // Writes the field directly with no null check, so the field must be accessible from this
  // package.
  @InjectedFieldSignature("com.jalvidor.sdk.MockedConsoleProfileReader.ogCredentialsValidator")
  public static void injectOgCredentialsValidator(MockedConsoleProfileReader instance,
      CredentialsValidator ogCredentialsValidator) {
    instance.ogCredentialsValidator = ogCredentialsValidator;
  }
}
