/*
 * Dagger factory for TransferOperationFactory: get() resolves a TransferTaskFactoryContract and
 * calls SyncModule2.provideTransferOperationFactory, which wraps it in a
 * TransferOperationFactoryImpl. A null result throws NullPointerException.
 */
package app.di3;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import transferfactory.TransferOperationFactory;
import transferfactory.TransferTaskFactoryContract;

/**
 * Unscoped, so every get() creates a new TransferOperationFactoryImpl around a task factory that
 * its own unscoped binding also builds fresh.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TransferOperationFactoryProvider implements Factory<TransferOperationFactory> {
  public final SyncModule2 module;

  /**
   * Supplies the TransferTaskFactoryContract that SyncModule2.provideTransferTask assembles from
   * the aggregator, logger, storage, parser, HTTP and URL bindings.
   */
  public final Provider<TransferTaskFactoryContract> transferTaskFactoryProvider;

  public TransferOperationFactoryProvider(SyncModule2 module,
      Provider<TransferTaskFactoryContract> transferTaskFactoryProvider) {
    this.module = module;
    this.transferTaskFactoryProvider = transferTaskFactoryProvider;
  }

  @Override
  public TransferOperationFactory get() {
    return provideTransferOperationFactory(module, transferTaskFactoryProvider.get());
  }

  public static TransferOperationFactoryProvider create(SyncModule2 module,
      Provider<TransferTaskFactoryContract> transferTaskFactoryProvider) {
    return new TransferOperationFactoryProvider(module, transferTaskFactoryProvider);
  }

  public static TransferOperationFactory provideTransferOperationFactory(SyncModule2 instance,
      TransferTaskFactoryContract transferTaskFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideTransferOperationFactory(transferTaskFactory));
  }
}
