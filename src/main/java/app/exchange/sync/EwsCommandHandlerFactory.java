/*
 * Supplies EventCategoriesFetcher objects by constructor injection, passing in the single
 * EwsCommandExecutor read from the provider on each get() call.
 */
package app.exchange.sync;

import app.ralbenix.EwsCommandExecutor;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EwsCommandHandlerFactory implements Factory<EventCategoriesFetcher> {
  public final Provider<EwsCommandExecutor> ewsCommandMgrProvider;

  public EwsCommandHandlerFactory(Provider<EwsCommandExecutor> ewsCommandMgrProvider) {
    this.ewsCommandMgrProvider = ewsCommandMgrProvider;
  }

  @Override
  public EventCategoriesFetcher get() {
    // A new fetcher is constructed on every call. Only the executor may be shared, depending on
    // its own binding.
    return newInstance(ewsCommandMgrProvider.get());
  }

  public static EwsCommandHandlerFactory create(
      Provider<EwsCommandExecutor> ewsCommandMgrProvider) {
    return new EwsCommandHandlerFactory(ewsCommandMgrProvider);
  }

  /**
   * Direct construction path for callers that already hold an executor.
   */
  public static EventCategoriesFetcher newInstance(EwsCommandExecutor ewsCommandMgr) {
    return new EventCategoriesFetcher(ewsCommandMgr);
  }
}
