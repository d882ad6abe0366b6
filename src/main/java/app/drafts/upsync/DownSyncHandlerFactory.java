/*
 * Dagger factory that builds an MSMailDownSyncHandler by field injection rather than by
 * constructor arguments. get() first creates the handler with its no-arg constructor. It then sets
 * eight shared fields through EwsCommandInjector2 and finally the sync parser through
 * DownSyncHandlerMembersInjector, pulling one value from each of the nine providers per call.
 * create() and the public constructor are two interchangeable ways to wire the providers in.
 */
package app.drafts.upsync;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.exchange.sync.SyncParams;
import app.routing.ExchangeApiRouter;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import ews.mail.RalbeNixParser;
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownSyncHandlerFactory implements Factory<MSMailDownSyncHandler> {
    /**
     * Each provider is read once per get(), and the factory keeps no built handler, so every call
     * returns a new MSMailDownSyncHandler.
     */
    public final Provider<Account> accountProvider;
    public final Provider<android.accounts.Account> androidAccountProvider;
    public final Provider<BaseSyncHandler> ewsCommandMgrProvider;
    public final Provider<ExchangeApiRouter> commonProtocolProvider;
    public final Provider<Context> contextProvider;
    public final Provider<Mailbox> mailboxProvider;
    /**
     * The priority is boxed here, and get() unboxes it with intValue(). If this provider yields
     * null, get() throws NullPointerException before the handler is returned.
     */
    public final Provider<Integer> priorityProvider;
    public final Provider<SyncParams> syncParamsProvider;
    public final Provider<RalbeNixParser> syncParserProvider;

    public DownSyncHandlerFactory(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<RalbeNixParser> syncParserProvider) {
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

    @Override
    public MSMailDownSyncHandler get() {
        // Construction happens before any injection, so none of the injected fields are set yet
        // while the handler's constructor runs.
        MSMailDownSyncHandler dst = newInstance();
        EwsCommandInjector2.injectContext(dst, this.contextProvider.get());
        EwsCommandInjector2.injectAccount(dst, this.accountProvider.get());
        EwsCommandInjector2.injectMailbox(dst, this.mailboxProvider.get());
        EwsCommandInjector2.injectAndroidAccount(dst, this.androidAccountProvider.get());
        EwsCommandInjector2.injectPriority(dst, this.priorityProvider.get().intValue());
        EwsCommandInjector2.injectEwsCommandMgr(dst, this.ewsCommandMgrProvider.get());
        EwsCommandInjector2.injectCommonProtocol(dst, this.commonProtocolProvider.get());
        EwsCommandInjector2.injectSyncParams(dst, this.syncParamsProvider.get());
        // The parser is set by the members injector's static setter, so this factory and
        // DownSyncHandlerMembersInjector share that one assignment. It comes last, after the eight
        // shared fields.
        DownSyncHandlerMembersInjector.injectSyncParser(dst, this.syncParserProvider.get());
        return dst;
    }

    public static DownSyncHandlerFactory create(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<RalbeNixParser> syncParserProvider) {
        return new DownSyncHandlerFactory(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, syncParserProvider);
    }

    /**
     * Only the object is created here. A caller using newInstance() directly gets a handler with
     * no fields injected and must inject it itself, for example through
     * DownSyncHandlerMembersInjector.injectMembers.
     */
    public static MSMailDownSyncHandler newInstance() {
        return new MSMailDownSyncHandler();
    }
}
