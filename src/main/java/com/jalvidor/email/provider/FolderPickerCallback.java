package com.jalvidor.email.provider;

import com.jalvidor.unified.providers.Folder;

/**
 * Receives the outcome of a folder picker: a selected folder or a cancellation.
 */
public interface FolderPickerCallback {
    /**
     * Callback for when a mailbox is selected.
     * @param folder Mailbox selected.
     */
    void onFolderSelected(Folder folder);
    /**
     * Callback for when the picker is cancelled.
     */
    void onCancelled();
}
