package exchange.ews.command;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import javax.inject.Inject;

import app.exchange.sync.SyncParams;
import app.routing.ExchangeApiRouter;

/**
 * Base of the parts of one EWS sync (handlers, parsers, delegates): the sync's graph fills in the
 * account, mailbox and settings it runs for (see {@link EwsCommandInjector2}).
 */
public abstract class SyncParserBase {

    @Inject
    public Context context;

    @Inject
    public Account account;

    @Inject
    public Mailbox mailbox;

    @Inject
    public android.accounts.Account androidAccount;

    /**
     * The sync type, which is also the priority of the commands the sync sends.
     */
    @Inject
    public int priority;

    @Inject
    public BaseSyncHandler ewsCommandMgr;

    @Inject
    public ExchangeApiRouter commonProtocol;

    @Inject
    public SyncParams syncParams;

    public Context context() {
        return context;
    }

    public Account account() {
        return account;
    }

    public Mailbox mailbox() {
        return mailbox;
    }

    public SyncParams syncParams() {
        return syncParams;
    }

    /**
     * The holder of the command executor that this sync's commands run through.
     */
    public BaseSyncHandler getComponent() {
        return ewsCommandMgr;
    }
}
