/*
 * Builds an MSGraphProtocolAPIImpl from seven values, each read from its own provider. The values
 * are an account db, an auth source, an auth enqueuer, an attachment save delegate, a logger, a
 * mail interactor and a read-receipt suppressor. They are passed to the static
 * InteractorModule.provideEventViewModel, so no module instance is held. Nothing is cached, so
 * each get() call reads all seven providers again and builds a new object.
 */
package app.email.inject;

import account.AccountDb;
import authentication.AuthEnqueuer;
import authentication.AuthSource;
import app.routing.AttachmentSaveDelegate;
import app.routing.ReadReceiptSuppressor;
import mail.interactor.msgraph.MSGraphMailInteractor;
import msgraph.protocol.MSGraphProtocolAPIImpl;
import logging.Logger2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ServiceBundleFactory implements Factory<MSGraphProtocolAPIImpl> {
  public final Provider<AccountDb> accountDbProvider;

  public final Provider<AuthSource> authSourceProvider;

  /**
   * Supplies the AuthEnqueuer argument, kept apart from the AuthSource above.
   */
  public final Provider<AuthEnqueuer> authEnqueueProvider;

  public final Provider<AttachmentSaveDelegate> attachmentSaveDelegateProvider;

  public final Provider<Logger2> modulesLogProvider;

  /**
   * Despite its name, this supplies the MSGraphMailInteractor argument.
   */
  public final Provider<MSGraphMailInteractor> messageStoreProvider;

  public final Provider<ReadReceiptSuppressor> readReceiptSuppressorProvider;

  /**
   * Providers are stored unchecked, so a null one surfaces only when get() calls it.
   */
  public ServiceBundleFactory(Provider<AccountDb> accountDbProvider,
      Provider<AuthSource> authSourceProvider,
      Provider<AuthEnqueuer> authEnqueueProvider,
      Provider<AttachmentSaveDelegate> attachmentSaveDelegateProvider,
      Provider<Logger2> modulesLogProvider,
      Provider<MSGraphMailInteractor> messageStoreProvider,
      Provider<ReadReceiptSuppressor> readReceiptSuppressorProvider) {
    this.accountDbProvider = accountDbProvider;
    this.authSourceProvider = authSourceProvider;
    this.authEnqueueProvider = authEnqueueProvider;
    this.attachmentSaveDelegateProvider = attachmentSaveDelegateProvider;
    this.modulesLogProvider = modulesLogProvider;
    this.messageStoreProvider = messageStoreProvider;
    this.readReceiptSuppressorProvider = readReceiptSuppressorProvider;
  }

  @Override
  public MSGraphProtocolAPIImpl get() {
    // Providers are read left to right in field order. A provider that throws stops the rest, and
    // the module method is then not called.
    return provideComposedService(accountDbProvider.get(), authSourceProvider.get(), authEnqueueProvider.get(), attachmentSaveDelegateProvider.get(), modulesLogProvider.get(), messageStoreProvider.get(), readReceiptSuppressorProvider.get());
  }

  public static ServiceBundleFactory create(Provider<AccountDb> accountDbProvider,
      Provider<AuthSource> authSourceProvider,
      Provider<AuthEnqueuer> authEnqueueProvider,
      Provider<AttachmentSaveDelegate> attachmentSaveDelegateProvider,
      Provider<Logger2> modulesLogProvider,
      Provider<MSGraphMailInteractor> messageStoreProvider,
      Provider<ReadReceiptSuppressor> readReceiptSuppressorProvider) {
    // All seven provider types differ, so a reordered argument list fails to compile instead of
    // mixing inputs up.
    return new ServiceBundleFactory(accountDbProvider, authSourceProvider, authEnqueueProvider, attachmentSaveDelegateProvider, modulesLogProvider, messageStoreProvider, readReceiptSuppressorProvider);
  }

  /**
   * Public and static, so a caller holding the seven values can build the service directly,
   * without providers.
   */
  public static MSGraphProtocolAPIImpl provideComposedService(AccountDb accountDb,
      AuthSource authSource, AuthEnqueuer authEnqueue,
      AttachmentSaveDelegate attachmentSaveDelegate, Logger2 modulesLog,
      MSGraphMailInteractor messageStore, ReadReceiptSuppressor readReceiptSuppressor) {
    // A null from provideEventViewModel becomes a NullPointerException, so this never returns
    // null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.provideEventViewModel(accountDb, authSource, authEnqueue, attachmentSaveDelegate, modulesLog, messageStore, readReceiptSuppressor));
  }
}
