/*
 * Shows a list of title and subtitle string pairs in a RecyclerView, one row per pair at the same
 * index. Every row is inflated from one shared layout, and the same click listener is attached to
 * each row's root view. Text is bound only for parts of a pair that are non-empty.
 */
package app.accountsettings;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.network.ResourceIds;

import annotations.NonNull;
import annotations.Nullable;

public class AccountSettingsAdapter extends RecyclerView.Adapter<AccountSettingsAdapter.ItemViewHolder> {
    /**
     * Stored as passed in, so a row's adapter position is also its index in this list, which the
     * click handler relies on.
     */
    public final List<Pair<String, String>> accountItems;
    /**
     * May be null; it is attached as given to every row created in onCreateViewHolder.
     */
    public final View.OnClickListener itemClickListener;

    public AccountSettingsAdapter(@NonNull List<Pair<String, String>> accountSettingsList,
                                  @Nullable View.OnClickListener listItemOnClickListener) {
        accountItems = accountSettingsList;
        itemClickListener = listItemOnClickListener;
    }

    @Override
    public int getItemCount() {
        return accountItems.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int pos) {
        Pair<String, String> item = accountItems.get(pos);

        // A null or empty title leaves the view's visibility and text unchanged, because
        // visibility is only ever set to VISIBLE here. For example, the action rows with "" as
        // their second value never touch the subtitle.
        if (!TextUtils.isEmpty(item.first)) {
            itemViewHolder.titleView.setVisibility(View.VISIBLE);
            itemViewHolder.titleView.setText(item.first);
        }

        if (!TextUtils.isEmpty(item.second)) {
            itemViewHolder.subtitleView.setVisibility(View.VISIBLE);
            itemViewHolder.subtitleView.setText(item.second);
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(ResourceIds.Layout.ITEM_ACCOUNT_SETTINGS, viewGroup, false);
        // The listener gets the row's root view, so a handler can recover the position with
        // getChildLayoutPosition.
        v.setOnClickListener(itemClickListener);
        return new ItemViewHolder(v);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every rebind.
            titleView = itemView.findViewById(ResourceIds.Id.TITLE_TEXT);
            subtitleView = itemView.findViewById(ResourceIds.Id.SUBTITLE_TEXT);
        }
    }
}
