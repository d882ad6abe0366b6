package com.jalvidor.email.service;

import android.content.Context;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

/**
 * The POP3 worker service (Pop3SyncAdapterService binds it): the inbox's message sync of
 * ImapService (the UIDL list, on javax.mail's POP3 store).
 */
public class Pop3Service extends ImapPopWorkerService {

    @Override
    public int performMailboxSync(Context context, Account account, Mailbox mailbox,
            int deltaMessageCount, boolean uiRefresh) throws MessagingException {
        return ImapService.syncMessages(context, account, mailbox);
    }

    @Override
    public int performAccountSync(Context unused, Account account, boolean incremental)
            throws MessagingException {
        return ImapService.syncAccountMessages(this, account);
    }
}
