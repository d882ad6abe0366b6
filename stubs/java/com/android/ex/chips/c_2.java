/*
 * Small working replacement for the chips library's shrunk suggestion adapter c_2
 * (package com.android.ex.chips). Written from the tree's callers only (AccountRecipientAdapter,
 * RecipientQueryFilterAdapter, MentionPopupController): for the typed text it runs each query's
 * filter URI through the ContentResolver (the text goes into the URI's path, as the tree's own
 * SmartRecipientCursorLoader queries a filter URI; no value in SQL text) and offers the rows as
 * entries (display name, address, contact and data ids). It draws no photos.
 */
package com.android.ex.chips;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c_2 extends BaseAdapter implements Filterable {

    private final Context context;
    private final int preferredMaxResultCount;
    private final List<k_2.c_2> queries;
    private Account account;
    private List<i0_2> entries = Collections.emptyList();
    private DropdownChipLayouter layouter;
    private boolean showPhoneNumbers = true;

    public c_2(Context context, int preferredMaxResultCount, List<k_2.c_2> queries) {
        this.context = context;
        this.preferredMaxResultCount = preferredMaxResultCount;
        this.queries = queries != null ? queries : Collections.<k_2.c_2>emptyList();
    }

    /** The account whose suggestions come first (handed to the providers as the primary account). */
    public void e(Account account) {
        this.account = account;
    }

    /** The same as {@link #e(Account)} (the name the compose screen calls through the field). */
    public void setAccount(Account account) {
        e(account);
    }

    /**
     * Whether phone-number entries are offered besides the addresses (the library's default: they
     * are). The tree's callers (the mention list, the search's recipient filter) turn it off: they
     * insert addresses. This stand-in's filter offers address rows only, so it only keeps the flag.
     */
    public void S(boolean showPhoneNumbers) {
        this.showPhoneNumbers = showPhoneNumbers;
    }

    /** The layouter that makes the suggestion rows. */
    public void Q(DropdownChipLayouter layouter) {
        this.layouter = layouter;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public i0_2 getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (layouter == null) {
            layouter = new DropdownChipLayouter(LayoutInflater.from(context), context);
        }
        return layouter.bindView(convertView, parent, getItem(position));
    }

    @Override
    public Filter getFilter() {
        return new a_2();
    }

    /** The entries of every query for the text, in the queries' order, at most the preferred count. */
    List<i0_2> query(CharSequence constraint) {
        final List<i0_2> found = new ArrayList<>();
        if (constraint == null || constraint.length() == 0) {
            return found;
        }
        for (k_2.c_2 query : queries) {
            final Uri.Builder builder = query.getFilterUri().buildUpon()
                    .appendPath(constraint.toString())
                    .appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY,
                            String.valueOf(preferredMaxResultCount));
            if (account != null) {
                builder.appendQueryParameter(ContactsContract.PRIMARY_ACCOUNT_NAME, account.name);
                builder.appendQueryParameter(ContactsContract.PRIMARY_ACCOUNT_TYPE, account.type);
            }
            try (Cursor cursor = context.getContentResolver().query(builder.build(), null, null, null, null)) {
                if (cursor == null) {
                    continue;
                }
                // The platform's e-mail rows name their columns display_name/data1; the app's
                // smart-recipient rows name/email (app.mail.store.SmartRecipient).
                final int name = column(cursor, ContactsContract.Contacts.DISPLAY_NAME, "name");
                final int address = column(cursor, ContactsContract.CommonDataKinds.Email.ADDRESS, "email");
                final int contactId = column(cursor, ContactsContract.Data.CONTACT_ID, null);
                final int dataId = column(cursor, ContactsContract.Data._ID, null);
                while (cursor.moveToNext() && found.size() < preferredMaxResultCount) {
                    final String destination = address >= 0 ? cursor.getString(address) : null;
                    if (destination == null) {
                        continue;
                    }
                    found.add(new i0_2(name >= 0 ? cursor.getString(name) : null, destination,
                            contactId >= 0 ? cursor.getLong(contactId) : -1L,
                            dataId >= 0 ? cursor.getLong(dataId) : -1L));
                }
            }
        }
        return found;
    }

    private static int column(Cursor cursor, String name, String otherName) {
        final int index = cursor.getColumnIndex(name);
        return index >= 0 || otherName == null ? index : cursor.getColumnIndex(otherName);
    }

    /** Filters the adapter's entries for the typed text. */
    public class a_2 extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final List<i0_2> found = query(constraint);
            final FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            entries = results != null && results.values != null
                    ? (List<i0_2>) results.values : Collections.<i0_2>emptyList();
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return resultValue instanceof i0_2 ? ((i0_2) resultValue).getDestination() : super.convertResultToString(resultValue);
        }
    }
}
