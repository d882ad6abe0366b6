package com.jalvidor.unified.ui;

import android.os.Bundle;

import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Folder;

import androidx.loader.app.LoaderManager;

/**
 * General Teaser card interface
 */
public interface TeaserItem {

  // teaser lifecycle events
  void onStart();
  /**
   * The host drives these lifecycle calls. cleanup is a separate call for releasing what the item
   * holds.
   */
  void onResume();
  void onStop();
  void cleanup();

  boolean isPositionValid();

  //special actions
  void refreshAdapter();
  /**
   * The loader manager is passed in rather than stored, so each call may supply a different one.
   */
  void onLoadAction(LoaderManager loaderManager, Bundle bundle);
  void onSaveState(Bundle bundle);

  /**
   * Provide a reference to the adapter for this conversation list.
   *
   * @param adapter the controlling adapter
   */
  void setAdapter(AnimatedAdapter adapter);

  /**
   * Notification that the list has been coupled to a folder
   *
   * @param folder the folder that was coupled
   * @param cursor the conversation cursor for that folder
   */
  void onFolderLoaded(Folder folder, ConversationCursor cursor);

  void setHasFocus(final boolean focused);

  /**
   * Read accessor for determining if this item should be displayed in the list or not
   * @return true if the item should be displayed in the list
   */
  boolean getShouldDisplayInList();

  /**
   * Get the index at which this item will be inserted into the list
   * @return the index at which this item will be inserted into the list
   */
  int getPosition();
}
