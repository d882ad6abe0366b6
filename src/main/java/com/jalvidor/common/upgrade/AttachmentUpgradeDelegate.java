/*
 * Removes attachment rows treated as corrupt when upgrading from a version code below 445. It
 * queries the account table for accounts of six listed types. For each matching account it deletes
 * attachments whose size is 0 and whose MIME type is multipart/mixed or multipart/signed. All of
 * this is blocking ContentResolver work, which is why the method is marked for a worker thread.
 */
package com.jalvidor.common.upgrade;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.util.Arrays;

import javax.annotation.Nonnull;

/**
 * Upgrade routine for {@link EmailContent.Attachment}s.
 */
public class AttachmentUpgradeDelegate implements UpgradeDelegate {
  private static final String logTag = Logging.subTag("AttUpgDelegate");

  private final Context context;

  public AttachmentUpgradeDelegate(@Nonnull Context context) {
    this.context = context;
  }

  /**
   * Attachments of size 0 with a multipart mime type are treated as corrupted and removed.
   * @param oldVersionCode the version code that is being upgraded from
   */
  @Override
  public void upgrade(int oldVersionCode) {
    if (oldVersionCode < 445) {
      deleteCorruptedAttachments();
    }
  }

  /**
   * Deletes corrupt attachments for Gmail, IMAP, Yahoo, AOL, iCloud and Outlook accounts.
   */
  @WorkerThread
  private void deleteCorruptedAttachments() {
    final String IN_TYPES = " IN (";
    final String projection[] = {"_id"};

    // Matches accountType by enum ordinal, so the list depends on the declaration order of
    // Account.Type. The result has the form accountType IN (a,b,c,d,e,f).
    final String accountSelection = "accountType" + IN_TYPES
        + TextUtils.join(",", Arrays.asList(
            Account.Type.GMAIL.ordinal(), Account.Type.IMAP.ordinal(), Account.Type.YAHOO.ordinal(),
            Account.Type.AOL.ordinal(), Account.Type.ICLOUD.ordinal(), Account.Type.OUTLOOK.ordinal()))
        + ")";

    final ContentResolver resolver = context.getContentResolver();
    final Cursor cursor = resolver.query(Account.CONTENT_URI, projection, accountSelection,
        null, null);

    try {
      // A null cursor ends the loop at once, and nothing is deleted.
      while (cursor != null && cursor.moveToNext()) {
        LogUtils.info(logTag, "Removing corrupted attachments");
        // These fill the four placeholders in order: the account id, size 0, then the two
        // multipart types.
        final String[] attachmentSelectionArgs = {
            String.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))),
            String.valueOf(0),
            "multipart/mixed", "multipart/signed"
        };

        resolver.delete(EmailContent.Attachment.CONTENT_URI,
            "accountKey=? AND size=? AND mimeType IN (?,?)", attachmentSelectionArgs);
      }
    } finally {
      // Closing in finally releases the cursor even if a delete throws.
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
