/*
 * Injects the fields of an existing MSCalendarUpSyncHandler. injectMembers() fetches one value
 * from each of eleven providers and writes them in a fixed order. The eight shared values go
 * through EwsCommandInjector2, then the create, delete and update event delegates go through this
 * class's static setters. UpSyncHandlerFactory calls those three setters as well, so both paths
 * store the delegates identically. Changing how a delegate field is written means changing the
 * setter here.
 */
package app.exchange.sync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;
import app.routing.ExchangeApiRouter;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class UpSyncHandlerMembersInjector implements MembersInjector<MSCalendarUpSyncHandler> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  /**
   * Typed as BaseSyncHandler and passed to injectEwsCommandMgr, as in the other injectors of this
   * package.
   */
  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  public final Provider<MSUpsyncCreateEventDelegate> upSyncCreateEventProvider;

  public final Provider<MSUpSyncDeleteEventDelegate> upSyncDeleteEventProvider;

  public final Provider<MSUpsyncUpdateEventDelegate> upSyncUpdateEventProvider;

  /**
   * Saves the providers only. Nothing is fetched until injectMembers().
   */
  public UpSyncHandlerMembersInjector(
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
  public void injectMembers(MSCalendarUpSyncHandler instance) {
    // Any value already in these fields is overwritten. Running injectMembers() twice replaces
    // everything with newly fetched provider results.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    // A null Integer from priorityProvider throws NullPointerException here. By then context,
    // account, mailbox and Android account have been written, so the handler is left half
    // injected.
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get().intValue());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // The handler's own delegate fields are written after all shared values, matching
    // UpSyncHandlerFactory.get().
    injectUpSyncCreateEvent(instance, upSyncCreateEventProvider.get());
    injectUpSyncDeleteEvent(instance, upSyncDeleteEventProvider.get());
    injectUpSyncUpdateEvent(instance, upSyncUpdateEventProvider.get());
  }

  /**
   * Returns the concrete injector as the MembersInjector interface, so callers see only
   * injectMembers().
   */
  public static MembersInjector<MSCalendarUpSyncHandler> create(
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
    return new UpSyncHandlerMembersInjector(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, upSyncCreateEventProvider, upSyncDeleteEventProvider, upSyncUpdateEventProvider);
  }

  /**
   * Assigns the create-event delegate directly and stores null as given. The annotation names the
   * field this setter writes.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSCalendarUpSyncHandler.upSyncCreateEvent")
  public static void injectUpSyncCreateEvent(MSCalendarUpSyncHandler instance,
      MSUpsyncCreateEventDelegate upSyncCreateEvent) {
    instance.upSyncCreateEvent = upSyncCreateEvent;
  }

  /**
   * Direct assignment of the delete-event delegate. The field must remain reachable from this
   * package for this to compile.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSCalendarUpSyncHandler.upSyncDeleteEvent")
  public static void injectUpSyncDeleteEvent(MSCalendarUpSyncHandler instance,
      MSUpSyncDeleteEventDelegate upSyncDeleteEvent) {
    instance.upSyncDeleteEvent = upSyncDeleteEvent;
  }

  /**
   * Direct assignment of the update-event delegate, the last of the three in both injection paths.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSCalendarUpSyncHandler.upSyncUpdateEvent")
  public static void injectUpSyncUpdateEvent(MSCalendarUpSyncHandler instance,
      MSUpsyncUpdateEventDelegate upSyncUpdateEvent) {
    instance.upSyncUpdateEvent = upSyncUpdateEvent;
  }
}
