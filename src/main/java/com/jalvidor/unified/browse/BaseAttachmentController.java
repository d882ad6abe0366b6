package com.jalvidor.unified.browse;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Message;

import java.util.ArrayList;

import annotations.NonNull2;
import app.attachment2.SheetListener;

/**
 * The attachment bar's controller for one mail attachment (the mail twin of the calendar's
 * BaseAttachmentPresenter): it keeps the attachment, its message and the action to run once the
 * attachment is ready, queues its downloads through the provider (state 2, as the calendar
 * presenter does) and tells the bar ({@link SheetListener}) when to run the action. Subclasses say
 * where a path picked for the attachment is saved ({@link #saveAttachment(int, String)}).
 * MessageAttachmentBar's calls give the members their roles: attachFragments = the fragment
 * manager, saveAttachment(attachment) = the attachment, showMessage = its message,
 * onItemSelected = the action (destination), onModeChanged = open, onRefreshRequested = download,
 * setVisibleToUser = run the action when the download finishes, clearSelection = cancel,
 * setStatusText = a path picked to save to, hideAttachments = reload the message.
 */
public abstract class BaseAttachmentController implements MessageViewController {

    public static final String ATTACHMENT_PROGRESS_TAG = "attachment-progress";

    public final Context mContext;

    public final SheetListener mView;

    public final AttachmentCommandHandler mDownloader;

    /** The attachment to load or save; null before the bar binds one. */
    public Attachment mAttachment;

    public Message mMessage;

    public FragmentManager mFragmentManager;

    public MessageAttachmentBar.MessageReloadCallbacks mReloadCallbacks;

    /** The action the bar runs once the attachment is ready (0 open, 1 view, 2 round trip; -1 none). */
    public int mDestination;

    /** Whether the action runs when the download finishes. */
    public boolean mViewOnFinish = true;

    /** The additional priority of the next download. */
    public int mAdditionalPriority;

    public boolean mBusy;

    public BaseAttachmentController(@NonNull2 final Context context, @NonNull2 final SheetListener view) {
        mContext = context;
        mView = view;
        mDownloader = new AttachmentCommandHandler(context);
    }

    /** Saves the attachment to {@code path} at the save location {@code saveLocation}. */
    public abstract void saveAttachment(int saveLocation, @NonNull2 String path);

    @Override
    public int getViewMode() {
        return mDestination;
    }

    /** A path was picked for the attachment: it is saved there. */
    @Override
    public void setStatusText(final int visibility, @NonNull2 final String text) {
        saveAttachment(visibility, text);
    }

    @Override
    public void showMessage(@NonNull2 final Message message) {
        mMessage = message;
    }

    @Override
    public void showAttachment(@NonNull2 final Attachment attachment) {
        mAttachment = attachment;
    }

    /** The message's attachments changed (it was processed again): the message is reloaded. */
    @Override
    public void hideAttachments() {
        if (mReloadCallbacks != null && mMessage != null) {
            mReloadCallbacks.onMessageChanged(mMessage);
        }
    }

    @Override
    public void saveAttachment(@NonNull2 final Attachment attachment) {
        mAttachment = attachment;
    }

    /** Busy, or the download's progress dialog is showing. */
    @Override
    public boolean isLoading() {
        return mBusy || (mFragmentManager != null
                && mFragmentManager.findFragmentByTag(ATTACHMENT_PROGRESS_TAG) != null);
    }

    /** A message view's counts: an attachment controller shows none. */
    @Override
    public void updateCounts(final int engaged, final int unread, final int total, final boolean someUnstarred) {
    }

    /** A message view's recipient indicator: an attachment controller shows none. */
    @Override
    public void updateIndicator(final int totalRecipients, @NonNull2 final String email, final int position,
            final int count, final boolean viewInitialized) {
    }

    /** Whether the attachment is still downloading. */
    @Override
    public boolean hasPendingActions() {
        return mAttachment != null && mAttachment.isDownloading();
    }

    @Override
    public void refreshAll() {
        onRefreshRequested();
    }

    /** Nothing is kept across a restore: the bar binds its attachment again. */
    @Override
    public void restoreAttachments(@NonNull2 final ArrayList<Parcelable> attachmentList) {
    }

    @Override
    public void setAttachmentListener(@NonNull2 final MessageAttachmentBar.MessageReloadCallbacks listener) {
        mReloadCallbacks = listener;
    }

    /** Cancels the attachment's download (state 0, as nothing queued). */
    @Override
    public void clearSelection() {
        if (mAttachment == null || mAttachment.uri == null) {
            return;
        }
        final ContentValues values = new ContentValues(1);
        values.put("state", 0);
        mDownloader.updateAttachment(mAttachment.uri, values);
    }

    @Override
    public void attachFragments(@NonNull2 final FragmentManager manager) {
        mFragmentManager = manager;
    }

    /**
     * Opens the attachment for {@code newMode} (0 takes it wherever it is stored): at once when it
     * is stored there already, else after its download, which this starts.
     */
    @Override
    public void onModeChanged(final int newMode) {
        if (mAttachment == null) {
            return;
        }
        mViewOnFinish = true;
        final boolean sameDestination = newMode == 0 || mAttachment.destination == newMode;
        if (mAttachment.isDownloaded() && sameDestination) {
            mView.onStateChanged(false, mDestination);
            return;
        }
        showProgressDialog();
        download(newMode);
    }

    @Override
    public void onPageChanged(final int i) {
        mAdditionalPriority = i;
    }

    @Override
    public void onItemSelected(final int i) {
        mDestination = i;
    }

    @Override
    public void setBusy(final boolean state) {
        mBusy = state;
    }

    /** Downloads the attachment again for the chosen action. */
    @Override
    public void onRefreshRequested() {
        download(mDestination);
    }

    @Override
    public void setVisibleToUser(final boolean isVisible) {
        mViewOnFinish = isVisible;
    }

    /** Queues the attachment's download (state 2) for {@code destination}. */
    public void download(final int destination) {
        if (mAttachment == null || mAttachment.uri == null) {
            return;
        }
        final ContentValues values = new ContentValues(4);
        values.put("state", 2);
        values.put("destination", destination);
        values.put("additionalPriority", mAdditionalPriority);
        values.put("delayDownload", false);
        mDownloader.updateAttachment(mAttachment.uri, values);
    }

    /** Shows the download's progress dialog (once; none after the state is saved). */
    public void showProgressDialog() {
        if (mFragmentManager == null || mFragmentManager.isStateSaved()) {
            return;
        }
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        final Fragment prev = mFragmentManager.findFragmentByTag(ATTACHMENT_PROGRESS_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(AttachmentProgressDialogFragment.newInstance(mAttachment, mDestination), ATTACHMENT_PROGRESS_TAG);
        ft.commitAllowingStateLoss();
    }
}
