package app.exchange.sync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.calendar.categories.EventCategoriesRepository;
import app.routing.ExchangeApiRouter;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import ews.calendar.MSCalendarSyncParser;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

/**
 * Sets MSCalendarDownSyncHandler's eight base fields and its two own @Inject fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class MSCalendarDownSyncHandlerMembersInjector implements MembersInjector<MSCalendarDownSyncHandler> {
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

  public MSCalendarDownSyncHandlerMembersInjector(Provider<Context> contextProvider,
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
  public void injectMembers(MSCalendarDownSyncHandler instance) {
    EwsCommandInjector2.injectContext(instance, contextProvider.get());
    EwsCommandInjector2.injectAccount(instance, accountProvider.get());
    EwsCommandInjector2.injectMailbox(instance, mailboxProvider.get());
    EwsCommandInjector2.injectAndroidAccount(instance, androidAccountProvider.get());
    EwsCommandInjector2.injectPriority(instance, priorityProvider.get().intValue());
    EwsCommandInjector2.injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    EwsCommandInjector2.injectCommonProtocol(instance, commonProtocolProvider.get());
    EwsCommandInjector2.injectSyncParams(instance, syncParamsProvider.get());
    injectCalendarSyncParser(instance, calendarSyncParserProvider.get());
    injectCategoriesRepo(instance, categoriesRepoProvider.get());
  }

  public static MembersInjector<MSCalendarDownSyncHandler> create(Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider,
      Provider<MSCalendarSyncParser> calendarSyncParserProvider,
      Provider<EventCategoriesRepository> categoriesRepoProvider) {
    return new MSCalendarDownSyncHandlerMembersInjector(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, calendarSyncParserProvider, categoriesRepoProvider);
  }

  @InjectedFieldSignature("app.exchange.sync.MSCalendarDownSyncHandler.calendarSyncParser")
  public static void injectCalendarSyncParser(MSCalendarDownSyncHandler instance, MSCalendarSyncParser calendarSyncParser) {
    instance.calendarSyncParser = calendarSyncParser;
  }

  @InjectedFieldSignature("app.exchange.sync.MSCalendarDownSyncHandler.categoriesRepo")
  public static void injectCategoriesRepo(MSCalendarDownSyncHandler instance, EventCategoriesRepository categoriesRepo) {
    instance.categoriesRepo = categoriesRepo;
  }
}
