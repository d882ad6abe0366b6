/*
 * Dagger factory for Logger2 that calls CoreModule.provideLogger on each get() and rejects null.
 * It needs no providers because the module reads the app context itself.
 */
package app.di3;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.logging.Logger2;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class LoggerFactory2 implements Factory<Logger2> {
  public final CoreModule module;

  public LoggerFactory2(CoreModule module) {
    this.module = module;
  }

  @Override
  public Logger2 get() {
    return provideLogger(module);
  }

  public static LoggerFactory2 create(CoreModule module) {
    return new LoggerFactory2(module);
  }

  public static Logger2 provideLogger(CoreModule instance) {
    // Each call enters Logger.Companion.getOrCreate again; nothing is held in this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideLogger());
  }
}
