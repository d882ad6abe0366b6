/*
 * Folder picker section in which a system folder is selectable only if it is the inbox, has type
 * 32768 or is a move target; any other folder follows the base adapter's rule.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.database.Cursor;

import com.jalvidor.unified.providers.Folder;

import java.util.Set;

public class StandardFolderSelectorAdapter extends FolderSelectorAdapter {

    public StandardFolderSelectorAdapter(Context context, Cursor accountCursor, String headerText,
            Set<String> selectedConversationsUris, Set<Long> excludeIds) {

        super(context, accountCursor, headerText, selectedConversationsUris, excludeIds);
    }

    @Override
    protected boolean isSelectableFolder(final Folder folder) {
        if (folder.isSystemFolder()) {
            return folder.isInbox() || folder.isType(32768) || folder.isMoveTarget();
        }

        return super.isSelectableFolder(folder);
    }
}
