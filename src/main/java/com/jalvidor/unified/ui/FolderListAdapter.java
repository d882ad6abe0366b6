package com.jalvidor.unified.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Folder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import androidx.core.text.BidiFormatter;

import app.prefs.HashUtils;

/**
 * Lists folders, with an optional header row at position 0 that is present only when header is
 * non-null.
 */
public class FolderListAdapter extends BaseAdapter {

    public final List<FolderItem> items = new ArrayList<>();
    public final BidiFormatter iconResolver;
    public final LayoutInflater inflater;
    public final Set<Long> excludedFolders;
    public final String header;
    public final boolean hasInitialSelection;

    public boolean filtered;

    public FolderListAdapter(final Context context, final Cursor folders, final String header,
            final Set<String> initialSelections, Set<Long> exclusions) {
        super();

        inflater = LayoutInflater.from(context);
        this.header = header;
        this.excludedFolders = exclusions;
        // Only a null set turns selection display off; an empty set still counts as an initial
        // selection.
        hasInitialSelection = initialSelections != null;

        // Passed to each folder item view when binding it.
        iconResolver = BidiFormatter.getInstance();

        loadFolders(folders, initialSelections);
    }

    /**
     * Add the given folder to the adapter, ignoring folders that are not displayable or excluded.
     *
     * Note: It recomputes the full path name of each folder.
     *
     * @param folder The folder to add
     */
    public void addFolder(Folder folder) {
        if (isDisplayable(folder)) {
            if (!isExcluded(folder)) {
                items.add(new FolderItem(folder, false));
                // Every add recomputes all paths and resorts the whole list.
                computeFolderPaths(items);
                notifyDataSetChanged();
            }
        }
    }

    public List<Integer> findMatchingPositions(CharSequence constraint) {
        final List<Integer> results = new ArrayList<>();

        // Case-insensitive substring match in the default locale; an empty query matches every
        // folder.
        String query = constraint.toString().toLowerCase(Locale.getDefault());
        int count = getCount();
        for (int i = 0; i < count; ++i) {
            if (isHeaderPosition(i)) {
                // a header can never match a search, but include it in the results; it is
                // removed below in the case that there is no other match
                results.add(i);
            } else {
                Object item = getItem(i);
                // Every position other than the header holds a FolderItem.
                Folder f = FolderItem.folderOf((FolderItem) item);
                String name = f.name.toLowerCase(Locale.getDefault());
                if (name.contains(query)) {
                    results.add(i);
                }
            }
        }

        // if the only match is a header, get rid of it
        if (hasHeader() && results.size() == 1) {
            results.clear();
        }

        return results;
    }

    public void loadFolders(final Cursor folders, final Set<String> initialSelections) {
        // A null cursor leaves the current items untouched.
        if (folders == null) {
            return;
        }

        // Rows are appended to items; nothing already there is cleared.
        List<FolderItem> temp = new ArrayList<>(folders.getCount());

        if (folders.moveToFirst()) {
            do {
                final Folder folder = new Folder(folders);

                // Selection is matched on the string form of the folder's comparison URI.
                final boolean selected = initialSelections != null &&
                        initialSelections.contains(folder.folderUri.getComparisonUri().toString());
                temp.add(new FolderItem(folder, selected));

            } while (folders.moveToNext());
        }

        // Paths are computed over all rows, before filtering, so a hidden or excluded parent still
        // appears in a child's path.
        computeFolderPaths(temp);

        // temp is already sorted, and filtering keeps its order.
        for (FolderItem item : temp) {
            final Folder f = item.getFolder();
            if (isDisplayable(f)) {
                if (!isExcluded(f)) {
                    items.add(item);
                }
            }
        }
    }

    /**
     * Convert a position within the adapter to a position within the list of folders.  If a
     * {@link #hasHeader header} is set, then the position will be adjusted by 1 because the first
     * view in the list is the header.
     *
     * @param position Index within all views
     * @return Index within just folder items
     */
    public int toFolderPosition(int position) {
        // With a header, adapter position 3 maps to folder index 2.
        return hasHeader() ? position - 1 : position;
    }

    /**
     * Compute the full path name for each folder in the list, then sort the list.
     *
     * Each row in the folder table represents a standalone folder, but has the parent ID set
     * such that the folders are arranged into a hierarchy.
     *
     * @param folders the folders to update and sort
     */
    public final void computeFolderPaths(final List<FolderItem> folders) {
        // Keyed by the id parsed from each full URI; for duplicate ids the last item wins.
        final Map<Long /* id*/, FolderItem /* folder */> folderPathMap = new HashMap<>();

        // First derive folder id
        for (FolderItem item : folders) {
            folderPathMap.put(ContentUris.parseId(FolderItem.folderOf(item).folderUri.fullUri), item);
        }

        // Then work out path
        for (FolderItem item : folders) {
            final Folder f = FolderItem.folderOf(item);
            final StringBuilder pathBuilder = new StringBuilder(f.name);
            FolderItem current = item;
            int depth = 0;
            // Walks up the parents and stops at a null or empty parent, or at one not in the list.
            // Parent links must not form a cycle, or this loop never ends.
            while (current != null) {
                final Folder thisFolder = FolderItem.folderOf(current);
                if (thisFolder.parent == null ||
                        Uri.EMPTY.equals(thisFolder.parent)) {
                    break;
                }
                current = folderPathMap.get(ContentUris.parseId(thisFolder.parent));
                if (current == null) {
                    break;
                }
                // For "b" under "a", where "a" has no parent, this gives "a /b" with depth 1.
                pathBuilder.insert(0, " /");
                pathBuilder.insert(0, FolderItem.folderOf(current).name);
                depth++;
            }

            f.fullPath = pathBuilder.toString();
            // Depth is stored only for type 1 folders; others keep their current depth.
            if (1 == f.type) {
                f.depth = depth;
            }
        }

        // The sort must follow the path pass, since it compares fullPath.
        sortFolders(folders);
    }

