package exchange.ews.command;

import android.content.ContentResolver;
import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.contacts.contract.ContactsUris;

import javax.inject.Inject;

import app.drafts.upsync.MailboxAccountResolver;
import app.logging11.Logger2;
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

    /**
     * The mailbox the sync's requests are anchored at: the address of the account owning this
     * mailbox (as MSMailDownSyncHandler resolves its request's owner email); null when none has one.
     */
    public String getAnchorEmail() {
        return MailboxAccountResolver.INSTANCE.resolveAccountAddress(context, account, mailbox.id);
    }

    /**
     * Whether the user turned automatic sync off for this mailbox's authority on the account
     * (as EmailConversationCursor.isSyncDisabled reads it; authority per mailbox type as
     * EmailSyncAdapterService.getSyncAuthority picks it).
     */
    public boolean isSyncDisabled() {
        final String authority;
        if (mailbox.type == Mailbox.TYPE_CALENDAR) {
            authority = CalendarUris.getAuthority(account);
        } else if (mailbox.type == Mailbox.TYPE_CONTACTS) {
            authority = ContactsUris.getAuthority(account);
        } else {
            authority = "com.jalvidor.email.provider";
        }
        return !ContentResolver.getSyncAutomatically(androidAccount, authority);
    }

    /**
     * Records that a part of this sync completed (a write-only record, as ProviderQueries' failure
     * records: logged, nothing in the tree reads it).
     */
    public void markSyncComplete(boolean complete) {
        Logger2.info("SyncParserBase", "Sync of mailbox [%d] complete: %b", mailbox.id, complete);
    }
}
