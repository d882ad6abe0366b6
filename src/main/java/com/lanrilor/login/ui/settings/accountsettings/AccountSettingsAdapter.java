/*
 * Shows account settings as RecyclerView rows, each with a title and a description taken from a
 * string pair. Every row is inflated from one layout and gets the same click listener. The holder
 * finds its two text views once, so binding only sets text and visibility.
 */
package com.lanrilor.login.ui.settings.accountsettings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilor.core.R;

import java.util.List;

class AccountSettingsAdapter extends RecyclerView.Adapter<AccountSettingsAdapter.AccountSettingsHolder> {

    /**
     * Held by reference, so changes to the caller's list appear once the adapter is notified.
     */
    private final List<Pair<String, String>> items;
    private final View.OnClickListener clickListener;

    AccountSettingsAdapter(@NonNull List<Pair<String, String>> accountSettingsList, @Nullable View.OnClickListener listItemOnClickListener) {
        items = accountSettingsList;
        clickListener = listItemOnClickListener;
    }

    @Override
    public AccountSettingsHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View listItemView = inflater.inflate(R.layout.awsdk_account_settings_row, viewGroup, false);
        // One listener serves every row and receives only the row View, not its position; a null
        // listener is accepted.
        listItemView.setOnClickListener(clickListener);

        return new AccountSettingsHolder(listItemView);
    }

    @Override
    public void onBindViewHolder(AccountSettingsHolder holder, int position) {
        final Pair<String, String> item = items.get(position);
        // TextUtils.isEmpty also covers null, so a null or empty first leaves the title view as it
        // was; the description follows the same rule.
        if (!TextUtils.isEmpty(item.first)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.first);
        }

        if (!TextUtils.isEmpty(item.second)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(item.second);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AccountSettingsHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;

        AccountSettingsHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.awsdk_account_settings_title);
            descView = (TextView) itemView.findViewById(R.id.awsdk_account_settings_desc);
        }
    }
}
