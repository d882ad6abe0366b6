/*
 * Builds a border line style drop-down with twelve toggle buttons in two rows and keeps the chosen
 * style in sync with the document through the command listener. The button fields and mLineStyle
 * are inherited, and doLayoutDropDown fills the fields. onClick turns a tap into a numeric style
 * code and sends it under "word-border-line-style". updateDropDownState reads that code back and
 * selects the matching button. The same code-to-button pairs appear in both methods, so a new
 * style must be added to the layout and to both of them.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

/**
 * Reuses the fields and listeners set up by DdWordBorderLineStyle, but replaces its layout, tap
 * handling and state refresh.
 */
public class DdODTBorderLineStyle extends DdWordBorderLineStyle {

    public static DdODTBorderLineStyle createInstance(RibbonControlStyle _ribbonControlStyle) {
        return new DdODTBorderLineStyle( _ribbonControlStyle);
    }

    public DdODTBorderLineStyle(RibbonControlStyle _ribbonControlStyle) {
        super(_ribbonControlStyle);
    }

    public DdODTBorderLineStyle() {
        super();
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
        // First row: six simple line styles. The row view is created inside the panel box before
        // any button, because each button creates its own view inside that row view.
        RibbonCompoundControls rcc01 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rcc01.createRibbonControl(this.mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);

        // Single line, style code 1. Every button here is built the same way: small-icon panel
        // style, an icon, this class as click listener so the onClick below handles the tap, its
        // view created in the row, then added to the row.
        mTbWordBorderLineStyleSingle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleSingle.setIconResource(R.drawable.p7_rb_ico_line01);
        mTbWordBorderLineStyleSingle.setOnClickListener(this);
        mTbWordBorderLineStyleSingle.createRibbonControl(this.mContext, (ViewGroup) rcc01.getView(), null);
        rcc01.addRibbonControl(mTbWordBorderLineStyleSingle);

        // Dotted, style code 6.
        mTbWordBorderLineStyleDotted = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDotted.setIconResource(R.drawable.p7_rb_ico_line05);
        mTbWordBorderLineStyleDotted.setOnClickListener(this);
        mTbWordBorderLineStyleDotted.createRibbonControl(this.mContext, (ViewGroup) rcc01.getView(), null);
        rcc01.addRibbonControl(mTbWordBorderLineStyleDotted);

        // DashLarge, style code 7.
        mTbWordBorderLineStyleDashLarge = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDashLarge.setIconResource(R.drawable.p7_rb_ico_line16);
        mTbWordBorderLineStyleDashLarge.setOnClickListener(this);
        mTbWordBorderLineStyleDashLarge.createRibbonControl(this.mContext, (ViewGroup) rcc01.getView(), null);
        rcc01.addRibbonControl(mTbWordBorderLineStyleDashLarge);

        // DashDot, style code 8.
        mTbWordBorderLineStyleDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDashDot.setIconResource(R.drawable.p7_rb_ico_line07);
        mTbWordBorderLineStyleDashDot.setOnClickListener(this);
        mTbWordBorderLineStyleDashDot.createRibbonControl(this.mContext, (ViewGroup) rcc01.getView(), null);
        rcc01.addRibbonControl(mTbWordBorderLineStyleDashDot);

        // DashDotDot, style code 9.
        mTbWordBorderLineStyleDashDotDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDashDotDot.setIconResource(R.drawable.p7_rb_ico_line09);
        mTbWordBorderLineStyleDashDotDot.setOnClickListener(this);
        mTbWordBorderLineStyleDashDotDot.createRibbonControl(this.mContext, (ViewGroup) rcc01.getView(), null);
        rcc01.addRibbonControl(mTbWordBorderLineStyleDashDotDot);

        // Double, style code 3. It sits last in the row even though its code is lower than the
        // codes before it, so the codes do not follow button order.
        mTbWordBorderLineStyleDouble = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleDouble.setIconResource(R.drawable.p7_rb_ico_line02);
        mTbWordBorderLineStyleDouble.setOnClickListener(this);
        mTbWordBorderLineStyleDouble.createRibbonControl(this.mContext, (ViewGroup) rcc01.getView(), null);
        rcc01.addRibbonControl(mTbWordBorderLineStyleDouble);

        // The row joins the panel only after all six buttons are in it.
        ribbonPanelBox.addRibbonControl(rcc01);

        // Second row: thick-thin and thin-thick pairs in small, medium and large. Their codes come
        // in pairs with gaps: 11 and 12, 14 and 15, 17 and 18.
        RibbonCompoundControls rcc03 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rcc03.createRibbonControl(this.mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);

        // ThickThinSmall, code 11.
        mTbWordBorderLineStyleThickThinSmall = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThickThinSmall.setIconResource(R.drawable.p7_rb_ico_line24);
        mTbWordBorderLineStyleThickThinSmall.setOnClickListener(this);
        mTbWordBorderLineStyleThickThinSmall.createRibbonControl(this.mContext, (ViewGroup) rcc03.getView(), null);
        rcc03.addRibbonControl(mTbWordBorderLineStyleThickThinSmall);

        // ThinThickSmall, code 12.
        mTbWordBorderLineStyleThinThickSmall = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThinThickSmall.setIconResource(R.drawable.p7_rb_ico_line25);
        mTbWordBorderLineStyleThinThickSmall.setOnClickListener(this);
        mTbWordBorderLineStyleThinThickSmall.createRibbonControl(this.mContext, (ViewGroup) rcc03.getView(), null);
        rcc03.addRibbonControl(mTbWordBorderLineStyleThinThickSmall);

        // ThickThinMedium, code 14.
        mTbWordBorderLineStyleThickThinMedium = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThickThinMedium.setIconResource(R.drawable.p7_rb_ico_line26);
        mTbWordBorderLineStyleThickThinMedium.setOnClickListener(this);
        mTbWordBorderLineStyleThickThinMedium.createRibbonControl(this.mContext, (ViewGroup) rcc03.getView(), null);
        rcc03.addRibbonControl(mTbWordBorderLineStyleThickThinMedium);

        // ThinThickMedium, code 15.
        mTbWordBorderLineStyleThinThickMedium = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThinThickMedium.setIconResource(R.drawable.p7_rb_ico_line27);
        mTbWordBorderLineStyleThinThickMedium.setOnClickListener(this);
        mTbWordBorderLineStyleThinThickMedium.createRibbonControl(this.mContext, (ViewGroup) rcc03.getView(), null);
        rcc03.addRibbonControl(mTbWordBorderLineStyleThinThickMedium);

        // ThickThinLarge, code 17.
        mTbWordBorderLineStyleThickThinLarge = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThickThinLarge.setIconResource(R.drawable.p7_rb_ico_line29);
        mTbWordBorderLineStyleThickThinLarge.setOnClickListener(this);
        mTbWordBorderLineStyleThickThinLarge.createRibbonControl(this.mContext, (ViewGroup) rcc03.getView(), null);
        rcc03.addRibbonControl(mTbWordBorderLineStyleThickThinLarge);

        // ThinThickLarge, code 18.
        mTbWordBorderLineStyleThinThickLarge = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordBorderLineStyleThinThickLarge.setIconResource(R.drawable.p7_rb_ico_line30);
        mTbWordBorderLineStyleThinThickLarge.setOnClickListener(this);
        mTbWordBorderLineStyleThinThickLarge.createRibbonControl(this.mContext, (ViewGroup) rcc03.getView(), null);
        rcc03.addRibbonControl(mTbWordBorderLineStyleThinThickLarge);

        ribbonPanelBox.addRibbonControl(rcc03);
    }

