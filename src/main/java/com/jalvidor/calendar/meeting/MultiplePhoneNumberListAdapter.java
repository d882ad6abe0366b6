/*
 * Feeds the rows of the phone-number picker dialog: each row shows the number and label of the
 * PhoneNumberInfo at that position in the list passed in. The dialog indexes the same list with
 * the clicked row, so row order and list order must stay in step.
 */
package com.jalvidor.calendar.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.R;

import java.util.ArrayList;

/**
 * This simple adapter holds the data to be viewed in the MultiplePhoneNumberDialog
 * object.
 */
public class MultiplePhoneNumberListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so the list's size and order at draw time decide the rows.
     */
    private ArrayList<PhoneNumberInfo> phoneNumbers;

    MultiplePhoneNumberListAdapter(Context context,
                                   ArrayList<PhoneNumberInfo> phoneNumbers) {
        this.context = context;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public int getCount() {
        return phoneNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // returns the View for an item, reusing convertView when given
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        LayoutInflater li = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // A freshly inflated row looks up its two TextViews once and keeps them in its tag, so
            // recycled rows skip those lookups.
            v = li.inflate(R.layout.dialer_phone_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.number = (TextView) v.findViewById(R.id.dialer_number);
            viewHolder.numberLabel = (TextView) v.findViewById(R.id.dialer_number_label);
            v.setTag(viewHolder);
        }else {
            v = convertView;
        }
        // Both paths end here, so any convertView handed back must come from this adapter's layout
        // and carry a ViewHolder tag.
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        viewHolder.number.setText(phoneNumbers.get(position).getPhoneNumber());
        viewHolder.numberLabel.setText(phoneNumbers.get(position).getLabel());
        return v;
    }

    class ViewHolder{
        TextView numberLabel;
        TextView number;
    }
}
