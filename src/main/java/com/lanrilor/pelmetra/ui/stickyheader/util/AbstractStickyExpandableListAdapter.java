/*
 * Feeds an expandable list from a map of section models to their detail models, binding a
 * SectionView per group and a DetailView per child. notifyDataSetChanged rebuilds the data from
 * populateListSource and populateFooterSource. It keeps the new map only when it differs, and only
 * then redraws and replaces the footer views. The same map answers the sticky-header queries.
 * These walk the groups in insertion order and use the list's expanded state to turn a flat item
 * position into its header's position and item count.
 */
package com.lanrilor.pelmetra.ui.stickyheader.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lanrilor.pelmetra.ui.stickyheader.DetailView;
import com.lanrilor.pelmetra.ui.stickyheader.SectionView;
import com.lanrilor.pelmetra.ui.stickyheader.StickyHeaderExpandableListView;
import com.lanrilor.pelmetra.ui.stickyheader.StickyListView;
import com.lanrilor.pelmetra.ui.stickyheader.util.model.DetailViewModel;
import com.lanrilor.pelmetra.ui.stickyheader.util.model.SectionViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import pelmetra.lanrilor.com.visionuxlibrary.R;

public abstract class AbstractStickyExpandableListAdapter extends BaseExpandableListAdapter implements StickyHeaderExpandableListView.DataSource, StickyHeaderExpandableListView.HeaderIndexer {
    /**
     * Key insertion order is the group order; every group lookup goes through getSections, which
     * copies these keys.
     */
    private LinkedHashMap<SectionViewModel, ArrayList<DetailViewModel>> sectionDetails = new LinkedHashMap<>();
    private LinkedHashSet<SectionView> footerSections = new LinkedHashSet<>();
    private LayoutInflater inflater;

    /**
     * Last bound view whose model was highlighted at bind time; it is never cleared here, even
     * when that view is reused for another row.
     */
    public DetailView highlightedView;
    private StickyListView listView;
    /**
     * Footers currently attached to the list, kept so the next replaceFooters removes exactly
     * these.
     */
    private LinkedHashSet<View> footerViews = new LinkedHashSet<>();
    /**
     * When true, sections are bound as not editable and footers are left alone.
     */
    protected boolean mutedVersion = false;

    //true while there is no data or some section has no details
    public boolean isRefreshing = true;

    public AbstractStickyExpandableListAdapter(StickyListView listView) {
        this.listView = listView;
        inflater = LayoutInflater.from(listView.getContext());
    }

    /**
     * A null map keeps the empty default, and the inflater comes from the given context rather
     * than the list's.
     */
    @VisibleForTesting
    protected AbstractStickyExpandableListAdapter(StickyListView listView, LinkedHashMap<SectionViewModel, ArrayList<DetailViewModel>> inputMap, Context context) {
        if (inputMap != null)
            sectionDetails = inputMap;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
    }

    public boolean hasData() {
        return sectionDetails.size() > 0;
    }

    public void setMutedVersion(boolean mutedVersion) {
        this.mutedVersion = mutedVersion;
    }

    @Override
    public DetailViewModel getChild(int i, int i1) {
        SectionViewModel sectionViewModel = getGroup(i);
        return sectionDetails.get(sectionViewModel).get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        return getChild(i, i1).hashCode();
    }

    /**
     * Deals with the visualization for the detail view
     *
     * @return two: detail view
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildrenCount(int i) {
        return getDetails(i).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPostion, boolean b, View view, ViewGroup viewGroup) {
        try {
            //inflate a new view only if there is none to reuse
            if (view == null)
                view = inflater.inflate(R.layout.detail_view, viewGroup, false);

            // Child rows carry no child count; b is the list's isLastChild flag and the index is
            // the position within the group.
            RowProperties properties = new RowProperties(false, b, 0, childPostion);
            ((DetailView) view).setProperties(properties);

            //here we do the actual binding for the child
            DetailViewModel viewModel = getChild(groupPosition, childPostion);
            // The check runs before the reset below, so a model cleared there still leaves its
            // view in highlightedView.
            if (viewModel.isHighlighted()) {
                highlightedView = ((DetailView) view);
            }
            // Once a detail has been clicked, each other model loses its highlight as it is bound,
            // so only the clicked one stays highlighted.
            if (listView != null && listView.getLastClickedDetailViewModel() != null && !listView.getLastClickedDetailViewModel().equals(viewModel)) {
                viewModel.setHighlighted(false);
            }
            ((DetailView) view).setViewModel(viewModel);
        } catch (Exception e) {
            // Any binding failure, such as a reused view that is not a DetailView, gives a null
            // view instead of an exception.
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return !(getChild(i, i1).getType() == DetailViewModel.Type.SUBHEADER);
    }

    @Override
    public long getGroupId(int i) {
        return getGroup(i).hashCode();
    }

    @Override
    public SectionViewModel getGroup(int i) {
        return getSections().get(i);
    }

    @Override
    public int getGroupCount() {
        return getSections().size();
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        try {
            //inflate a new view only if there is none to reuse
            if (view == null)
                view = inflater.inflate(R.layout.section_header_view, viewGroup, false);

            RowProperties properties = new RowProperties(true, false, getChildrenCount(i), i);
            ((SectionView) view).setProperties(properties);

            SectionViewModel viewModel = getGroup(i);
            // Expanded and editable are part of SectionViewModel.equals, so these writes also
            // change how the stored data compares on the next refresh.
            viewModel.setExpanded(b);
            if (mutedVersion)
                viewModel.setEditable(false);
            ((SectionView) view).setViewModel(viewModel);
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }


    /**
     * Recomputes isRefreshing on every call, but stores the new map and footers only when the map
     * differs; returns whether it did.
     */
    private boolean updateDataSet() {
        LinkedHashMap<SectionViewModel, ArrayList<DetailViewModel>> newSource = populateListSource();
        LinkedHashSet<SectionView> newFooters = populateFooterSource();
        // Ends false only if there is a section and none is empty: with detail counts 3 then 0,
        // the first pass sets false and the second sets true and stops.
        if (newSource.size() != 0) {
            for (SectionViewModel group : newSource.keySet()) {
                if (newSource.get(group).size() == 0) {
                    isRefreshing = true;
                    break;
                }
                isRefreshing = false;
            }
        } else isRefreshing = true;

        if (newSource.equals(sectionDetails)) {
            Log.v("vision:", "dataset not changed");
            return false;
        } else {
            this.footerSections = newFooters;
            sectionDetails = newSource;
            Log.v("vision:", "dataset changed. Refreshing");
            return true;
        }
    }

