/*
 * Folder picker section that shows only the folders whose ids appear in a given usage-id list, in
 * that list's order. Its selection and sort rules read smartFolderIds, so the loadFolders override
 * only records its arguments. The constructor replays them through the superclass load once the
 * list is assigned.
 */
package com.jalvidor.unified.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import com.jalvidor.unified.providers.Folder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartFolderSelectorAdapter extends FolderSelectorAdapter {

    private Cursor pendingCursor;

    private Set<String> pendingSelected;

    private final List<Long> smartFolderIds;

    public SmartFolderSelectorAdapter(Context context, Cursor accountCursor,
            List<Long> sortedUsageIds, String headerText, Set<String> selectedConversationsUris,
            Set<Long> excludeIds) {

        super(context, accountCursor, headerText, selectedConversationsUris, excludeIds);

        this.smartFolderIds = sortedUsageIds;
        applyPendingState();
    }

    // Deferred until smartFolderIds is set
    @Override
    protected void loadFolders(Cursor accountCursor, Set<String> selectedConversationsUris) {
        pendingCursor = accountCursor;
        pendingSelected = selectedConversationsUris;
    }

    /**
     * Runs the deferred superclass load, then drops the held cursor and selection set.
     */
    private void applyPendingState() {
        super.loadFolders(pendingCursor, pendingSelected);
        pendingCursor = null;
        pendingSelected = null;
    }


    @Override
    protected boolean isSelectableFolder(final Folder folder) {
        return smartFolderIds.contains(ContentUris.parseId(folder.folderUri.fullUri));
    }

    @Override
    protected void sortRows(final List<FolderRow> list) {
        // Example: ids [7, 3] and rows for folders 3, 5 and 7 become [7, 3]. Folder 5 is dropped,
        // and a repeated folder id keeps its last row.
        final Map<Long, FolderRow> rowMap = new HashMap<>();
        for (final FolderRow row : list) {
            final Long folderId = ContentUris.parseId(row.getFolder().folderUri.fullUri);
            if (smartFolderIds.contains(folderId)) {
                rowMap.put(folderId, row);
            }
        }

        list.clear();
        for (final Long id : smartFolderIds) {
            list.add(rowMap.get(id));
        }
    }

    @Override
    protected boolean isOrderPreserved() {
        return true;
    }
}
