package app.archive;

import com.jalvidor.unified.providers.Account;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import annotation2.NonNull;

/**
 * Callers pick the method that matches what they hold. Only createForAccount may return null.
 */
public interface AttachmentHandlerFactory
{
    /**
     * Create an attachment handler appropriate for the given context based on the
     * managed flag passed in.
     */
    AttachmentHandler createForManagedFlag(boolean managed);

    /**
     * Create attachment handler for the given attachment authority.
     *
     * @param authority - either the content provider autority or a known string constant
     *                  identifying the attachment store.
     * @return - an attachment handler of the appropriate type for this context.
     */
    AttachmentHandler createForAuthority(@NonNull final String authority);

    /**
     * Create an {@link AttachmentHandler} appopriate for the given account, or null if there
     * is no account.
     */
    AttachmentHandler createForAccount(final Account account);

    /**
     * Create handler for account type
     */
    AttachmentHandler createForAccountType(@NonNull final AWDbFile.AWDbFileAccountType mode);
}
