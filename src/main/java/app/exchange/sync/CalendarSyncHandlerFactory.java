/*
 * Builds a fully wired MSCalendarSyncHandler from ten providers. get() constructs the handler with
 * its no-argument constructor. It then fills eight values shared with the base type through
 * EwsCommandInjector2, and finally the down-sync and up-sync handlers through the static setters
 * of CalendarSyncHandlerMembersInjector. Each get() call asks every provider once, so whether
 * handlers share a collaborator depends on how that provider is scoped. The factory keeps no other
 * state, and create() only wraps the constructor.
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
public final class CalendarSyncHandlerFactory implements Factory<MSCalendarSyncHandler> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  /**
   * Boxed priority. get() unboxes it, so a provider returning null makes get() throw
   * NullPointerException before the later fields are set.
   */
  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  public final Provider<MSCalendarDownSyncHandler> downSyncHandlerProvider;

  public final Provider<MSCalendarUpSyncHandler> upSyncHandlerProvider;

  public CalendarSyncHandlerFactory(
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

  @Override
  public MSCalendarSyncHandler get() {
    // Construction and field injection are separate steps: newInstance() on its own returns a
    // handler with none of these ten values set by this class.
    MSCalendarSyncHandler instance = newInstance();
    // Fields shared with the base type are set through EwsCommandInjector2 first, then the two
    // fields owned by MSCalendarSyncHandler. This matches the order in
    // CalendarSyncHandlerMembersInjector.injectMembers.
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    // intValue() unboxes the provided Integer. A null from priorityProvider throws here, after the
    // first four values have already been written to the instance.
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get().intValue());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    // These two setters assign the handler's own fields directly, so those fields must stay
    // visible to this package. Renaming either field requires changing the injector setters with
    // it.
    CalendarSyncHandlerMembersInjector.injectDownSyncHandler(instance, downSyncHandlerProvider.get());
    CalendarSyncHandlerMembersInjector.injectUpSyncHandler(instance, upSyncHandlerProvider.get());
    return instance;
  }

  public static CalendarSyncHandlerFactory create(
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
    return new CalendarSyncHandlerFactory(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, downSyncHandlerProvider, upSyncHandlerProvider);
  }

  /**
   * Plain construction without injection. get() uses it, and callers that inject the fields
   * themselves can use it too.
   */
  public static MSCalendarSyncHandler newInstance() {
    return new MSCalendarSyncHandler();
  }
}
