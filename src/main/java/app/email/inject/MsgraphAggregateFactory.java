/*
 * Assembles a MsgraphDelegate by reading seven providers and passing the values to
 * ServiceModule.provideAppDependencies. Six of the input types are ones that other factories in
 * this package build from a DelegateFactory<MsgraphDelegate>: account db source, auth, URL,
 * attachment save, read-receipt and attachment reader. When those are wired in, building a
 * MsgraphDelegate depends on a DelegateFactory of MsgraphDelegate. That DelegateFactory lets such
 * a loop be set up before its target exists. Each get() call reads every provider again and builds
 * a new MsgraphDelegate.
 */
package app.email.inject;

import accountdb.AccountDbAppSource;
import msgraph.auth.AuthProvider;
import msgraph.auth.UrlProvider;
import logging.Logger2;
import app.routing.AttachmentContentReader;
import app.routing.AttachmentSaveDelegate;
import app.routing.ReadReceiptSuppressor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MsgraphAggregateFactory implements Factory<MsgraphDelegate> {
  /**
   * The instance whose provideAppDependencies is called, fixed at construction.
   */
  public final ServiceModule module;

  /**
   * Feeds the AccountDbAppSource argument, which DelegateEntryFactory or ModuleAccountDbFactory
   * can supply.
   */
  public final Provider<AccountDbAppSource> accountDbProvider;

  public final Provider<AuthProvider> msgraphAuthProvider;

  public final Provider<UrlProvider> urlConfigProvider;

  /**
   * Feeds the Logger2 argument, which LogFactory or ModulesLogFactory can supply.
   */
  public final Provider<Logger2> modulesLogProvider;

  public final Provider<AttachmentSaveDelegate> attachmentSaveDelegateProvider;

  public final Provider<ReadReceiptSuppressor> readReceiptSuppressorProvider;

  public final Provider<AttachmentContentReader> attachmentContentReaderProvider;

  /**
   * Providers are stored without checks, so a null one fails only later, when get() calls it.
   */
  public MsgraphAggregateFactory(ServiceModule module, Provider<AccountDbAppSource> accountDbProvider,
      Provider<AuthProvider> msgraphAuthProvider, Provider<UrlProvider> urlConfigProvider,
      Provider<Logger2> modulesLogProvider,
      Provider<AttachmentSaveDelegate> attachmentSaveDelegateProvider,
      Provider<ReadReceiptSuppressor> readReceiptSuppressorProvider,
      Provider<AttachmentContentReader> attachmentContentReaderProvider) {
    this.module = module;
    this.accountDbProvider = accountDbProvider;
    this.msgraphAuthProvider = msgraphAuthProvider;
    this.urlConfigProvider = urlConfigProvider;
    this.modulesLogProvider = modulesLogProvider;
    this.attachmentSaveDelegateProvider = attachmentSaveDelegateProvider;
    this.readReceiptSuppressorProvider = readReceiptSuppressorProvider;
    this.attachmentContentReaderProvider = attachmentContentReaderProvider;
  }

  @Override
  public MsgraphDelegate get() {
    // Arguments are evaluated left to right, so the providers are read in field order. If one
    // throws, the later ones are never read and no module call happens.
    return provideMsgraphAggregate(module, accountDbProvider.get(), msgraphAuthProvider.get(), urlConfigProvider.get(), modulesLogProvider.get(), attachmentSaveDelegateProvider.get(), readReceiptSuppressorProvider.get(), attachmentContentReaderProvider.get());
  }

  public static MsgraphAggregateFactory create(ServiceModule module,
      Provider<AccountDbAppSource> accountDbProvider, Provider<AuthProvider> msgraphAuthProvider,
      Provider<UrlProvider> urlConfigProvider, Provider<Logger2> modulesLogProvider,
      Provider<AttachmentSaveDelegate> attachmentSaveDelegateProvider,
      Provider<ReadReceiptSuppressor> readReceiptSuppressorProvider,
      Provider<AttachmentContentReader> attachmentContentReaderProvider) {
    // The seven provider types are all distinct, so passing them in the wrong order fails to
    // compile rather than silently swapping inputs.
    return new MsgraphAggregateFactory(module, accountDbProvider, msgraphAuthProvider, urlConfigProvider, modulesLogProvider, attachmentSaveDelegateProvider, readReceiptSuppressorProvider, attachmentContentReaderProvider);
  }

  /**
   * Being public and static, this lets a caller that already holds the values build the delegate
   * without any providers.
   */
  public static MsgraphDelegate provideMsgraphAggregate(ServiceModule instance,
      AccountDbAppSource accountDb, AuthProvider msgraphAuth, UrlProvider urlConfig, Logger2 modulesLog,
      AttachmentSaveDelegate attachmentSaveDelegate, ReadReceiptSuppressor readReceiptSuppressor,
      AttachmentContentReader attachmentContentReader) {
    // A null from provideAppDependencies becomes a NullPointerException, so a MsgraphDelegate from
    // here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideAppDependencies(accountDb, msgraphAuth, urlConfig, modulesLog, attachmentSaveDelegate, readReceiptSuppressor, attachmentContentReader));
  }
}
