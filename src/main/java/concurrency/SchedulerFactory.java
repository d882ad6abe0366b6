/*
 * Dagger factory that supplies a Scheduler through its no-argument constructor, so each get or
 * provideScheduler call creates a new Scheduler with its own pool.
 */
package concurrency;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SchedulerFactory implements Factory<Scheduler> {
  @Override
  public Scheduler get() {
    return provideScheduler();
  }

  /**
   * Returns one shared factory, which the holder class creates on first use.
   */
  public static SchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Scheduler provideScheduler() {
    return new Scheduler();
  }

  private static final class InstanceHolder {
    private static final SchedulerFactory INSTANCE = new SchedulerFactory();
  }
}
