/*
 * Supplies a sticky expandable list with a caller-supplied map from section models to their detail
 * models, plus a one-entry footer set, and adds toast-showing click handlers as a sample. The
 * constructor passes the StickyListView to the base adapter. The overrides then return the stored
 * map, build the footer, and decorate each section row that the base adapter creates.
 */
package com.lanrilor.pelmetra.ui.stickyheader.sample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.lanrilor.pelmetra.ui.stickyheader.SectionView;
import com.lanrilor.pelmetra.ui.stickyheader.StickyListView;
import com.lanrilor.pelmetra.ui.stickyheader.util.AbstractStickyExpandableListAdapter;
import com.lanrilor.pelmetra.ui.stickyheader.util.model.DetailViewModel;
import com.lanrilor.pelmetra.ui.stickyheader.util.model.SectionViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class StickyExpandableListViewAdapter extends AbstractStickyExpandableListAdapter
{
    /**
     * The LinkedHashMap's insertion order fixes the section order; the map is kept by reference,
     * not copied.
     */
    private LinkedHashMap<SectionViewModel, ArrayList<DetailViewModel>> sectionData;
    private Context context;
    private LayoutInflater inflater;
    private ExpandableListView listView2;

    public StickyExpandableListViewAdapter(final Context context, final LinkedHashMap<SectionViewModel, ArrayList<DetailViewModel>> data, StickyListView stickyListView)
    {
        super(stickyListView);
        this.context = context;
        this.sectionData = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView2 = stickyListView;
    }

    /**
     * Returning true tells ExpandableListView that ids stay tied to the same items across data
     * changes.
     */
    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // The cast assumes the base adapter builds group rows as SectionView; any other view type
        // throws ClassCastException here.
        SectionView sectionViewFromList = (SectionView) super.getGroupView(groupPosition, isExpanded, convertView, parent);
        // A fresh listener is created on every call, including when a recycled convertView is
        // rebound.
        sectionViewFromList.setOnEditClickListener(new SectionView.OnEditClickListener()
        {
            @Override
            public void onEditClicked()
            {
                Toast.makeText(context,"clicked Edit ",Toast.LENGTH_SHORT).show();
            }
        });
        return sectionViewFromList;
    }

    @Override
    public LinkedHashMap<SectionViewModel, ArrayList<DetailViewModel>> populateListSource()
    {
        // The same map the constructor received is returned, so later changes to it by the caller
        // show through.
        return this.sectionData;
    }

    @Override
    public LinkedHashSet<SectionView> populateFooterSource()
    {
        // LinkedHashSet keeps footers in insertion order; this sample adds a single entry.
        final LinkedHashSet<SectionView> globalFooterSet = new LinkedHashSet<>();

        globalFooterSet.add(SectionView.ofFooter(context, android.R.drawable.ic_menu_add, "ADD ACCOUNT",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        Toast.makeText(context, "Add Account", Toast.LENGTH_LONG).show();
                    }
                }));
        return globalFooterSet;
    }
}
