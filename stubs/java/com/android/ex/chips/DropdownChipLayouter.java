/*
 * Small working replacement for the chips library's DropdownChipLayouter (package
 * com.android.ex.chips). Written from the tree's callers only (ComposeActivity hands one to its
 * suggestion adapter, c_2.Q): it makes the suggestion rows, the entry's name over its address
 * (the platform's two-line list row; no photos).
 */
package com.android.ex.chips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DropdownChipLayouter {

    private final LayoutInflater inflater;

    public DropdownChipLayouter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
    }

    /** The row for one suggestion. */
    View bindView(View convertView, ViewGroup parent, RecipientEntry entry) {
        final View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                entry.getDisplayName() != null ? entry.getDisplayName() : entry.getDestination());
        ((TextView) view.findViewById(android.R.id.text2)).setText(entry.getDestination());
        return view;
    }
}
