package com.jalvidor.unified.ui;

import com.jalvidor.unified.ConversationListContext;
import com.jalvidor.unified.providers.Folder;

/**
 * The conversation list's status view as ConversationListFragment drives it (its statusController,
 * the ConversationListView of the conversation_list layout): the list's sync state, its empty
 * view and its pull-to-refresh header. The members are those the fragment calls, with the
 * signatures ConversationListView gives them.
 */
public interface ListStatusController {

    void setActivity(ConversationListHost activity);

    void setConversationContext(ConversationListContext context);

    SwipeableListView getListView();

    void showSyncStarted(int mode);

    void onSyncFinished(int mode);

    void onSyncFailed(int mode);

    void updateSyncProgress(int count);

    void setEstimatedEmailCount(int count);

    void resetPullHeader();

    /** Whether the pull-to-refresh header is shown. */
    boolean isHeaderShown();

    void showEmptyView(Folder currentFolder);

    void showList();

    void hideListAndEmpty();
}
