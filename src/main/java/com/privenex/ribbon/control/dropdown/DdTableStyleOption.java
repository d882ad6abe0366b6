/*
 * Builds a ribbon drop-down of four switches for the table first row, last row, stripes row and
 * first column, and keeps them in step with the document's table attributes. doLayoutDropDown
 * creates the switches and must run before any handler or updateDropDownState, because the fields
 * stay null until then. A change arrives in one of two ways: pressing a switch itself goes through
 * onCheckedChanged, and tapping its row goes through onClick. Both paths then send the state of
 * all four switches in one Bundle under the table attribute command. updateDropDownState reads the
 * same four keys back from the listener's properties to set the switches.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class DdTableStyleOption extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * One switch per table attribute, each tied to one of the four Bundle keys used in
     * onCheckedChanged, onClick and updateDropDownState.
     */
    private RibbonSwitch mSwTableAttributeFirstRow;
    private RibbonSwitch mSwTableAttributeLastRow;
    private RibbonSwitch mSwTableAttributeStripesRow;
    private RibbonSwitch mSwTableAttributeFirstColumn;

    public DdTableStyleOption() {
        super();
    }

    public DdTableStyleOption(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdTableStyleOption createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdTableStyleOption(ribbonControlStyle);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {

        // Each switch gets this object as both its click listener and its checked-change listener,
        // and a null command listener. Its events therefore come back through onClick or
        // onCheckedChanged here instead of going to mListener.
        mSwTableAttributeFirstRow = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwTableAttributeFirstRow.setTextResource(R.string.ribbon_table_attribute_first_row);
        mSwTableAttributeFirstRow.setOnClickListener(this);
        mSwTableAttributeFirstRow.setOnCheckedChangedListener(this);
        mSwTableAttributeFirstRow.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mSwTableAttributeFirstRow);

        mSwTableAttributeLastRow = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwTableAttributeLastRow.setTextResource(R.string.ribbon_table_attribute_last_row);
        mSwTableAttributeLastRow.setOnClickListener(this);
        mSwTableAttributeLastRow.setOnCheckedChangedListener(this);
        mSwTableAttributeLastRow.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mSwTableAttributeLastRow);

        // The separator divides the two row-position switches from the stripes and first-column
        // switches.
        ribbonPanelBox.addSeparator(false);

        mSwTableAttributeStripesRow = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwTableAttributeStripesRow.setTextResource(R.string.ribbon_table_attribute_stripes_row);
        mSwTableAttributeStripesRow.setOnClickListener(this);
        mSwTableAttributeStripesRow.setOnCheckedChangedListener(this);
        mSwTableAttributeStripesRow.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mSwTableAttributeStripesRow);

        mSwTableAttributeFirstColumn = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwTableAttributeFirstColumn.setTextResource(R.string.ribbon_table_attribute_first_column);
        mSwTableAttributeFirstColumn.setOnClickListener(this);
        mSwTableAttributeFirstColumn.setOnCheckedChangedListener(this);
        mSwTableAttributeFirstColumn.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mSwTableAttributeFirstColumn);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.tableAttributeCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_table_style_option;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // mIsRibbonBar picks the BAR style when the control sits in the ribbon bar and PANEL
        // otherwise.
        if (mIsRibbonBar) {

            return RibbonControlStyle.BAR;
        }

        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_table_style_option;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only changes made by pressing the switch go on; if setChecked calls from onClick or
        // updateDropDownState reach this listener, the switch is not pressed and they stop here.
        if (buttonView.isPressed() == false)
            return;

        Bundle bundle = new Bundle();

        // The switch widget, not the row view, is compared here; the row view's selected flag is
        // then set to the new checked value, and onClick later inverts that flag.
        if (buttonView == mSwTableAttributeFirstRow.getSwitchCompat()) {

            mSwTableAttributeFirstRow.getView().setSelected(isChecked);
        } else if (buttonView == mSwTableAttributeLastRow.getSwitchCompat()) {

            mSwTableAttributeLastRow.getView().setSelected(isChecked);
        } else if (buttonView == mSwTableAttributeStripesRow.getSwitchCompat()) {

            mSwTableAttributeStripesRow.getView().setSelected(isChecked);
        } else if (buttonView == mSwTableAttributeFirstColumn.getSwitchCompat()) {

            mSwTableAttributeFirstColumn.getView().setSelected(isChecked);
        } else {

            // A button that belongs to none of the four switches sends no command.
            return;
        }

        // All four current states are sent, not just the changed one, so the receiver always gets
        // a full set; turning on stripes while only first row is on sends true, false, true,
        // false.
        bundle.putBoolean("table-first-row", mSwTableAttributeFirstRow.isChecked());
        bundle.putBoolean("table-last-row", mSwTableAttributeLastRow.isChecked());
        bundle.putBoolean("table-stripes-row", mSwTableAttributeStripesRow.isChecked());
        bundle.putBoolean("table-first-column", mSwTableAttributeFirstColumn.isChecked());
        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();

        // A tap on a row view flips its switch: the new checked value is the opposite of the row's
        // selected flag, so a selected row becomes unchecked.
        if (view == mSwTableAttributeFirstRow.getView()) {

            mSwTableAttributeFirstRow.setChecked(!mSwTableAttributeFirstRow.getView().isSelected());
        } else if (view == mSwTableAttributeLastRow.getView()) {

            mSwTableAttributeLastRow.setChecked(!mSwTableAttributeLastRow.getView().isSelected());
        } else if (view == mSwTableAttributeStripesRow.getView()) {

            mSwTableAttributeStripesRow.setChecked(!mSwTableAttributeStripesRow.getView().isSelected());
        } else if (view == mSwTableAttributeFirstColumn.getView()) {

            mSwTableAttributeFirstColumn.setChecked(!mSwTableAttributeFirstColumn.getView().isSelected());
        } else
            return;

        // Same four-key Bundle as in onCheckedChanged, built after the switch has been changed.
        bundle.putBoolean("table-first-row", mSwTableAttributeFirstRow.isChecked());
        bundle.putBoolean("table-last-row", mSwTableAttributeLastRow.isChecked());
        bundle.putBoolean("table-stripes-row", mSwTableAttributeStripesRow.isChecked());
        bundle.putBoolean("table-first-column", mSwTableAttributeFirstColumn.isChecked());
        mListener.onCommand(mCommand, bundle);
    }

    /**
     * The panel and ribbon-bar entry points both open the drop-down the same way.
     */
    @Override
    public void onPanelControlClick(View view) {

        createDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {

        createDropDown(view);
    }

    @Override
    public void updateDropDownState() {
        Bundle properties = mListener.getProperties(mCommand);
        // With no properties from the listener, the switches keep whatever state they had.
        if (properties == null) {
            return;
        }
        // A key missing from the properties turns its switch off.
        mSwTableAttributeFirstRow.setChecked(properties.getBoolean("table-first-row", false));
        mSwTableAttributeLastRow.setChecked(properties.getBoolean("table-last-row", false));
        mSwTableAttributeStripesRow.setChecked(properties.getBoolean("table-stripes-row", false));
        mSwTableAttributeFirstColumn.setChecked(properties.getBoolean("table-first-column", false));
    }
}
