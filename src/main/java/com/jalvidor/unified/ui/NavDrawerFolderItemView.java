package com.jalvidor.unified.ui;

import android.view.DragEvent;

import com.jalvidor.unified.providers.Folder;

/**
 * A folder row of the navigation drawer. The row itself stands nowhere in the tree and nothing
 * creates it; written here: the two listener types its hosts implement, with the members their
 * hosts declare as overrides.
 */
public final class NavDrawerFolderItemView {

    private NavDrawerFolderItemView() {
    }

    /** A host the drawer's folder rows report to (ConversationListHost). */
    public interface FolderItemListener {
    }

    /**
     * A host that takes conversations dropped on a drawer folder (ControllableActivity). MailActivity
     * hands the drag to its controller; a host that takes no drops accepts none.
     */
    public interface DropHandler {
        default boolean onDragStarted(DragEvent event, Folder target) {
            return false;
        }

        default void onDragEnded(DragEvent event, Folder target) {
        }
    }
}
