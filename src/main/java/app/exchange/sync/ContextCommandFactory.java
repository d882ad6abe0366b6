/*
 * Creates EwsAttachmentBatchExecutorImpl by constructor injection. get() fetches a Context and an
 * EwsCommandExecutor and passes both to the constructor through newInstance(), with no fields set
 * afterwards. Each get() call returns a new executor.
 */
package app.exchange.sync;

import android.content.Context;

import app.ralbenix.EwsCommandExecutor;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ContextCommandFactory implements Factory<EwsAttachmentBatchExecutorImpl> {
  public final Provider<Context> contextProvider;

  public final Provider<EwsCommandExecutor> ewsCommandMgrProvider;

  public ContextCommandFactory(
      Provider<Context> contextProvider,
      Provider<EwsCommandExecutor> ewsCommandMgrProvider) {  this.contextProvider = contextProvider;  this.ewsCommandMgrProvider = ewsCommandMgrProvider;}

  @Override
  public EwsAttachmentBatchExecutorImpl get() {
    // Context is fetched before the executor provider, following the constructor's argument order.
    return newInstance(contextProvider.get(), ewsCommandMgrProvider.get());
  }

  public static ContextCommandFactory create(
      Provider<Context> contextProvider,
      Provider<EwsCommandExecutor> ewsCommandMgrProvider) {
    return new ContextCommandFactory(contextProvider, ewsCommandMgrProvider);
  }

  /**
   * Lets callers build the executor from values they already hold, bypassing the providers. get()
   * uses the same path.
   */
  public static EwsAttachmentBatchExecutorImpl newInstance(Context context,
      EwsCommandExecutor ewsCommandMgr) {
    return new EwsAttachmentBatchExecutorImpl(context, ewsCommandMgr);
  }
}