    @Override
    public void onClick(View view) {

        // All twelve buttons are cleared first, so after a tap at most one stays selected. The
        // clear also runs for a view that matches none of them, which leaves the whole panel
        // unselected.
        mTbWordBorderLineStyleSingle.getView().setSelected(false);
        mTbWordBorderLineStyleDotted.getView().setSelected(false);
        mTbWordBorderLineStyleDashLarge.getView().setSelected(false);
        mTbWordBorderLineStyleDashDot.getView().setSelected(false);
        mTbWordBorderLineStyleDashDotDot.getView().setSelected(false);
        mTbWordBorderLineStyleDouble.getView().setSelected(false);

        mTbWordBorderLineStyleThickThinSmall.getView().setSelected(false);
        mTbWordBorderLineStyleThinThickSmall.getView().setSelected(false);
        mTbWordBorderLineStyleThickThinMedium.getView().setSelected(false);
        mTbWordBorderLineStyleThinThickMedium.getView().setSelected(false);
        mTbWordBorderLineStyleThickThinLarge.getView().setSelected(false);
        mTbWordBorderLineStyleThinThickLarge.getView().setSelected(false);

        // The tapped view is compared by identity with each button's view. The first match sets
        // mLineStyle and reselects that button; for example, tapping the thin-thick medium button
        // sets 15.
        if (view == mTbWordBorderLineStyleSingle.getView()) {
            mLineStyle = 1;
            mTbWordBorderLineStyleSingle.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleDotted.getView()) {
            mLineStyle = 6;
            mTbWordBorderLineStyleDotted.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleDashLarge.getView()) {
            mLineStyle = 7;
            mTbWordBorderLineStyleDashLarge.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleDashDot.getView()) {
            mLineStyle = 8;
            mTbWordBorderLineStyleDashDot.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleDashDotDot.getView()) {
            mLineStyle = 9;
            mTbWordBorderLineStyleDashDotDot.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleDouble.getView()) {
            mLineStyle = 3;
            mTbWordBorderLineStyleDouble.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleThickThinSmall.getView()) {
            mLineStyle = 11;
            mTbWordBorderLineStyleThickThinSmall.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleThinThickSmall.getView()) {
            mLineStyle = 12;
            mTbWordBorderLineStyleThinThickSmall.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleThickThinMedium.getView()) {
            mLineStyle = 14;
            mTbWordBorderLineStyleThickThinMedium.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleThinThickMedium.getView()) {
            mLineStyle = 15;
            mTbWordBorderLineStyleThinThickMedium.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleThickThinLarge.getView()) {
            mLineStyle = 17;
            mTbWordBorderLineStyleThickThinLarge.getView().setSelected(true);

        } else if (view == mTbWordBorderLineStyleThinThickLarge.getView()) {
            mLineStyle = 18;
            mTbWordBorderLineStyleThinThickLarge.getView().setSelected(true);

        } else {
            // An unmatched view returns here, so no command is sent and mLineStyle keeps its
            // earlier value.
            return;
        }

        // The code is sent under the same key that updateDropDownState reads. In the example above
        // 15 is sent, and a later refresh selects the same button.
        Bundle bundle = new Bundle();
        bundle.putInt("word-border-line-style", mLineStyle);
        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void updateDropDownState() {

        // Reads the current style for mCommand. A null bundle leaves every button as it is.
        Bundle bundle = mListener.getProperties(mCommand);

        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is missing. No case below handles 0, so no button
            // is selected in that case.
            mLineStyle = bundle.getInt("word-border-line-style");

            // This switch only sets a selection; clearing the other buttons happens only in
            // onClick.
            switch (mLineStyle) {

                case 1:
                    mTbWordBorderLineStyleSingle.getView().setSelected(true);
                    break;
                case 3:
                    mTbWordBorderLineStyleDouble.getView().setSelected(true);
                    break;
                case 6:
                    mTbWordBorderLineStyleDotted.getView().setSelected(true);
                    break;
                case 7:
                    mTbWordBorderLineStyleDashLarge.getView().setSelected(true);
                    break;
                case 8:
                    mTbWordBorderLineStyleDashDot.getView().setSelected(true);
                    break;
                case 9:
                    mTbWordBorderLineStyleDashDotDot.getView().setSelected(true);
                    break;
                case 11:
                    mTbWordBorderLineStyleThickThinSmall.getView().setSelected(true);
                    break;
                case 12:
                    mTbWordBorderLineStyleThinThickSmall.getView().setSelected(true);
                    break;
                case 14:
                    mTbWordBorderLineStyleThickThinMedium.getView().setSelected(true);
                    break;
                case 15:
                    mTbWordBorderLineStyleThinThickMedium.getView().setSelected(true);
                    break;
                case 17:
                    mTbWordBorderLineStyleThickThinLarge.getView().setSelected(true);
                    break;
                case 18:
                    mTbWordBorderLineStyleThinThickLarge.getView().setSelected(true);
                    break;
            }
        }
    }
}
