package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.Folder;

/**
 * Callback interface for use by classes to notify others when the folder has
 * changed.
 */
public interface FolderChangeListener {

    /**
     * Method is called when the folder changes
     */
    void onFolderChanged(Folder newFolder, boolean pop);
}
