/*
 * Builds a dropdown of table border line styles: a labelled "no border" toggle, then two rows of
 * six small icon toggles, the second padded by a disabled filler. Every click first pops the
 * dropdown back stack, then sends the border command with a "type" string naming the style, such
 * as "solid" or "triple". updateDropDownState reads the same command's "type" to mark the matching
 * toggle. The dropdown is opened with pushDropDown, and updateState and updateSelected are left
 * empty. All toggles are created in doLayoutDropDown, which must run before onClick or
 * updateDropDownState use them.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * Handles every border toggle's click through its own onClick and maps each toggle to one "type"
 * string in both directions.
 */
public class DdHwpTableBorderStyle extends RibbonDropDown implements View.OnClickListener {

    /**
     * The only toggle with text and the PANEL style; it is added straight to the panel box rather
     * than to a row.
     */
    private RibbonToggleButton mTbTableNoBorder;
    private RibbonToggleButton mTbTableBorderSolid;
    private RibbonToggleButton mTbTableBorderLongDash;
    private RibbonToggleButton mTbTableBorderSquareDot;
    private RibbonToggleButton mTbTableBorderDashDot;
    private RibbonToggleButton mTbTableBorderDashDotDot;
    private RibbonToggleButton mTbTableBorderDash;
    private RibbonToggleButton mTbTableBorderRoundDash;
    private RibbonToggleButton mTbTableBorderDoubleSolid;
    private RibbonToggleButton mTbTableBorderThickThinSolid;
    private RibbonToggleButton mTbTableBorderThinThickSolid;
    private RibbonToggleButton mTbTableBorderTriple;

    public DdHwpTableBorderStyle() {
        super();
    }

    public DdHwpTableBorderStyle(RibbonControlStyle style) {
        super(style);
    }

