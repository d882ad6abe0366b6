/*
 * Dagger factory that builds a MailUpSyncHandler by field injection and returns a new handler on
 * every get(). The handler is created with its no-arg constructor and given eight shared fields
 * through EwsCommandInjector2, in the same order as the other handler factories here. It then
 * receives an outbox delegate and a drafts delegate through MailUpSyncHandlerInjector. Each of the
 * ten providers is read once per get(), in that order.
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UpSyncHandlerFactory implements Factory<MailUpSyncHandler> {
    public final Provider<Account> accountProvider;
    public final Provider<android.accounts.Account> androidAccountProvider;
    public final Provider<BaseSyncHandler> ewsCommandMgrProvider;
    public final Provider<ExchangeApiRouter> commonProtocolProvider;
    public final Provider<Context> contextProvider;
    /**
     * Supplies the drafts delegate, the last value written in get(), after the outbox delegate.
     */
    public final Provider<DraftsUpSyncDelegate> draftsSyncDelegateProvider;
    public final Provider<Mailbox> mailboxProvider;
    public final Provider<MSOutboxUpSyncDelegate> outboxSyncDelegateProvider;
    public final Provider<Integer> priorityProvider;
    public final Provider<SyncParams> syncParamsProvider;

    /**
     * The outbox provider comes before the drafts provider here and in create(). Their types
     * differ, so mixing them up fails to compile rather than crossing the delegates.
     */
    public UpSyncHandlerFactory(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<MSOutboxUpSyncDelegate> outboxSyncDelegateProvider, Provider<DraftsUpSyncDelegate> draftsSyncDelegateProvider) {
        this.contextProvider = contextProvider;
        this.accountProvider = accountProvider;
        this.mailboxProvider = mailboxProvider;
        this.androidAccountProvider = androidAccountProvider;
        this.priorityProvider = priorityProvider;
        this.ewsCommandMgrProvider = ewsCommandMgrProvider;
        this.commonProtocolProvider = commonProtocolProvider;
        this.syncParamsProvider = syncParamsProvider;
        this.outboxSyncDelegateProvider = outboxSyncDelegateProvider;
        this.draftsSyncDelegateProvider = draftsSyncDelegateProvider;
    }

    @Override
    public MailUpSyncHandler get() {
        // Fields are injected only after construction, so the MailUpSyncHandler constructor runs
        // without context, account, mailbox or delegates.
        MailUpSyncHandler mailUpSyncHandler = newInstance();
        EwsCommandInjector2.injectContext(mailUpSyncHandler, this.contextProvider.get());
        EwsCommandInjector2.injectAccount(mailUpSyncHandler, this.accountProvider.get());
        EwsCommandInjector2.injectMailbox(mailUpSyncHandler, this.mailboxProvider.get());
        EwsCommandInjector2.injectAndroidAccount(mailUpSyncHandler, this.androidAccountProvider.get());
        // intValue() unboxes the priority. A null Integer throws NullPointerException, and get()
        // returns nothing, though four values have already been passed to the discarded handler.
        EwsCommandInjector2.injectPriority(mailUpSyncHandler, this.priorityProvider.get().intValue());
        EwsCommandInjector2.injectEwsCommandMgr(mailUpSyncHandler, this.ewsCommandMgrProvider.get());
        EwsCommandInjector2.injectCommonProtocol(mailUpSyncHandler, this.commonProtocolProvider.get());
        EwsCommandInjector2.injectSyncParams(mailUpSyncHandler, this.syncParamsProvider.get());
        // Both delegates go through static setters in MailUpSyncHandlerInjector, so the write
        // logic for them lives there, and changing it affects every caller of those setters.
        MailUpSyncHandlerInjector.injectOutboxSyncDelegate(mailUpSyncHandler, this.outboxSyncDelegateProvider.get());
        MailUpSyncHandlerInjector.injectDraftsSyncDelegate(mailUpSyncHandler, this.draftsSyncDelegateProvider.get());
        return mailUpSyncHandler;
    }

    public static UpSyncHandlerFactory create(Provider<Context> contextProvider, Provider<Account> accountProvider, Provider<Mailbox> mailboxProvider, Provider<android.accounts.Account> androidAccountProvider, Provider<Integer> priorityProvider, Provider<BaseSyncHandler> ewsCommandMgrProvider, Provider<ExchangeApiRouter> commonProtocolProvider, Provider<SyncParams> syncParamsProvider, Provider<MSOutboxUpSyncDelegate> outboxSyncDelegateProvider, Provider<DraftsUpSyncDelegate> draftsSyncDelegateProvider) {
        return new UpSyncHandlerFactory(contextProvider, accountProvider, mailboxProvider, androidAccountProvider, priorityProvider, ewsCommandMgrProvider, commonProtocolProvider, syncParamsProvider, outboxSyncDelegateProvider, draftsSyncDelegateProvider);
    }

    /**
     * Yields a handler with no fields injected. Code calling it directly must supply the ten
     * dependencies itself.
     */
    public static MailUpSyncHandler newInstance() {
        return new MailUpSyncHandler();
    }
}
