/*
 * Lays rows out as one flat RecyclerView list in which each account name gets a header followed by
 * that account's rows. Sections are built once in the constructor, grouped by account name, so
 * later changes to the row list are not regrouped. Each position lookup walks the sections in
 * keyAt order, counting one slot for the header plus the section's rows. Single selection is kept
 * in selectedPosition and mirrored onto the rows' checked flags.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CalendarRowHeaderBinding;
import app.ui.binding.DefaultCalendarRowItemBinding;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import collection.StringMap;

/**
 * Recycler view adapter that groups rows into sections by account name.
 */
public class SectionedRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Constant representing a section header view type.
     */
    public static final int VIEW_TYPE_HEADER = 0;

    /**
     * Constant representing a normal row item view type.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public final LayoutInflater inflater;
    @NonNull
    public final StringMap<String, Section> sections;
    @NonNull
    public final List<AccountRow> rows;
    /**
     * Flat position of the checked row. It is NO_POSITION until a checked row is bound or a row is
     * chosen.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public CalendarViewHolder.OnCalendarClickListener rowClickListener;

    public SectionedRowAdapter(@NonNull final Context context, @NonNull final List<AccountRow> items) {
        this.rows = items;
        // rows must already be assigned here, because buildSections reads that field.
        sections = buildSections();
        inflater = LayoutInflater.from(context);
    }

    private void setRowChecked(final int position, final boolean value) {
        if (position >= 0) {
            final AccountRow row = getRowAt(position);
            if (row != null) {
                row.setChecked(value);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts one header per section plus all the rows. Sections of 2 and 3 rows give 2 + 5 = 7
        // items.
        int numItems = sections.size();
        for (int i = 0, m = sections.size(); i < m; i++) {
            numItems += sections.get(sections.keyAt(i)).getRowCount();
        }
        return numItems;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // pos holds the flat index of each section's header. With sections of 2 and 3 rows the
        // headers sit at 0 and 3, so position 3 matches on the second pass. Position 4 matches
        // neither and falls through to VIEW_TYPE_ITEM.
        int pos = 0;
        for (int i = 0, m = sections.size(); i < m; i++) {
            if (position == pos) {
                return VIEW_TYPE_HEADER;
            }
            pos += sections.get(sections.keyAt(i)).getRowCount() + 1;
        }
        return VIEW_TYPE_ITEM;
    }

    @NonNull
    public List<AccountRow> getRows() {
        return rows;
    }

    @Nullable
    public String getUriAt(final int position) {
        // Header positions have no row, so they return null before any row lookup.
        if (getItemViewType(position) != VIEW_TYPE_ITEM) {
            return null;
        }

        final AccountRow row = getRowAt(position);
        return row != null ? row.getUri() : null;
    }

    @Nullable
    public AccountRow getRowAt(int position) {
        // Within a section, offset 0 is the header and row i sits at offset i + 1. If the offset
        // is within the row count, the row at offset minus one is returned; otherwise the header
        // and rows are subtracted and the next section is tried. With sections of 2 and 3 rows,
        // position 4 drops to 1 and returns the second section's row 0.
        for (int i = 0, m = sections.size(); i < m; i++) {
            final Section section = sections.get(sections.keyAt(i));
            if (position <= section.getRowCount()) {
                return section.getRow(position - 1);
            }
            // Account for the header.
            position -= section.getRowCount() + 1;
        }
        return null;
    }

    /**
     * Uses the same walk as getRowAt but returns the section that holds the position, whether that
     * is its header or one of its rows.
     */
    public final Section getSectionAt(int position) {
        for (int i = 0, m = sections.size(); i < m; i++) {
            final Section section = sections.get(sections.keyAt(i));
            if (position <= section.getRowCount()) {
                return section;
            }
            // Account for the header.
            position -= section.getRowCount() + 1;
        }
        return null;
    }

    public final StringMap<String, Section> buildSections() {
        // Creates a section the first time an account name is seen. Within each section, rows keep
        // their order from the list.
        final StringMap<String, Section> sections = new StringMap<>();

        for (AccountRow row : rows) {
            final String accountName = row.getAccountName();
            Section section = sections.get(accountName);
            if (section == null) {
                section = new Section(accountName);
                sections.put(accountName, section);
            }
            section.addRow(row);
        }

        return sections;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER: {
                final Section section = getSectionAt(position);
                if (section != null) {
                    final SectionHeaderViewHolder viewHolder = (SectionHeaderViewHolder) holder;
                    viewHolder.headerView.setText(section.name);
                    // The divider is hidden only above the header at position 0.
                    viewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case VIEW_TYPE_ITEM: {
                final AccountRow row = getRowAt(position);
                if (row != null) {
                    // While no selection is recorded, the first checked row to be bound becomes
                    // the selection.
                    if (selectedPosition == RecyclerView.NO_POSITION && row.isChecked()) {
                        selectedPosition = position;
                    }
                    final CalendarViewHolder viewHolder = (CalendarViewHolder) holder;
                    viewHolder.bind(row);
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (getItemViewType(viewType)) {
            case VIEW_TYPE_HEADER: {
                return new SectionHeaderViewHolder(CalendarRowHeaderBinding.inflateAttached(inflater, parent, false));
            }
            case VIEW_TYPE_ITEM: {
                return new CalendarViewHolder(DefaultCalendarRowItemBinding.inflateAttached(inflater, parent, false), rowClickListener);
            }
            default:
                throw new IllegalArgumentException("Unknown view type: " + getItemViewType(viewType));
        }
    }

    /**
     * Unchecks the old row (negative positions are skipped), checks the new one and asks for both
     * positions to redraw before storing the new one. Choosing the current position does nothing.
     */
    public void setSelectedPosition(final int position) {
        if (position != selectedPosition) {
            setRowChecked(selectedPosition, false);
            setRowChecked(position, true);
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    public void setRowClickListener(@Nullable final CalendarViewHolder.OnCalendarClickListener listener) {
        rowClickListener = listener;
    }

    /**
     * One account's name and its rows in insertion order. Index 0 is the first row after the
     * header.
     */
    public static final class Section {
        public final String name;
        public final List<AccountRow> rows;

        public Section(@NonNull final String name) {
            this.name = name;
            this.rows = new ArrayList<>();
        }

        public void addRow(final @NonNull AccountRow row) {
            rows.add(row);
        }

        public int getRowCount() {
            return rows.size();
        }

        public AccountRow getRow(int index) {
            return rows.get(index);
        }
    }

    /**
     * Holds the header's account name text and the divider shown above each header except the
     * first.
     */
    public static final class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerView;
        public View divider;

        public SectionHeaderViewHolder(@NonNull final CalendarRowHeaderBinding binding) {
            super(binding.getRoot());
            divider = binding.divider;
            headerView = binding.accountName;
        }
    }
}
