/*
 * A callback interface that reports a chosen Folder to its listener.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.Folder;

public interface FolderSelectionListener {

    void onFolderSelected(Folder folder);
}
