/*
 * Declares what a message view's controller offers its callers: view mode, page and selection
 * changes, showing a message, and showing, saving, hiding and restoring attachments. It also
 * covers status text, count and recipient indicator updates, refresh and busy state, pending
 * actions and visibility. The interface holds no state or behavior of its own, so implementers
 * supply all of it.
 */
package com.jalvidor.unified.browse;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Message;

import java.util.ArrayList;

import annotations.NonNull2;

/**
 * Controller for a message view.
 */
public interface MessageViewController {

    int getViewMode();

    void setStatusText(int visibility, @NonNull2 final String text);

    void showMessage(@NonNull2 final Message message);

    void showAttachment(@NonNull2 final Attachment attachment);

    void hideAttachments();

    void saveAttachment(@NonNull2 final Attachment attachment);

    boolean isLoading();

    void updateCounts(final int engaged, final int unread, final int total, final boolean someUnstarred);

    void updateIndicator(final int totalRecipients, @NonNull2 final String email, final int position,
                         final int count, final boolean viewInitialized);

    boolean hasPendingActions();

    void refreshAll();

    void restoreAttachments(@NonNull2 final ArrayList<Parcelable> attachmentList);

    void setAttachmentListener(@NonNull2 final MessageAttachmentBar.MessageReloadCallbacks listener);

    void clearSelection();

    void attachFragments(@NonNull2 final FragmentManager manager);

    void onModeChanged(int newMode);

    void onPageChanged(final int i);

    void onItemSelected(int i);

    void setBusy(boolean state);

    void onRefreshRequested();

    void setVisibleToUser(final boolean isVisible);
}
