/*
 * Presents several sub adapters as one continuous list, with each sub adapter's items placed after
 * those of the one before it. Every position-based call goes through locate, which turns a global
 * position into a sub adapter and a local offset and then delegates to that sub adapter. View
 * types are shifted so that each sub adapter gets its own range of type numbers. A single shared
 * observer passes any sub adapter change on as a change of the whole list. setAdapters must run
 * before the other methods, because they iterate the list it sets.
 */
package com.jalvidor.unified.browse;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * A composite list/spinner adapter that aggregates data from a set of internally managed sub adapters.
 *
 * @see android.widget.Adapter
 */
public class CompositeAdapter<T extends CompositeAdapter.SubAdapter> extends BaseAdapter {

    public List<T> adapters;

    /**
     * Registered with each current sub adapter by setAdapters and unregistered when the set is
     * replaced.
     */
    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // propagate changes of any of the sub adapters
            notifyDataSetChanged();
        }
    };

    /**
     * Walks the sub adapters, adding up their counts. For example, with counts 3 and 5, position 4
     * skips the first (end 3) and falls in the second (end 8), giving offset 1. Empty sub adapters
     * are skipped because their end equals start, and a position at or beyond the total returns
     * null.
     */
    public AdapterLocation<T> locate(final int position) {
        int start = 0;
        for (final T adapter : adapters) {
            final int adapterCount = adapter.getCount();
            final int end = start + adapterCount;
            if (position < end) {
                return new AdapterLocation<>(adapter, position - start);
            }
            start = end;
        }
        return null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // True only if every sub adapter reports true; an empty set yields true.
        boolean enabled = true;
        for (T adapter : adapters) {
            enabled &= adapter.areAllItemsEnabled();
        }
        return enabled;
    }

    public T getAdapter(int i) {
        return adapters.get(i);
    }

    public int getAdapterCount() {
        return adapters.size();
    }

    public void setAdapters(T... adapters) {
        // Unregistering first stops the old sub adapters from triggering notifications on this
        // adapter.
        if (this.adapters != null) {
            // release previous adapters
            for (T adapter : this.adapters) {
                adapter.unregisterDataSetObserver(observer);
            }
        }

        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this.adapters = Arrays.asList(adapters);
        for (final T adapter : this.adapters) {
            // register potential changes
            adapter.registerDataSetObserver(observer);

        }
    }

    @Override
    public int getCount() {
        int count = 0;
        for (final T adapter : adapters) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final AdapterLocation<T> location = locate(position);
        return location.adapter.getDropDownView(location.offset, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        final AdapterLocation<T> location = locate(position);
        if (location == null) {
            return null;
        }
        return location.adapter.getItem(location.offset);
    }

    @Override
    public long getItemId(int position) {
        // very lazy identifiers
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final AdapterLocation<T> location = locate(position);
        // Sums the view type counts of the sub adapters before the located one. If the first has 2
        // types, the second's type 1 becomes 3.
        int offset = 0;
        for (final SubAdapter adapter : adapters) {
            if (adapter == location.adapter) {
                break;
            }
            offset += adapter.getViewTypeCount();
        }
        final int adapterViewType = location.adapter.getItemViewType(location.offset);
        // Negative types such as IGNORE_ITEM_VIEW_TYPE pass through unshifted.
        return adapterViewType >= 0 ? adapterViewType + offset : adapterViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdapterLocation<T> location = locate(position);
        return location.adapter.getView(location.offset, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // The sum is an upper bound that keeps every shifted type from getItemViewType below this
        // count.
        int count = 0;
        for (final T adapter : adapters) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public boolean isEnabled(int position) {
        final AdapterLocation<T> location = locate(position);
        return location.adapter.isEnabled(location.offset);
    }

    public interface SubAdapter extends ListAdapter, SpinnerAdapter {
    }

    /**
     * Pairs a sub adapter with a position local to it.
     */
    public static class AdapterLocation<T extends SubAdapter> {
        public final int offset;
        public final T adapter;

        public AdapterLocation(T adapter, int offset) {
            this.adapter = adapter;
            this.offset = offset;
        }
    }
}
