/*
 * Builds RestrictionsCache objects by calling its constructor with a Context and a
 * RestrictionsReader pulled from two providers.
 */
package com.jalvidor.email.restrictions;

import android.content.Context;

import com.jalvidor.common.restrictions.api.RestrictionsReader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestrictionsCache_Factory implements Factory<RestrictionsCache> {
  private final Provider<Context> contextProvider;

  private final Provider<RestrictionsReader> readerProvider;

  public RestrictionsCache_Factory(
      Provider<Context> contextProvider, Provider<RestrictionsReader> readerProvider) {
    this.contextProvider = contextProvider;
    this.readerProvider = readerProvider;
  }

  @Override
  public RestrictionsCache get() {
    // Each call asks both providers again and constructs a fresh cache; nothing here keeps an
    // instance, so sharing one cache depends on whoever holds this factory.
    return new RestrictionsCache(contextProvider.get(), readerProvider.get());
  }

  public static RestrictionsCache_Factory create(
      Provider<Context> contextProvider, Provider<RestrictionsReader> readerProvider) {
    return new RestrictionsCache_Factory(contextProvider, readerProvider);
  }

  /**
   * Constructs directly from values already in hand, bypassing the providers.
   */
  public static RestrictionsCache newRestrictionsCache(Context context, RestrictionsReader reader) {
    return new RestrictionsCache(context, reader);
  }
}
