package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.Folder;

/**
 * Takes the folder that the user picked, to show it.
 */
public interface FolderSelector {

    void onFolderSelected(Folder folder);
}
