package app.archive;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.smime.CertificateInstallActivity;
import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer;
import com.jalvidor.emailcommon.utility.IcsFileParser;
import com.jalvidor.unified.providers.Account;

import annotation2.NonNull2;

import app.lifecycle.AttachmentFlags;
import app.polaris.DefaultWebLinkLauncher;

/**
 * An AttachmentHandler that installs certificate attachments and opens other
 * attachments for viewing.
 */
public class AttachmentActionHandler extends AttachmentHandler {

    public AttachmentActionHandler(@NonNull2 final FragmentActivity activity) {
        super(activity);
    }

    /**
     * Uses an IcsFileAttachmentViewer for the given account.
     */
    public AttachmentActionHandler(@NonNull2 final FragmentActivity activity, @NonNull2 Account account) {
        // Only this constructor supplies a viewer for calendar files bound to the account.
        super(activity, new IcsFileAttachmentViewer(activity, new IcsFileParser(), account));
    }

    /**
     * Order matters, since each handler that takes the attachment returns. PKCS#12 files go to
     * certificate install, then the web link launcher gets a chance, then zip handling, and the
     * generic viewer is the fallback.
     */
    @Override
    public void dispatchAttachment(@NonNull2 Uri contentUri, @NonNull2
            String attachmentName, @NonNull2 String attachmentType, long fileSize) {
        if (isPkcs12(attachmentType)) {
            // PKCS#12 files open the certificate install screen
            CertificateInstallActivity.start(activity, contentUri, attachmentName);
            return;
        }

        // A true result means the launcher took the attachment, so the later handlers are skipped.
        if (DefaultWebLinkLauncher.openAttachment(activity, contentUri, attachmentName,
                attachmentType, fileSize)) {
            return;
        }

        if (tryOpenZip(contentUri, attachmentType)) {
            return;
        }

        viewAttachment(contentUri, attachmentType);
    }

    @Override
    public void openDocument(@NonNull2 Uri contentUri, @NonNull2 String attachmentType) {
        viewAttachment(contentUri,attachmentType);
    }

    /**
     * @return true if inline viewing can be made available, false otherwise.
     */
    @Override
    public boolean supportsInlineView() {
        return !AttachmentFlags.isInlineViewDisabled();
    }

    /**
     * Open the Intent.
     * @param intent a pre-formed viewing Intent
     */
    @Override
    public void openIntent(@NonNull2 Intent intent) {
        startViewerIntent(intent);
    }
}
