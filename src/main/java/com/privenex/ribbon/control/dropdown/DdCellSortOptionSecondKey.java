/*
 * Offers a drop-down listing the candidates for the second sort key, fetched on demand through the
 * listener. A panel click gathers the localized none, column and row labels plus the current sort
 * direction into a bundle, asks mListener for the properties of mCommand, and stores the returned
 * range list before pushing the drop-down. updateDropDownState turns that list into one button per
 * entry. A button click reports its text to the SecondKeySelectListener and pops the drop-down.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonControl;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import java.util.ArrayList;

import unnamed.CommandClassNames;
import unnamed.SecondKeySelectListener;
import unnamed.SortDirectionListener;

import annotation2.NonNull2;

public class DdCellSortOptionSecondKey extends RibbonDropDown implements View.OnClickListener, SortDirectionListener {

    /**
     * Receives the chosen key text; it must be set through setKeySelectListener before any list
     * button is clicked.
     */
    private SecondKeySelectListener mKeySelectListener;
    private RibbonPanelBox mRibbonPanelBox;
    /**
     * Entries to show as buttons; each panel click replaces this list with the one the listener
     * returns.
     */
    private ArrayList<String> mSortRage = new ArrayList<String>();
    private ArrayList<String> mUiString = new ArrayList<String>();
    /**
     * Sort direction sent with each range query; it stays "top-to-bottom" until
     * onSortDirectionChanged replaces it.
     */
    private String mSortByRows = "top-to-bottom";

    public DdCellSortOptionSecondKey() {
        super();
    }

    public DdCellSortOptionSecondKey(RibbonControlStyle style) {
        super(style);
    }

    public static DdCellSortOptionSecondKey createInstance(RibbonControlStyle style) {
        return new DdCellSortOptionSecondKey(style);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle()
    {
        // Picks the bar style when the control sits in the ribbon bar and the panel style
        // otherwise.
        if(mIsRibbonBar == true)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public String initCommand()
    {
        return CommandClassNames.sheetGetSortRangeCommandName;
    }

    @Override
    public int initIconResource()
    {
        return -1;
    }

    @Override
    public int initTextResource()
    {
        return R.string.ribbon_sheet_sort_key_none;
    }

    @Override
    public int initDropDownWidth()
    {
        return 280;
    }

    @Override
    public void doLayoutDropDown( RibbonPanelBox box ) {
        // Only keeps the box; buttons are added later in updateDropDownState, which needs this box
        // to have been stored first.
        mRibbonPanelBox = box;
    }

    @Override
    public void updateDropDownState() {
        // Clearing first stops buttons from piling up each time the state is refreshed.
        clearDropDown();

        RibbonControl rc;
        for(String str : mSortRage) {
            rc = RibbonButton.createInstance( RibbonControlStyle.PANEL );
            ((RibbonButton)rc).setText( str );
            ((RibbonButton)rc).setOnClickListener(this);
            rc.createRibbonControl(mContext, (ViewGroup)mRibbonPanelBox.getBoxView(), mListener);
            // The tag carries the entry text so onClick can report it without looking up the
            // button.
            rc.getView().setTag( str );
            mRibbonPanelBox.addRibbonControl( rc );
        }
    }

    @Override
    public void onClick(View v) {
        String value = (String)v.getTag();
        mKeySelectListener.onSecondKeySelected(value);
        // Closes the drop-down container once the selection has been reported.
        popBackStackDropDown(mContainerDialogTag);
    }

    @Override
    public void onRibbonControlClick(View v)
    {
        // Opens the drop-down without querying again, so it shows whatever mSortRage held after
        // the last panel click.
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick( View v ) {
        // The labels are rebuilt on every click from the current resources, in the order none,
        // column, row.
        mUiString.clear();
        int noneId = R.string.ribbon_sheet_sort_key_none;
        String msg = mContext.getResources().getString( noneId );
        mUiString.add(msg);
        int columnId = R.string.ribbon_column;
        msg = mContext.getResources().getString( columnId );
        mUiString.add(msg);
        int rowId = R.string.ribbon_row;
        msg = mContext.getResources().getString( rowId );
        mUiString.add(msg);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("sheet-sort-string", mUiString);
        bundle.putString("sheet-sort-direction", mSortByRows );
        Bundle sortRagebundle;
        mSortRage.clear();
        // The returned bundle is expected to hold a string list under "sheet-sort-range"; that
        // list becomes the new button source.
        sortRagebundle = mListener.getProperties(mCommand, bundle );
        mSortRage = sortRagebundle.getStringArrayList("sheet-sort-range");
        pushDropDown(v);
    }

    @Override
    public void onSortDirectionChanged( @NonNull2 String value) {
        // Takes effect on the next panel click, when it is sent as "sheet-sort-direction".
        mSortByRows = value;
    }

    public void setKeySelectListener( SecondKeySelectListener listener ) {
        mKeySelectListener = listener;
    }
}
