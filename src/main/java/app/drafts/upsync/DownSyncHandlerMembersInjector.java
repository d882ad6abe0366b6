/*
 * Injects an already constructed MSMailDownSyncHandler with the same nine dependencies that
 * DownSyncHandlerFactory supplies, for handlers created outside that factory. injectMembers()
 * reads each provider once and writes the values in the same order as the factory: eight shared
 * fields through EwsCommandInjector2, then the sync parser through this class's own static setter.
 * DownSyncHandlerFactory also calls the static injectSyncParser, so the two classes must change
 * together when a dependency is added or removed.
 */
package app.drafts.upsync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.exchange.sync.SyncParams;
import app.routing.ExchangeApiRouter;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import ews.mail.RalbeNixParser;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

@QualifierMetadata
@DaggerGenerated
public final class DownSyncHandlerMembersInjector implements MembersInjector<MSMailDownSyncHandler> {
    /**
     * Providers are kept for the injector's lifetime and queried anew on every injectMembers()
     * call. Two injected handlers get different or the same objects depending on what each
     * provider returns.
     */
    public final Provider<Account> accountProvider;
    public final Provider<android.accounts.Account> androidAccountProvider;
    public final Provider<BaseSyncHandler> ewsCommandMgrProvider;
    public final Provider<ExchangeApiRouter> commonProtocolProvider;
    public final Provider<Context> contextProvider;
    public final Provider<Mailbox> mailboxProvider;
    public final Provider<Integer> priorityProvider;
    public final Provider<SyncParams> syncParamsProvider;
    public final Provider<RalbeNixParser> syncParserProvider;

    public DownSyncHandlerMembersInjector(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<RalbeNixParser> syncParserProvider) {
        this.contextProvider = contextProvider;
        this.accountProvider = accountProvider;
        this.mailboxProvider = mailboxProvider;
        this.androidAccountProvider = androidAccountProvider;
        this.priorityProvider = priorityProvider;
        this.ewsCommandMgrProvider = ewsCommandMgrProvider;
        this.commonProtocolProvider = commonProtocolProvider;
        this.syncParamsProvider = syncParamsProvider;
        this.syncParserProvider = syncParserProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(MSMailDownSyncHandler instance) {
        EwsCommandInjector2.injectContext(instance, this.contextProvider.get());
        EwsCommandInjector2.injectAccount(instance, this.accountProvider.get());
        EwsCommandInjector2.injectMailbox(instance, this.mailboxProvider.get());
        EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccountProvider.get());
        // intValue() unboxes the provided Integer. A null from priorityProvider throws
        // NullPointerException after context, account, mailbox and Android account are already
        // passed on, and the fields that follow stay unset.
        EwsCommandInjector2.injectPriority(instance, this.priorityProvider.get().intValue());
        EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProvider.get());
        EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider.get());
        EwsCommandInjector2.injectSyncParams(instance, this.syncParamsProvider.get());
        injectSyncParser(instance, this.syncParserProvider.get());
    }

    /**
     * Returns the MembersInjector interface type, so callers reach only injectMembers() and not
     * the provider fields.
     */
    public static MembersInjector<MSMailDownSyncHandler> create(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<RalbeNixParser> syncParserProvider) {
        return new DownSyncHandlerMembersInjector(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, syncParserProvider);
    }

    /**
     * Records the fully qualified name of the field this setter writes.
     */
    @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.mail.MSMailDownSyncHandler.syncParser")
    public static void injectSyncParser(MSMailDownSyncHandler instance, RalbeNixParser syncParser) {
        // This is a plain field assignment, so syncParser must be visible to this package. A null
        // argument is stored as is.
        instance.syncParser = syncParser;
    }
}
