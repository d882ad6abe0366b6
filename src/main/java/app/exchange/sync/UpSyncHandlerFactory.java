/*
 * Builds a fully wired MSCalendarUpSyncHandler from eleven providers. get() constructs the handler
 * and sets the eight values shared with other EWS command types through EwsCommandInjector2. It
 * then attaches three delegates, for creating, deleting and updating events, through the static
 * setters of UpSyncHandlerMembersInjector. The handler built here is the type that
 * CalendarSyncHandlerFactory requests for its up-sync field. Each get() fetches one value from
 * each provider and returns a new handler.
 */
package app.exchange.sync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;
import app.routing.ExchangeApiRouter;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class UpSyncHandlerFactory implements Factory<MSCalendarUpSyncHandler> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  /**
   * The three delegate providers are each fetched once per get(). Each new handler receives
   * whatever the provider returns, which may be fresh or shared depending on its scope.
   */
  public final Provider<MSUpsyncCreateEventDelegate> upSyncCreateEventProvider;

  public final Provider<MSUpSyncDeleteEventDelegate> upSyncDeleteEventProvider;

  public final Provider<MSUpsyncUpdateEventDelegate> upSyncUpdateEventProvider;

  public UpSyncHandlerFactory(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<MSUpsyncCreateEventDelegate> upSyncCreateEventProvider,
      Provider<MSUpSyncDeleteEventDelegate> upSyncDeleteEventProvider,
      Provider<MSUpsyncUpdateEventDelegate> upSyncUpdateEventProvider) {  this.contextProvider = contextProvider;  this.accountProvider = accountProvider;  this.mailboxProvider = mailboxProvider;  this.androidAccountProvider = androidAccountProvider;  this.priorityProvider = priorityProvider;  this.ewsCommandMgrProvider = ewsCommandMgrProvider;  this.commonProtocolProvider = commonProtocolProvider;  this.syncParamsProvider = syncParamsProvider;  this.upSyncCreateEventProvider = upSyncCreateEventProvider;  this.upSyncDeleteEventProvider = upSyncDeleteEventProvider;  this.upSyncUpdateEventProvider = upSyncUpdateEventProvider;}

  @Override
  public MSCalendarUpSyncHandler get() {
    // Construction and injection are split: this line only creates the object, and the following
    // lines give it every collaborator.
    MSCalendarUpSyncHandler instance = newInstance();
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    // Unboxing a null priority throws NullPointerException, leaving the new handler with only its
    // first four values.
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get().intValue());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // Delegates are attached only after all shared values are set, in the order create, delete,
    // update. The setters assign fields directly, without null checks.
    UpSyncHandlerMembersInjector.injectUpSyncCreateEvent(instance, upSyncCreateEventProvider.get());
    UpSyncHandlerMembersInjector.injectUpSyncDeleteEvent(instance, upSyncDeleteEventProvider.get());
    UpSyncHandlerMembersInjector.injectUpSyncUpdateEvent(instance, upSyncUpdateEventProvider.get());
    return instance;
  }

  public static UpSyncHandlerFactory create(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<MSUpsyncCreateEventDelegate> upSyncCreateEventProvider,
      Provider<MSUpSyncDeleteEventDelegate> upSyncDeleteEventProvider,
      Provider<MSUpsyncUpdateEventDelegate> upSyncUpdateEventProvider) {
    // Static entry point that adds nothing beyond the constructor.
    return new UpSyncHandlerFactory(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, upSyncCreateEventProvider, upSyncDeleteEventProvider, upSyncUpdateEventProvider);
  }

  /**
   * Bare construction with no fields injected; get() fills them in afterwards.
   */
  public static MSCalendarUpSyncHandler newInstance() {
    return new MSCalendarUpSyncHandler();
  }
}