    @Override
    public int getHeaderPositionFromItemPosition(int itemPosition) {
        if (itemPosition < 0) {
            return -1;
        }

        // When the list holds exactly as many child views as there are groups, each position is
        // taken as its own header.
        if (listView.getChildCount() == getGroupCount()) {
            return itemPosition;
        } else {
            // Each group takes one row for its header plus its child count when expanded. Example:
            // A is expanded with 2 children and B is collapsed, so A=0, children 1 and 2, B=3.
            // Item 2 returns 0 through the child range check, and item 3 walks past A to 3 and
            // returns it at B.
            int headerPosition = 0;
            for (int i = 0; i < getGroupCount(); i++) {
                if (headerPosition == itemPosition) {
                    return headerPosition;
                }
                if (listView.isGroupExpanded(i)) {
                    int childCount = getChildrenCount(i);

                    if (itemPosition <= headerPosition + childCount) {
                        return headerPosition;
                    } else {
                        headerPosition += childCount;
                        headerPosition++;
                    }
                } else {
                    headerPosition++;
                }
            }

            // A position past the last row returns the last flat position; in the example above
            // item 5 gives 3.
            return headerPosition - 1;
        }
    }

    @Override
    public int getHeaderItemsNumber(int headerPosition) {
        // Finds the group whose rows contain headerPosition and returns its child count, or 0 when
        // that group is collapsed.
        if (headerPosition < 0) {
            return -1;
        }

        int groupPosition = 0;
        int currentHeader = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            if (currentHeader == headerPosition) {
                groupPosition = i;
                break;
            }
            if (listView.isGroupExpanded(i)) {
                currentHeader += getChildrenCount(i);
                if (headerPosition <= currentHeader) {
                    groupPosition = i;
                    break;
                }
                currentHeader++;
            } else {
                currentHeader++;
            }
        }

        // If no group matches, for example a position past the end, groupPosition stays 0 and the
        // first group's count is returned.
        return listView.isGroupExpanded(groupPosition) ? getChildrenCount(groupPosition) : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Footers are swapped only after the list has been told to refresh; unchanged data
        // triggers neither.
        if (updateDataSet()) {
            super.notifyDataSetChanged();
            replaceFooters(footerSections);
        }
    }

    @Override
    @NonNull
    public ArrayList<SectionViewModel> getSections() {
        // Fresh copy on every call, so getGroup and getGroupCount each rebuild a list, and
        // changing the copy leaves the adapter as it was.
        return new ArrayList<>(sectionDetails.keySet());
    }

    @Override
    @NonNull
    public ArrayList<DetailViewModel> getDetails(int section) {
        ArrayList<DetailViewModel> details;
        try {
            // An out-of-range section yields an empty list, so getChildrenCount returns 0 for it.
            details = sectionDetails.get(getSections().get(section));
        } catch (Exception e) {
            details = new ArrayList<>();
        }
        return details;
    }

    /**
     * Attaches freshly built footers whether or not the data changed, without storing them in
     * footerSections.
     */
    public void addFooters() {
        replaceFooters(populateFooterSource());
    }

    //swaps the list's current footers for the given ones; the muted version keeps its footers untouched
    private void replaceFooters(LinkedHashSet<SectionView> footers) {
        if (!mutedVersion) {
            for (View footer : footerViews) {
                listView.removeFooterView(footer);
            }
            footerViews.clear();
            for (View footer : footers) {
                listView.addFooterView(footer);
                footerViews.add(footer);
            }
        }
    }
}
