/*
 * Picks the AttachmentHandler subclass for an activity from a managed flag, an attachment
 * authority, an account or an account type. Every managed case goes through createDefaultHandler
 * or createDefaultHandlerForAccount. These read the application restrictions at call time and
 * return ContentManagedAttachmentViewer when attachments are allowed, otherwise
 * AttachmentActionHandler. Unmanaged cases return EmailAttachmentHandler. Every handler is built
 * on the activity given to the constructor.
 */
package app.archive;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.unified.providers.Account;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;


import annotation2.NonNull;

import app.calendar.provider.AttachmentAuthority;

public class AttachmentHandlerFactoryImpl implements AttachmentHandlerFactory
{
    @NonNull
    public final FragmentActivity activity;

    public AttachmentHandlerFactoryImpl(@NonNull final FragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public AttachmentHandler createForManagedFlag(final boolean mode)
    {
        if (mode)
        {
            return createDefaultHandler();
        }

        return new EmailAttachmentHandler(activity);
    }

    @Override
    public AttachmentHandler createForAuthority(@NonNull final String authority)
    {
        // Only an exact match with the managed authority takes the managed path; any other string,
        // unknown ones included, gets an email handler.
        if (AttachmentAuthority.managedAuthority().equals(authority))
        {
            return createDefaultHandler();
        }

        return new EmailAttachmentHandler(activity);
    }

    @Override
    public AttachmentHandler createForAccount(final Account account)
    {
        // A null account returns null instead of a handler, so callers of createForAccount must
        // check the result.
        if (account != null)
        {
            return createForUserAccount(account);
        }

        return null;
    }

    @Override
    @NonNull
    public AttachmentHandler createForAccountType(@NonNull final AWDbFile.AWDbFileAccountType mode)
    {
        if (mode == AWDbFile.AWDbFileAccountType.MANAGED)
        {
            return createDefaultHandler();
        }

        return new EmailAttachmentHandler(activity);
    }

    @NonNull
    public final AttachmentHandler createForUserAccount(@NonNull final Account account)
    {

        // Both branches pass the account on, so the handler made here is tied to that account,
        // unlike the account-free variants.
        if (account.isManaged())
        {
            return createDefaultHandlerForAccount(account);
        }

        return new EmailAttachmentHandler(activity, account);
    }

    @NonNull
    public final AttachmentHandler createDefaultHandler()
    {
        // Restrictions are read on every call, so a policy change affects the next handler
        // created.
        if (com.jalvidor.common.app.SecureApplication.instance.getRestrictions().isAttachmentsAllowed())
        {
            return new ContentManagedAttachmentViewer(activity);
        }

        return new AttachmentActionHandler(activity);
    }

    @NonNull
    public final AttachmentHandler createDefaultHandlerForAccount(@NonNull final Account account)
    {
        if (com.jalvidor.common.app.SecureApplication.instance.getRestrictions().isAttachmentsAllowed())
        {
            return new ContentManagedAttachmentViewer(activity, account);
        }

        return new AttachmentActionHandler(activity, account);
    }
}
