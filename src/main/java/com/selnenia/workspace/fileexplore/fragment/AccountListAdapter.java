/*
 * Adapter showing one row per account with its email and file count, and reporting a tapped row's
 * account id to a listener. It holds the list it is given by reference, so replaceItems changes
 * that caller-owned list in place. onCreateViewHolder stores the context that bind later uses to
 * format the count. onAttachedToRecyclerView stores the list view that updateSelection searches
 * for the previously selected row.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;

import app.ui.binding.FragmentListAccountItemBinding;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

import java.util.List;

public class AccountListAdapter
        extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    /**
     * Held by reference, not copied; the fragment passes its own accountItems list here.
     */
    public final List<AccountListFragment.AccountItem> items;
    /**
     * When null, row taps neither change the selection nor report anything.
     */
    @Keep2
    public final AccountListFragment.OnAccountItemSelectedListener listener;
    /**
     * Adapter position of the activated row. It starts at 0, the int default, so row 0 is treated
     * as the earlier selection until a row is tapped.
     */
    @Keep2
    public int selectedPosition;
    public RecyclerView recyclerView;
    public Context context;

    public AccountListAdapter(@NonNull2 final List<AccountListFragment.AccountItem> items,
                              @Nullable2 final AccountListFragment.OnAccountItemSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull2 final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final AccountViewHolder holder, final int position) {
        holder.bind(position);
    }

    @NonNull2
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull2 final ViewGroup parent, final int viewType) {
        // Kept for bind, which formats the file count through string resources.
        context = parent.getContext();
        FragmentListAccountItemBinding binding = FragmentListAccountItemBinding.inflate(LayoutInflater.from(context), parent, false);

        return new AccountViewHolder(binding);
    }

    /**
     * Clears and refills the same list object, then redraws every row, since no finer set of
     * changes is known.
     */
    public void replaceItems(@NonNull2 final List<AccountListFragment.AccountItem> accountItems) {
        items.clear();
        items.addAll(accountItems);
        notifyDataSetChanged();
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {

        public final TextView emailView;
        public final TextView fileCountView;
        public final View rootView;

        public AccountViewHolder(FragmentListAccountItemBinding vb) {
            super(vb.getRoot());

            emailView = vb.accountEmail;
            fileCountView = vb.fileCount;
            rootView = vb.getRoot();
        }

        public void bind(final int position) {
            emailView.setText(items.get(position).accountEmail);
            // The file count is passed as the single format argument of the file_count string.
            fileCountView.setText(context.getString(R.string.file_count, items.get(position).fileCount));
            // Set on each bind because a recycled row view may last have been bound to another
            // position.
            rootView.setOnClickListener(AccountViewHolder.this::onItemClick);
        }

        public final void onItemClick(View v) {
            if (listener != null) {
                // The position is read at click time rather than captured in bind, so it stays
                // right after items move.
                updateSelection(v, getBindingAdapterPosition());
                listener.onAccountSelected(items.get(getBindingAdapterPosition()).accountId);
            }
        }

        /**
         * Moves the activated state from the earlier row to the tapped view. The earlier row is
         * reset only if its holder still exists on screen.
         */
        public final void updateSelection(final View view, final int position) {
            if (selectedPosition >= 0) {
                final AccountViewHolder holder =
                        (AccountViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                // The previously selected row may be off screen and have no holder.
                if (holder != null) {
                    holder.rootView.setActivated(false);
                }
            }

            selectedPosition = position;
            view.setActivated(true);
        }
    }
}
