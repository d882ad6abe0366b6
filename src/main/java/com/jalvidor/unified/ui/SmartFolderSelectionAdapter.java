/*
 * Folder-list section that shows only the folders whose ids appear in mailboxKeys, in that list's
 * order. Its loadFolders override only stores the cursor and selection. initializeSelection then
 * hands them to the base loading once smartFolders is assigned, because isDisplayable and
 * sortFolders both read that list. getFiltered returning true keeps filtering on for this section.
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

public class SmartFolderSelectionAdapter extends FolderListAdapter {

    public Cursor folderCursor;
    public final List<Long> smartFolders;
    public Set<String> initiallySelected;

    public SmartFolderSelectionAdapter(Context context, Cursor cursor, List<Long> mailboxKeys,
                                       String headerTitle, Set<String> initiallySelected,
                                       Set<Long> excludedIds) {
        // smartFolders is still unassigned while the base constructor runs, which is why loading
        // is deferred to initializeSelection.
        super(context, cursor, headerTitle, initiallySelected, excludedIds);
        this.smartFolders = mailboxKeys;
        initializeSelection();
    }

    @Override
    public void loadFolders(Cursor cursor, Set<String> initiallySelected) {
        folderCursor = cursor;
        this.initiallySelected = initiallySelected;
    }

    @Override
    public boolean isDisplayable(Folder folder) {
        return smartFolders.contains(ContentUris.parseId(folder.folderUri.fullUri));
    }

    @Override
    public boolean getFiltered() {
        return true;
    }

    @Override
    public void sortFolders(List<FolderItem> folders) {
        Map<Long, FolderItem> itemMap = new HashMap<>();

        for (FolderItem item : folders) {
            // A boxed Long is used so that List.contains matches ids by value through equals.
            Long folderId = ContentUris.parseId(item.getFolder().folderUri.fullUri);
            if (smartFolders.contains(folderId)) {
                itemMap.put(folderId, item);
            }
        }

        // Items whose id is not in smartFolders were left out of the map, so they are dropped
        // here.
        folders.clear();

        // Output order follows mailboxKeys; for keys [7, 3], folder 7 is listed before folder 3
        // whatever the cursor order.
        for (Long mailboxKey : smartFolders) {
            folders.add(itemMap.get(mailboxKey));
        }
    }

    public final void initializeSelection() {
        super.loadFolders(folderCursor, initiallySelected);
        // Clears the stashed references once the base load has consumed them.
        folderCursor = null;
        initiallySelected = null;
    }
}
