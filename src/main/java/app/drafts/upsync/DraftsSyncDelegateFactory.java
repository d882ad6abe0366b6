/*
 * Supplies DraftsUpSyncDelegate objects to the dependency graph. A caller gets the factory through
 * create, passing nine providers. Each call to get builds a new delegate with newInstance, then
 * takes one value from each provider in declaration order and writes it into the delegate. The
 * first eight values go through EwsCommandInjector2 and the lock goes through
 * DraftsSyncDelegateInjector. The factory holds only the providers, so whether delegates share any
 * value depends on what those providers return.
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

import app.ralbenix.KeyedMutex;

/**
 * Builds DraftsUpSyncDelegate with its no-argument constructor, then sets the eight supertype
 * fields and finally its own attachment lock; none of them is available inside the constructor.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DraftsSyncDelegateFactory implements Factory<DraftsUpSyncDelegate> {
  /**
   * The providers are kept instead of their values so that every get call asks them again; none of
   * them is called in the constructor.
   */
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  /**
   * Boxed Integer provider; get passes its value to injectPriority as it is.
   */
  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  /**
   * The only provider whose value does not go through EwsCommandInjector2; it fills the delegate's
   * own attachment lock field.
   */
  public final Provider<KeyedMutex> draftAttachmentSyncLockProvider;

  /**
   * Only stores references, so creating the factory does not resolve any dependency; a provider
   * that cannot supply a value fails only later, inside get.
   */
  public DraftsSyncDelegateFactory(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<KeyedMutex> draftAttachmentSyncLockProvider) {
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
    this.mailboxProvider = mailboxProvider;
    this.androidAccountProvider = androidAccountProvider;
    this.priorityProvider = priorityProvider;
    this.ewsCommandMgrProvider = ewsCommandMgrProvider;
    this.commonProtocolProvider = commonProtocolProvider;
    this.syncParamsProvider = syncParamsProvider;
    this.draftAttachmentSyncLockProvider = draftAttachmentSyncLockProvider;
  }

  @Override
  public DraftsUpSyncDelegate get() {
    // At this point none of the nine injected fields has been set, so the instance must not escape
    // before the steps below finish.
    DraftsUpSyncDelegate instance = newInstance();
    // Each provider is called exactly once per get, in this order; if one throws, the partly
    // filled instance is dropped and get returns nothing.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // Uses the injector's static setter so this path and member injection write the lock field the
    // same way, and it is set after the eight shared fields.
    DraftsSyncDelegateInjector.injectDraftAttachmentSyncLock(instance, draftAttachmentSyncLockProvider.get());
    return instance;
  }

  /**
   * Static entry point that does the same as the constructor, with the same argument order; the
   * two Account types differ, so swapping them does not compile.
   */
  public static DraftsSyncDelegateFactory create(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<KeyedMutex> draftAttachmentSyncLockProvider) {
    return new DraftsSyncDelegateFactory(
        contextProvider,
        accountProvider,
        mailboxProvider,
        androidAccountProvider,
        priorityProvider,
        ewsCommandMgrProvider,
        commonProtocolProvider,
        syncParamsProvider,
        draftAttachmentSyncLockProvider);
  }

  /**
   * Skips injection entirely: a delegate obtained here has none of the nine fields set until get
   * or DraftsSyncDelegateInjector.injectMembers fills them.
   */
  public static DraftsUpSyncDelegate newInstance() {
    return new DraftsUpSyncDelegate();
  }
}
