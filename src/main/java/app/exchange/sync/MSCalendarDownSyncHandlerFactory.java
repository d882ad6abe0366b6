package app.exchange.sync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.calendar.categories.EventCategoriesRepository;
import app.routing.ExchangeApiRouter;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import ews.calendar.MSCalendarSyncParser;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

/**
 * Makes MSCalendarDownSyncHandler with its no-argument constructor, then sets the eight base fields
 * and its two own @Inject fields (the calendar sync parser, the categories repository).
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MSCalendarDownSyncHandlerFactory implements Factory<MSCalendarDownSyncHandler> {
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  public final Provider<MSCalendarSyncParser> calendarSyncParserProvider;

  public final Provider<EventCategoriesRepository> categoriesRepoProvider;

  public MSCalendarDownSyncHandlerFactory(Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<MSCalendarSyncParser> calendarSyncParserProvider,
      Provider<EventCategoriesRepository> categoriesRepoProvider) {
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
    this.mailboxProvider = mailboxProvider;
    this.androidAccountProvider = androidAccountProvider;
    this.priorityProvider = priorityProvider;
    this.ewsCommandMgrProvider = ewsCommandMgrProvider;
    this.commonProtocolProvider = commonProtocolProvider;
    this.syncParamsProvider = syncParamsProvider;
    this.calendarSyncParserProvider = calendarSyncParserProvider;
    this.categoriesRepoProvider = categoriesRepoProvider;
  }

  @Override
  public MSCalendarDownSyncHandler get() {
    MSCalendarDownSyncHandler instance = newInstance();
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get().intValue());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    MSCalendarDownSyncHandlerMembersInjector.injectCalendarSyncParser(instance, calendarSyncParserProvider.get());
    MSCalendarDownSyncHandlerMembersInjector.injectCategoriesRepo(instance, categoriesRepoProvider.get());
    return instance;
  }

  public static MSCalendarDownSyncHandlerFactory create(Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<MSCalendarSyncParser> calendarSyncParserProvider,
      Provider<EventCategoriesRepository> categoriesRepoProvider) {
    return new MSCalendarDownSyncHandlerFactory(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, calendarSyncParserProvider, categoriesRepoProvider);
  }

  public static MSCalendarDownSyncHandler newInstance() {
    return new MSCalendarDownSyncHandler();
  }
}
