package com.jalvidor.email.service;

import android.content.Intent;

/**
 * Sync adapter service for IMAP accounts, backed by the ImapService.
 *
 */
public class ImapSyncAdapterService extends PopImapSyncAdapterService {

    public ImapSyncAdapterService() {
        // ImapService goes to the superclass, while createServiceIntent targets this adapter
        // class.
        super(ImapService.class);
    }

    @Override
    public Intent createServiceIntent() {
        return new Intent(this, ImapSyncAdapterService.class);
    }

}
