package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;

import com.jalvidor.unified.ConversationListContext;

import v.n0_2;
import v.p0_2;

/**
 * Callbacks from the conversation list to the object hosting it.
 */
public interface ConversationListCallbacks {

    /**
     * cabMode arrives as a plain int; what each value means is decided by the implementing host.
     */
    void onCabModeChanged(int cabMode);

    void onFolderChanged(@p0_2 Folder folder);

    /**
     * @return true if the host wants the destructive action to continue
     */
    boolean canPerformDestructiveAction();

    void onConversationViewExited();

    /** A conversation was picked to be shown (null: none, the list is shown again). */
    void onConversationSelected(@p0_2 Conversation conversation, boolean inLoaderCallbacks);

    /** The conversation view has shown the open conversation to the user. */
    void onConversationSeen();

    void onBackgroundTaskComplete();

    void onSelectionCountChanged(int selectedItemCount);

    @n0_2
    SwipeableListView getListView();

    void onItemCheckedChanged(int position);

    void onMiddleIconClicked(int position);

    void onContextMenuOpened(int position);

    /**
     * Paired with onBackgroundTaskComplete, which reports the end of the same kind of work.
     */
    void onBackgroundTaskStarted();

    /**
     * Sets the ConversationListHost controller that the list reports back to.
     */
    void setActivity(@n0_2 ConversationListHost controller);

    void setConversationContext(@n0_2 ConversationListContext currentConfig);
}
