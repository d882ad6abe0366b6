/*
 * A nested dropdown that edits two column settings, a line-between switch and a column count spin
 * from 1 to 12, and sends them together only when the apply button is clicked. The switch and spin
 * handlers keep the pending values in mIsLineBetween and mColumnCount. updateDropDownState loads
 * stored values from mListener.getProperties, and onClick sends both values under the page-column
 * keys through mListener.onCommand. The public getters expose the pending values.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class DdWordPageColumnOptions extends RibbonDropDown
        implements RibbonSpin.ValueChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // dropdown items
    private RibbonSwitch mSwWordPageLineBetween;
    private RibbonSpin mSpWordPageNumberOfColumn;

    // column properties
    private boolean mIsLineBetween = false;
    /**
     * The pending count stays 0 until updateDropDownState or the spin sets it, so an apply before
     * either of them sends page-column-count 0.
     */
    private int mColumnCount;

    public static DdWordPageColumnOptions createInstance(RibbonControlStyle controlStyle) {
        return new DdWordPageColumnOptions(controlStyle);
    }

    public DdWordPageColumnOptions() {
        super();
    }

    public DdWordPageColumnOptions(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.wordPageColumnOptionCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_word_page_column_option;
    }

    @Override
    public View.OnClickListener initApplyButtonClickListener() {
        // Returning this routes the apply button's clicks to onClick, which sends the settings.
        return this;
    }

    @Override
    public void onRibbonControlClick(View v) {
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        pushDropDown(v);
    }

    @Override
    public void onValueChanged(View v, String value) {
        // The spin reports its value as a string, e.g. "3" gives 3; Integer.parseInt throws
        // NumberFormatException for a string that is not a whole number.
        mColumnCount = (int)Integer.parseInt(value);
    }

    @Override
    public void updateDropDownState() {
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null) {
            return;
        }

        // check line between
        boolean isLineBetween = properties.getBoolean("page-column-line-between", false);
        mSwWordPageLineBetween.setChecked(isLineBetween);
        // column numbers
        int columnCount = properties.getInt("page-column-count", 1);
        mSpWordPageNumberOfColumn.setSelectedValue(columnCount);
        // The count is read again from the same key so that applying without touching the spin
        // sends the stored count rather than 0.
        mColumnCount = (int)properties.getInt("page-column-count", 1);
    }


    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        // line between
        mSwWordPageLineBetween = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwWordPageLineBetween.setOnClickListener(this);
        mSwWordPageLineBetween.setOnCheckedChangedListener(this);
        mSwWordPageLineBetween.setTextResource(R.string.ribbon_word_page_column_option_divider);
        mSwWordPageLineBetween.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mSwWordPageLineBetween);

        panelBox.addSeparator(false);
        // number of columns
        String numberOfColumn = mContext.getResources().getString(R.string.ribbon_word_page_column_option_number_of_column);
        panelBox.addSubtitle(numberOfColumn);
        mSpWordPageNumberOfColumn = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
        // An integer list from 1.0 to 12.0 in steps of 1.0, which gives twelve values; the spin
        // takes its width from initDropDownWidth.
        mSpWordPageNumberOfColumn.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1.0, 12.0, 1.0);
        mSpWordPageNumberOfColumn.setSpinWidth(initDropDownWidth());
        mSpWordPageNumberOfColumn.setValueChangedListener(this);
        mSpWordPageNumberOfColumn.setIsRibbonBar(mIsRibbonBar);
        mSpWordPageNumberOfColumn.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mSpWordPageNumberOfColumn);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // only react to changes made by the user on the switch
        if (buttonView.isPressed() && buttonView == mSwWordPageLineBetween.getSwitchCompat()) {
            mIsLineBetween = isChecked;
            // update the highlight
            mSwWordPageLineBetween.getView().setSelected(mIsLineBetween);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the switch row flips the value using the row view's selected state, e.g. not
        // selected gives true, then syncs the switch and returns without sending anything.
        if (v == mSwWordPageLineBetween.getView()) {
            mIsLineBetween = !mSwWordPageLineBetween.getView().isSelected();
            mSwWordPageLineBetween.setChecked(mIsLineBetween);
            return;
        }
        // apply the column options
        Bundle moreColumnItems = new Bundle();
        moreColumnItems.putBoolean("page-column-line-between", mIsLineBetween);
        moreColumnItems.putInt("page-column-count", mColumnCount);
        mListener.onCommand(mCommand, moreColumnItems);
        dismissDropDown(mContainerDialogTag);
    }

    /**
     * The getters return the pending values kept by the handlers, not values read back from the
     * listener.
     */
    public boolean isLineBetween() {
        return mIsLineBetween;
    }

    public int getColumnCount() {
        return mColumnCount;
    }
}
