package com.jalvidor.unified.ui;

import android.widget.ListView;

/**
 * Folder list fragment for the drawer.
 */
public class DrawerFragment extends FolderListFragment {

  /**
   * Constructor
   *
   * Disables the initial folder list load.
   */
  public DrawerFragment() {
    // The fragment does not load the folder list when created.
    this.needsInitialLoad = false;
  }

  @Override
  public int getChoiceMode() {
    // Only one folder can be checked at a time.
    return ListView.CHOICE_MODE_SINGLE;
  }
}
