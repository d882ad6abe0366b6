/*
 * Supplies ItemSyncFetcher objects the same way EventCategoriesFetcher is supplied. Each get()
 * call reads one EwsCommandExecutor from the provider and hands it to the constructor.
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
public final class EwsCommandProcessorFactory implements Factory<ItemSyncFetcher> {
  public final Provider<EwsCommandExecutor> ewsCommandMgrProvider;

  public EwsCommandProcessorFactory(Provider<EwsCommandExecutor> ewsCommandMgrProvider) {
    this.ewsCommandMgrProvider = ewsCommandMgrProvider;
  }

  @Override
  public ItemSyncFetcher get() {
    // Nothing is cached here, so two get() calls yield two separate fetchers.
    return newInstance(ewsCommandMgrProvider.get());
  }

  public static EwsCommandProcessorFactory create(
      Provider<EwsCommandExecutor> ewsCommandMgrProvider) {
    return new EwsCommandProcessorFactory(ewsCommandMgrProvider);
  }

  /**
   * Lets a caller build a fetcher from an executor it already has.
   */
  public static ItemSyncFetcher newInstance(EwsCommandExecutor ewsCommandMgr) {
    return new ItemSyncFetcher(ewsCommandMgr);
  }
}
