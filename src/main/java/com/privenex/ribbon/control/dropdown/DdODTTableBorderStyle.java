/*
 * Lays out a table border style dropdown and turns a tap on one of its thirteen toggle buttons
 * into a command carrying a "type" string. When the dropdown state is refreshed, it marks the
 * current style's button as selected. doLayoutDropDown must run first. It creates one labelled
 * no-border button directly in the panel box and two compound groups of six icon-only buttons, and
 * it stores every button in a field. onClick and updateDropDownState both read those fields and
 * use the same thirteen type strings, one per button. Adding a style therefore needs a field, a
 * layout entry, an onClick branch and a switch case.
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
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

/**
 * Overrides the layout, click and state methods of DdWordTableBorderStyle. mContext, mListener,
 * mCommand and mContainerDialogTag are not declared here and come from the superclass chain.
 */
public class DdODTTableBorderStyle extends DdWordTableBorderStyle
{
    public DdODTTableBorderStyle() { }

    public DdODTTableBorderStyle(RibbonControlStyle controlStyle)
    {
        super(controlStyle);
    }

    /**
     * Static factory that forwards the style to the one-argument constructor, matching the
     * createInstance pattern used for the ribbon controls below.
     */
    public static DdODTTableBorderStyle createInstance(RibbonControlStyle controlStyle)
    {
        return new DdODTTableBorderStyle(controlStyle);
    }

    /**
     * Each button field stays null until doLayoutDropDown assigns it, because nothing else in this
     * class sets them.
     */
    private RibbonToggleButton mTbTableNoBorder;
    private RibbonToggleButton mTbTableBorderSolid;
    private RibbonToggleButton mTbTableBorderSquareDot;
    private RibbonToggleButton mTbTableBorderLongSquareDot;
    private RibbonToggleButton mTbTableBorderDashDot;
    private RibbonToggleButton mTbTableBorderDashDotDot;
    private RibbonToggleButton mTbTableBorderDoubleSolid;
    private RibbonToggleButton mTbTableBorderThickThinSGSolid;
    private RibbonToggleButton mTbTableBorderThinThickSGSolid;
    private RibbonToggleButton mTbTableBorderThickThinSolid;
    private RibbonToggleButton mTbTableBorderThinThickSolid;
    private RibbonToggleButton mTbTableBorderThickThinLGSolid;
    private RibbonToggleButton mTbTableBorderThinThickLGSolid;

