package com.jalvidor.unified.ui;

/**
 * A folder row of the navigation drawer. The row itself stands nowhere in the tree and nothing
 * creates it; written here: the two listener types its hosts implement. Nothing in the tree calls
 * a member of either, so they declare none.
 */
public final class NavDrawerFolderItemView {

    private NavDrawerFolderItemView() {
    }

    /** A host the drawer's folder rows report to (ConversationListHost). */
    public interface FolderItemListener {
    }

    /** A host that takes conversations dropped on a drawer folder (ControllableActivity). */
    public interface DropHandler {
    }
}
