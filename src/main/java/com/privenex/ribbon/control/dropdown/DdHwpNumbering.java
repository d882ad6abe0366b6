/*
 * Builds a dropdown with a "none" choice and ten numbering presets, laid out as three rows of
 * large toggle buttons holding 4, 4 and 3 buttons, the last padded by a disabled filler, then a
 * spin for the starting number. A preset click sends the numbering command with a "type" string,
 * from "none" or "hwp-numbering1" to "hwp-numbering10", and closes the dropdown. A spin change
 * sends a separate start-at command instead. updateDropDownState reads both commands' properties
 * back to mark the matching toggle and to enable or disable the spin. The toggles and spin are
 * assigned only in doLayoutDropDown, so that must run before onClick or updateDropDownState touch
 * them.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * This one object is the click target for every preset toggle and the value listener for the
 * start-at spin, so onClick tells presses apart by view identity.
 */
public class DdHwpNumbering extends RibbonDropDown implements View.OnClickListener, RibbonSpin.ValueChangedListener {

    /**
     * Selects the "none" type; it is also the only button whose click sends and dismisses on its
     * own path in onClick.
     */
    private RibbonToggleButton mTbNumberingNone;
    private RibbonToggleButton mTbNumbering1;
    private RibbonToggleButton mTbNumbering2;
    private RibbonToggleButton mTbNumbering3;
    private RibbonToggleButton mTbNumbering4;
    private RibbonToggleButton mTbNumbering5;
    private RibbonToggleButton mTbNumbering6;
    private RibbonToggleButton mTbNumbering7;
    private RibbonToggleButton mTbNumbering8;
    private RibbonToggleButton mTbNumbering9;
    private RibbonToggleButton mTbNumbering10;

    /**
     * Integer spin from 1 to 300 for the first number; it is disabled whenever the type is "none"
     * or the start-at command reports "on" as false.
     */
    private RibbonSpin mSpNumberingStartAt;

    public DdHwpNumbering() {
        super();
    }

    public DdHwpNumbering(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Static factory that only forwards the style to the constructor.
     */
    public static DdHwpNumbering createInstance(RibbonControlStyle style) {
        return new DdHwpNumbering(style);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {

        RibbonCompoundControls compoundBox;
        // Each row is a compound box created under the panel's box view, filled with toggles, then
        // added to the panel, and the variable is then reused for the next row.
        compoundBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundBox.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        mTbNumberingNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        // The button is handed this object and the row it joins; onClick later matches presses
        // against each toggle's view.
        mTbNumberingNone.createBatchToggleButton(mContext, R.drawable.ribbon_big_ico_none, this, compoundBox);
        // setScaleType is called only on the "none" icon, not on the numbered presets.
        mTbNumberingNone.setScaleType();

        mTbNumbering1 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering1.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_01, this, compoundBox);

        mTbNumbering2 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering2.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_02, this, compoundBox);

        mTbNumbering3 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering3.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_03, this, compoundBox);

        // The first row is added only after its four toggles, so the panel receives it complete.
        panelBox.addRibbonControl(compoundBox);

        compoundBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundBox.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        mTbNumbering4 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering4.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_04, this, compoundBox);

        mTbNumbering5 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering5.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_05, this, compoundBox);

        mTbNumbering6 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering6.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_06, this, compoundBox);

        mTbNumbering7 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering7.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_07, this, compoundBox);

        panelBox.addRibbonControl(compoundBox);

        compoundBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundBox.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        mTbNumbering8 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering8.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_08, this, compoundBox);

        mTbNumbering9 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering9.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_09, this, compoundBox);

        mTbNumbering10 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbNumbering10.createBatchToggleButton(mContext, R.drawable.panel_icon_paragraphnumber_10, this, compoundBox);

        // The filler is never referenced in onClick, so it cannot produce a command; it only
        // occupies the fourth slot of the last row, which holds three presets.
        RibbonToggleButton dummyToggle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        dummyToggle.createRibbonControl(mContext, (ViewGroup) compoundBox.getView(), null);
        dummyToggle.getView().setEnabled(false);
        compoundBox.addRibbonControl(dummyToggle);

        panelBox.addRibbonControl(compoundBox);

        // Separates the preset grid from the start-at subtitle and spin below it.
        panelBox.addSeparator(false);

        panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_numbering_start_at));

        mSpNumberingStartAt = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
        // Integer list from 1.0 to 300.0 in steps of 1.0, so onValueChanged receives whole numbers
        // such as "5".
        mSpNumberingStartAt.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1.0, 300.0, 1.0);
        // The spin uses the same 360 width as the dropdown.
        mSpNumberingStartAt.setSpinWidth(initDropDownWidth());
        // Registers this object so spin changes reach onValueChanged rather than onClick.
        mSpNumberingStartAt.setValueChangedListener(this);
        // The ribbon-bar flag is passed before createRibbonControl, which builds the spin's view.
        mSpNumberingStartAt.setIsRibbonBar(mIsRibbonBar);
        mSpNumberingStartAt.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mSpNumberingStartAt);
    }

    @Override
    public int initDropDownWidth() {
        // Width of the dropdown, also reused for the start-at spin.
        return 360;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Picks the BAR style when hosted on the ribbon bar and PANEL otherwise.
        if ( mIsRibbonBar ) {
            return RibbonControlStyle.BAR;
        } else {
            return RibbonControlStyle.PANEL;
        }
    }

    @Override
    public String initCommand() {
        return CommandClassNames.hwpNumberingCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_numbering;
    }

    @Override
    public int initIconResource() {

        return R.drawable.ribbon_big_ico_numbering;
    }

    @Override
    public void onQATControlClick(View v) {
        Bundle param = new Bundle();
        if ( v.isSelected() ) {
            param.putString("type", "none");
        } else {
            param.putString("type", "hwp-numbering1");
        }
        mListener.onCommand(mCommand, param);
    }

    @Override
    public void onRibbonControlClick(View v) {
        // Both the ribbon and the panel entry points open the dropdown through createDropDown.
        createDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {

        createDropDown(v);
    }

    @Override
    public void onClick(View v) {

        Bundle param = new Bundle();

        if ( v == mTbNumberingNone.getView() ) {
            param.putString("type", "none");
            mListener.onCommand(mCommand, param);
            dismissDropDown(initDropDownTag());
            return;
        } else if ( v == mTbNumbering1.getView() ) {
            param.putString("type", "hwp-numbering1");

        } else if ( v == mTbNumbering2.getView() ) {
            param.putString("type", "hwp-numbering2");

        } else if ( v == mTbNumbering3.getView() ) {
            param.putString("type", "hwp-numbering3");

        } else if ( v == mTbNumbering4.getView() ) {
            param.putString("type", "hwp-numbering4");

        } else if ( v == mTbNumbering5.getView() ) {
            param.putString("type", "hwp-numbering5");

        } else if ( v == mTbNumbering6.getView() ) {
            param.putString("type", "hwp-numbering6");

        } else if ( v == mTbNumbering7.getView() ) {
            param.putString("type", "hwp-numbering7");

        } else if ( v == mTbNumbering8.getView() ) {
            param.putString("type", "hwp-numbering8");

        } else if ( v == mTbNumbering9.getView() ) {
            param.putString("type", "hwp-numbering9");

        } else if ( v == mTbNumbering10.getView() ) {
            param.putString("type", "hwp-numbering10");
        } else {
            // A view that matches no toggle sends nothing and leaves the dropdown open.
            return;
        }

        // The preset command is sent only when a listener is attached, but the dropdown is
        // dismissed either way.
        if ( mListener != null ) {
            mListener.onCommand(mCommand, param);
        }
        dismissDropDown(initDropDownTag());
    }

    @Override
    public void updateDropDownState() {
        if ( mListener != null ) {
            BaseBundle properties = mListener.getProperties(mCommand);

            if ( properties != null ) {
                String type = properties.getString("type","");
                // The spin is enabled first, so the "none" case and the "on" check below are the
                // only paths that disable it.
                mSpNumberingStartAt.setEnabled(true);

                switch ( type ) {
                case "none":
                    mTbNumberingNone.getView().setSelected(true);
                    mSpNumberingStartAt.setEnabled(false);
                    break;
                case "hwp-numbering1":
                    mTbNumbering1.getView().setSelected(true);
                    break;
                case "hwp-numbering2":
                    mTbNumbering2.getView().setSelected(true);
                    break;
                case "hwp-numbering3":
                    mTbNumbering3.getView().setSelected(true);
                    break;
                case "hwp-numbering4":
                    mTbNumbering4.getView().setSelected(true);
                    break;
                case "hwp-numbering5":
                    mTbNumbering5.getView().setSelected(true);
                    break;
                case "hwp-numbering6":
                    mTbNumbering6.getView().setSelected(true);
                    break;
                case "hwp-numbering7":
                    mTbNumbering7.getView().setSelected(true);
                    break;
                case "hwp-numbering8":
                    mTbNumbering8.getView().setSelected(true);
                    break;
                case "hwp-numbering9":
                    mTbNumbering9.getView().setSelected(true);
                    break;
                case "hwp-numbering10":
                    mTbNumbering10.getView().setSelected(true);
                    break;
                }

                // A second lookup on the start-at command supplies both the spin's enabled state
                // and its value.
                properties = mListener.getProperties(CommandClassNames.wordNumberingStartAtCommandName);
                if(properties != null) {

                    // A missing "on" key counts as true, so the spin is disabled only by an
                    // explicit false.
                    boolean bOn = properties.getBoolean("on", true);
                    if(!bOn) {
                        mSpNumberingStartAt.setEnabled(false);
                    }

                    // Defaults to 1, the spin's minimum, when no start number is stored.
                    mSpNumberingStartAt.setSelectedValue(properties.getInt("start-number", 1));
                }
            }
        }
    }

    @Override
    public void onValueChanged(View view, String value) {
        Bundle param= new Bundle();
        param.putInt("start-number", Integer.parseInt(value));

        if ( mListener != null ) {
            mListener.onCommand(CommandClassNames.wordNumberingStartAtCommandName, param);
        }
    }
}
