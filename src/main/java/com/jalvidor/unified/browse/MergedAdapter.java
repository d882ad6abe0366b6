/*
 * Presents several child adapters as one list by placing their items one after another.
 * findPosition turns a merged position into a child adapter and an offset inside it, and getItem,
 * getView, getDropDownView, isEnabled and getItemViewType all go through it. View types are
 * shifted by the counts of earlier children so that different children do not share a type. One
 * observer registered on every child turns a change in any child into a change notice for the
 * merged list. setAdapters must run before any other method.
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
 * A simple adapter that takes in a number of adapters and merges them linearly.
 * It does not support removing or adding adapters, so don't implement those methods.
 * <p/>
 * <p/>
 * Assumes that distinct view types correspond to distinct adapters.
 */
public class MergedAdapter<T extends MergedAdapter.ListSpinnerAdapter> extends BaseAdapter {
    /**
     * Null until setAdapters runs, so every other method throws if called before it.
     */
    private List<T> adapters;

    /**
     * The same observer instance is registered on every child, which lets setAdapters unregister
     * it from the old children.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    /**
     * Sets the adapters to use
     */
    public void setAdapters(T... items) {
        // De-register ourselves from the previous items
        if (adapters != null) {
            // Unregistering first stops a child that has been replaced from still triggering
            // refreshes of this adapter.
            for (T adapter : adapters) {
                adapter.unregisterDataSetObserver(dataSetObserver);
            }
        }

        // Arrays.asList wraps the varargs array in a fixed-size list, so adding or removing
        // children later throws.
        adapters = Arrays.asList(items);
        // Register ourselves for data set changes
        for (T adapter : adapters) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    public int getAdapterCount() {
        return adapters.size();
    }

    public T getAdapter(int index) {
        return adapters.get(index);
    }

    @Override
    public int getCount() {
        int total = 0;
        for (T adapter : adapters) {
            total += adapter.getCount();
        }
        return total;
    }

    /**
     * Adds up child counts in order until the position falls inside one child. Example: with
     * counts 3 and 5, position 4 fails 4 < 3 (sum becomes 3), then passes 4 < 8, giving the second
     * child with offset 1. It returns null at or past the total, or when there are no children.
     */
    public LocalAdapterPosition<T> findPosition(int position) {
        int sum = 0;
        final int totalAdapters = adapters.size();
        for (int i = 0; i < totalAdapters; i++) {
            final T groupedAdapter = adapters.get(i);
            int adapterCount = groupedAdapter.getCount();
            if (position < sum + adapterCount) {
                return new LocalAdapterPosition<T>(groupedAdapter, position - sum);
            }

            sum += adapterCount;
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        final LocalAdapterPosition<T> localPosition = findPosition(position);
        // Only getItem checks for a null result; the other callers use it directly.
        return localPosition == null ? null : localPosition.adapter.getItem(localPosition.offset);
    }

    @Override
    public long getItemId(int position) {
        // The merged position serves as the id, so ids shift whenever an earlier child's count
        // changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (T groupedAdapter : adapters) {
            total += groupedAdapter.getViewTypeCount();
        }
        return total;
    }

    /**
     * Example: if the first child has 2 view types, the second child's type 1 becomes 3. Negative
     * types pass through unshifted. Children are matched by identity, so an instance listed twice
     * always gets the offset of its first entry.
     */
    @Override
    public int getItemViewType(int position) {
        final LocalAdapterPosition<T> localPosition = findPosition(position);
        int viewTypeOffset = 0;
        for (T groupedAdapter : adapters) {
            if (groupedAdapter == localPosition.adapter) {
                break;
            }
            viewTypeOffset += groupedAdapter.getViewTypeCount();
        }
        final int viewType = localPosition.adapter.getItemViewType(localPosition.offset);
        if (viewType >= 0) {
            return viewType + viewTypeOffset;
        } else {
            return viewType;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LocalAdapterPosition<T> localPosition = findPosition(position);
        return localPosition.adapter.getView(localPosition.offset, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final LocalAdapterPosition<T> localPosition = findPosition(position);
        return localPosition.adapter.getDropDownView(localPosition.offset, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // True only when every child reports true, and true when there are no children.
        boolean result = true;
        for (T groupedAdapter : adapters) {
            result &= groupedAdapter.areAllItemsEnabled();
        }
        return result;
    }

    @Override
    public boolean isEnabled(int position) {
        final LocalAdapterPosition<T> localPosition = findPosition(position);
        return localPosition.adapter.isEnabled(localPosition.offset);
    }

    /**
     * The pair that findPosition returns: a child adapter and an offset local to it.
     */
    public static class LocalAdapterPosition<T extends ListSpinnerAdapter> {
        public final T adapter;
        public final int offset;

        public LocalAdapterPosition(T adapter, int offset) {
            this.adapter = adapter;
            this.offset = offset;
        }
    }

    /**
     * Children must be both kinds of adapter so that getView and getDropDownView can both be
     * delegated.
     */
    public interface ListSpinnerAdapter extends ListAdapter, SpinnerAdapter {
    }
}
