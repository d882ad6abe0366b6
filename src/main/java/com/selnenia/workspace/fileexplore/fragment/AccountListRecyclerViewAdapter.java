/*
 * Shows a list of AccountListFragment.AccountItem entries, one row each with the account email and
 * a formatted file count. It reports row taps to an optional AccountSelectionListener. On a tap,
 * updateSelection marks the tapped row as activated and deactivates the row at the stored
 * selectedPosition. It finds that row through the RecyclerView saved in onAttachedToRecyclerView.
 * The context saved in onCreateViewHolder is used later in onBindViewHolder for string formatting.
 * updateItems refills the list given to the constructor in place, so that list must be mutable.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.email.R;

import java.util.List;

public class AccountListRecyclerViewAdapter extends RecyclerView.Adapter<AccountListRecyclerViewAdapter.ViewHolder> {

    private final List<AccountListFragment.AccountItem> items;
    private final AccountListFragment.AccountSelectionListener listener;
    private RecyclerView recyclerView;
    /**
     * Starts at 0 by Java default, and any value >= 0 is treated as a row to deactivate. So the
     * first tap clears activation on row 0 if that row is on screen.
     */
    private int selectedPosition;
    private Context mContext;

    public AccountListRecyclerViewAdapter(@NonNull final List<AccountListFragment.AccountItem> items,
                                          @Nullable final AccountListFragment.AccountSelectionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so updateSelection can look up the view holder of the previously selected row.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mAccountEmail.setText(items.get(position).email);
        // The count is passed as a format argument to the file_count string resource, using the
        // context captured in onCreateViewHolder.
        holder.mFileCount.setText(mContext.getString(R.string.file_count, items.get(position).fileCount));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap neither changes the selection nor reports anything.
                if (listener != null) {
                    // The position is read at click time, not captured at bind time, so it follows
                    // rows that have moved since binding.
                    updateSelection(v, holder.getAdapterPosition());
                    listener.onAccountSelected(items.get(holder.getAdapterPosition()).accountId);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is saved here for onBindViewHolder, which can rely on it because a holder is
        // always created before it is bound.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_list_account_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Example: with row 2 selected, a tap on row 5 deactivates row 2's view if it is still on
     * screen. It then sets selectedPosition to 5 and activates the tapped view.
     */
    private void updateSelection(View v, int position) {
        if (selectedPosition >= 0) {
            ViewHolder holder = ((ViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition));
            // The previously selected row may be scrolled off screen and have no view holder
            if (holder != null) {
                holder.rootView.setActivated(false);
            }
        }
        selectedPosition = position;
        v.setActivated(true);
    }

    public void updateItems(@NonNull final List<AccountListFragment.AccountItem> items) {
        // Replaces the contents of the existing list rather than the reference, because the field
        // is final.
        this.items.clear();
        this.items.addAll(items);
        // Rebinds every row, since no finer change information is available.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(R.id.account_email)
        public TextView mAccountEmail;
        @BindView(R.id.file_count)
        public TextView mFileCount;

        public ViewHolder(final View view) {
            super(view);
            rootView = view;
            // Fills mAccountEmail and mFileCount from the inflated row view.
            ButterKnife.bind(this, view);
        }
    }
}