    @Override
    public int getCount() {
        return items.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (isHeaderPosition(position)) {
            return header;
        }
        return items.get(toFolderPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position)) {
            // Header gets -1; folder ids are plain positions, so they change whenever the list
            // changes.
            return -1;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type values must stay below getViewTypeCount, which is 2.
        return isHeaderPosition(position) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isHeaderPosition(position)) {
            final TextView view;
            // A recycled view is always of the same view type, so a header can be cast to
            // TextView.
            if (convertView != null) {
                view = (TextView) convertView;
            } else {
                view = (TextView) inflater.inflate(R.layout.folder_header, parent, false);
            }
            view.setText(header);
            return view;
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.folder_item, parent, false);
        }

        final Object item = getItem(position);

        final Folder f = FolderItem.folderOf((FolderItem) item);

        final FolderItemView folderItemView = (FolderItemView) convertView;
        folderItemView.bind(f, hasInitialSelection, ((FolderItem) item).isSelected(),
                false, iconResolver);
        folderItemView.setIcon(f, false);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public final boolean hasHeader() {
        return header != null;
    }

    public final boolean isExcluded(final Folder folder) {
        // A null set excludes nothing; folders are matched by the id parsed from the full URI.
        return excludedFolders != null &&
                excludedFolders.contains(ContentUris.parseId(folder.folderUri.fullUri));
    }

    /**
     * Checks whether no folder in the adapter already has the given path (ignoring case).
     *
     * @param path Folder path
     * @return {@code true} iff the path is unique
     */
    public boolean isPathUnique(final String path) {

        for (FolderItem folderItem : items) {
            final Folder item = folderItem.getFolder();
            // Relies on fullPath, which computeFolderPaths sets for every folder that reaches
            // items.
            if (item.fullPath.equalsIgnoreCase(path)) {
                return false; // Not unique. Exit right now.
            }
        }
        return true; // Yippee we are unique!!
    }

    /**
     * Is the item at the given position the header?
     * @param position the position in the list of items to query
     * @return {@code true} iff this position represents the header, {@code false} otherwise
     */
    public final boolean isHeaderPosition(int position) {
        return position == 0 && hasHeader();
    }

    /**
     * Is the given folder allowed to be displayed in this list?
     * @param folder the folder to consider
     * @return {@code true} iff the folder should be displayed
     */
    public boolean isDisplayable(final Folder folder) {
        // Only folders reporting capability 8 that are not hidden are shown.
        return folder.supportsCapability(8) && !folder.isHidden();
    }

    /**
     * Set whether this list should be filtered.
     * @param isFiltered if {@code true}, any list views will apply a filter to the content
     */
    public void setFiltered(final boolean isFiltered) {
        filtered = isFiltered;
    }

    /**
     * Should filtering be applied to this list?
     * @return {@code true} iff filtering applies
     * @see #setFiltered
     */
    public boolean getFiltered() {
        return filtered;
    }

    /**
     * Sort the folders into the proper display order:
     * First by folder type
     * Then by full folder path (ignoring case).
     *
     * @param folders The collection of folders that needs to be sorted
     */
    public void sortFolders(List<FolderItem> folders) {
        Collections.sort(folders, new Comparator<FolderItem>() {
            @Override
            public int compare(final FolderItem lhs, final FolderItem rhs) {
                int lhsFolderType = FolderTypeMapper.getFolderTypeIndex(FolderItem.folderOf(lhs));
                int rhsFolderType = FolderTypeMapper.getFolderTypeIndex(FolderItem.folderOf(rhs));

                // Folders of different types sort by type index; equal types fall through to the
                // path comparison.
                int val = lhsFolderType - rhsFolderType;
                if (val != 0) {
                    // ie: Ordering by type has a difference
                    return val;
                }

                // ok alphabetical
                return FolderItem.folderOf(lhs).fullPath.compareToIgnoreCase(FolderItem.folderOf(rhs).fullPath);
            }
        });
    }

    /**
     * Pairs a folder with a mutable selected flag. Because selected is part of equals and
     * hashCode, an item must not have it changed while stored in a hash-based collection.
     */
    public static class FolderItem implements Comparable<FolderItem> {

        public final Folder folder;

        public boolean selected;

        public FolderItem(Folder folder, boolean selected) {
            this.folder = folder;
            this.selected = selected;
        }

        public static Folder folderOf(FolderItem item) {
            return item.folder;
        }

        public Folder getFolder() {
            return folder;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean isSelected) {
            this.selected = isSelected;
        }

        @Override
        public boolean equals (Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof FolderItem)) {
                return false;
            }

            final FolderItem that = (FolderItem) o;

            // Equality looks only at the selected flag and the folder name, so same-named folders
            // under different parents compare equal.
            return this.selected == that.selected &&
                    (this.folder == that.folder ||
                            (this.folder != null && that.folder != null &&
                                    HashUtils.equal(this.folder.name, that.folder.name)));
        }

        @Override
        public int hashCode() {
            // A null folder hashes as 0, which keeps hashCode consistent with equals.
            final Object candidateHash = this.folder == null ? Integer.valueOf(0) : this.folder.name;
            final int hash = HashUtils.hash(candidateHash, this.selected);
            return hash;
        }

        @Override
        public int compareTo(FolderItem another) {
            // Selected items sort first, then by name ignoring case.
            if (this.equals(another)) {
                return 0;
            } else if (selected != another.selected) {
                return selected ? -1 : 1;
            } else {
                return folder.name.compareToIgnoreCase(another.folder.name);
            }
        }
    }
}
