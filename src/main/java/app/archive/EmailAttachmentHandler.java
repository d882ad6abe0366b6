/*
 * Handles ordinary email attachments, with an optional account handed to the calendar-file viewer.
 * dispatchAttachment tries these in order: certificate install for PKCS12, the web-link launcher
 * when Environment2 is enabled, the ZIP viewer, and then the base viewAttachment path. The first
 * step that takes the file ends the chain. openDocument and openIntent are the hooks that
 * base-class paths such as viewDirect and viewAttachment call back into.
 */
package app.archive;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import annotation2.NonNull;

import app.attachment2.AttachmentViewerLauncher;
import app.lifecycle.MimeTypeUtils;
import app.polaris.DefaultWebLinkLauncher;

import com.jalvidor.email.smime.CertificateInstallActivity;
import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer;
import com.jalvidor.emailcommon.utility.IcsFileParser;
import com.jalvidor.unified.providers.Account;

import environment.Environment2;

/**
 * Attachment handler for regular email attachments.
 */
public class EmailAttachmentHandler extends AttachmentHandler
{
    public EmailAttachmentHandler(@NonNull final FragmentActivity activity)
    {
        super(activity, new IcsFileAttachmentViewer(activity));
    }

    public EmailAttachmentHandler(@NonNull final FragmentActivity activity,
            @NonNull final Account account)
    {
        // The account variant gives the viewer its own IcsFileParser and the account; the
        // single-argument constructor passes neither.
        super(activity, new IcsFileAttachmentViewer(activity, new IcsFileParser(), account));
    }

    /**
     * Opens certificates, web-link attachments, ZIP files and other attachments directly.
     */
    @Override
    public void dispatchAttachment(@NonNull final Uri realUri, @NonNull final String name,
            @NonNull final String contentType, final long size)
    {
        if (isPkcs12(contentType))
        {
            // PKCS12 files go straight to certificate install and never reach any viewer.
            CertificateInstallActivity.start(activity, realUri, name);
            return;
        }

        if (Environment2.isEnabled())
        {
            // A false return here falls through to the ZIP and generic paths, the same as when the
            // environment check is off.
            if (DefaultWebLinkLauncher.openAttachment(activity, realUri, name, contentType, size))
            {
                return;
            }
        }

        // Try to open a ZIP file, if this is not the kind of file we will get a false return
        if (!tryOpenZip(realUri, contentType))
        {
            // Non-ZIP files go to the base path, which picks the inline viewer, the calendar-file
            // viewer or openIntent.
            viewAttachment(realUri, contentType);
        }
    }

    @Override
    public void openDocument(@NonNull final Uri attachmentUri, @NonNull final String contentType)
    {
        // Opening directly uses the same route as dispatch's last step, so it skips the
        // certificate, web-link and ZIP checks.
        viewAttachment(attachmentUri, contentType);
    }

    @Override
    public boolean supportsInlineView()
    {
        return true;
    }

    @Override
    public void openIntent(final @NonNull Intent openIntent)
    {
        // The choice rests only on the intent's MIME type: content-attachment types use the
        // dedicated launcher, and every other type goes to whatever apps can handle the intent.
        if (MimeTypeUtils.isContentAttachmentType(openIntent.getType()))
        {
            AttachmentViewerLauncher.openContentAttachment(activity, openIntent);
        }
        else
        {
            AttachmentViewerLauncher.openWithAvailableApps(activity, openIntent);
        }
    }
}
