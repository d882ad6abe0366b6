/*
 * Builds the dropdown for picking a shape's border dash style. It shows eight toggle buttons in
 * two rows. When the dropdown is refreshed, the "type" string from the listener's properties
 * selects the matching button. A click sends a bundle with "on" true and that button's type
 * string, then closes the dropdown. The button fields are assigned in doLayoutDropDown and read by
 * updateDropDownState and onClick, so the layout has to run before either of them.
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

import unnamed.BundleUtils3;
import unnamed.CommandClassNames;

public class DdShapeBorderDash extends RibbonDropDown implements View.OnClickListener {

    /**
     * The eight dash-style buttons, one per type string. They are null until doLayoutDropDown
     * assigns them, and onClick compares the clicked view against each of their views.
     */
    private RibbonToggleButton mTbShapeBorderDashSolid;
    private RibbonToggleButton mTbShapeBorderDashRoundDot;
    private RibbonToggleButton mTbShapeBorderDashSquareDot;
    private RibbonToggleButton mTbShapeBorderDashDashes;
    private RibbonToggleButton mTbShapeBorderDashDashDot;
    private RibbonToggleButton mTbShapeBorderDashDashLongLine;
    private RibbonToggleButton mTbShapeBorderDashLongDashDot;
    private RibbonToggleButton mTbShapeBorderDashDashDotDot;

    public DdShapeBorderDash() {
        super();
    }

    public DdShapeBorderDash(RibbonControlStyle pos) {
        super(pos);
    }

    /**
     * Factory used in place of the constructor; pos is passed on to RibbonDropDown unchanged.
     */
    public static DdShapeBorderDash createInstance(RibbonControlStyle pos) {
        return new DdShapeBorderDash(pos);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.shapeBorderDashCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_shape_border_dash;
    }

    @Override
    public int initIconResource() {
        return R.drawable.p7_rb_ico_dash;
    }

    @Override
    public int initDropDownWidth() {
        // Width handed to the framework for this dropdown, the same 360 that
        // DdShapeBorderThickness also uses for its spin.
        return 360;
    }

    @Override
    public void onRibbonControlClick(View view) {
        // Ribbon clicks and panel clicks both open the dropdown through pushDropDown.
        // DdShapeEffect uses createDropDown instead.
        pushDropDown(view);
    }

    @Override
    public void onPanelControlClick(View view) {
        pushDropDown(view);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox box) {
        // First row: a compound control with no style, created inside the box's view so that the
        // buttons below have a parent view to attach to.
        RibbonCompoundControls cpc = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        cpc.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
        {
            // Every button follows the same steps: create it with the small-icon panel style, set
            // its icon, and register this class as its click listener so onClick receives its
            // view. Then create it under cpc's view and add it to cpc. cpc must already exist
            // because its view is the parent.
            mTbShapeBorderDashSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            mTbShapeBorderDashSolid.setIconResource(R.drawable.p7_rb_ico_line01);
            mTbShapeBorderDashSolid.setOnClickListener(this);
            mTbShapeBorderDashSolid.createRibbonControl(mContext, (ViewGroup)cpc.getView(), null);
            cpc.addRibbonControl(mTbShapeBorderDashSolid);
        }
        {
            mTbShapeBorderDashRoundDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            mTbShapeBorderDashRoundDot.setIconResource(R.drawable.p7_rb_ico_line05);
            mTbShapeBorderDashRoundDot.setOnClickListener(this);
            mTbShapeBorderDashRoundDot.createRibbonControl(mContext, (ViewGroup)cpc.getView(), null);
            cpc.addRibbonControl(mTbShapeBorderDashRoundDot);
        }
        {
            mTbShapeBorderDashSquareDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            mTbShapeBorderDashSquareDot.setIconResource(R.drawable.p7_rb_ico_line06);
            mTbShapeBorderDashSquareDot.setOnClickListener(this);
            mTbShapeBorderDashSquareDot.createRibbonControl(mContext, (ViewGroup)cpc.getView(), null);
            cpc.addRibbonControl(mTbShapeBorderDashSquareDot);
        }
        {
            mTbShapeBorderDashDashes = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            mTbShapeBorderDashDashes.setIconResource(R.drawable.p7_rb_ico_line17);
            mTbShapeBorderDashDashes.setOnClickListener(this);
            mTbShapeBorderDashDashes.createRibbonControl(mContext, (ViewGroup)cpc.getView(), null);
            cpc.addRibbonControl(mTbShapeBorderDashDashes);
        }
        {
            mTbShapeBorderDashDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            mTbShapeBorderDashDashDot.setIconResource(R.drawable.p7_rb_ico_line07);
            mTbShapeBorderDashDashDot.setOnClickListener(this);
            mTbShapeBorderDashDashDot.createRibbonControl(mContext, (ViewGroup)cpc.getView(), null);
            cpc.addRibbonControl(mTbShapeBorderDashDashDot);
        }
        {
            mTbShapeBorderDashDashLongLine = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            mTbShapeBorderDashDashLongLine.setIconResource(R.drawable.p7_rb_ico_line18);
            mTbShapeBorderDashDashLongLine.setOnClickListener(this);
            mTbShapeBorderDashDashLongLine.createRibbonControl(mContext, (ViewGroup)cpc.getView(), null);
            cpc.addRibbonControl(mTbShapeBorderDashDashLongLine);
        }
        // The first row is added to the box only after all six of its buttons are in it.
        box.addRibbonControl(cpc);

        // The cpc variable is reused for the second row. The first row is already held by the box,
        // so reassigning the variable does not drop it.
        cpc = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        cpc.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
        {
            mTbShapeBorderDashLongDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            mTbShapeBorderDashLongDashDot.setIconResource(R.drawable.p7_rb_ico_line19);
            mTbShapeBorderDashLongDashDot.setOnClickListener(this);
            mTbShapeBorderDashLongDashDot.createRibbonControl(mContext, (ViewGroup)cpc.getView(), null);
            cpc.addRibbonControl(mTbShapeBorderDashLongDashDot);
        }
        {
            mTbShapeBorderDashDashDotDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            mTbShapeBorderDashDashDotDot.setIconResource(R.drawable.p7_rb_ico_line08);
            mTbShapeBorderDashDashDotDot.setOnClickListener(this);
            mTbShapeBorderDashDashDotDot.createRibbonControl(mContext, (ViewGroup)cpc.getView(), null);
            cpc.addRibbonControl(mTbShapeBorderDashDashDotDot);
        }

        // Worked count: the second row has 2 real buttons plus 4 fillers, giving 6, the same as
        // the six buttons of the first row. The fillers get no icon and no click listener, and
        // they are not kept in fields, so updateDropDownState and onClick never touch them.
        for (int i = 0; i < 4; ++i) {
            // 두 번째 줄을 비활성 버튼으로 채워 첫 번째 줄과 칸을 맞춘다.
            RibbonToggleButton tbcIconBtn = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            tbcIconBtn.createRibbonControl(mContext, (ViewGroup) cpc.getView(), null);
            tbcIconBtn.getView().setEnabled(false);
            cpc.addRibbonControl(tbcIconBtn);
        }
        box.addRibbonControl(cpc);
    }

    @Override
    public void updateDropDownState() {
        // If the listener has no properties for this command, no button state is changed.
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null) {
            return;
        }

        // A button is selected only when "on" is true; Bundle's getBoolean gives false for a
        // missing key. A missing "type" falls back to "", which matches no case. For example, "on"
        // true with "type" "dash-dot" selects mTbShapeBorderDashDashDot.
        if (properties.getBoolean("on")) {
            switch (properties.getString("type","")) {
                case "solid":
                    mTbShapeBorderDashSolid.getView().setSelected(true);
                    break;
                case "round-dot":
                    mTbShapeBorderDashRoundDot.getView().setSelected(true);
                    break;
                case "square-dot":
                    mTbShapeBorderDashSquareDot.getView().setSelected(true);
                    break;
                case "dashes":
                    mTbShapeBorderDashDashes.getView().setSelected(true);
                    break;
                case "dash-dot":
                    mTbShapeBorderDashDashDot.getView().setSelected(true);
                    break;
                case "dash-long-line":
                    mTbShapeBorderDashDashLongLine.getView().setSelected(true);
                    break;
                case "long-dash-dot":
                    mTbShapeBorderDashLongDashDot.getView().setSelected(true);
                    break;
                // "long-dash-dot-dot" maps to mTbShapeBorderDashDashDotDot, the same pairing
                // onClick uses when it sends this string.
                case "long-dash-dot-dot":
                    mTbShapeBorderDashDashDotDot.getView().setSelected(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The result starts with the pair "on", true, the flag that updateDropDownState checks
        // before it reads "type".
        Bundle result = BundleUtils3.createBundle("on", true);

        // The clicked view is matched by identity against each button's view. The type strings are
        // the same ones updateDropDownState switches on, so the value sent here reselects this
        // button on the next refresh. A view that matches none returns early, sending nothing and
        // leaving the dropdown open.
        if (v == mTbShapeBorderDashSolid.getView())
            result.putString("type", "solid");
        else if (v == mTbShapeBorderDashRoundDot.getView())
            result.putString("type", "round-dot");
        else if (v == mTbShapeBorderDashSquareDot.getView())
            result.putString("type", "square-dot");
        else if (v == mTbShapeBorderDashDashes.getView())
            result.putString("type", "dashes");
        else if (v == mTbShapeBorderDashDashDot.getView())
            result.putString("type", "dash-dot");
        else if (v == mTbShapeBorderDashDashLongLine.getView())
            result.putString("type", "dash-long-line");
        else if (v == mTbShapeBorderDashLongDashDot.getView())
            result.putString("type", "long-dash-dot");
        else if (v == mTbShapeBorderDashDashDotDot.getView())
            result.putString("type", "long-dash-dot-dot");
        else return;

        // Once the command is sent, the dropdown closes through the container tag. Outside ribbon
        // bar mode it is popped from the back stack; in ribbon bar mode it is dismissed.
        mListener.onCommand(mCommand, result);
        if (!mIsRibbonBar)
            popBackStackDropDown(mContainerDialogTag);
        else
            dismissDropDown(mContainerDialogTag);
    }
}
