/*
 * Lets Dagger obtain a ParserErrorLogger through its Factory interface. get() asks the injected
 * provider for a Context and passes it to the module's provider method. The static create() builds
 * such a factory, and newParserErrorLogger() builds a logger straight from a Context it is given.
 * Both building paths reject a null result with the message shown.
 */
package com.jalvidor.common.logging;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParserResponseErrorLoggerModule_ProvidesParserResponseErrorLoggerFactory
    implements Factory<ParserErrorLogger> {
  private final Provider<Context> contextProvider;

  public ParserResponseErrorLoggerModule_ProvidesParserResponseErrorLoggerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call asks the provider for a Context again and builds a new logger, because the module
   * method always uses new.
   */
  @Override
  public ParserErrorLogger get() {
    return Preconditions.checkNotNull(
        ParserResponseErrorLoggerModule.provideParserErrorLogger(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ParserResponseErrorLoggerModule_ProvidesParserResponseErrorLoggerFactory
      create(Provider<Context> contextProvider) {
    return
        new ParserResponseErrorLoggerModule_ProvidesParserResponseErrorLoggerFactory(contextProvider);
  }

  public static ParserErrorLogger newParserErrorLogger(Context context) {
    return Preconditions.checkNotNull(
        ParserResponseErrorLoggerModule.provideParserErrorLogger(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
