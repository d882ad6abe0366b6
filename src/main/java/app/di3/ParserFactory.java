/*
 * Dagger factory for ContentParser: get() resolves the logger and calls CoreModule.provideParser,
 * which wraps it in a CalleDexParser. checkNotNullFromProvides turns a null result into
 * NullPointerException.
 */
package app.di3;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.logging.Logger2;
import calledex.ContentParser;

/**
 * Each get() builds a new CalleDexParser with the resolved logger; one shared parser relies on the
 * component's Singleton scope.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ParserFactory implements Factory<ContentParser> {
  public final CoreModule module;

  public final Provider<Logger2> loggerProvider;

  public ParserFactory(CoreModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ContentParser get() {
    return provideParser(module, loggerProvider.get());
  }

  public static ParserFactory create(CoreModule module, Provider<Logger2> loggerProvider) {
    return new ParserFactory(module, loggerProvider);
  }

  /**
   * Called by get() and usable directly when the logger is already resolved. The parser later
   * reaches TransferTaskFactoryContract through TransferTaskFactory's parserProvider.
   */
  public static ContentParser provideParser(CoreModule instance, Logger2 logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideParser(logger));
  }
}
