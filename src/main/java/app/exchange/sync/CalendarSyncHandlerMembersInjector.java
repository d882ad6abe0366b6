/*
 * Fills the injectable fields of an MSCalendarSyncHandler that already exists, rather than
 * creating one. injectMembers() pulls one value from each of its ten providers and writes them in
 * a fixed order. The eight shared values go through EwsCommandInjector2, and the down-sync and
 * up-sync handlers go through this class's own static setters. CalendarSyncHandlerFactory also
 * calls those two setters, so both construction paths write the handler fields the same way.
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
public final class CalendarSyncHandlerMembersInjector implements MembersInjector<MSCalendarSyncHandler> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  public final Provider<MSCalendarDownSyncHandler> downSyncHandlerProvider;

  public final Provider<MSCalendarUpSyncHandler> upSyncHandlerProvider;

  /**
   * Stores the providers only. Nothing is fetched until injectMembers() runs.
   */
  public CalendarSyncHandlerMembersInjector(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<MSCalendarDownSyncHandler> downSyncHandlerProvider,
      Provider<MSCalendarUpSyncHandler> upSyncHandlerProvider) {  this.contextProvider = contextProvider;  this.accountProvider = accountProvider;  this.mailboxProvider = mailboxProvider;  this.androidAccountProvider = androidAccountProvider;  this.priorityProvider = priorityProvider;  this.ewsCommandMgrProvider = ewsCommandMgrProvider;  this.commonProtocolProvider = commonProtocolProvider;  this.syncParamsProvider = syncParamsProvider;  this.downSyncHandlerProvider = downSyncHandlerProvider;  this.upSyncHandlerProvider = upSyncHandlerProvider;}

  /**
   * Overwrites whatever these fields already hold. Calling it twice on one handler replaces the
   * earlier values with results fetched again from the providers.
   */
  @Override
  public void injectMembers(MSCalendarSyncHandler instance) {
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    // Unboxing the Integer here means a null priority throws NullPointerException. That leaves the
    // instance partly injected: the first four values are set and the rest are untouched.
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get().intValue());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // The handler-specific fields come last, after every shared value, matching the order used in
    // CalendarSyncHandlerFactory.get().
    injectDownSyncHandler(instance, downSyncHandlerProvider.get());
    injectUpSyncHandler(instance, upSyncHandlerProvider.get());
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers() and not on the concrete class.
   */
  public static MembersInjector<MSCalendarSyncHandler> create(
      Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<MSCalendarDownSyncHandler> downSyncHandlerProvider,
      Provider<MSCalendarUpSyncHandler> upSyncHandlerProvider) {
    return new CalendarSyncHandlerMembersInjector(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, downSyncHandlerProvider, upSyncHandlerProvider);
  }

  /**
   * Writes the field directly with no null check. The annotation records the fully qualified field
   * this setter targets.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSCalendarSyncHandler.downSyncHandler")
  public static void injectDownSyncHandler(MSCalendarSyncHandler instance,
      MSCalendarDownSyncHandler downSyncHandler) {
    instance.downSyncHandler = downSyncHandler;
  }

  /**
   * Same direct assignment as injectDownSyncHandler, for the up-sync handler field. A null
   * argument is stored as is.
   */
  @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.MSCalendarSyncHandler.upSyncHandler")
  public static void injectUpSyncHandler(MSCalendarSyncHandler instance,
      MSCalendarUpSyncHandler upSyncHandler) {
    instance.upSyncHandler = upSyncHandler;
  }
}
