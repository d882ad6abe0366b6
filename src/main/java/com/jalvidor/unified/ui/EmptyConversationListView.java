/*
 * Shows the empty state of a conversation list: it picks a heading, a subheading and an
 * illustration from the kind of folder, and it swallows every touch on itself. The heading is the
 * generic empty-folder text except for search, and the illustration is the same except for search
 * and sent.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import annotation2.Nullable2;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Folder;

public class EmptyConversationListView extends EmptyStateView {
    public EmptyConversationListView(final Context context) {
        this(context, null);
    }

    public EmptyConversationListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // Don't let events escape our boundaries.
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning true consumes every touch, so the views beneath never receive it.
        return true;
    }

    /**
     * The checks run in order and the first match wins, so a folder that reports both search and
     * spam gets the search text; a null folder gets the generic text, the same as an unmatched
     * kind.
     */
    public void setupEmptyView(@Nullable2 final Folder folder) {
        if (folder == null) {
            configure(R.string.empty_folder, R.string.empty_folder_subhead, R.drawable.ic_island);
        } else if (folder.isSearch()) {
            configure(R.string.empty_space_search_no_result, R.string.empty_space_search_subhead, R.drawable.ic_table);
        } else if (folder.isSpam()) {
            configure(R.string.empty_folder, R.string.empty_folder_junk_subhead, R.drawable.ic_island);
        } else if (folder.isTrash()) {
            configure(R.string.empty_folder, R.string.empty_folder_trash_subhead, R.drawable.ic_island);
        } else if (folder.isDraft()) {
            configure(R.string.empty_folder, R.string.empty_folder_drafts_subhead, R.drawable.ic_island);
        } else if (folder.isArchive()) {
            configure(R.string.empty_folder, R.string.empty_folder_archived_subhead, R.drawable.ic_island);
        } else if (folder.isUnreadFolder()) {
            configure(R.string.empty_folder, R.string.empty_folder_unread_subhead, R.drawable.ic_island);
        } else if (folder.isFlagged()) {
            configure(R.string.empty_folder, R.string.empty_folder_flagged_subhead, R.drawable.ic_island);
        } else if (folder.isOutbox()) {
            configure(R.string.empty_folder, R.string.empty_folder_outbox_subhead, R.drawable.ic_island);
        } else if (folder.isSent()) {
            // Sent is the only folder kind with this illustration.
            configure(R.string.empty_folder, R.string.empty_folder_sent_subhead, R.drawable.ic_space);
        } else {
            configure(R.string.empty_folder, R.string.empty_folder_subhead, R.drawable.ic_island);
        }
    }
}
