/*
 * Adapter for a spinner of ReplyFromAccount entries to send from. Custom-from entries use their
 * own layouts and show the alias name plus the address passed through a string resource format;
 * other entries show only the raw address. getView reuses a recycled view when given one, while
 * getDropDownView inflates a fresh view every time. Entries are added through addAccounts.
 */
package com.jalvidor.unified.compose;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvidor.R;
import com.jalvidor.unified.providers.ReplyFromAccount;

import java.util.List;

public class FromAddressSpinnerAdapter extends ArrayAdapter<ReplyFromAccount> {

    /**
     * Static and reassigned by every constructor, so the context of the most recently created
     * adapter decides the format that every adapter uses.
     */
    private static String formattedAddressFormat;
    private LayoutInflater mInflater;

    public FromAddressSpinnerAdapter(Context context) {
        super(context, R.layout.from_item, R.id.spinner_account_name);
        formattedAddressFormat = getContext().getString(R.string.formatted_email_address);
    }

    /**
     * Looked up from the context once per adapter, then cached.
     */
    protected LayoutInflater getInflater() {
        if (mInflater == null) {
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReplyFromAccount item = getItem(position);

        // The layout depends on the entry kind; a recycled convertView is used as given.
        int layoutId = item.isCustomFrom ? R.layout.custom_from_item : R.layout.from_item;

        View view;
        if (convertView == null) {
            // Inflated with no parent, so the view is not attached to the spinner here.
            view = getInflater().inflate(layoutId, null);
        } else {
            view = convertView;
        }

        TextView fromAddress = ((TextView)view.findViewById(R.id.spinner_account_address));

        if (item.isCustomFrom) {
            TextView alias = ((TextView)view.findViewById(R.id.spinner_account_name));
            alias.setText(item.name);
            fromAddress.setText(formatAddress(item.address));
        } else {
            fromAddress.setText(item.address);
        }
        return view;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final ReplyFromAccount item = getItem(position);

        int layoutId = item.isCustomFrom ? R.layout.custom_from_dropdown_item : R.layout.from_dropdown_item;

        // A new view on every call; convertView is not used.
        View dropdownView = getInflater().inflate(layoutId, null);

        TextView fromAddress = ((TextView)dropdownView.findViewById(R.id.spinner_account_address));
        if (item.isCustomFrom) {
            TextView alias = ((TextView)dropdownView.findViewById(R.id.spinner_account_name));
            alias.setText(item.name);
            fromAddress.setText(formatAddress(item.address));
        } else {
            fromAddress.setText(item.address);
        }

        return dropdownView;
    }

    private static CharSequence formatAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }

        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(address);
        String formattedAddress = String.format(formattedAddressFormat, tokens[0].getAddress());
        return formattedAddress;
    }

    /**
     * Appends in list order after any entries already present.
     */
    public void addAccounts(List<ReplyFromAccount> replyFromAccounts) {
        for (final ReplyFromAccount item: replyFromAccounts) {
            add(item);
        }
    }
}
