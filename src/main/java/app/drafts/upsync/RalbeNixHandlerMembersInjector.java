/*
 * Dagger members injector that fills an MSRalbeNixHandler created elsewhere, for example by its
 * no-arg constructor, instead of building one. injectMembers() reads each of its ten providers
 * once per call. It writes the values in the same order as RalbeNixHandlerFactory.get(): eight
 * shared fields through EwsCommandInjector2, then the down-sync handler, then the up-sync handler.
 * Its two static setters are the only code in this class that assigns MSRalbeNixHandler fields
 * directly.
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
import exchange.ews.command.BaseSyncHandler;
import exchange.ews.command.EwsCommandInjector2;

/**
 * Injects an existing MSRalbeNixHandler with the same ten dependencies as RalbeNixHandlerFactory.
 * Adding a dependency means changing both classes.
 */
@QualifierMetadata
@DaggerGenerated
public final class RalbeNixHandlerMembersInjector implements MembersInjector<MSRalbeNixHandler> {
    public final Provider<Account> accountProvider;
    public final Provider<android.accounts.Account> androidAccountProvider;
    public final Provider<BaseSyncHandler> ewsCommandMgrProvider;
    public final Provider<ExchangeApiRouter> commonProtocolProvider;
    public final Provider<Context> contextProvider;
    /**
     * Queried once per injectMembers() call. Whether repeated injections share a down-sync handler
     * depends on what this provider returns.
     */
    public final Provider<MSMailDownSyncHandler> downSyncHandlerProvider;
    public final Provider<Mailbox> mailboxProvider;
    public final Provider<Integer> priorityProvider;
    public final Provider<SyncParams> syncParamsProvider;
    public final Provider<MailUpSyncHandler> upSyncHandlerProvider;

    /**
     * Providers are stored here, not called, so no dependency is obtained until injectMembers()
     * runs.
     */
    public RalbeNixHandlerMembersInjector(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<MSMailDownSyncHandler> downSyncHandlerProvider, Provider<MailUpSyncHandler> upSyncHandlerProvider) {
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

    @Override // dagger.MembersInjector
    public void injectMembers(MSRalbeNixHandler instance) {
        EwsCommandInjector2.injectContext(instance, this.contextProvider.get());
        EwsCommandInjector2.injectAccount(instance, this.accountProvider.get());
        EwsCommandInjector2.injectMailbox(instance, this.mailboxProvider.get());
        EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccountProvider.get());
        // Unboxing with intValue() means a null priority throws here, after context, account,
        // mailbox and Android account are already passed on.
        EwsCommandInjector2.injectPriority(instance, this.priorityProvider.get().intValue());
        EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProvider.get());
        EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider.get());
        EwsCommandInjector2.injectSyncParams(instance, this.syncParamsProvider.get());
        // The nested handlers are written last. Both setters store whatever the providers return,
        // including null, and replace any earlier value.
        injectDownSyncHandler(instance, this.downSyncHandlerProvider.get());
        injectUpSyncHandler(instance, this.upSyncHandlerProvider.get());
    }

    /**
     * Declared to return MembersInjector, so callers reach only injectMembers() through this
     * factory method.
     */
    public static MembersInjector<MSRalbeNixHandler> create(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<MSMailDownSyncHandler> downSyncHandlerProvider, Provider<MailUpSyncHandler> upSyncHandlerProvider) {
        return new RalbeNixHandlerMembersInjector(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, downSyncHandlerProvider, upSyncHandlerProvider);
    }

    /**
     * These static setters are also called by RalbeNixHandlerFactory, so changing one changes both
     * injection paths.
     */
    @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.mail.MSRalbeNixHandler.downSyncHandler")
    public static void injectDownSyncHandler(MSRalbeNixHandler instance, MSMailDownSyncHandler downSyncHandler) {
        // This is a direct field write, so the field must be accessible from this package. A
        // second call simply replaces the stored handler.
        instance.downSyncHandler = downSyncHandler;
    }

    /**
     * Records the fully qualified name of the field the setter below assigns.
     */
    @InjectedFieldSignature("com.jalvidor.exchange.ews.handler.mail.MSRalbeNixHandler.upSyncHandler")
    public static void injectUpSyncHandler(MSRalbeNixHandler instance, MailUpSyncHandler upSyncHandler) {
        // Direct field write, so upSyncHandler must be accessible from this package.
        instance.upSyncHandler = upSyncHandler;
    }
}
