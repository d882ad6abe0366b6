/*
 * Presents several folder list adapters as one flat list. Without a filter, a flat position is
 * mapped to a section by subtracting each section's count in order until it falls inside one, and
 * view types are shifted by the type counts of earlier sections. When a filter result is
 * published, filteredItems replaces that walk with a list of section-and-local-position pairs, and
 * every section is told whether filtering is on. Sections are added through addSection, which
 * drops adapters that are empty at that moment.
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
 * An adapter that combines several {@code FolderListAdapter}s into one list.
 */
public class SectionedAdapter extends BaseAdapter implements Filterable {
    /**
     * isEnabled treats any row whose combined view type equals this value as a disabled header.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * Kept in display order, and each index is the sectionType that updateSection expects.
     */
    public final List<FolderListAdapter> sections = new ArrayList<>();
    /**
     * Null when no filter is active; otherwise each entry maps one visible row to its adapter and
     * local position, and every positional method reads from it.
     */
    public List<SectionItem> filteredItems;

    @Override
    public boolean areAllItemsEnabled() {
        // False because rows whose type matches VIEW_TYPE_HEADER are reported as disabled by
        // isEnabled.
        return false;
    }

    /**
     * Updates the view for one of the sections, and notify the list.
     *
     * @param folder      The folder to be updated in the section.
     * @param sectionType The section type.
     */
    public void updateSection(final Folder folder, final int sectionType) {
        // Because empty adapters are never added, an index can differ from the order in which
        // adapters were offered. Negative values pass this check and fail in List.get instead.
        if (sectionType >= sections.size()) {
            throw new IllegalArgumentException("Invalid section");
        }
        sections.get(sectionType).addFolder(folder);
        notifyDataSetChanged();
    }

    /**
     * Append a new adapter to the end of the list.
     *
     * @param adapter The new section adapter.
     */
    public void addSection(final FolderListAdapter adapter) {
        // Do not add sections which are empty
        if (adapter.getCount() > 0) {
            sections.add(adapter);
        }
    }

    @Override
    public int getCount() {
        // While filtering, the count is the number of matches rather than the sum of section
        // sizes.
        if (filteredItems != null) {
            return filteredItems.size();
        }

        // Example: sections holding 3 and 5 rows give a count of 8.
        int total = 0;
        for (FolderListAdapter adapter : sections) {
            total += adapter.getCount();
        }

        return total;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(final CharSequence constraint) {
                // An empty constraint returns null, which publishResults turns into filteredItems
                // being null, clearing the filter.
                if (TextUtils.isEmpty(constraint)) {
                    return null;
                }
                final List<SectionItem> list = new ArrayList<>();

                // Matches are collected section by section, so filtered rows keep the section
                // order.
                for (FolderListAdapter sectionAdapter : sections) {
                    final List<Integer> matches = sectionAdapter.findMatchingPositions(constraint);
                    for (int position : matches) {
                        list.add(new SectionItem(sectionAdapter, position));
                    }
                }

                final FilterResults results = new FilterResults();
                results.values = list;
                return results;
            }

            @Override
            public void publishResults(final CharSequence constraint, final FilterResults results) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so this field is assigned only on the UI thread.
                filteredItems = results == null ? null : (List<SectionItem>) results.values;

                // Set filtering state in all section adapters
                for (FolderListAdapter sectionAdapter : sections) {
                    sectionAdapter.setFiltered(filteredItems != null);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object getItem(final int position) {
        if (filteredItems != null) {
            final SectionItem item = filteredItems.get(position);
            return item.adapter.getItem(item.position);
        }

        // Example with sections of 3 and 5 rows: position 4 is not below 3, so the remainder
        // becomes 1 and the second section returns its item 1.
        int remainder = position;
        for (FolderListAdapter adapter : sections) {
            final int size = adapter.getCount();
            if (remainder == 0 || remainder < size) {
                return adapter.getItem(remainder);
            } else {
                remainder -= size;
            }
        }

        // Reached only when the position lies past the last section.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // A filtered row gets its unfiltered flat position as its id. An item at local position 2
        // in the second section, after a 3-row first section, gets id 5.
        if (filteredItems != null) {
            final SectionItem item = filteredItems.get(position);

            int total = 0;
            for (FolderListAdapter adapter : sections) {
                if (adapter == item.adapter) {
                    return total + item.position;
                }
                total += adapter.getCount();
            }

            // Reached when the item's adapter, matched by identity, is no longer in sections.
            throw new IllegalStateException("Someone messed up! And now it's your job to find out what went wrong exactly.");
        }

        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This total equals the span of offsets that getItemViewType adds across sections.
        int total = 0;
        for (Adapter adapter : sections) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public boolean isEnabled(final int position) {
        return getItemViewType(position) != VIEW_TYPE_HEADER;
    }

    @Override
    public int getItemViewType(final int position) {
        if (filteredItems != null) {
            final SectionItem item = filteredItems.get(position);
            return item.adapter.getItemViewType(item.position);
        }

        // If the first section has 2 view types, the second section's type 0 is reported as 2.
        int typeOffset = 0;
        int dataPos = position;
        for (FolderListAdapter adapter : sections) {
            final int sectionDataCount = adapter.getCount();
            if (dataPos == 0 || dataPos < sectionDataCount) {
                return typeOffset + adapter.getItemViewType(dataPos);
            }
            dataPos -= sectionDataCount;  // skip data occupied by previous section adapters
            typeOffset += adapter.getViewTypeCount();
        }

        // Returned when the position lies past every section.
        return -1;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        if (filteredItems != null) {
            final SectionItem item = filteredItems.get(position);
            return item.adapter.getView(item.position, convertView, parent);
        }

        int dataPos = position;
        for (FolderListAdapter adapter : sections) {
            final int size = adapter.getCount();
            if (dataPos == 0 || dataPos < size) {
                return adapter.getView(dataPos, convertView, parent);
            } else {
                dataPos -= size;
            }
        }

        return null;
    }

    /**
     * Pairs a section adapter with a position local to that adapter.
     */
    public static class SectionItem {
        public final FolderListAdapter adapter;
        public final int position;

        public SectionItem(final FolderListAdapter adapter, final int position) {
            this.adapter = adapter;
            this.position = position;
        }
    }

    /**
     * @return {@code true} if every section adapter reports the path as unique
     */
    public boolean allSectionsAccept(final String path) {
        // Stops at the first section that rejects the path. With no sections, the result is true.
        for (final FolderListAdapter section : sections) {
            if (!section.isPathUnique(path)) {
                return false;
            }
        }
        return true;
    }
}
