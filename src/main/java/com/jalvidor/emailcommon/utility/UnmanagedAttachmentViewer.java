/*
 * Handles viewing of attachments in unmanaged storage, and canView always allows it. Extensions
 * that isPkcs12 accepts go to certificate installation. Other extensions try DKAppLauncher only
 * while ManagedMode reports managed and otherwise use the inherited openAttachment. startViewer
 * applies no restrictions and picks between the file viewer and in-app opening by MIME type alone.
 */
package com.jalvidor.emailcommon.utility;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.jalvidor.common.device.ManagedMode;
import com.jalvidor.email.smime.CertificateInstallActivity;
import com.jalvidor.unified.browse.AttachmentViewerDelegate;
import app.lifecycle.MimeTypeUtils;
import com.selnenia.workspace.app.DKAppLauncher;

/**
 * Attachment viewer for unmanaged storage. Attachments are handed off to a partner app
 * through DKAppLauncher only while the app is in managed mode.
 */
public class UnmanagedAttachmentViewer extends AttachmentViewer {

    public UnmanagedAttachmentViewer(@NonNull final FragmentActivity activity) {
        super(activity);
    }

    @Override
    public boolean canView() {
        // Unlike ManagedAttachmentViewer, no restriction is checked here, so viewing is never
        // refused.
        return true;
    }

    @Override
    public void viewAttachmentWithTypeAndExtra(@NonNull final Uri uri, @NonNull final String type,
                                               @NonNull final String extension) {
        if (isPkcs12(extension)) {
            CertificateInstallActivity.launch(activity, uri, type);
        } else if (ManagedMode.isManaged()) {
            if (!DKAppLauncher.openAttachment(activity, uri, type, extension)) {
                // if DKAppLauncher couldn't handle the attachment pass onto the viewer delegate
                openAttachment(uri, extension);
            }
        } else {
            openAttachment(uri, extension);
        }
    }

    @Override
    public void viewAttachmentWithType(@NonNull final Uri uri,
                                       @NonNull final String type) {
        openAttachment(uri, type);
    }

    @Override
    protected void startViewer(@NonNull final Intent intent) {
        // Types the file viewer supports open through openAttachmentFile; any other type opens
        // in-app.
        if (MimeTypeUtils.isSupportedByFileViewer(intent.getType())) {
            AttachmentViewerDelegate.openAttachmentFile(activity, intent);
        } else {
            AttachmentViewerDelegate.openInApp(activity, intent);
        }
    }
}
