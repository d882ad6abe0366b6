/*
 * Fills the injectable fields of a DraftsUpSyncDelegate that already exists; it never creates one.
 * injectMembers takes one value from each of nine providers in a fixed order. It passes the first
 * eight to EwsCommandInjector2's static setters and writes the attachment lock itself.
 * DraftsSyncDelegateFactory.get also calls the static injectDraftAttachmentSyncLock, so both the
 * factory path and this member-injection path set the lock in the same way.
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

import app.ralbenix.KeyedMutex;

/**
 * Injects an existing DraftsUpSyncDelegate: eight fields through the shared supertype injector,
 * then its own attachment lock.
 */
@QualifierMetadata
@DaggerGenerated
public final class DraftsSyncDelegateInjector implements MembersInjector<DraftsUpSyncDelegate> {
  /**
   * The providers are stored unresolved; every injectMembers call asks each of them for a value
   * again.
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
   * Supplies the KeyedMutex that injectDraftAttachmentSyncLock writes; whether several delegates
   * share one lock depends only on what this provider returns.
   */
  public final Provider<KeyedMutex> draftAttachmentSyncLockProvider;

  /**
   * Only stores references; no provider is called until injectMembers runs.
   */
  public DraftsSyncDelegateInjector(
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
  public void injectMembers(DraftsUpSyncDelegate instance) {
    // Calling injectMembers twice on the same delegate overwrites each field with newly fetched
    // values. If a provider throws partway through, the fields set before it stay set and the
    // later fields keep their previous values.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // The lock is set last, after all eight shared fields, in the same order
    // DraftsSyncDelegateFactory.get uses.
    injectDraftAttachmentSyncLock(instance, draftAttachmentSyncLockProvider.get());
  }

  /**
   * Returns the MembersInjector interface, so callers depend on that type and not on this class.
   */
  public static MembersInjector<DraftsUpSyncDelegate> create(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<KeyedMutex> draftAttachmentSyncLockProvider) {
    return new DraftsSyncDelegateInjector(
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
   * Public and static so DraftsSyncDelegateFactory can use it without an injector instance. It
   * assigns the field directly with no check, so a null lock is stored as null.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.mail.MSDraftsUpSyncDelegate.draftAttachmentSyncLock")
  public static void injectDraftAttachmentSyncLock(
      DraftsUpSyncDelegate instance, KeyedMutex draftAttachmentSyncLock) {
    instance.draftAttachmentSyncLock = draftAttachmentSyncLock;
  }
}
