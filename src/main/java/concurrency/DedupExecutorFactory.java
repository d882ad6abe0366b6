/*
 * Dagger factory for DedupExecutor: get and the static provideDedupExecutor both go through
 * ExecutorModule.provideExecutor and throw if it returns null.
 */
package concurrency;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DedupExecutorFactory implements Factory<DedupExecutor> {
  @Override
  public DedupExecutor get() {
    return provideDedupExecutor();
  }

  /**
   * The holder class creates the single factory instance only on first use, but each get call
   * still builds a new executor through the module.
   */
  public static DedupExecutorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DedupExecutor provideDedupExecutor() {
    return Preconditions.checkNotNullFromProvides(ExecutorModule.provideExecutor());
  }

  private static final class InstanceHolder {
    private static final DedupExecutorFactory INSTANCE = new DedupExecutorFactory();
  }
}
