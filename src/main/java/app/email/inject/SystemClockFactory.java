/*
 * Supplies a java.time.Clock from the static ClockModule.provideClock. ClockFactory yields the
 * same type from ClockModule.INSTANCE.systemClock instead. A null result becomes a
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
public final class SystemClockFactory implements Factory<Clock> {
  @Override
  public Clock get() {
    return provideSystemClock();
  }

  public static SystemClockFactory create() {
    // The factory has no state, so every create() call returns the one shared instance.
    return SystemClockFactory.InstanceHolder.INSTANCE;
  }

  public static Clock provideSystemClock() {
    return Preconditions.checkNotNullFromProvides(ClockModule.provideClock());
  }

  /**
   * Initialised on first access, so the shared factory is built once, lazily, under the JVM's
   * class-initialisation locking.
   */
  public static final class InstanceHolder {
    public static final SystemClockFactory INSTANCE = new SystemClockFactory();
  }
}
