/*
 * Exposes AggregateRestrictionsReader as the RestrictionsReader binding by passing the provider's
 * value through RestrictionsModule.provideRestrictionsReader and checking it for null.
 */
package com.jalvidor.email.restrictions;

import com.jalvidor.common.restrictions.api.RestrictionsReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestrictionsModule_ProvideRestrictionsReaderFactory
    implements Factory<RestrictionsReader> {
  private final Provider<AggregateRestrictionsReader> readerProvider;

  public RestrictionsModule_ProvideRestrictionsReaderFactory(
      Provider<AggregateRestrictionsReader> readerProvider) {
    this.readerProvider = readerProvider;
  }

  @Override
  public RestrictionsReader get() {
    // Throws with the message below if the module returns null; otherwise the aggregate reader is
    // returned as is, typed as the interface.
    return Preconditions.checkNotNull(
        RestrictionsModule.provideRestrictionsReader(readerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestrictionsModule_ProvideRestrictionsReaderFactory create(
      Provider<AggregateRestrictionsReader> readerProvider) {
    return new RestrictionsModule_ProvideRestrictionsReaderFactory(readerProvider);
  }

  /**
   * Static path for a reader already in hand; the module call and null check match get.
   */
  public static RestrictionsReader proxyProvideRestrictionsReader(
      AggregateRestrictionsReader reader) {
    return Preconditions.checkNotNull(
        RestrictionsModule.provideRestrictionsReader(reader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
