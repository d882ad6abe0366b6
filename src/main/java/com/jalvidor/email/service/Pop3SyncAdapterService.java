/*
 * Ties the shared POP/IMAP sync adapter service to the Pop3Service worker and builds intents that
 * target this same service class.
 */
package com.jalvidor.email.service;

import android.content.Intent;

/**
 * POP3 implementation of the SyncAdapterService.
 */
public class Pop3SyncAdapterService extends PopImapSyncAdapterService {

    public Pop3SyncAdapterService() {
        super(Pop3Service.class);
    }

    @Override
    public Intent createServiceIntent() {
        return new Intent(this, Pop3SyncAdapterService.class);
    }

}
