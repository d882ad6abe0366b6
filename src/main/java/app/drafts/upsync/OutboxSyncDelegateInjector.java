/*
 * Fills the eight shared fields of an existing MSOutboxUpSyncDelegate through
 * EwsCommandInjector2's static setters, taking one value from each provider in a fixed order. It
 * sets no field of its own, so it writes the same fields in the same order as
 * OutboxSyncDelegateFactory.get.
 */
package app.drafts.upsync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.exchange.sync.SyncParams;
import app.routing.ExchangeApiRouter;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

@QualifierMetadata
@DaggerGenerated
public final class OutboxSyncDelegateInjector implements MembersInjector<MSOutboxUpSyncDelegate> {
  /**
   * Stored unresolved; every injectMembers call asks each provider again.
   */
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  /**
   * Only keeps references; no provider is called until injectMembers.
   */
  public OutboxSyncDelegateInjector(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider) {
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
    this.mailboxProvider = mailboxProvider;
    this.androidAccountProvider = androidAccountProvider;
    this.priorityProvider = priorityProvider;
    this.ewsCommandMgrProvider = ewsCommandMgrProvider;
    this.commonProtocolProvider = commonProtocolProvider;
    this.syncParamsProvider = syncParamsProvider;
  }

  @Override
  public void injectMembers(MSOutboxUpSyncDelegate instance) {
    // Each injectMembers call overwrites these eight fields with new values. If a provider throws,
    // the fields set before it remain and the later ones are left as they were.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
  }

  /**
   * Returns the MembersInjector interface; the arguments follow the constructor's order.
   */
  public static MembersInjector<MSOutboxUpSyncDelegate> create(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider) {
    return new OutboxSyncDelegateInjector(
        contextProvider,
        accountProvider,
        mailboxProvider,
        androidAccountProvider,
        priorityProvider,
        ewsCommandMgrProvider,
        commonProtocolProvider,
        syncParamsProvider);
  }
}
