/*
 * Handles viewing of attachments in managed storage. Viewing is refused while attachments are
 * restricted. Extensions that isPkcs12 accepts go to certificate installation; all others go first
 * to DKAppLauncher and then to the inherited openAttachment. startViewer decides how a view intent
 * is launched: MIME types exempt from restrictions open directly, and for every other type the
 * outcome depends on the Restrictions object and its passcode timeout.
 */
package com.jalvidor.emailcommon.utility;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.jalvidor.app.BoxerApplication;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.email.smime.CertificateInstallActivity;
import com.jalvidor.unified.browse.AttachmentViewerDelegate;
import com.jalvidor.unified.utils.AttachmentUtils;
import app.lifecycle.MimeTypeUtils;
import com.selnenia.workspace.app.DKAppLauncher;

import java.util.List;

/**
 * Presentation that is responsible for viewing attachment files in managed mode.
 */
public class ManagedAttachmentViewer extends AttachmentViewer {

    public ManagedAttachmentViewer(@NonNull final FragmentActivity activity) {
        super(activity);
    }

    @Override
    public boolean canView() {
        // canView is the negation of the restriction check, so viewing is allowed only while
        // attachments are not restricted.
        return !AttachmentUtils.areAttachmentsRestricted();
    }

    @Override
    public void viewAttachmentWithTypeAndExtra(@NonNull final Uri uri, @NonNull final String type,
                                               @NonNull final String extension) {
        // The certificate check comes before DKAppLauncher, so a matching extension always goes to
        // certificate installation and never to a partner app; openAttachment is reached only when
        // DKAppLauncher returns false.
        if (isPkcs12(extension)) {
            CertificateInstallActivity.launch(activity, uri, type);
        } else if (!DKAppLauncher.openAttachment(activity, uri, type, extension)) {
            // if DKAppLauncher couldn't handle the attachment pass onto the viewer delegate
            openAttachment(uri, extension);
        }
    }

    @Override
    public void viewAttachmentWithType(@NonNull final Uri uri,
                                       @NonNull final String type) {
        // Here the MIME type, not an extension, is passed to openAttachment, and neither the
        // certificate check nor DKAppLauncher is tried.
        openAttachment(uri, type);
    }

    @Override
    protected void startViewer(@NonNull final Intent intent) {
        final Restrictions restrictions = BoxerApplication.getRestrictions();
        final boolean isPasscodeTimeoutZero;
        final List<String> pkgNames;

        // Exempt types return early, before the restrictions are read, so none of the passcode
        // branches below apply to them.
        if (MimeTypeUtils.isExemptFromRestrictions(intent.getType())) {
            AttachmentViewerDelegate.openAttachment(activity, intent);
            return;
        }

        // With no Restrictions object both values get neutral defaults. pkgNames stays null, but
        // it is used only in the timeout-of-one branch, which cannot be reached when restrictions
        // is null.
        if (restrictions != null) {
            pkgNames = restrictions.getBlacklistedDomains();
            isPasscodeTimeoutZero = restrictions.getPasscodeTimeout() == 0;
        } else {
            pkgNames = null;
            isPasscodeTimeoutZero = false;
        }

        // The branches are checked in order. A zero timeout or missing restrictions opens in the
        // file viewer or in-app; a timeout of exactly 1 hands off to the listed packages; any
        // other value, for example 5, shows the open-in dialog.
        if (isPasscodeTimeoutZero || restrictions == null) {
            if (MimeTypeUtils.isSupportedByFileViewer(intent.getType())) {
                AttachmentViewerDelegate.openAttachmentFile(activity, intent);
            } else {
                AttachmentViewerDelegate.openInApp(activity, intent);
            }
        } else if (restrictions.getPasscodeTimeout() == 1) {
            // hand off only to the listed packages
            AttachmentViewerDelegate.openAttachmentWithPackages(activity, intent, pkgNames);
        } else {
            AttachmentViewerDelegate.showOpenInDialog(activity, 0);
        }
    }
}
