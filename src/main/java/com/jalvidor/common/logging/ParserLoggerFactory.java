/*
 * Dagger factory that builds ParserLogger through its single-argument constructor using the
 * injected Context provider, so each logger gets a TempFileEncryptor as its converter.
 */
package com.jalvidor.common.logging;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ParserLoggerFactory implements Factory<ParserLogger> {
  public final Provider<Context> contextProvider;

  public ParserLoggerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ParserLogger get() {
    // Builds a new logger on every call; the Singleton scope in the metadata is applied by the
    // component, not by this factory.
    return newInstance(contextProvider.get());
  }

  public static ParserLoggerFactory create(Provider<Context> contextProvider) {
    return new ParserLoggerFactory(contextProvider);
  }

  public static ParserLogger newInstance(Context context) {
    return new ParserLogger(context);
  }
}
