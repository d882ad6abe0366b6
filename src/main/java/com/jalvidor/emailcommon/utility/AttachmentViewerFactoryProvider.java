package com.jalvidor.emailcommon.utility;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

/**
 * Creates the proper implementation of the {@link AttachmentViewer} interface to use to open
 * an attachment.
 */
public class AttachmentViewerFactoryProvider implements AttachmentViewerFactory {

    @NonNull private final FragmentActivity activity;

    /**
     * The only constructor we need here is one that contains an activity. We can use this
     * activity to start the viewer for the given attachment.
     *
     * @param activity The activity that has spawned this.
     */
    public AttachmentViewerFactoryProvider(@NonNull FragmentActivity activity) {

        this.activity = activity;
    }

    /**
     * Returns a managed viewer for managed accounts and an unmanaged viewer otherwise.
     */
    @Override
    @NonNull
    public AttachmentViewer getViewerForAccountType(@NonNull AWDbFile.AWDbFileAccountType accountType) {

        // Any account type other than MANAGED, including unknown ones, gets the unmanaged viewer.
        return AWDbFile.AWDbFileAccountType.MANAGED == accountType
                ? new ManagedAttachmentViewer(activity) : new UnmanagedAttachmentViewer(activity);
    }

    /**
     * Locate the viewer for the given URI based on the URIs driving account.
     *
     */
    @Nullable
    @Override
    public AttachmentViewer getViewerForUri(@NonNull Uri uri) {

        final Account account = MailAppProvider.getAccountFromUri(uri);
        // Returns null when no account matches the URI, so callers must check for null.
        return account != null ? getViewerForAccount(account) : null;
    }

    /**
     * Get an {@link AttachmentViewer} for this particular {@link Account}.
     *
     * @param account The account that owns this attachment
     * @return an implementation of {@link AttachmentViewer} that will be used to handle this
     *         particular attachment.
     */
    @NonNull
    private AttachmentViewer getViewerForAccount(@NonNull Account account) {

        // A new viewer is created on every call; nothing is cached.
        return account.isManaged() ? new ManagedAttachmentViewer(activity) :
                new UnmanagedAttachmentViewer(activity);
    }
}
