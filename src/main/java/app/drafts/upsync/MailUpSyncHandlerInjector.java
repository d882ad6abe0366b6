/*
 * Completes a MailUpSyncHandler by writing ten dependencies into it. Eight go through
 * EwsCommandInjector2's static setters and two sync delegates go through this class's own setters.
 * injectMembers takes one value from each provider in a fixed order: the eight shared fields
 * first, then the outbox delegate, then the drafts delegate. The two delegate providers are typed
 * as MSOutboxUpSyncDelegate and DraftsUpSyncDelegate, the types built by the factories in this
 * package.
 */
package app.drafts.upsync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.exchange.sync.SyncParams;
import app.routing.ExchangeApiRouter;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

/**
 * Fills the fields of an MailUpSyncHandler that was constructed elsewhere; it never creates the
 * handler itself.
 */
@QualifierMetadata
@DaggerGenerated
public final class MailUpSyncHandlerInjector implements MembersInjector<MailUpSyncHandler> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  /**
   * Each injectMembers call takes one delegate from this provider; whether handlers share a
   * delegate depends on what the provider returns.
   */
  public final Provider<MSOutboxUpSyncDelegate> outboxSyncDelegateProvider;

  /**
   * Same rule as the outbox provider: one fetch per injectMembers call, and sharing is decided by
   * the provider.
   */
  public final Provider<DraftsUpSyncDelegate> draftsSyncDelegateProvider;

  /**
   * Stores all ten providers as given; nothing is resolved until injectMembers runs.
   */
  public MailUpSyncHandlerInjector(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<MSOutboxUpSyncDelegate> outboxSyncDelegateProvider,
      Provider<DraftsUpSyncDelegate> draftsSyncDelegateProvider) {
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
    this.mailboxProvider = mailboxProvider;
    this.androidAccountProvider = androidAccountProvider;
    this.priorityProvider = priorityProvider;
    this.ewsCommandMgrProvider = ewsCommandMgrProvider;
    this.commonProtocolProvider = commonProtocolProvider;
    this.syncParamsProvider = syncParamsProvider;
    this.outboxSyncDelegateProvider = outboxSyncDelegateProvider;
    this.draftsSyncDelegateProvider = draftsSyncDelegateProvider;
  }

  @Override
  public void injectMembers(MailUpSyncHandler instance) {
    // The eight shared fields are filled before either delegate is fetched, so a failure while
    // getting a delegate leaves those eight already set.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // The outbox delegate is fetched and set before the drafts delegate; if fetching the outbox
    // delegate throws, the drafts field keeps its previous value.
    injectOutboxSyncDelegate(instance, outboxSyncDelegateProvider.get());
    injectDraftsSyncDelegate(instance, draftsSyncDelegateProvider.get());
  }

  /**
   * Returns the interface type; the argument order matches the constructor, with the two delegate
   * providers last.
   */
  public static MembersInjector<MailUpSyncHandler> create(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<MSOutboxUpSyncDelegate> outboxSyncDelegateProvider,
      Provider<DraftsUpSyncDelegate> draftsSyncDelegateProvider) {
    return new MailUpSyncHandlerInjector(
        contextProvider,
        accountProvider,
        mailboxProvider,
        androidAccountProvider,
        priorityProvider,
        ewsCommandMgrProvider,
        commonProtocolProvider,
        syncParamsProvider,
        outboxSyncDelegateProvider,
        draftsSyncDelegateProvider);
  }

  /**
   * Plain field assignment with no null check; being public and static, it can set the delegate on
   * a handler without an injector instance.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.mail.MSMailUpSyncHandler.draftsSyncDelegate")
  public static void injectDraftsSyncDelegate(MailUpSyncHandler instance, DraftsUpSyncDelegate draftsSyncDelegate) {
    instance.draftsSyncDelegate = draftsSyncDelegate;
  }

  /**
   * Same direct assignment for the outbox field; a null argument is stored as null.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.mail.MSMailUpSyncHandler.outboxSyncDelegate")
  public static void injectOutboxSyncDelegate(MailUpSyncHandler instance, MSOutboxUpSyncDelegate outboxSyncDelegate) {
    instance.outboxSyncDelegate = outboxSyncDelegate;
  }
}
