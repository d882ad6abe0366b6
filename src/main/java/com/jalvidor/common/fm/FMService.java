/*
 * Bound service whose AIDL binder reads every email account and resets the uiState column of
 * attachment rows to 0 in the email and calendar content providers. On first bind, createBinder
 * stores the service itself as the context. All binder methods reach the ContentResolver through
 * that field, so they need createBinder to have run before they are called. The binder methods are
 * marked as worker-thread calls because they query and update providers synchronously.
 */
package com.jalvidor.common.fm;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import logging.Logger;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.service.LockSafeService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.util.ArrayList;
import java.util.List;

import aidl.IFMService;

import app.calendar.provider.AttachmentAuthority;

public class FMService extends LockSafeService {

    public static final String LOG_TAG = LogTag.getLogTag() + "/FMService";
    /**
     * Type codes used in the attachmentType array. The dispatch code only tests for 0, so any
     * other value, not just 1, is routed to the calendar provider.
     */
    public static final int EMAIL_PROVIDER_TYPE = 0;
    public static final int CALENDAR_PROVIDER_TYPE = 1;

    /**
     * Stays null until createBinder runs. A value assigned before binding is kept rather than
     * replaced.
     */
    public Context context;

    public FMService(){

    }

    /**
     * interface Implementation for interfacing with content resolver.
     */

    public final IFMService.Stub binder = new IFMService.Stub() {
        @Override
        @WorkerThread
        public List<Account> getAllAccounts() {
            ContentResolver contentResolver = FMService.getContext(FMService.this).getContentResolver();
            List<Account> accountList = new ArrayList<>();
            Account account;
            // There is no selection, so every account row is read. A null cursor yields an empty
            // list instead of an error.
            Cursor c = contentResolver.query(Account.CONTENT_URI, Account.FULL_PROJECTION,
                    null, null, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        account = new Account();
                        account.restoreFromCursor(c);
                        accountList.add(account);
                    }
                } finally {
                    // Closing in finally releases the cursor even if restoreFromCursor throws
                    // partway through the rows.
                    c.close();
                }
            }
            return accountList;
        }

        @Override
        @WorkerThread
        public void clearUiState() {
            // The null selection updates every attachment row in the email provider. Calendar
            // attachments are left untouched here.
            ContentValues contentValue = new ContentValues(1);
            contentValue.put("uiState", 0);
            ContentResolver contentResolver = FMService.getContext(FMService.this).getContentResolver();
            contentResolver.update(EmailContent.Attachment.CONTENT_URI, contentValue, null, null);
        }

        @Override
        @WorkerThread
        public void updateAttachmentUiState(@NonNull long[] attachmentIdList, @NonNull int[] attachmentType) {
            ContentValues values = new ContentValues(1);
            values.put("uiState", 0);

            ArrayList<ContentProviderOperation> attachmentOpsForEmails = new ArrayList<> ();
            ArrayList<ContentProviderOperation> attachmentOpsForCalendar = new ArrayList<> ();

            for(int i=0;i< attachmentIdList.length;i++){
                if (attachmentType[i] == EMAIL_PROVIDER_TYPE) {
                    // when attachment type is 0 use the email provider
                    attachmentOpsForEmails.add(ContentProviderOperation.newUpdate(EmailContent.Attachment.CONTENT_URI)
                            .withSelection("_id=?", new String[]{String.valueOf(attachmentIdList[i])})
                            .withValues(values)
                            .build());
                } else {
                    // else use the calendar provider
                    attachmentOpsForCalendar.add(ContentProviderOperation.newUpdate(AttachmentAuthority.CalendarAttachmentUris.getContentUri())
                            .withSelection("_id=?", new String[]{String.valueOf(attachmentIdList[i])})
                            .withValues(values)
                            .build());
                }
            }

            // Both batches share one try block. The email batch runs first, so if it throws, the
            // calendar batch is never applied. Failures are logged and not rethrown, so the caller
            // sees no error.
            try {
                if (!attachmentOpsForEmails.isEmpty()) {
                    ContentResolver contentResolver = FMService.getContext(FMService.this).getContentResolver();
                    // applyBatch routes by authority, so every operation in this list must target
                    // a URI served by this authority.
                    contentResolver.applyBatch("com.jalvidor.email.provider", attachmentOpsForEmails);
                }

                if (!attachmentOpsForCalendar.isEmpty()) {
                    ContentResolver contentResolver = FMService.getContext(FMService.this).getContentResolver();
                    contentResolver.applyBatch(AttachmentAuthority.getAuthority(), attachmentOpsForCalendar);
                }

            } catch (RemoteException | OperationApplicationException e) {
                Logger.error(getLogTag(),"error in batch operation::",e);
            }

        }




    };


    @NonNull
    @Override
    public IBinder createBinder(final Intent intent) {
        // Binding again returns the same binder instance and does not replace the stored context.
        if (context == null) {
            context = this;
        }
        return binder;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Static accessor the anonymous binder uses to read the enclosing service's context field.
     */
    public static Context getContext(FMService service) {
        return service.context;
    }
}
