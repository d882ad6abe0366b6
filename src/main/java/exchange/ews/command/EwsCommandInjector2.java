/*
 * Dagger's generated members injector for SyncParserBase: it keeps one provider per injected field
 * and, when injectMembers runs, takes a value from each and writes it straight into the matching
 * public field. The sync graph builds it through create. Each static setter is a plain assignment
 * with no checks, so whatever a provider returns, null included, ends up in the field.
 * getAnchorEmail and isSyncDisabled read mailbox, so injection has to finish before either is
 * called.
 */
package exchange.ews.command;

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

/**
 * Fills the eight fields of {@link SyncParserBase}; the injectors of its subclasses call the
 * static setters.
 */
@QualifierMetadata
@DaggerGenerated
public final class EwsCommandInjector2 implements MembersInjector<SyncParserBase> {
  /**
   * Providers are kept instead of values, so every injectMembers call asks for fresh ones; whether
   * they are the same objects each time depends on the graph's bindings.
   */
  public final Provider<Context> contextProvider;

  public final Provider<Account> accountProvider;

  public final Provider<Mailbox> mailboxProvider;

  public final Provider<android.accounts.Account> androidAccountProvider;

  /**
   * Boxed here because providers deal in objects; the field it fills is a primitive int.
   */
  public final Provider<Integer> priorityProvider;

  public final Provider<BaseSyncHandler> ewsCommandMgrProvider;

  public final Provider<ExchangeApiRouter> commonProtocolProvider;

  public final Provider<SyncParams> syncParamsProvider;

  /**
   * Only stores the providers; none is called until injectMembers.
   */
  public EwsCommandInjector2(Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider) {
    // Assignments only: a null provider is not caught here and would fail later, at its get()
    // call.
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
   * Takes the arguments in the constructor's order and returns the injector as its MembersInjector
   * interface.
   */
  public static MembersInjector<SyncParserBase> create(Provider<Context> contextProvider,
      Provider<Account> accountProvider,
      Provider<Mailbox> mailboxProvider,
      Provider<android.accounts.Account> androidAccountProvider,
      Provider<Integer> priorityProvider,
      Provider<BaseSyncHandler> ewsCommandMgrProvider,
      Provider<ExchangeApiRouter> commonProtocolProvider,
      Provider<SyncParams> syncParamsProvider) {
    return new EwsCommandInjector2(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider);
  }

  /**
   * Calls each provider once, in field declaration order; if one throws, the fields before it stay
   * set and those after it keep their old values.
   */
  @Override
  public void injectMembers(SyncParserBase instance) {
    injectContext(instance, contextProvider.get());
    injectAccount(instance, accountProvider.get());
    injectMailbox(instance, mailboxProvider.get());
    injectAndroidAccount(instance, androidAccountProvider.get());
    // The Integer is auto-unboxed for the int parameter, so a null from the provider throws
    // NullPointerException.
    injectPriority(instance, priorityProvider.get());
    // The field holds the handler, not the executor itself; SyncParserBase.getComponent returns
    // it, so callers reach the executor through it.
    injectEwsCommandMgr(instance, ewsCommandMgrProvider.get());
    injectCommonProtocol(instance, commonProtocolProvider.get());
    injectSyncParams(instance, syncParamsProvider.get());
  }

  @InjectedFieldSignature("exchange.ews.command.SyncParserBase.context")
  public static void injectContext(SyncParserBase instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("exchange.ews.command.SyncParserBase.account")
  public static void injectAccount(SyncParserBase instance, Account account) {
    instance.account = account;
  }

  @InjectedFieldSignature("exchange.ews.command.SyncParserBase.mailbox")
  public static void injectMailbox(SyncParserBase instance, Mailbox mailbox) {
    instance.mailbox = mailbox;
  }

  @InjectedFieldSignature("exchange.ews.command.SyncParserBase.androidAccount")
  public static void injectAndroidAccount(SyncParserBase instance, android.accounts.Account androidAccount) {
    instance.androidAccount = androidAccount;
  }

  @InjectedFieldSignature("exchange.ews.command.SyncParserBase.priority")
  public static void injectPriority(SyncParserBase instance, int priority) {
    instance.priority = priority;
  }

  @InjectedFieldSignature("exchange.ews.command.SyncParserBase.ewsCommandMgr")
  public static void injectEwsCommandMgr(SyncParserBase instance, BaseSyncHandler ewsCommandMgr) {
    instance.ewsCommandMgr = ewsCommandMgr;
  }

  @InjectedFieldSignature("exchange.ews.command.SyncParserBase.commonProtocol")
  public static void injectCommonProtocol(SyncParserBase instance, ExchangeApiRouter commonProtocol) {
    instance.commonProtocol = commonProtocol;
  }

  @InjectedFieldSignature("exchange.ews.command.SyncParserBase.syncParams")
  public static void injectSyncParams(SyncParserBase instance, SyncParams syncParams) {
    instance.syncParams = syncParams;
  }

}
