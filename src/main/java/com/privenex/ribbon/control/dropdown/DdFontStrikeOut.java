/*
 * Puts a strike-out drop-down on the ribbon. A tap on the bar control while its view is selected
 * sends a bundle built from "on" and false without opening anything; otherwise it opens a panel
 * holding a single and a double strike-out toggle. Both toggles receive mListener and register
 * this drop-down as their dismiss listener, so they can close the panel through
 * onDismissRibbonDropDown.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.ribbon.control.togglebutton.TbFontStrikeOutDouble;
import com.privenex.ribbon.control.togglebutton.TbFontStrikeOutSingle;

import unnamed.BundleUtils3;
import unnamed.CommandClassNames;

/**
 * Implements DropDownDismissListener so that the child toggles in the panel can close it.
 */
public class DdFontStrikeOut extends RibbonDropDown implements DropDownDismissListener {

    private RibbonToggleButton mTbFontStrikeOutSingle;
    private RibbonToggleButton mTbFontStrikeOutDouble;

    public DdFontStrikeOut() {
        super();
    }

    public DdFontStrikeOut(RibbonControlStyle eRibbonStyle) {
        super(eRibbonStyle);
    }

    public static DdFontStrikeOut createInstance(RibbonControlStyle eRibbonStyle) {
        return new DdFontStrikeOut(eRibbonStyle);
    }

    @Override
    public void onRibbonControlClick(View view) {
        // A selected control is treated as a toggle, so the tap turns strike-out off and no panel
        // opens.
        if(view.isSelected()) {
            Bundle bundle = BundleUtils3.createBundle("on", false); // toggle
            mListener.onCommand(mCommand, bundle);
        }
        else
            createDropDown(view);
    }

    @Override
    public void onDismissRibbonDropDown() {
        // Called back by a child toggle; it closes this drop-down by its own tag.
        dismissDropDown(initDropDownTag());
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.BAR;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public int initTextResource() {
        // The bar label uses the single strike-out text, although the panel offers both variants.
        return R.string.ribbon_font_strike_out_single;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_strikethrough;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontStrikeOutCommandName;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
        mTbFontStrikeOutSingle = TbFontStrikeOutSingle.createInstance(RibbonControlStyle.PANEL);
        mTbFontStrikeOutSingle.setDropDownDismissListener(this);
        // Each child is given mListener, unlike the preset buttons in the other drop-downs, which
        // are created with null.
        mTbFontStrikeOutSingle.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
        ribbonPanelBox.addRibbonControl(mTbFontStrikeOutSingle);

        mTbFontStrikeOutDouble = TbFontStrikeOutDouble.createInstance(RibbonControlStyle.PANEL);
        mTbFontStrikeOutDouble.setDropDownDismissListener(this);
        mTbFontStrikeOutDouble.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
        ribbonPanelBox.addRibbonControl(mTbFontStrikeOutDouble);
    }

    @Override
    public void updateDropDownState() {
        super.updateDropDownState();

        // After the base refresh, only the double toggle is refreshed here. The null check covers
        // the case where the panel has not been laid out yet.
        if(mTbFontStrikeOutDouble != null)
            mTbFontStrikeOutDouble.updateState();
    }

}
