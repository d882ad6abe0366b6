package com.jalvidor.unified.browse;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Message;

import java.util.ArrayList;

import annotations.NonNull2;
import app.attachment2.SheetListener;

/**
 * The base of the attachment bar's save-location controllers (AttachmentPathPresenter, made by
 * AttachmentSaveState.createLoader): the {@link MessageViewController} that MessageAttachmentBar
 * drives for its one attachment. It keeps the attachment and message the bar binds and the mode,
 * page and selection the bar sets; the location the bar hands it for the attachment (setStatusText,
 * with the path picked) goes to {@link #onPathSelected}. The sheet listener is told when the bar
 * shows or hides the controller. A path controller shows no message counts or indicator.
 */
public abstract class AppType implements MessageViewController {

    protected final Context mContext;
    protected final SheetListener mListener;
    protected Attachment mAttachment;
    protected Message mMessage;

    private MessageAttachmentBar.MessageReloadCallbacks attachmentListener;
    private int viewMode;
    private int selectedItem = -1;
    private int page;
    private boolean busy;

    protected AppType(@NonNull2 Context context, @NonNull2 SheetListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * A location was chosen for the attachment.
     *
     * @param id the destination id (as the bar hands it)
     * @param path the chosen path
     */
    public abstract void onPathSelected(int id, String path);

    @Override
    public int getViewMode() {
        return viewMode;
    }

    /** The bar hands the picked path here (MessageAttachmentBar.onPathSelected). */
    @Override
    public void setStatusText(int visibility, @NonNull2 final String text) {
        if (mAttachment != null) {
            onPathSelected(visibility, text);
        }
    }

    @Override
    public void showMessage(@NonNull2 final Message message) {
        mMessage = message;
    }

    @Override
    public void showAttachment(@NonNull2 final Attachment attachment) {
        mAttachment = attachment;
    }

    @Override
    public void hideAttachments() {
        mListener.onHidden();
    }

    /** The bar binds its attachment here (bindAttachment). */
    @Override
    public void saveAttachment(@NonNull2 final Attachment attachment) {
        mAttachment = attachment;
    }

    @Override
    public boolean isLoading() {
        return busy;
    }

    @Override
    public void updateCounts(final int engaged, final int unread, final int total, final boolean someUnstarred) {
        // no counts on a path controller
    }

    @Override
    public void updateIndicator(final int totalRecipients, @NonNull2 final String email, final int position,
                                final int count, final boolean viewInitialized) {
        // no indicator on a path controller
    }

    /** An action is pending while the attachment is being downloaded (saved). */
    @Override
    public boolean hasPendingActions() {
        return mAttachment != null && mAttachment.isDownloading();
    }

    @Override
    public void refreshAll() {
        mListener.onStateChanged(selectedItem != -1, viewMode);
    }

    /** The first attachment of the restored list becomes the bound one. */
    @Override
    public void restoreAttachments(@NonNull2 final ArrayList<Parcelable> attachmentList) {
        if (!attachmentList.isEmpty() && attachmentList.get(0) instanceof Attachment) {
            mAttachment = (Attachment) attachmentList.get(0);
        }
    }

    @Override
    public void setAttachmentListener(@NonNull2 final MessageAttachmentBar.MessageReloadCallbacks listener) {
        attachmentListener = listener;
    }

    @Override
    public void clearSelection() {
        selectedItem = -1;
        busy = false;
    }

    @Override
    public void attachFragments(@NonNull2 final FragmentManager manager) {
        // a path controller adds no fragment of its own
    }

    @Override
    public void onModeChanged(int newMode) {
        viewMode = newMode;
    }

    @Override
    public void onPageChanged(final int i) {
        page = i;
    }

    @Override
    public void onItemSelected(int i) {
        selectedItem = i;
    }

    @Override
    public void setBusy(boolean state) {
        busy = state;
    }

    /** Relays the reload of the bound message to the bar's reload callbacks. */
    @Override
    public void onRefreshRequested() {
        if (attachmentListener != null && mMessage != null) {
            attachmentListener.onMessageChanged(mMessage);
        }
    }

    /** The sheet expands while the controller is visible to the user and collapses otherwise. */
    @Override
    public void setVisibleToUser(final boolean isVisible) {
        mListener.onExpandChanged(isVisible);
    }
}
