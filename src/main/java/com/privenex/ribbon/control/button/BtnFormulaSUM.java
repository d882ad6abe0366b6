/*
 * Ribbon button that, on click, closes any open drop-down and sends the sheet auto-sum command
 * with type function-sum, the same command the AVG, COUNT, MIN and MAX buttons send with their own
 * type strings. It listens to its own clicks and is fixed to the small-icon panel style.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnFormulaSUM extends RibbonButton implements View.OnClickListener {

    public BtnFormulaSUM() {
        super();
    }

    public BtnFormulaSUM(RibbonControlStyle style) {
        super(style);
    }

    public static BtnFormulaSUM createInstance(RibbonControlStyle style) {
        return new BtnFormulaSUM(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetAutoSumCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_formula_function_sum;
    }

    @Override
    public int initIconResource() {
        // When mIsRibbonBar is true, -1 is returned rather than the sum drawable.
        if(mIsRibbonBar == true)
            return -1;
        else
            return R.drawable.p7_rb_btn_fxsum;
    }

    @Override
    public View.OnClickListener initOnClickListener() {
        return this;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.PANEL_SMALL_ICON;
    }

    @Override
    public void onClick(View v) {
        if(mDropDownDismissListener != null)
            mDropDownDismissListener.onDismissRibbonDropDown();

        // A new bundle is built on each click from one key and one value through BundleUtils2.
        Bundle bundle = BundleUtils2.createBundle("type", "function-sum");
        mListener.onCommand(mCommand, bundle);
    }
}
