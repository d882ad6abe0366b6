/*
 * Supplies a java.time.Clock from ClockModule.INSTANCE.systemClock and turns a null result into a
 * NullPointerException.
 */
package app.email.inject;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.time.Clock;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ClockFactory implements Factory<Clock> {
  @Override
  public Clock get() {
    return provideClock();
  }

  public static ClockFactory create() {
    // The factory holds no dependencies, so every create() call returns one shared instance.
    return ClockFactory.InstanceHolder.INSTANCE;
  }

  public static Clock provideClock() {
    return Preconditions.checkNotNullFromProvides(ClockModule.INSTANCE.systemClock());
  }

  /**
   * This nested class is initialised on first use, so the shared factory is built once, lazily,
   * under the JVM's class-initialisation locking.
   */
  public static final class InstanceHolder {
    public static final ClockFactory INSTANCE = new ClockFactory();
  }
}
