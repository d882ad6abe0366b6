/*
 * Defines what a special row in a conversation list must support: attaching, restoring state,
 * loading through a LoaderManager and being destroyed, binding to a folder and conversation
 * cursor, visibility and highlighting, reporting its position, and linking to an AnimatedAdapter.
 */
package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Folder;

public interface ConversationSpecialItemView {

    void onAttach();

    void restoreState(final Bundle savedState);

    void startLoading(final LoaderManager lm, final Bundle savedState);

    void bindFolder(final Folder folder, final ConversationCursor conversationCursor);

    void hide();

    void setHighlighted(final boolean isSelected);

    void show();

    void onDestroy();

    void refresh();

    int getPosition();

    boolean getShouldDisplayInList();

    boolean isVisible();

    void setAdapter(final AnimatedAdapter adapter);
}
