/*
 * Shows calendar rows in a RecyclerView grouped under one header per account, and tracks a single
 * checked row. The constructor groups the given rows by account name into a map. Every position
 * method then walks that map in index order, where each group takes one header position followed
 * by one position per row. Binding looks up the header's group or the row for a position, and the
 * first checked row bound while nothing is selected becomes the selection. setSelectedPosition
 * moves the check from the old row to the new one and refreshes both positions.
 */
package com.jalvidor.settings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.email.R;
import com.jalvidor.settingsbase.model.CalendarRowInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the calendar default calendar fragment of the settings.
 * Supports selection of one calendar
 */
public class DefaultCalendarFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Used to grouping the info  */
    public static final class AccountGroup {

        /**
         * accountName is the grouping key; rows keeps the rows in the order buildGroups met them
         * in the adapter's list.
         */
        public final String accountName;
        public final List<CalendarRowInfo> rows;

        public AccountGroup (@NonNull final String accountName) {
            this.accountName = accountName;
            rows = new ArrayList<>();
        }

        public void addRow (@NonNull final CalendarRowInfo row) {
            rows.add(row);
        }

        public int getRowCount() {
            return rows.size();
        }


        /**
         * index is zero-based within this group, not an adapter position. getRowAt converts to it
         * by subtracting the header slot.
         */
        public CalendarRowInfo getRow(final int index) {
            return rows.get(index);
        }
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    @NonNull
    private final ArrayMap<String, AccountGroup> groupsByAccount;

    @NonNull
    private final List<CalendarRowInfo> rows;

    /**
     * Adapter position of the checked row. It stays NO_POSITION until a checked row is bound or
     * setSelectedPosition is called.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Handed to a row holder only when it is created, so a listener set later does not reach
     * holders that already exist.
     */
    private DefaultCalendarViewHolder.OnItemClickListener onItemClickListener;

    private final LayoutInflater inflater;

    public DefaultCalendarFragmentAdapter (@NonNull final Context context,
                                           @NonNull final List<CalendarRowInfo> rows) {
        // rows must be assigned before buildGroups runs, since that method iterates it. Groups are
        // built only here, so later changes to this list do not change the positions.
        this.rows = rows;
        groupsByAccount = buildGroups();
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    public List<CalendarRowInfo> getRows() {
        return rows;
    }


    /**
     * Checks the type first, so a header position gives null instead of reaching getRowAt.
     */
    @Nullable
    public String getEmailAt (final int position) {

        final int type = getItemViewType(position);

        if (type != TYPE_ROW) {
            return null;
        }

        final CalendarRowInfo row = getRowAt(position);
        return row != null ? row.getEmail() : null;

    }

    @Nullable
    public CalendarRowInfo getRowAt (final int position) {

        // Example: group A with 2 rows and group B with 1 give position 0 header A, 1 and 2 rows
        // of A, 3 header B, 4 row of B. For position 4, A does not hold it (4 > 2), so 4 - 2 - 1 =
        // 1 is carried to B, where 1 <= 1 returns B's row 0.
        int nextPosition = position;
        final int accountCount = groupsByAccount.size();
        for (int i = 0; i < accountCount; ++i) {
            final AccountGroup group = groupsByAccount.get(groupsByAccount.keyAt(i));
            if (nextPosition <= group.getRowCount()) {
                return group.getRow(nextPosition - 1);
            }

            // Skips this group's rows plus its header slot.
            nextPosition = nextPosition - group.getRowCount() - 1;
        }
        // Positions past the last group's rows give null.
        return null;

    }

    public void setSelectedPosition(final int position) {
        // Selecting the position that is already selected does nothing.
        if (position != selectedPosition) {
            // Model flags change before the notifications so the rebinds read the new checked
            // state. A negative old position is skipped by setRowChecked.
            setRowChecked(selectedPosition, false);
            setRowChecked(position, true);
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            // Stored last so the old position is still known while it is cleared and refreshed.
            selectedPosition = position;
        }
    }


    public void setOnItemClickListener(@Nullable DefaultCalendarViewHolder.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Starts with one header slot per account, then the loop adds each group's rows. In the
        // example above that is 2 headers + 3 rows = 5.
        int count = groupsByAccount.size(); // accounts count
        final int accountCount = groupsByAccount.size();
        for (int i = 0; i < accountCount; ++i) {
            count += groupsByAccount.get(groupsByAccount.keyAt(i)).getRowCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int nextPosition = position;
        final int accountCount = groupsByAccount.size();
        for (int i = 0; i < accountCount; ++i) {
            // A carried value of exactly zero at the start of a group marks that group's header.
            // Anything that never hits zero is treated as a row.
            if (nextPosition == 0) {
                return TYPE_HEADER;
            }
            final AccountGroup group = groupsByAccount.get(groupsByAccount.keyAt(i));
            // Same carry as getRowAt: position 3 becomes 3 - 2 - 1 = 0 on reaching B, so it is B's
            // header.
            nextPosition = nextPosition - group.getRowCount() - 1;
        }

        return TYPE_ROW;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow a row's place in the list rather than the calendar
        // itself.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                // A header's carried value is 0, which is never above a group's row count, so
                // findGroup stops at the group that owns this header.
                final AccountGroup group = findGroup(position);
                if (group != null) {
                    final HeaderViewHolder header = (HeaderViewHolder) holder;
                    header.mAccountName.setText(group.accountName);
                    // The first header has no divider above it; later headers show one to separate
                    // accounts.
                    header.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case TYPE_ROW: {
                final CalendarRowInfo row = getRowAt(position);
                if (row != null) {
                    // Adopts the first checked row that gets bound as the selection, so a later
                    // setSelectedPosition can uncheck it.
                    if (selectedPosition == RecyclerView.NO_POSITION && row.isChecked()) {
                        selectedPosition = position;
                    }
                    ((DefaultCalendarViewHolder) holder).bindRow(row);
                }
            }
        }
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (getItemViewType(viewType)) {
            case TYPE_ROW: {
                final View root = inflater.inflate(R.layout.default_calendar_row_item, parent, false);
                return new DefaultCalendarViewHolder(root, onItemClickListener);
            }

            case TYPE_HEADER: {
                final View root = inflater.inflate(R.layout.default_calendar_row_header, parent, false);
                return new HeaderViewHolder(root);
            }
        }

        return null;
    }

    /**
     * Walks the groups like getRowAt but returns the group itself. This works for header and row
     * positions alike.
     */
    private AccountGroup findGroup(final int position) {
        int nextPosition = position;
        final int accountCount = groupsByAccount.size();
        for (int i = 0; i < accountCount; ++i) {
            final AccountGroup group = groupsByAccount.get(groupsByAccount.keyAt(i));
            if (nextPosition <= group.getRowCount()) {
                return group;
            }

            nextPosition = nextPosition - group.getRowCount() - 1;
        }
        return null;
    }

    private void setRowChecked(final int position, final boolean checked) {
        // Skips NO_POSITION and any other negative value.
        if (position < 0) {
            return;
        }

        final CalendarRowInfo row = getRowAt(position);
        if (row != null) {
            row.setChecked(checked);
        }
    }

    /**
     * Makes one group per distinct account name, each holding its rows in list order. Groups then
     * appear in the map's index order.
     */
    private ArrayMap<String, AccountGroup> buildGroups() {
        final ArrayMap<String, AccountGroup> groups = new ArrayMap<>();
        for (final CalendarRowInfo row : rows) {
            final String accountName = row.getAccountName();
            AccountGroup group = groups.get(accountName);
            if (group == null) {
                group = new AccountGroup(accountName);
                groups.put(accountName, group);
            }

            group.addRow(row);

        }
        return groups;
    }

    /**
     * The fields are filled by the generated binding when ButterKnife.bind runs in the
     * constructor.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.account_name) public TextView mAccountName;
        @BindView(R.id.divider) public View mDivider;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
