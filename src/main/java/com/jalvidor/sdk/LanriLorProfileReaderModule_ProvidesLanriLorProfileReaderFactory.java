/*
 * Dagger factory that calls the module's static provider with a Context fetched on each get(), so
 * every call yields a new reader. A null result becomes a NullPointerException with the message
 * below.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LanriLorProfileReaderModule_ProvidesLanriLorProfileReaderFactory
    implements Factory<LanriLorFrameworkProfileReader> {
  private final Provider<Context> contextProvider;

  public LanriLorProfileReaderModule_ProvidesLanriLorProfileReaderFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanriLorFrameworkProfileReader get() {
    return Preconditions.checkNotNull(
        LanriLorProfileReaderModule.providesLanriLorProfileReader(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LanriLorProfileReaderModule_ProvidesLanriLorProfileReaderFactory create(
      Provider<Context> contextProvider) {
    return new LanriLorProfileReaderModule_ProvidesLanriLorProfileReaderFactory(contextProvider);
  }

  /**
   * Does the same construction for callers that already hold a Context; readers made this way or
   * by get() do not have sdkContextManager or insecurePreferences set.
   */
  public static LanriLorFrameworkProfileReader proxyProvideLanriLorProfileReader(
      Context context) {
    return Preconditions.checkNotNull(
        LanriLorProfileReaderModule.providesLanriLorProfileReader(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
