/*
 * Maps data-binding layout ids, tags and binding variable ids for this module, and hands off to
 * three dependent mappers. Both getDataBinder overloads look the layout up in
 * INTERNAL_LAYOUT_ID_LOOKUP. When they find a positive entry they require a view tag, and then
 * they return null. getLayoutId resolves tags through InnerLayoutIdLookup, and convertBrIdToString
 * resolves variable ids through InnerBrLookup. All lookup tables are static, so every instance
 * shares them.
 */
package com.lanrilor.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper
{

    public DataBinderMapperImpl()
    {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId)
    {
        // SparseIntArray.get yields 0 for a layout id with no entry, so only mapped layouts reach
        // the tag check.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0)
        {
            final Object tag = view.getTag();
            if (tag == null)
            {
                throw new RuntimeException("view must have a tag");
            }
        }
        // No binding is built here, so every path that does not throw ends with null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId)
    {
        // A null or empty array yields null before any lookup, so views[0] below is never read
        // from an empty array.
        if (views == null || views.length == 0)
        {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0)
        {
            final Object tag = views[0].getTag();
            if (tag == null)
            {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag)
    {
        if (tag == null)
        {
            return 0;
        }
        // A null tag and a tag with no entry both give 0. Unboxing happens only after the null
        // check, which avoids a NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId)
    {
        // SparseArray.get returns null for any id outside the entries 0 to 31 filled in below.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies()
    {
        // The capacity of 3 matches the three mappers added. Each call builds new mapper
        // instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.lanrilor.pelmetra.core.DataBinderMapperImpl());
        result.add(new com.ws1.wha.DataBinderMapperImpl());
        return result;
    }

    /**
     * Created empty. While it has no entries, every get above returns 0 and the tag checks are
     * skipped.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    public static class InnerLayoutIdLookup
    {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }

    public static class InnerBrLookup
    {
        public static final SparseArray<String> sKeys = new SparseArray<String>(32);

        /**
         * Fills ids 0 through 31 with variable names once, when the nested class is first
         * initialized. Id 0 maps to "_all".
         */
        static
        {
            sKeys.put(0, "_all");
            sKeys.put(1, "actionList");
            sKeys.put(2, "backgroundColorStateList");
            sKeys.put(3, "cardViewModel");
            sKeys.put(4, "contentDescription");
            sKeys.put(5, "detailviewmodel");
            sKeys.put(6, "disabledStrokeColorList");
            sKeys.put(7, "displayState");
            sKeys.put(8, "elapsedTime");
            sKeys.put(9, "enableClose");
            sKeys.put(10, "enableUserInteractionOnBody");
            sKeys.put(11, "enableUserInteractionOnFooter");
            sKeys.put(12, "label");
            sKeys.put(13, "labelIcon");
            sKeys.put(14, "labelType");
            sKeys.put(15, "manager");
            sKeys.put(16, "metaIcon");
            sKeys.put(17, "model");
            sKeys.put(18, "onSurfaceColor");
            sKeys.put(19, "onSurfaceColorList");
            sKeys.put(20, "renderEnabled");
            sKeys.put(21, "scaleType");
            sKeys.put(22, "sectionviewmodel");
            sKeys.put(23, "shouldShowVideoBannerInLongCard");
            sKeys.put(24, "showProgress");
            sKeys.put(25, "timeElapsed");
            sKeys.put(26, "timerElapsed");
            sKeys.put(27, "timerRemaining");
            sKeys.put(28, "timerRunning");
            sKeys.put(29, "title");
            sKeys.put(30, "viewModel");
            sKeys.put(31, "viewmodel");
        }
    }
}
