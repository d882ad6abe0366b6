package com.jalvidor.unified.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.text.BidiFormatter;

import com.jalvidor.unified.ConversationListContext;
import com.jalvidor.unified.providers.Folder;

/**
 * Contract between the conversation list UI and the sync layer. It covers pause and resume, start
 * and stop of syncing, loading state, folder updates and list selection.
 */
public interface ConversationSyncInterface {

    /**
     * Clear the current listview selection and settings.
     */
    void reset();

    /**
     * Pause the sync layer.
     */
    void pause();

    /**
     * Resume the sync layer.
     */
    void resume();

    /**
     * Get the list of conversations for display.
     */
    @NonNull
    SwipeableListView getListView();

    /**
     * Invoked when sync is actively pulling for data
     *
     * @param state int state of sync progress/completion
     */
    void setLoadingState(int state);

    /**
     * Invoked when the base folder information has been updated (initialized)
     * @param folder The current folder.
     * @param unreadCountString The unread count string to be displayed
     * @param accountDescriptionFormatter The formatter to be used when showing the account info
     */
    void updateFolder(@Nullable Folder folder, @Nullable String unreadCountString,
                      @Nullable BidiFormatter accountDescriptionFormatter);

    /**
     * Set the listview to the given position.
     * @param position The position to display.
     */
    void selectPosition(int position);

    /**
     * Start syncing.
     */
    void startSync();

    /**
     * Stop syncing.
     */
    void stopSync();

    /**
     * @return true if in the process of syncing. False otherwise.
     */
    boolean isSyncing();

    /**
     * Invalidate the views.
     */
    void invalidate();

    /**
     * Tell the sync interface the associated activity.
     */
    void setActivity(@NonNull ControllableActivity activity);

    /**
     * Set the {@link ConversationListContext}.
     */
    void setConversationContext(@NonNull ConversationListContext context);

}
