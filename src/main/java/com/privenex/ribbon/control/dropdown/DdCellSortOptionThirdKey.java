/*
 * Provides the drop-down for picking the third sort key, with candidates fetched from the listener
 * each time the panel control is clicked. That click sends the localized none, column and row
 * labels and the current direction, and it keeps the returned "sheet-sort-range" list.
 * updateDropDownState then builds one tagged button per entry. Tapping a button passes its text to
 * the ThirdKeySelectListener and pops the drop-down back off the stack.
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
import unnamed.ThirdKeySelectListener;
import unnamed.SortDirectionListener;

import annotation2.NonNull2;

public class DdCellSortOptionThirdKey extends RibbonDropDown implements View.OnClickListener, SortDirectionListener {

    /**
     * Notified with the selected key text; it has to be assigned with setKeySelectListener before
     * the list is used.
     */
    private ThirdKeySelectListener mKeySelectListener;
    private RibbonPanelBox mRibbonPanelBox;
    /**
     * Button source for the list; it is swapped for the listener's result on every panel click.
     */
    private ArrayList<String> mSortRage = new ArrayList<String>();
    private ArrayList<String> mUiString = new ArrayList<String>();
    /**
     * Direction included in each range query; it starts as "top-to-bottom" and is changed only by
     * onSortDirectionChanged.
     */
    private String mSortByRows = "top-to-bottom";

    public DdCellSortOptionThirdKey() {
        super();
    }

    public DdCellSortOptionThirdKey(RibbonControlStyle style) {
        super(style);
    }

    public static DdCellSortOptionThirdKey createInstance(RibbonControlStyle style) {
        return new DdCellSortOptionThirdKey(style);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle()
    {
        // Bar style inside the ribbon bar, panel style everywhere else.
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
        // Stores the box that updateDropDownState fills; no buttons are created here.
        mRibbonPanelBox = box;
    }

    @Override
    public void updateDropDownState() {
        // Removes the previous buttons so that each refresh shows only the current entries.
        clearDropDown();

        RibbonControl rc;
        for(String str : mSortRage) {
            rc = RibbonButton.createInstance( RibbonControlStyle.PANEL );
            ((RibbonButton)rc).setText( str );
            ((RibbonButton)rc).setOnClickListener(this);
            rc.createRibbonControl(mContext, (ViewGroup)mRibbonPanelBox.getBoxView(), mListener);
            // Keeping the text in the tag lets onClick hand it straight to the listener.
            rc.getView().setTag( str );
            mRibbonPanelBox.addRibbonControl( rc );
        }
    }

    @Override
    public void onClick(View v) {
        String value = (String)v.getTag();
        mKeySelectListener.onThirdKeySelected(value);
        // After reporting the key, the drop-down is popped from its container.
        popBackStackDropDown(mContainerDialogTag);
    }

    @Override
    public void onRibbonControlClick(View v)
    {
        // No new query is made here; the list reflects the range fetched on the most recent panel
        // click.
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick( View v ) {
        // Fresh labels on each click, always ordered none, column, row.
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
        // A string list under "sheet-sort-range" is read from the reply and replaces mSortRage.
        sortRagebundle = mListener.getProperties(mCommand, bundle );
        mSortRage = sortRagebundle.getStringArrayList("sheet-sort-range");
        pushDropDown(v);
    }

    @Override
    public void onSortDirectionChanged( @NonNull2 String value) {
        // The new direction is only used on the next panel click.
        mSortByRows = value;
    }

    public void setKeySelectListener( ThirdKeySelectListener listener ) {
        mKeySelectListener = listener;
    }

}
