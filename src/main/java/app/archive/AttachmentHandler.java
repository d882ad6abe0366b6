package app.archive;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.attachment2.AttachmentViewerLauncher;
import app.di4.AppComponent;
import app.irm2.OpenRmsFileDialogFragment;
import app.irm2.RmsFileDetector;
import app.lifecycle.MimeTypeUtils;
import app.lifecycle.UiUtils;
import app.task.FullCallback;

import annotation2.Keep;
import annotation2.NonNull;

import com.lanrilor.contentsdk.storageFramework.ContentFilesProvider;
import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer;
import com.jalvidor.unified.browse.EmailViewerActivity;
import com.jalvidor.unified.ui.ZipFileActivity;

import concurrency.Tasks;

/**
 * A class which encapsulates most of the common logic for interacting with email and managed
 * content attachments.
 */
public abstract class AttachmentHandler
{
    // Default flag
    public static final int FLAG_NONE = 0;
    /**
     * Every bit is set (-1 in two's complement), so any flag test against FLAG_ALL is true.
     */
    public static final int FLAG_ALL = -1;

    // Restricted or not
    public static final int FLAG_RESTRICTED = 0x0001 << 2;

    // CSDK URI path
    public static final int FLAG_CSDK_URI = 0x0002 << 2;

    /**
     * The option flags use the low two bits; FLAG_RESTRICTED (4) and FLAG_CSDK_URI (8) are shifted
     * past them so the two groups never overlap.
     */
    public static final int FLAG_OPTION_1 = 0x0001;
    public static final int FLAG_OPTION_2 = 0x0002;

    /**
     * The handler must not be null. Async callbacks call this before touching the activity.
     */
    public static boolean isHandlerActive(final AttachmentHandler hander)
    {
        return hander.isActivityUsable();
    }
    /**
     * This field may be null; isActivityUsable treats a null activity as unusable.
     */
    public FragmentActivity activity;

    @Keep
    public RmsFileDetector fileHelper;

    @Keep
    @NonNull
    public final IcsFileAttachmentViewer viewer;

    public AttachmentHandler(@NonNull final FragmentActivity activity)
    {
        // This builds the default ICS viewer from the same activity.
        this(activity, new IcsFileAttachmentViewer(activity));
    }

    public AttachmentHandler(@NonNull final FragmentActivity activity,
            @NonNull final IcsFileAttachmentViewer viewer)
    {
        this.activity = activity;
        this.viewer = viewer;
        fileHelper = new RmsFileDetector(activity);
    }

    /**
     * This is a final entry point to the subclass's dispatchAttachment. openAttachment uses it as
     * the fallback when no protected file is detected.
     */
    public final void dispatchAttachmentNow(Uri mRealUri, String mName, String mContentType, long mSize)
    {
        dispatchAttachment(mRealUri, mName, mContentType, mSize);
    }

    /**
     * Exceptions from the detector propagate. openWithFlags runs this off the caller's thread and
     * turns a failure into the fallback.
     */
    public final Integer checkFileState(final Uri uriToCheck, final boolean checkCsdk)
            throws Exception
    {
        return fileHelper.probeFileType(uriToCheck, checkCsdk);
    }

    public boolean tryOpenZip(final Uri contentUri, final String contentType)
    {
        // No real path is known here, so the ZIP viewer gets a null CSDK path extra.
        return openZipViewer(contentUri, contentType, null);
    }

    /**
     * This returns true only for ZIP types, after starting ZipFileActivity. False means the caller
     * must pick another viewer.
     */
    public boolean openZipViewer(final Uri contentUri, final String contentType,
            final String realPath)
    {
        if (MimeTypeUtils.isZipType(contentType))
        {
            final Intent sendIntent = createViewIntent(contentUri, contentType);
            // An explicit class keeps the ACTION_VIEW data, type and flags from createViewIntent
            // but bypasses app resolution.
            sendIntent.setClass(activity, ZipFileActivity.class);
            // Set share file uri
            sendIntent.putExtra("extra_file_uri", contentUri);
            // Set real path extracted from csdk uri
            sendIntent.putExtra("extra_file_csdk_path", realPath);
            // Save the content type in the intent
            sendIntent.putExtra("extra_content_type", contentType);
            activity.startActivity(sendIntent);

            return true;
        }
        return false;
    }

    /**
     * The probe runs as a low-priority task, and both callbacks re-check the activity first.
     * fallback is required: it runs on failure and on a zero state.
     */
    public void openWithFlags(@NonNull final Uri uri, @NonNull final String name,
            @NonNull final String contentType, final int flags, final Runnable fallback)
    {
        // This local holds the FLAG_CSDK_URI bit, not FLAG_RESTRICTED. It chooses CSDK probing and
        // URI mapping.
        final boolean restricted = (flags & FLAG_CSDK_URI) != 0;
        Tasks.callLowPriority(() -> checkFileState(uri, restricted)).addCallback(new FullCallback<Integer>()
        {
            @Override
            public void onFailure(final Exception e)
            {
                // The activity may have finished while probing. In that case the fallback is
                // dropped rather than run against it.
                if (isHandlerActive(AttachmentHandler.this))
                {
                    fallback.run();
                }
            }

            @Override
            public void onSuccess(final Integer state)
            {
                if (!isHandlerActive(AttachmentHandler.this))
                {
                    return;
                }
                // Any nonzero state goes to the open dialog; zero falls through to the fallback.
                if (state != 0)
                {
                    // The probe used the original uri. For CSDK URIs only the dialog gets the one
                    // mapped through ContentFilesProvider.buildUri.
                    Uri mRealUri = uri;
                    if (restricted)
                        mRealUri = ContentFilesProvider.Companion.buildUri(uri.toString());
                    // FLAG_RESTRICTED only affects the dialog's restricted flag, not how the file
                    // is probed.
                    final boolean openRestricted = (flags & FLAG_RESTRICTED) != 0;
                    showViewerFragment(mRealUri, name, contentType, openRestricted);
                    return;
                }

                fallback.run();
            }
        });
    }

