/*
 * Small working replacement for the time zone picker library's shrunk picker dialog d_2 (the
 * library the event editor was built with; no registry serves it). Written from the tree's one
 * subclass (TimeZonePickerFragment: it overrides g(jt.c_2) to take the pick, turns the flag d off
 * and is shown with the arguments bundle_event_start_time / bundle_event_time_zone): a dialog with
 * a filter field over the device's time zones, each shown with its name and GMT offset at the
 * event's start; the event's current zone comes first. A tap hands the zone to g.
 */
package com.android.timezonepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jt.c_2;

public abstract class d_2 extends DialogFragment {

    /** When true the dialog shows its title ("Time zone") above the filter field. */
    public boolean d = true;

    /** Called with the zone the user tapped. */
    public abstract void g(c_2 tzi);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments();
        long time = args != null ? args.getLong("bundle_event_start_time", System.currentTimeMillis())
                : System.currentTimeMillis();
        String current = args != null ? args.getString("bundle_event_time_zone") : null;

        final List<c_2> zones = zones(context, time, current);
        final ArrayAdapter<c_2> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, new ArrayList<>(zones));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText filter = new EditText(context);
        filter.setSingleLine(true);
        filter.setHint(android.R.string.search_go);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        root.addView(filter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String q = s.toString().trim().toLowerCase(Locale.getDefault());
                adapter.clear();
                for (c_2 zone : zones) {
                    if (q.isEmpty() || zone.b.toLowerCase(Locale.getDefault()).contains(q)
                            || zone.c.toLowerCase(Locale.getDefault()).contains(q)) {
                        adapter.add(zone);
                    }
                }
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> g(adapter.getItem(position)));

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(root);
        if (d) {
            builder.setTitle("Time zone");
        }
        return builder.create();
    }

    /** The device's zones, the current one first, the rest by offset at time, then by name. */
    static List<c_2> zones(Context context, final long time, String current) {
        e_2 display = new e_2(context);
        List<TimeZone> all = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // Only region/city ids; the three-letter aliases repeat them.
            if (id.indexOf('/') > 0 && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
                all.add(TimeZone.getTimeZone(id));
            }
        }
        Collections.sort(all, new Comparator<TimeZone>() {
            @Override
            public int compare(TimeZone a, TimeZone b) {
                int c = Integer.compare(a.getOffset(time), b.getOffset(time));
                return c != 0 ? c : a.getID().compareTo(b.getID());
            }
        });
        List<c_2> out = new ArrayList<>();
        for (TimeZone zone : all) {
            c_2 entry = new c_2(zone.getID(), zone.getID().replace('_', ' ') + " - "
                    + display.g(context, zone.getID(), time, false, false));
            if (zone.getID().equals(current)) {
                out.add(0, entry);
            } else {
                out.add(entry);
            }
        }
        return out;
    }
}
