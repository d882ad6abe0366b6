package com.jalvidor.unified.providers;

import android.net.Uri;

import com.jalvidor.emailcommon.provider.EmailContent;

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

    /**
     * The quick responses of an account (content://AUTHORITY/quickresponse/account/id): each row's
     * id, text and its own URI (content://AUTHORITY/quickresponse/id, the row the edit dialog
     * updates), which the QuickResponse table has no column for, so the query makes it.
     */
    public static final String[] QUICK_RESPONSE_PROJECTION = {
            EmailContent.QuickResponseItem.ID,
            EmailContent.QuickResponseItem.TEXT,
            "'" + EmailContent.AUTHORITY_URI + "/quickresponse/' || " + EmailContent.QuickResponseItem.ID
                    + " AS uri"
    };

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

    /** Whether an attachment URI is restricted. Stated nowhere in the tree; the closed answer. */
    public static boolean isRestrictedUri(String uri) {
        return true;
    }
}
