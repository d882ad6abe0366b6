/*
 * Folder list adapter that narrows which smart folders it shows: a smart folder appears only when
 * it is a system folder or removable, and every other folder falls back to FolderListAdapter's
 * rules.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.database.Cursor;

import com.jalvidor.unified.providers.Folder;

import java.util.Set;

public class FolderSelectorAdapter extends FolderListAdapter {

    public FolderSelectorAdapter(Context context, Cursor folders, String header, Set<String> initiallySelected,
                                 Set<Long> excludedFolders) {
        super(context, folders, header, initiallySelected, excludedFolders);
    }

    @Override
    public boolean isDisplayable(final Folder f) {
        if (f.isSmartFolder()) {
            return f.isSystemFolder() || f.isRemovable();
        }
        return super.isDisplayable(f);
    }
}
