/*
 * Produces RestrictionsCache values by delegating to RestrictionsModule.provideRestrictionsCache
 * with a Context and RestrictionsReader taken from providers, and rejects a null return with an
 * error naming the non-@Nullable provider method.
 */
package com.jalvidor.email.restrictions;

import android.content.Context;

import com.jalvidor.common.restrictions.api.RestrictionsReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestrictionsModule_ProvideRestrictionsCacheFactory
    implements Factory<RestrictionsCache> {
  private final Provider<Context> contextProvider;

  private final Provider<RestrictionsReader> readerProvider;

  public RestrictionsModule_ProvideRestrictionsCacheFactory(
      Provider<Context> contextProvider, Provider<RestrictionsReader> readerProvider) {
    this.contextProvider = contextProvider;
    this.readerProvider = readerProvider;
  }

  @Override
  public RestrictionsCache get() {
    // Providers are read anew on each call; Preconditions.checkNotNull throws with the message
    // below if the module method ever returns null, instead of handing null to injection sites.
    return Preconditions.checkNotNull(
        RestrictionsModule.provideRestrictionsCache(
            contextProvider.get(), readerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestrictionsModule_ProvideRestrictionsCacheFactory create(
      Provider<Context> contextProvider, Provider<RestrictionsReader> readerProvider) {
    return new RestrictionsModule_ProvideRestrictionsCacheFactory(contextProvider, readerProvider);
  }

  /**
   * Same null check as get, but for callers that already hold the context and reader.
   */
  public static RestrictionsCache proxyProvideRestrictionsCache(
      Context context, RestrictionsReader reader) {
    return Preconditions.checkNotNull(
        RestrictionsModule.provideRestrictionsCache(context, reader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
