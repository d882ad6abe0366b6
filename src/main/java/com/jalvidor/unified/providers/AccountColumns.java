package com.jalvidor.unified.providers;

import android.net.Uri;

/**
 * The UI provider's contract under the name callers outside the unified package use. The
 * contract itself stands in {@link UIProvider}; these names answer the same projections, URIs and
 * URI parts.
 */
public final class AccountColumns {

    public static final String[] ACCOUNT_PROJECTION = UIProvider.ACCOUNTS_PROJECTION;

    /** The accounts' projection: what a query of the accounts list (MailAppProvider) answers. */
    public static final String[] PROJECTION = ACCOUNT_PROJECTION;

    public static final String[] FOLDER_PROJECTION = UIProvider.FOLDERS_PROJECTION;

    public static final String[] MESSAGE_PROJECTION = UIProvider.MESSAGE_PROJECTION;

    public static final String[] ATTACHMENT_PROJECTION = UIProvider.ATTACHMENT_PROJECTION;

    public static final String[] ACTION_PROJECTION = UIProvider.ACTION_PROJECTION;

    /** The actions of the message list (queried with ACTION_PROJECTION). */
    public static final Uri CONTENT_URI = UIProvider.ACTION_URI;

    private AccountColumns() {
    }

    /** The account id of an attachment URI (content://authority/accountId/attachmentId/...). */
    public static long getAccountId(Uri attachmentUri) {
        return UIProvider.getAccountId(attachmentUri);
    }

    /** The attachment id of an attachment URI (content://authority/accountId/attachmentId/...). */
    public static long getAttachmentId(Uri attachmentUri) {
        return UIProvider.getAttachmentId(attachmentUri);
    }
}
