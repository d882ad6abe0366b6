/*
 * Fills an existing MSUpsyncMeetingResponseDelegate with the same eight command-base values that
 * AttachmentUpSyncFactory sets on its delegate, reading each provider once per injectMembers call.
 * Unlike the injectors for the update and delete delegates, it sets no attachment, registry or
 * dispatcher fields.
 */
package app.exchange.sync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.routing.ExchangeApiRouter;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

/**
 * Fills the eight fields MSUpsyncMeetingResponseDelegate takes from its EWS command base. It works on an
 * instance constructed elsewhere, using the static setters on EwsCommandInjector2.
 */
@QualifierMetadata
@DaggerGenerated
public final class MeetingResponseDelegateMembersInjector implements MembersInjector<MSUpsyncMeetingResponseDelegate> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  /**
   * The command manager here is a BaseSyncHandler, while the fetchers built in this package take
   * an EwsCommandExecutor instead.
   */
  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  /**
   * Stores the providers without reading them, so nothing is created until injectMembers is
   * called.
   */
  public MeetingResponseDelegateMembersInjector(Provider<Context> contextProvider,
      Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider) {
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
    this.mailboxProvider = mailboxProvider;
    this.androidAccountProvider = androidAccountProvider;
    this.priorityProvider = priorityProvider;
    this.ewsCommandMgrProvider = ewsCommandMgrProvider;
    this.commonProtocolProvider = commonProtocolProvider;
    this.syncParamsProvider = syncParamsProvider;
  }

  /**
   * Exposes only the MembersInjector interface. It forwards the eight providers in constructor
   * order and performs no checks.
   */
  public static MembersInjector<MSUpsyncMeetingResponseDelegate> create(Provider<Context> contextProvider,
      Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider) {
    return new MeetingResponseDelegateMembersInjector(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider);
  }

  @Override
  public void injectMembers(MSUpsyncMeetingResponseDelegate instance) {
    // This method does no null check on instance; it passes it straight to every setter.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    // If a provider throws before this line, the fields already set are not restored, and the
    // later fields keep their earlier values.
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
  }
}
