/*
 * Dagger factory that builds a LanriLorFrameworkProfileReader through its Context constructor and
 * then sets two fields. The SDK context manager is set as a new DoubleCheck Lazy, resolved only on
 * first use, while the insecure preferences are resolved at once. Field injection runs after the
 * constructor returns, so the constructor cannot rely on either field.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanriLorFrameworkProfileReader_Factory implements Factory<LanriLorFrameworkProfileReader> {
  private final Provider<Context> contextProvider;
  private final Provider<SDKContextManager> sdkContextManagerProvider;
  private final Provider<InsecurePreferences> insecurePrefsProvider;

  public LanriLorFrameworkProfileReader_Factory(
      Provider<Context> contextProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<InsecurePreferences> insecurePrefsProvider) {
    this.contextProvider = contextProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  @Override
  public LanriLorFrameworkProfileReader get() {
    LanriLorFrameworkProfileReader instance =
        new LanriLorFrameworkProfileReader(contextProvider.get());
    LanriLorFrameworkProfileReader_MembersInjector.injectSdkContextManager(
        instance, DoubleCheck.lazy(sdkContextManagerProvider));
    // insecurePrefsProvider.get() runs inside get(), so a failure there surfaces when the reader
    // is created.
    LanriLorFrameworkProfileReader_MembersInjector.injectInsecurePreferences(
        instance, insecurePrefsProvider.get());
    return instance;
  }

  public static LanriLorFrameworkProfileReader_Factory create(
      Provider<Context> contextProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<InsecurePreferences> insecurePrefsProvider) {
    return new LanriLorFrameworkProfileReader_Factory(
        contextProvider, sdkContextManagerProvider, insecurePrefsProvider);
  }

  /**
   * Builds a reader from the Context alone; neither field is injected on this path.
   */
  public static LanriLorFrameworkProfileReader create(Context context) {
    return new LanriLorFrameworkProfileReader(context);
  }
}
