/*
 * Supplies a Logger2 by calling provideModulesLog on a ServiceModule instance, with no other
 * inputs. A null result is rejected with a NullPointerException.
 */
package app.email.inject;

import logging.Logger2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class LogFactory implements Factory<Logger2> {
  public final ServiceModule module;

  public LogFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Logger2 get() {
    return provideModulesLog(module);
  }

  /**
   * Unlike ClockFactory, this builds a new factory on each call, because each one is bound to the
   * module instance passed in.
   */
  public static LogFactory create(ServiceModule module) {
    return new LogFactory(module);
  }

  public static Logger2 provideModulesLog(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideModulesLog());
  }
}
