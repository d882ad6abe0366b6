/*
 * Joins the rows of several folder selector adapters into one list and, while a filter is active,
 * shows only the matches gathered from every section instead. Unfiltered, each position-based
 * method walks the sections in the order they were added, subtracting each section's count until
 * the position falls inside one, then delegates using the local position. The Filter from
 * getFilter stores its matches in filteredItems, which every position method checks first, and
 * tells each section whether a filter is applied.
 */
package com.jalvidor.unified.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.jalvidor.unified.providers.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps any number of folder adapters and exposes them as one filterable list.
 */
public class SeparatedFolderListAdapter extends BaseAdapter implements Filterable {

    /**
     * View type 0 marks header rows, which isEnabled reports as disabled.
     */
    public static final int TYPE_HEADER = 0;

    public static final int TYPE_ITEM = 1;

    private final List<FolderSelectorAdapter> adapters =
            new ArrayList<FolderSelectorAdapter>();

    /**
     * Null when no filter is applied; otherwise the matching rows in display order, each holding
     * its owning section and its position inside that section.
     */
    private List<FilteredItem> filteredItems;

    private static class FilteredItem {
        public final FolderSelectorAdapter adapter;
        public final int position;

        private FilteredItem(FolderSelectorAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
    }

    @Override
    public Object getItem(int position) {
        int pos = position;
        if (filteredItems == null) {
            // Example: with sections of 3 and 4 rows, position 5 is not below 3, so pos becomes 2,
            // which falls inside the second section and returns that section's item 2.
            for (FolderSelectorAdapter adapter : adapters) {
                int size = adapter.getCount();
                // check if position inside this section
                if (pos == TYPE_HEADER || pos < size) {
                    return adapter.getItem(pos);
                }
                // otherwise jump into next section
                pos -= size;
            }
        } else {
            FilteredItem filteredItem = filteredItems.get(pos);
            return filteredItem.adapter.getItem(filteredItem.position);
        }
        // Reached when the position lies beyond the sum of all section counts, or when there are
        // no sections.
        return null;
    }

    @Override
    public int getCount() {
        // total together all sections
        int total = 0;
        if (filteredItems != null) {
            total = filteredItems.size();
        } else {
            for (FolderSelectorAdapter adapter : adapters) {
                total += adapter.getCount();
            }
        }

        return total;
    }

    @Override
    public int getViewTypeCount() {
        // total the view types of all sections
        int total = 0;
        // Each section keeps its own view types, so the total is their sum, and getItemViewType
        // offsets each section's types by the counts of the sections before it.
        for (Adapter adapter : adapters) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int pos = position;

        if (filteredItems == null) {
            int type = 0;
            for (FolderSelectorAdapter adapter : adapters) {
                int size = adapter.getCount();
                // check if position inside this section
                if (pos == TYPE_HEADER || pos < size) {
                    return type + adapter.getItemViewType(pos);
                }
                // otherwise jump into next section
                pos -= size;
                // Example: if the first section uses 2 view types, a second-section row with local
                // type 1 is reported as type 3.
                type += adapter.getViewTypeCount();
            }
        } else {
            FilteredItem filteredItem = filteredItems.get(pos);
            return filteredItem.adapter.getItemViewType(filteredItem.position);
        }

        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are disabled, so the list has to ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != TYPE_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int pos = position;
        if (filteredItems == null) {
            for (FolderSelectorAdapter adapter : adapters) {
                int size = adapter.getCount();
                // check if position inside this section
                if (pos == TYPE_HEADER || pos < size) {
                    return adapter.getView(pos, convertView, parent);
                }
                // otherwise jump into next section
                pos -= size;
            }
        } else {
            FilteredItem filteredItem = filteredItems.get(pos);
            return filteredItem.adapter.getView(filteredItem.position, convertView, parent);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // A filtered row's id is its unfiltered position: the counts of all sections before its
        // own are added to its local position, so with sections of 3 and 4 rows, local row 1 of
        // the second section gets id 4.
        if (filteredItems != null) {
            FilteredItem filteredItem = filteredItems.get(position);
            int offset = 0;
            for (FolderSelectorAdapter adapter : adapters) {
                if (adapter == filteredItem.adapter) {
                    return filteredItem.position + offset;
                }
                offset += adapter.getCount();
            }
            throw new IllegalStateException(
                    "Someone messed up! And now it's your job to find out what went wrong exactly.");
        } else {
            return position;
        }
    }

    /*
     * Allow filtering.
     * Keep track of filtered items to be provided by getItem/getView.
     */
    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // filteredItems is replaced only on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = null;
                // A null or empty constraint yields null results, which publishResults turns back
                // into unfiltered mode.
                if (TextUtils.isEmpty(constraint)) {
                    filterResults = null;
                } else {
                    // Matches keep the order of the sections and, within each section, the order
                    // in which getMatchingPositions returns them.
                    List<FilteredItem> possibles = new ArrayList<FilteredItem>();
                    for (FolderSelectorAdapter adapter : adapters) {
                        for (int i : adapter.getMatchingPositions(constraint)) {
                            possibles.add(new FilteredItem(adapter, i));
                        }
                    }
                    filterResults = new FilterResults();
                    filterResults.values = possibles;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredItems = (results == null) ? null : (List<FilteredItem>) results.values;
                // Inform all sub-adapters that the filter is applied.
                for (FolderSelectorAdapter adapter : adapters) {
                    adapter
                            .setFilterApplied(filteredItems != null);
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Sections with no rows are never added, so the section indexes used by setFolderForSection
     * count only the non-empty adapters, in the order they were added.
     */
    public void addAdapter(FolderSelectorAdapter adapter) {
        // Empty adapters are skipped.
        if (adapter.getCount() > 0){
            adapters.add(adapter);
        }
    }

    /**
     * Change the current folder object for a particular section.
     */
    public void setFolderForSection(Folder folder, int position) {
        if (position < adapters.size()) {
            adapters.get(position).setCurrentFolder(folder);
            notifyDataSetChanged();
        } else {
            throw new IllegalArgumentException("Invalid section");
        }
    }

    /**
     * @return Whether all sub-adapters accept this constraint (as per {@link FolderSelectorAdapter#accepts(String)})
     */
    public boolean allAdaptersAccept(String constraint) {
        // With no sections the loop does not run and the method returns true.
        for (FolderSelectorAdapter adapter : adapters) {
            if (!adapter.accepts(constraint)) {
                return false;
            }
        }
        return true;
    }
}
