/*
 * Dagger members injector for an existing LanriLorFrameworkProfileReader that fills the same two
 * fields LanriLorFrameworkProfileReader_Factory sets after construction. The SDK context manager
 * is wrapped in a new DoubleCheck Lazy, so its provider is not called here. The insecure
 * preferences are fetched from their provider during injectMembers.
 */
package com.jalvidor.sdk;

import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class LanriLorFrameworkProfileReader_MembersInjector
    implements MembersInjector<LanriLorFrameworkProfileReader> {
  private final Provider<SDKContextManager> sdkContextManagerProvider;
  private final Provider<InsecurePreferences> insecurePreferencesProvider;

  public LanriLorFrameworkProfileReader_MembersInjector(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<InsecurePreferences> insecurePrefsProvider) {
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.insecurePreferencesProvider = insecurePrefsProvider;
  }

  public static MembersInjector<LanriLorFrameworkProfileReader> create(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<InsecurePreferences> insecurePrefsProvider) {
    return new LanriLorFrameworkProfileReader_MembersInjector(
        sdkContextManagerProvider, insecurePrefsProvider);
  }

  @Override
  public void injectMembers(LanriLorFrameworkProfileReader instance) {
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    // This is the only provider call made during injection; every injectMembers call fetches a
    // value again and replaces the field.
    injectInsecurePreferences(instance, insecurePreferencesProvider.get());
  }

  /**
   * Assigns the field directly, so the field has to stay visible to this package.
   */
  public static void injectSdkContextManager(
      LanriLorFrameworkProfileReader instance,
      Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  public static void injectInsecurePreferences(
      LanriLorFrameworkProfileReader instance,
      InsecurePreferences insecurePreferences) {
    instance.insecurePreferences = insecurePreferences;
  }
}
