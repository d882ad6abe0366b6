package com.jalvidor.email.provider;

import android.content.Context;
import android.database.Cursor;

import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.FolderSelectorAdapter;

import java.util.Set;

public class FolderPickerSelectorAdapter extends FolderSelectorAdapter {
    public FolderPickerSelectorAdapter(Context context, Cursor folderCursor,
            Set<String> initialSelection, String ignoreUri) {
        // The superclass takes ignoreUri before initialSelection, the reverse of this
        // constructor's order.
        super(context, folderCursor, ignoreUri, initialSelection, null);
    }


    /**
     * @param folder Mailbox representing an item in the list.
     * @return whether item in the list represented by {@param folder} can be selected.
     */
    protected boolean isFolderSelectable(Folder folder) {
        // Only folders of type 8 or user folders can be selected.
        return folder.isType(8) || folder.isUserFolder();
    }
}
