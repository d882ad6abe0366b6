/*
 * Dagger factory for MSRalbeNixHandler whose get() wires ten providers into a new handler on every
 * call. The two nested handlers come from downSyncHandlerProvider and upSyncHandlerProvider and
 * are set through the static setters of RalbeNixHandlerMembersInjector, so this factory and that
 * injector write those two fields with the same code. The eight shared fields go through
 * EwsCommandInjector2, using the same calls that DownSyncHandlerFactory and UpSyncHandlerFactory
 * make for their handlers.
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
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

/**
 * Builds an MSRalbeNixHandler with no-arg construction, then the eight shared fields, then the
 * down-sync and up-sync handlers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RalbeNixHandlerFactory implements Factory<MSRalbeNixHandler> {
    public final Provider<Account> accountProvider;
    public final Provider<android.accounts.Account> androidAccountProvider;
    public final Provider<BaseSyncHandler> ewsCommandMgrProvider;
    public final Provider<ExchangeApiRouter> commonProtocolProvider;
    public final Provider<Context> contextProvider;
    /**
     * Yields the nested down-sync handler and is asked once per get(). Two MSRalbeNixHandler
     * objects share a down-sync handler only if this provider returns the same object twice.
     */
    public final Provider<MSMailDownSyncHandler> downSyncHandlerProvider;
    public final Provider<Mailbox> mailboxProvider;
    public final Provider<Integer> priorityProvider;
    public final Provider<SyncParams> syncParamsProvider;
    /**
     * Up-sync counterpart of downSyncHandlerProvider, read right after it within each get().
     */
    public final Provider<MailUpSyncHandler> upSyncHandlerProvider;

    /**
     * Constructor parameters follow the order in which get() runs the injections, with the two
     * nested-handler providers last. create() forwards its arguments in the same order.
     */
    public RalbeNixHandlerFactory(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<MSMailDownSyncHandler> downSyncHandlerProvider, Provider<MailUpSyncHandler> upSyncHandlerProvider) {
        this.contextProvider = contextProvider;
        this.accountProvider = accountProvider;
        this.mailboxProvider = mailboxProvider;
        this.androidAccountProvider = androidAccountProvider;
        this.priorityProvider = priorityProvider;
        this.ewsCommandMgrProvider = ewsCommandMgrProvider;
        this.commonProtocolProvider = commonProtocolProvider;
        this.syncParamsProvider = syncParamsProvider;
        this.downSyncHandlerProvider = downSyncHandlerProvider;
        this.upSyncHandlerProvider = upSyncHandlerProvider;
    }

    @Override
    public MSRalbeNixHandler get() {
        // The handler is built with no arguments first, so its constructor cannot rely on any
        // injected field.
        MSRalbeNixHandler ralbeNixHandler = newInstance();
        EwsCommandInjector2.injectContext(ralbeNixHandler, this.contextProvider.get());
        EwsCommandInjector2.injectAccount(ralbeNixHandler, this.accountProvider.get());
        EwsCommandInjector2.injectMailbox(ralbeNixHandler, this.mailboxProvider.get());
        EwsCommandInjector2.injectAndroidAccount(ralbeNixHandler, this.androidAccountProvider.get());
        // A null priority makes intValue() throw NullPointerException, leaving the handler half
        // injected and never returned.
        EwsCommandInjector2.injectPriority(ralbeNixHandler, this.priorityProvider.get().intValue());
        EwsCommandInjector2.injectEwsCommandMgr(ralbeNixHandler, this.ewsCommandMgrProvider.get());
        EwsCommandInjector2.injectCommonProtocol(ralbeNixHandler, this.commonProtocolProvider.get());
        EwsCommandInjector2.injectSyncParams(ralbeNixHandler, this.syncParamsProvider.get());
        // If either nested provider throws, get() is aborted after the shared fields are already
        // set, and no handler is returned.
        RalbeNixHandlerMembersInjector.injectDownSyncHandler(ralbeNixHandler, this.downSyncHandlerProvider.get());
        RalbeNixHandlerMembersInjector.injectUpSyncHandler(ralbeNixHandler, this.upSyncHandlerProvider.get());
        return ralbeNixHandler;
    }

    public static RalbeNixHandlerFactory create(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<MSMailDownSyncHandler> downSyncHandlerProvider, Provider<MailUpSyncHandler> upSyncHandlerProvider) {
        return new RalbeNixHandlerFactory(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, downSyncHandlerProvider, upSyncHandlerProvider);
    }

    /**
     * Returns an uninjected handler. Callers that use it directly must inject it themselves, for
     * example with RalbeNixHandlerMembersInjector.
     */
    public static MSRalbeNixHandler newInstance() {
        return new MSRalbeNixHandler();
    }
}