    public static DdHwpTableBorderStyle createInstance(RibbonControlStyle style) {
        return new DdHwpTableBorderStyle(style);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {

        // Uses the full PANEL style with icon and text, unlike the small icon-only toggles in the
        // rows below.
        mTbTableNoBorder = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbTableNoBorder.setIconResource(R.drawable.p7_rb_ico_colornone);
        mTbTableNoBorder.setTextResource(R.string.ribbon_no_border);
        // The listener and resources are set before createRibbonControl, the same order
        // setToggleButtonSetting uses for the row toggles.
        mTbTableNoBorder.setOnClickListener(this);
        mTbTableNoBorder.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbTableNoBorder);

        // One variable is reused for both rows; each row is fully populated before it is added to
        // the panel.
        RibbonCompoundControls compoundBox;

        compoundBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundBox.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        // First row: solid, long dash, square dot, dash dot, dash dot dot and dash, six toggles in
        // that order.
        mTbTableBorderSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderSolid, R.drawable.p7_rb_ico_line01, compoundBox);
        mTbTableBorderLongDash = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderLongDash, R.drawable.p7_rb_ico_line17, compoundBox);

        mTbTableBorderSquareDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderSquareDot, R.drawable.p7_rb_ico_line05, compoundBox);
        mTbTableBorderDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderDashDot, R.drawable.p7_rb_ico_line07, compoundBox);

        mTbTableBorderDashDotDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderDashDotDot, R.drawable.p7_rb_ico_line08, compoundBox);
        mTbTableBorderDash = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderDash, R.drawable.p7_rb_ico_line06, compoundBox);

        panelBox.addRibbonControl(compoundBox);

        compoundBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundBox.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        // The second row holds five styles, so a filler is appended below to reach six slots like
        // the first row.
        mTbTableBorderRoundDash = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderRoundDash, R.drawable.rb_ico_line36, compoundBox);
        mTbTableBorderDoubleSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderDoubleSolid, R.drawable.p7_rb_ico_line02, compoundBox);

        // Thin-thick is placed before thick-thin here, although the fields are declared in the
        // other order.
        mTbTableBorderThinThickSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderThinThickSolid, R.drawable.p7_rb_ico_line25, compoundBox);
        mTbTableBorderThickThinSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderThickThinSolid, R.drawable.p7_rb_ico_line24, compoundBox);

        mTbTableBorderTriple = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderTriple, R.drawable.p7_rb_ico_line31, compoundBox);

        // The disabled filler has no listener and no mapping in onClick, so it only pads the
        // second row.
        RibbonToggleButton toggle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        toggle.createRibbonControl(mContext, (ViewGroup)compoundBox.getView(), null);
        toggle.getView().setEnabled(false);
        compoundBox.addRibbonControl(toggle);

        panelBox.addRibbonControl(compoundBox);

    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Always PANEL, whether or not the control sits on the ribbon bar.
        return RibbonControlStyle.PANEL;
    }

    @Override
    public String initCommand() {
        // The command both sent by onClick and read by updateDropDownState.
        return CommandClassNames.hwpTableBorderDashCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_table_border_style;
    }

    @Override
    public int initIconResource() {
        return R.drawable.p7_rb_ico_dash;
    }

    /**
     * Empty override, so no state refresh happens through this method.
     */
    @Override
    public void updateState() {

    }

    /**
     * Empty override; selection is shown only through updateDropDownState.
     */
    @Override
    public void updateSelected(Bundle parameter) {

    }

    @Override
    public void onRibbonControlClick(View v) {
        // The ribbon and panel entry points both open the dropdown with pushDropDown.
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        pushDropDown(v);
    }

    @Override
    public void updateDropDownState() {
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties != null) {
            String type = properties.getString("type");
            switch (type) {
            case "none":
                mTbTableNoBorder.getView().setSelected(true);
                break;
            case "solid":
                mTbTableBorderSolid.getView().setSelected(true);
                break;
            case "long-dash":
                mTbTableBorderLongDash.getView().setSelected(true);
                break;
            case "square-dot":
                mTbTableBorderSquareDot.getView().setSelected(true);
                break;
            case "dash-dot":
                mTbTableBorderDashDot.getView().setSelected(true);
                break;
            case "dash-dot-dot":
                mTbTableBorderDashDotDot.getView().setSelected(true);
                break;
            case "dash":
                mTbTableBorderDash.getView().setSelected(true);
                break;
            case "round-dash":
                mTbTableBorderRoundDash.getView().setSelected(true);
                break;
            case "double-solid":
                mTbTableBorderDoubleSolid.getView().setSelected(true);
                break;
            case "thin-thick-solid":
                mTbTableBorderThinThickSolid.getView().setSelected(true);
                break;
            case "thick-thin-solid":
                mTbTableBorderThickThinSolid.getView().setSelected(true);
                break;
            case "triple":
                mTbTableBorderTriple.getView().setSelected(true);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back stack is popped before the view is identified, so even an unmatched click
        // closes this level.
        popBackStackDropDown(mContainerDialogTag);
        Bundle param = new Bundle();
        if (v == mTbTableNoBorder.getView()) {
            param.putString("type", "none");
        } else if (v == mTbTableBorderSolid.getView()) {
            param.putString("type", "solid");
        } else if (v == mTbTableBorderLongDash.getView()) {
            param.putString("type", "long-dash");
        } else if (v == mTbTableBorderSquareDot.getView()) {
            param.putString("type", "square-dot");
        } else if (v == mTbTableBorderDashDot.getView()) {
            param.putString("type", "dash-dot");
        } else if (v == mTbTableBorderDashDotDot.getView()) {
            param.putString("type", "dash-dot-dot");
        } else if (v == mTbTableBorderDash.getView()) {
            param.putString("type", "dash");
        } else if (v == mTbTableBorderRoundDash.getView()) {
            param.putString("type", "round-dash");
        } else if (v == mTbTableBorderDoubleSolid.getView()) {
            param.putString("type", "double-solid");
        } else if (v == mTbTableBorderThinThickSolid.getView()) {
            param.putString("type", "thin-thick-solid");
        } else if (v == mTbTableBorderThickThinSolid.getView()) {
            param.putString("type", "thick-thin-solid");
        } else if (v == mTbTableBorderTriple.getView()) {
            param.putString("type", "triple");
        } else {
            // An unmatched view sends no command, although the dropdown was already popped above.
            return;
        }

        // The command is sent only when a listener is attached.
        if (mListener != null) {
            mListener.onCommand(mCommand, param);
        }
    }

    /**
     * Shared setup for a row toggle: it sets the icon and listener, builds the view under the
     * row's view, then adds the toggle to the row.
     */
    private void setToggleButtonSetting(RibbonToggleButton rbToggleButton, int resourceID, RibbonCompoundControls compoundBox) {
        rbToggleButton.setIconResource(resourceID);
        rbToggleButton.setOnClickListener(this);
        rbToggleButton.createRibbonControl(mContext, (ViewGroup) compoundBox.getView(), null);
        compoundBox.addRibbonControl(rbToggleButton);
    }
}
