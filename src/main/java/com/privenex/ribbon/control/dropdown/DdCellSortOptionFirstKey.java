/*
 * Sub-drop-down for choosing the first sort key. A panel click asks mListener for the candidate
 * ranges, sending the none/column/row labels and the direction last received from the parent
 * through onSortDirectionChanged, then pushes the drop-down. updateDropDownState turns that list
 * into one tagged button per entry in the panel box saved by doLayoutDropDown. Clicking an entry
 * hands its text to the FirstKeyListener and pops back to the parent.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import java.util.ArrayList;

import unnamed.CommandClassNames;
import unnamed.SortDirectionListener;
import unnamed.FirstKeyListener;

import annotation2.NonNull2;

public class DdCellSortOptionFirstKey extends RibbonDropDown implements View.OnClickListener, SortDirectionListener {
    private ArrayList<String> mSortRage = new ArrayList<String>();
    private ArrayList<String> mUiString = new ArrayList<String>();
    /**
     * Direction used for the next range query; it starts as top-to-bottom and the parent replaces
     * it on each direction click.
     */
    private String mSortByRows = "top-to-bottom";
    private RibbonPanelBox mRibbonPanelBox;

    /**
     * The parent sets this right after creation; onClick calls it without a null check.
     */
    private FirstKeyListener mKeySelectListener;

    public static DdCellSortOptionFirstKey createInstance(RibbonControlStyle cls) {
        return new DdCellSortOptionFirstKey(cls);
    }

    public DdCellSortOptionFirstKey() {
        super();
    }

    public DdCellSortOptionFirstKey(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetGetSortRangeCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return (this.mIsRibbonBar) ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return -1;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_sheet_sort_key_none;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        this.mRibbonPanelBox = panelBox;
    }

    @Override
    public void updateDropDownState() {
        // Old buttons are removed first so repeated fetches don't stack entries; the panel box
        // must already have been stored by doLayoutDropDown.
        clearDropDown();

        for (String range : mSortRage) {
            RibbonButton b = RibbonButton.createInstance(RibbonControlStyle.PANEL);
            b.setText(range);
            b.setOnClickListener(this);
            b.createRibbonControl(mContext, (ViewGroup) this.mRibbonPanelBox.getBoxView(), this.mListener);
            // The range text is both label and tag, so the listener receives exactly what was
            // shown.
            b.getView().setTag(range);
            this.mRibbonPanelBox.addRibbonControl(b);
        }
    }

    @Override
    public void onPanelControlClick(View view) {
        mUiString.clear();
        mUiString.add(mContext.getResources().getString(R.string.ribbon_sheet_sort_key_none));
        mUiString.add(mContext.getResources().getString(R.string.ribbon_column));
        mUiString.add(mContext.getResources().getString(R.string.ribbon_row));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("sheet-sort-string", mUiString);
        bundle.putString("sheet-sort-direction", mSortByRows);

        mSortRage.clear();
        // The list is replaced on every panel click, so it reflects the direction current at that
        // moment.
        mSortRage = mListener.getProperties(mCommand, bundle).getStringArrayList("sheet-sort-range");

        this.pushDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {
        // Ribbon-bar clicks reuse the last fetched ranges without a new query.
        this.pushDropDown(view);
    }

    @Override
    public void onClick(View v) {
        String selectedKey = (String) v.getTag();
        mKeySelectListener.onFirstKeySelected(selectedKey);
        // Returns to the parent drop-down within the same container dialog.
        popBackStackDropDown(this.mContainerDialogTag);
    }

    @Override
    public void onSortDirectionChanged(@NonNull2 String direction) {
        mSortByRows = direction;
    }

    public void setKeySelectListener(FirstKeyListener listener) {
        mKeySelectListener = listener;
    }
}
