package accounts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.util.ArrayList;
import java.util.List;

import app.calendar.provider.AttachmentAuthority;
import logging.Logger;

/**
 * The file manager's access to the mail accounts and their attachments (FileManagerActivity,
 * FMObfuscationService, FileManagerUpgradeReceiver): lists the accounts, and resets the ui state
 * of attachments whose files the file manager deleted, in the email provider or, for calendar
 * attachments, the calendar provider. It does in process what FMService's binder does for the
 * bound file manager (getAllAccounts, updateAttachmentUiState, clearUiState).
 */
public class AccountLoader {

    public static final String LOG_TAG = LogTags.prefixTag("AccountLoader");

    /** Attachment type of an email attachment; any other type is a calendar attachment. */
    public static final int EMAIL_PROVIDER_TYPE = 0;

    private static final String EMAIL_AUTHORITY = "com.jalvidor.email.provider";

    private final Context context;

    public AccountLoader(final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return every mail account, in the provider's order
     */
    public List<Account> loadAccounts() {
        return Account.getAllAccounts(context);
    }

    /**
     * Sets the ui state of the given attachments back to 0 (not saved), once their files are
     * deleted. attachmentTypes runs in parallel to attachmentIds: {@link #EMAIL_PROVIDER_TYPE}
     * for an email attachment, any other value for a calendar one.
     */
    public void onAttachmentsDeleted(final long[] attachmentIds, final int[] attachmentTypes) {
        final ContentValues values = new ContentValues(1);
        values.put(EmailContent.AttachmentColumns.UI_STATE, 0);
        final ArrayList<ContentProviderOperation> emailOps = new ArrayList<>();
        final ArrayList<ContentProviderOperation> calendarOps = new ArrayList<>();
        for (int i = 0; i < attachmentIds.length; i++) {
            final String[] args = {String.valueOf(attachmentIds[i])};
            if (attachmentTypes[i] == EMAIL_PROVIDER_TYPE) {
                emailOps.add(ContentProviderOperation.newUpdate(EmailContent.Attachment.CONTENT_URI)
                        .withSelection("_id=?", args).withValues(values).build());
            } else {
                calendarOps.add(ContentProviderOperation
                        .newUpdate(AttachmentAuthority.CalendarAttachmentUris.getContentUri())
                        .withSelection("_id=?", args).withValues(values).build());
            }
        }
        final ContentResolver resolver = context.getContentResolver();
        try {
            if (!emailOps.isEmpty()) {
                resolver.applyBatch(EMAIL_AUTHORITY, emailOps);
            }
            if (!calendarOps.isEmpty()) {
                resolver.applyBatch(AttachmentAuthority.getAuthority(), calendarOps);
            }
        } catch (RemoteException | OperationApplicationException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "Failed to reset the ui state of deleted attachments");
        }
    }

    /**
     * Sets the ui state of every email attachment back to 0 (not saved), once the file manager
     * dropped all its files.
     */
    public void reset() {
        final ContentValues values = new ContentValues(1);
        values.put(EmailContent.AttachmentColumns.UI_STATE, 0);
        context.getContentResolver().update(EmailContent.Attachment.CONTENT_URI, values, null, null);
    }
}
