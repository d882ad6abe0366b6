/*
 * Runs the attachment and account-icon upgrade steps that an app update needs, chosen by the
 * version code the app is upgrading from. upgrade checks each threshold on its own, so an upgrade
 * from 440 runs all three steps in order. The steps are deleting empty multipart attachment rows,
 * re-initializing content when attachments are allowed, and rebuilding icon repositories for mail
 * accounts. Both content steps call runCleanup first, which refreshes content through a new
 * ContentInitializationHelper before the step's own work.
 */
package app.upgrade;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import annotation2.Annotated;
import annotation2.Keep2;
import app.content.ContentInitializationHelper;
import app.content.FileUtils2;
import logging.Logger;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.unified.providers.MailAppProvider;
import common.delivery.ContentManager;
import nullness.NonNullParam;

import java.util.ArrayList;

public class AttachmentUpgradeDelegate implements UpgradeDelegate
{

    public static final String TAG = LogTags.prefixTag("AttUpgDelegate");

    public final Context context;

    public AttachmentUpgradeDelegate(@NonNullParam final Context context)
    {
        this.context = context;
    }

    @Override
    public void upgrade(final int previousAppVersionCode)
    {
        // Thresholds are strict, so an upgrade from exactly 445 skips this step but still runs the
        // two below, because 445 is under 471 and under 475.
        if (previousAppVersionCode < 445)
        {
            removeCorruptedAttachments();
        }

        if (previousAppVersionCode < 471)
        {
            upgradeIconsIfNeeded();
        }

        if (previousAppVersionCode < 475)
        {
            upgradeAccountIcons();
        }
    }

    private void runCleanup()
    {
        new ContentInitializationHelper(context).refreshContent();
    }

    @Keep2
    public boolean shouldUpgradeAccountIcons()
    {
        return ContentManager.isFlagClear();
    }

    @Annotated
    public final void upgradeIconsIfNeeded()
    {
        if (com.jalvidor.common.app.SecureApplication.instance.getRestrictions().isAttachmentsAllowed())
        {
            runCleanup();
            ContentInitializationHelper.initialize(context);
        }
    }

    @Annotated
    public final void removeCorruptedAttachments()
    {
        final String[] projection = new String[]
                {
                        "_id"
                };

        // The selection compares the accountType column with the enum ordinals of six account
        // types, so it matches only if that column stores ordinals; reordering Account.Type would
        // change which rows match.
        final String selection = "accountType IN (" + TextUtils.join(",", new Integer[]
                {
                        Account.Type.GMAIL.ordinal(), Account.Type.IMAP.ordinal(), Account.Type.YAHOO.ordinal(),
                        Account.Type.AOL.ordinal(), Account.Type.ICLOUD.ordinal(), Account.Type.OUTLOOK.ordinal()
                }) + ")";

        final ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(Account.CONTENT_URI, projection, selection, null, null);

        try
        {
            // A null cursor skips both the loop and the close. Otherwise each matching account
            // gets its own delete, and the finally block closes the cursor even if a delete
            // throws.
            while (cursor != null && cursor.moveToNext())
            {
                Logger.info(TAG, "Removing corrupted attachments");

                final String accountKey = String.valueOf(cursor.getLong(cursor.getColumnIndex("_id")));

                // Empty multipart attachments of these accounts are treated as corrupted.
                final String[] args = new String[]{accountKey, String.valueOf(0), "multipart/mixed", "multipart/signed"};

                // For this account only, deletes attachment rows of size 0 whose MIME type is
                // multipart/mixed or multipart/signed; rows of any other size or type stay.
                resolver.delete(EmailContent.Attachment.CONTENT_URI,
                        "accountKey=? AND size=? AND mimeType IN (?,?)", args);
            }

        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    @Keep2
    @Annotated
    public void updateAccountIcon(@NonNullParam final com.jalvidor.unified.providers.Account account) throws ContentException
    {
        final int resId;
        // A null or empty address only logs an error and changes nothing; no exception is thrown.
        if (!TextUtils.isEmpty(account.getEmailAddress()))
        {
            // The repository is recreated only when one already exists under this address;
            // addresses without one are skipped silently.
            if (ContentManager.getInstance().getRepositoryStore().getRepositoryByName(account.getEmailAddress()) != null)
            {
                // getAccountType() indexes Account.Type.values(), so a value outside the enum
                // range throws ArrayIndexOutOfBoundsException, not ContentException.
                resId = Account.getIconResource(Account.Type.values()[account.getAccountType()]);
                ContentManager.getInstance().createRepository(account.getEmailAddress(), resId);
                Logger.info(TAG, "Completed updating icon for email: %s", account.getEmailAddress());
            }
        } else
        {
            Logger.error(TAG, "Account with no email address");
        }
    }

    @Keep2
    @Annotated
    public void updateAllAccountIcons()
    {
        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();

        if (mailAppProvider == null)
        {
            Logger.error(TAG, "Unable to migrate to content, provider is null!");
            return;
        }

        final ArrayList<com.jalvidor.unified.providers.Account> accounts = mailAppProvider.getAccountsList();

        if (accounts.isEmpty())
        {
            Logger.info(TAG, "No account present to upgrade content");
            return;
        }

        Logger.info(TAG, "Total accounts found to migrate %d", accounts.size());

        for (com.jalvidor.unified.providers.Account account : accounts)
        {
            // A failure for one account does not stop the loop. A duplicate entity is logged as
            // info, any other ContentException is logged as an error, and the next account is
            // processed; exceptions of other types are not caught.
            try
            {
                updateAccountIcon(account);
            } catch (ContentException e)
            {
                if (e.getErrorCode() == ErrorCode.DUPLICATE_ENTITY)
                {
                    Logger.info(TAG, "Repository with icon already exists for email: %s", account.getEmailAddress());
                } else
                {
                    Logger.errorWithThrowable(TAG, e, "Exception updating icon for email: %s", account.getEmailAddress());
                }
            }
        }
    }

    @Annotated
    public final void upgradeAccountIcons()
    {
        // The icon rebuild runs only while ContentManager reports its flag as clear.
        if (shouldUpgradeAccountIcons())
        {
            runCleanup();
            updateAllAccountIcons();
        }
    }
}
