package com.jalvidor.emailcommon.utility;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.jalvidor.unified.browse.EmlViewerActivity;
import app.lifecycle.MimeTypeUtils;
import com.jalvidor.unified.utils.Utils;

/**
 * Defines the interface used to view attachments and defers the platform specific parts
 * to a subclass.
 */
public abstract class AttachmentViewer {
    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SECONDARY = 1;

    protected FragmentActivity activity;

    /**
     * Determine whether we can view the attachment
     * @return true if we are able to view the attachment
      */
    public abstract boolean canView();

    /**
     * The attachment viewer needs to wrap an activity. It can only do anything useful if it can
     * start activities.
     */
    protected AttachmentViewer(@NonNull FragmentActivity _activity) {
        activity = _activity;
    }

    /**
     * Try to view the specified attachment with the mime type supplied; eml attachments are
     * opened in the EmlViewer, everything else is handed to {@link #startViewer(Intent)}
     * with a VIEW intent.
     *
     * @param uri a URI for viewing the attachment.
     * @param mimeType a supported mime type
     */
    protected void openAttachment(@NonNull Uri uri, @NonNull String mimeType) {
        Intent i = new Intent(Intent.ACTION_VIEW);

        // Grant read access to the attachment URI.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Utils.setIntentDataAndType(i, uri, mimeType);

        // We need to know explicitly which attachments to open in the EmlViewer.
        if (MimeTypeUtils.isEmlMimeType(mimeType)) {
            i.setClass(activity, EmlViewerActivity.class);
            i.putExtra("extra-attachment-uri", uri);
            activity.startActivity(i);
        } else {
            startViewer(i);
        }
    }

    /**
     * Check whether the mime type describes a PKCS12 certificate.
     * @param mimeType mime type that was passed to us
     * @return true if the mime type is application/x-pkcs12
     */
    protected boolean isPkcs12(@NonNull String mimeType) {
        // Exact, case-sensitive match; a parameter type such as a charset suffix makes it false. A
        // null value also returns false.
        if ("application/x-pkcs12".equals(mimeType)) {
            return true;
        }

        return false;
    }

    /**
     * Start the viewer logic; this is done independently so that it can be overridden.
     * @param i Intent specifying a VIEW URI with the proper mime type
     */
    protected abstract void startViewer(@NonNull Intent i);


    /**
     * openFile overload which accepts only a URI and mime type
     * @param uri URI to a decrypted file for displaying to the user.
     * @param mimeType a supported mime type
     */
    public abstract void viewAttachmentWithType(@NonNull Uri uri, @NonNull String mimeType);

    /**
     * openFile overload which takes a uri, a mime type and a storage mode (passed around as a string)
     * @param uri URI identifying the cipher text version of the file
     * @param mimeType a supported mime type
     * @param storageMode storage mode extracted from URI
     */
    public abstract void viewAttachmentWithTypeAndExtra(@NonNull Uri uri, @NonNull String mimeType, @NonNull String storageMode);
}