    /**
     * Check if a mime type is a PKCS12 certificate file
     *
     * @param contentType - the content type to compare
     * @return - true if this is a PKCS12 file
     */
    public boolean isPkcs12(@NonNull final String contentType)
    {
        // This is an exact, case-sensitive match. A null content type gives false.
        return "application/x-pkcs12".equals(contentType);
    }

    /**
     * Open a document for viewing.
     */
    public abstract void openDocument(@NonNull final Uri attachmentUri,
            @NonNull final String contentType);

    /**
     * Open the given view intent with an appropriate app.
     */
    public abstract void openIntent(@NonNull final Intent openIntent);

    /**
     * Open an email or managed content attachment. Protected files are shown in the open dialog,
     * everything else is handed to {@link #dispatchAttachment}.
     */
    public void openAttachment(@NonNull final Uri attachmentUri,
            @NonNull final String name, @NonNull final String contentType, final long size)
    {
        // FLAG_NONE means no CSDK probing and no forced restriction.
        openWithFlags(attachmentUri, name, contentType, FLAG_NONE,
                () -> dispatchAttachmentNow(attachmentUri, name, contentType, size));
    }

    /**
     * Given a particular attachment, take all necessary actions to view it. This will vary based
     * on content type.
     */
    public void viewAttachment(@NonNull final Uri attachmentUri,
            @NonNull final String contentType)
    {
        final Intent viewIntent = createViewIntent(attachmentUri, contentType);
        // The feature flag decides which support list governs inline viewing for this content
        // type.
        final boolean useInlineViewer = AppComponent.getInstance().getFeatureFlags()
                .isEnabled("enable_email_file_viewer")
                ? MimeTypeUtils.isSupportedByFileViewer(contentType)
                : MimeTypeUtils.isSupportedByInlineViewer(contentType);

        if (useInlineViewer)
        {
            // This clears NEW_DOCUMENT and READ_URI_PERMISSION set by createViewIntent, so the
            // inline viewer opens in the current task. The URI is passed as an extra as well.
            viewIntent.setFlags(0);
            viewIntent.setClass(activity, EmailViewerActivity.class);
            viewIntent.putExtra("extra-attachment-uri", attachmentUri);

            activity.startActivity(viewIntent);
            return;
        }

        // Calendar types are checked after the inline viewer, so a calendar type the inline viewer
        // supports never reaches the ICS viewer.
        if (MimeTypeUtils.isCalendarType(contentType))
        {
            viewer.loadIcsFile(attachmentUri);
            return;
        }

        // Everything else is left to the subclass's app selection.
        openIntent(viewIntent);
    }

    @Keep
    public Intent createViewIntent(@NonNull final Uri attachmentUri,
            @NonNull final String contentType)
    {
        final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_DOCUMENT opens the target as its own recents entry. GRANT_READ_URI_PERMISSION lets
        // the receiving app read the content URI.
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        UiUtils.setDataAndType(viewIntent, attachmentUri, contentType);

        return viewIntent;
    }

    /**
     * Dispatch an attachment to be opened in the appropriate viewer.
     */
    public abstract void dispatchAttachment(@NonNull final Uri realUri,
            @NonNull final String name, @NonNull final String contentType, final long size);

    /**
     * Does this handler support the inline file viewer?
     */
    public abstract boolean supportsInlineView();

    /**
     * Go ahead and attempt to view this content.
     *
     * @param attachmentIntent - the pre-filled-out {@link Intent} that has the content URI
     *                            and MIME type embedded in it.
     */
    public void startViewerIntent(@NonNull final Intent attachmentIntent)
    {
        AttachmentViewerLauncher.openAttachmentByPolicy(activity, attachmentIntent);
    }

    /**
     * View this content directly through {@link #openDocument}.
     */
    public void viewDirect(@NonNull final Uri attachmentUri, @NonNull final String contentType)
    {
        openDocument(attachmentUri, contentType);
    }

    /**
     * A null, finishing or destroyed activity all count as unusable.
     */
    public final boolean isActivityUsable()
    {
        return activity != null && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    @Keep
    public void showViewerFragment(@NonNull final Uri mUriToOpen,
            @NonNull final String name, @NonNull final String contentType, boolean isOpenInRestricted)
    {
        final Intent openIntent = createViewIntent(mUriToOpen, contentType);
        // The caller's flag can only add restriction. When it is false, the global open-in policy
        // still applies.
        if (!isOpenInRestricted) {
            // The open-in policy is the restrictions' isOpenInAllowed; without
            // restrictions it stays restricted.
            final restrictions.AccountSettings openInRestrictions =
                    com.jalvidor.common.app.SecureApplication.instance.getRestrictions();
            isOpenInRestricted = openInRestrictions == null || !openInRestrictions.isOpenInAllowed();
        }

        // If the activity is gone, this returns silently, avoiding a fragment transaction on a
        // finishing or destroyed activity.
        if (isActivityUsable())
        {
            final OpenRmsFileDialogFragment dialog = OpenRmsFileDialogFragment.newInstance(
                    openIntent, name, contentType, isOpenInRestricted);
            final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(dialog,
                    OpenRmsFileDialogFragment.getTAG());
            transaction.commitAllowingStateLoss();
        }
    }
}
