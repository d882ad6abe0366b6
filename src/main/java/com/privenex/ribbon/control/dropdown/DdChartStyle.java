/*
 * Drop-down that shows chart style thumbnails in a grid and reports the chosen style as an
 * integer. doLayoutDropDown creates the grid, and createChartStyle fills it from the shared
 * property list and the thumbnail list returned by getChartStyleThumbnailList. updateDropDownState
 * rebuilds both lists on every call after its first, then selects the style number read from the
 * listener's properties. Clicking an item closes the drop-down and sends the item's string, parsed
 * to an int, under "type".
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdChartStyle extends DdThumbnailListDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {

    private RibbonGridRecyclerView mGridChartStyle;
    private final ArrayList<String> mChartStylePropertyList = new ArrayList<String>();
    private ArrayList<Drawable> mChartStyleResourceList = new ArrayList<Drawable>();
    /**
     * False until the first updateDropDownState; that call only sets it, and each later call
     * rebuilds the grid data.
     */
    private boolean mDoLayoutDropDown = false;
    /**
     * Divisor that turns the number of styles into a column count, used for both the width and the
     * bar span.
     */
    private final int ROW_COUNT = 8;

    public DdChartStyle() {
    }

    public DdChartStyle(RibbonControlStyle style) {
        super(style);
    }

    public static DdChartStyle createInstance(RibbonControlStyle style) {
        return new DdChartStyle(style);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_chartstyle;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_style;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.chartStyleCommandName;
    }

    @Override
    public int initDropDownWidth() {
        int nSectionWidth = 90;
        // Integer division: 48 styles give 6 columns and a width of 540, 20 styles give 2 columns
        // and 180, and fewer than 8 give 0 columns, which falls back to 360.
        int nColumn = mChartStylePropertyList.size() / ROW_COUNT;

        if (nColumn > 0) {
            return nColumn * nSectionWidth;
        } else {
            return 360;
        }
    }

    @Override
    public void onRibbonControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onQATControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox boxView) {
        // ChartStyle
        mGridChartStyle = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_CHART);
        createChartStyle();
        mGridChartStyle.setItemClickListener(this);
        mGridChartStyle.createRibbonControl(mContext, (ViewGroup) boxView.getBoxView(), null);
        boxView.addRibbonControl(mGridChartStyle);
    }

    private void createChartStyle() {

        // The property list is passed in and the returned thumbnail list replaces the field.
        mChartStyleResourceList = getChartStyleThumbnailList(mChartStylePropertyList);
        int nSpan;

        // In the bar the span follows the same styles-per-column count as the width; in a panel it
        // is fixed at 4.
        if (mIsRibbonBar) {
            nSpan = mChartStylePropertyList.size() / ROW_COUNT;
        } else {
            nSpan = 4;
        }

        mGridChartStyle.setRibbonGridRecyclerViewSpanCount(nSpan);
        mGridChartStyle.setGridResourceList(mChartStyleResourceList);
        mGridChartStyle.setGridPropertyList(mChartStylePropertyList);
    }

    @Override
    public void updateDropDownState() {
        if (mDoLayoutDropDown) {
            // Both lists are emptied so the rebuild starts from empty lists.
            mChartStyleResourceList.clear();
            mChartStylePropertyList.clear();

            createChartStyle();
            mGridChartStyle.notifyGridListDataSetChanged();
        } else {
            mDoLayoutDropDown = true;
        }

        BaseBundle data = mListener.getProperties(mCommand);
        if (data == null)
            return;

        // Bundle.getInt yields 0 when "type" is absent; the number is turned into a string to
        // match the grid's property strings.
        mGridChartStyle.setSelectedItem(Integer.toString(data.getInt("type")));
    }

    @Override
    public void onItemClicked(String data) {
        dismissDropDown(initDropDownTag());
        Bundle extra = new Bundle();
        // The item string must be a decimal number, or parseInt throws NumberFormatException after
        // the drop-down has already closed.
        extra.putInt("type", Integer.parseInt(data));
        mListener.onCommand(mCommand, extra);
    }
}
