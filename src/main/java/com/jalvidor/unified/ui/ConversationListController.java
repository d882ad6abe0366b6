/*
 * Declares what a conversation list's owner offers: its ConversationCursor, observer registration,
 * selection and current conversation, showing, hiding, pausing and reloading the list, and keyed
 * Parcelable storage.
 */
package com.jalvidor.unified.ui;

import android.database.DataSetObserver;
import android.os.Parcelable;

import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Conversation;

/**
 * Api for the conversation list, its cursor and its selection.
 *
 */
public interface ConversationListController {
  public ConversationCursor getConversationCursor();
  /**
   * There are two pairs of observer methods, registerObserver2/unregisterObserver3 and
   * addObserver/removeObserver; each implementation defines how the two pairs differ.
   */
  public void registerObserver2(DataSetObserver observer);
  public void unregisterObserver3(DataSetObserver observer);
  public void setConversationSelected(Conversation conv, boolean on);
  public Conversation getSelectedConversation();
  public void showList();
  public void hideList();
  public void pause();
  public boolean hasConversation();
  /**
   * putParcelable and getParcelable take a string key under which an implementation stores and
   * returns a Parcelable.
   */
  public void putParcelable(String bundleKey, Parcelable parcelable);
  public void setCurrentConversation(Conversation conversation);
  public Parcelable getParcelable(String argsKey);
  public void reload();
  public void addObserver(DataSetObserver dataSetObserver);
  public void removeObserver(DataSetObserver dataSetObserver);
}
