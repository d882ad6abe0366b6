package com.jalvidor.emailcommon.utility;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.selnenia.workspace.fileexplore.provider.AWDbFile;

/**
 * Used to find the viewer for an attachment that is owned by the given account.
 */
public interface AttachmentViewerFactory {

    /**
     * Find the viewer to view an attachment supplied as a URI, based on the account that
     * matches this uri.
     */
    AttachmentViewer getViewerForUri(@NonNull Uri uri);


    /**
     * Find the viewer for an attachment that belongs to an AWDbFile account type.
     */
    AttachmentViewer getViewerForAccountType(@NonNull AWDbFile.AWDbFileAccountType accountType);
}