    /**
     * Shared setup for the twelve grouped buttons. It sets the icon, routes clicks to this class's
     * onClick, builds the control's view inside the compound control's view, then registers it
     * with that group. Unlike the no-border button, these buttons get no text.
     */
    private void setToggleButtonSetting(RibbonToggleButton tbButton , int iconRes , RibbonCompoundControls compoundControl)
    {
        tbButton.setIconResource(iconRes);
        tbButton.setOnClickListener(this);
        // The parent passed here is the group's view, so doLayoutDropDown creates each compound
        // control's view before calling this method. Null is passed where the arrange buttons
        // elsewhere receive mListener, because clicks are handled by this class instead.
        tbButton.createRibbonControl(mContext, (ViewGroup) compoundControl.getView(), null);
        compoundControl.addRibbonControl(tbButton);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox)
    {
        // The no-border button uses the PANEL style with both icon and text and sits directly in
        // the panel box, outside the two icon groups.
        mTbTableNoBorder = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbTableNoBorder.setIconResource(R.drawable.p7_rb_ico_colornone);
        mTbTableNoBorder.setTextResource(R.string.ribbon_no_border);
        mTbTableNoBorder.setOnClickListener(this);
        mTbTableNoBorder.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbTableNoBorder);
        // First Group
        RibbonCompoundControls cc1 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        // The group's view is built against the panel box view before any buttons are added to it.
        // The group itself is added to the panel box only after all six of its buttons are in
        // place.
        cc1.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        mTbTableBorderSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderSolid, R.drawable.p7_rb_ico_line01, cc1);

        mTbTableBorderSquareDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderSquareDot, R.drawable.p7_rb_ico_line05, cc1);

        mTbTableBorderLongSquareDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderLongSquareDot, R.drawable.p7_rb_ico_line16, cc1);

        mTbTableBorderDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderDashDot, R.drawable.p7_rb_ico_line07, cc1);

        mTbTableBorderDashDotDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderDashDotDot, R.drawable.p7_rb_ico_line08, cc1);

        mTbTableBorderDoubleSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderDoubleSolid, R.drawable.p7_rb_ico_line02, cc1);

        // Adding the first group before the second one is created keeps the two rows in this order
        // in the panel box.
        panelBox.addRibbonControl(cc1);

        // Second Group
        RibbonCompoundControls cc2 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        cc2.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        mTbTableBorderThickThinSGSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderThickThinSGSolid, R.drawable.p7_rb_ico_line24, cc2);

        mTbTableBorderThinThickSGSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderThinThickSGSolid, R.drawable.p7_rb_ico_line25, cc2);

        mTbTableBorderThickThinSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderThickThinSolid, R.drawable.p7_rb_ico_line26, cc2);

        mTbTableBorderThinThickSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderThinThickSolid, R.drawable.p7_rb_ico_line27, cc2);

        mTbTableBorderThickThinLGSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderThickThinLGSolid, R.drawable.p7_rb_ico_line29, cc2);

        mTbTableBorderThinThickLGSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        setToggleButtonSetting(mTbTableBorderThinThickLGSolid, R.drawable.p7_rb_ico_line30, cc2);

        // The second group holds the six remaining styles and is the last control added to the
        // dropdown.
        panelBox.addRibbonControl(cc2);
    }

    @Override
    public void onClick(View v)
    {
        // The dropdown is closed first on every click, even when the clicked view matches no
        // button and no command is sent.
        popBackStackDropDown(mContainerDialogTag);

        // The bundle carries one "type" key whose value is one of the strings also matched in
        // updateDropDownState. For example, tapping mTbTableBorderDashDot sends {"type":
        // "dash-dot"}.
        Bundle bValue = new Bundle();
        // Buttons are identified by comparing view references, so each comparison needs the
        // field's view built by doLayoutDropDown.
        if(v == mTbTableNoBorder.getView())
            bValue.putString("type", "none");
        else if(v == mTbTableBorderSolid.getView())
            bValue.putString("type", "solid");
        else if(v == mTbTableBorderSquareDot.getView())
            bValue.putString("type", "square-dot");
        else if(v == mTbTableBorderLongSquareDot.getView())
            bValue.putString("type", "long-square-dot");
        else if(v == mTbTableBorderDashDot.getView())
            bValue.putString("type", "dash-dot");
        else if(v == mTbTableBorderDashDotDot.getView())
            bValue.putString("type", "dash-dot-dot");
        else if(v == mTbTableBorderDoubleSolid.getView())
            bValue.putString("type", "double-solid");
        else if(v == mTbTableBorderThickThinSGSolid.getView())
            bValue.putString("type", "thick-thin-sg-solid");
        else if(v == mTbTableBorderThinThickSGSolid.getView())
            bValue.putString("type", "thin-thick-sg-solid");
        else if(v == mTbTableBorderThickThinSolid.getView())
            bValue.putString("type", "thick-thin-solid");
        else if(v == mTbTableBorderThinThickSolid.getView())
            bValue.putString("type", "thin-thick-solid");
        else if(v == mTbTableBorderThickThinLGSolid.getView())
            bValue.putString("type", "thick-thin-lg-solid");
        else if(v == mTbTableBorderThinThickLGSolid.getView())
            bValue.putString("type", "thin-thick-lg-solid");
        else
            return;

        // Only reached when a branch matched. The command id is the inherited mCommand, and the
        // listener applies the chosen style.
        mListener.onCommand(mCommand, bValue);
    }

    @Override
    public void updateDropDownState()
    {
        // Reads back the current border state for the same command that onClick sends. With no
        // properties, no button is touched.
        BaseBundle properties = mListener.getProperties(mCommand);
        if(properties == null)
            return;

        // Each case marks only the matching button as selected. A type string with no case changes
        // nothing, and this method never clears the selection on the other buttons.
        switch(properties.getString("type"))
        {
            case "none":
                mTbTableNoBorder.getView().setSelected(true);
                break;
            case "solid":
                mTbTableBorderSolid.getView().setSelected(true);
                break;
            case "square-dot":
                mTbTableBorderSquareDot.getView().setSelected(true);
                break;
            case "long-square-dot":
                mTbTableBorderLongSquareDot.getView().setSelected(true);
                break;
            case "dash-dot":
                mTbTableBorderDashDot.getView().setSelected(true);
                break;
            case "dash-dot-dot":
                mTbTableBorderDashDotDot.getView().setSelected(true);
                break;
            case "double-solid":
                mTbTableBorderDoubleSolid.getView().setSelected(true);
                break;
            case "thick-thin-sg-solid":
                mTbTableBorderThickThinSGSolid.getView().setSelected(true);
                break;
            case "thin-thick-sg-solid":
                mTbTableBorderThinThickSGSolid.getView().setSelected(true);
                break;
            case "thick-thin-solid":
                mTbTableBorderThickThinSolid.getView().setSelected(true);
                break;
            case "thin-thick-solid":
                mTbTableBorderThinThickSolid.getView().setSelected(true);
                break;
            case "thick-thin-lg-solid":
                mTbTableBorderThickThinLGSolid.getView().setSelected(true);
                break;
            case "thin-thick-lg-solid":
                mTbTableBorderThinThickLGSolid.getView().setSelected(true);
                break;
        }
    }
}
