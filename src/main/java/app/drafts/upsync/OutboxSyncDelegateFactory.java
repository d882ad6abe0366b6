/*
 * Supplies MSOutboxUpSyncDelegate objects. Each call to get builds a new delegate with the
 * no-argument newInstance. It then takes one value from each of eight providers and writes them in
 * through EwsCommandInjector2's static setters. Unlike the drafts factory, nothing is set after
 * those eight fields.
 */
package app.drafts.upsync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.exchange.sync.SyncParams;
import app.routing.ExchangeApiRouter;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OutboxSyncDelegateFactory implements Factory<MSOutboxUpSyncDelegate> {
  /**
   * The providers are kept unresolved, so each get call fetches new values from them.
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
   * Only stores the eight providers; calling none of them here means a missing value shows up only
   * when get runs.
   */
  public OutboxSyncDelegateFactory(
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
  public MSOutboxUpSyncDelegate get() {
    // The delegate starts with none of the eight fields set; it is returned only after all eight
    // setters have run.
    MSOutboxUpSyncDelegate instance = newInstance();
    // Each provider is called once per get, in this order; if one throws, the partly filled
    // delegate is discarded.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // After this point the instance holds one value from each of the eight providers.
    return instance;
  }

  /**
   * Static equivalent of the constructor, taking its arguments in the same order.
   */
  public static OutboxSyncDelegateFactory create(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider) {
    return new OutboxSyncDelegateFactory(
        contextProvider,
        accountProvider,
        mailboxProvider,
        androidAccountProvider,
        priorityProvider,
        ewsCommandMgrProvider,
        commonProtocolProvider,
        syncParamsProvider);
  }

  /**
   * Returns a bare delegate with no fields injected; OutboxSyncDelegateInjector or get must fill
   * it before use.
   */
  public static MSOutboxUpSyncDelegate newInstance() {
    return new MSOutboxUpSyncDelegate();
  }
}
