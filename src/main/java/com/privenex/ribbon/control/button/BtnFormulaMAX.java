/*
 * Ribbon button that closes any open drop-down on click and then sends the sheet auto-sum command
 * with a bundle of type function-max, the same command the other formula buttons use. It acts as
 * its own click listener and always has the small-icon panel style.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnFormulaMAX extends RibbonButton implements View.OnClickListener {

    public BtnFormulaMAX() {
        super();
    }

    public BtnFormulaMAX(RibbonControlStyle style) {
        super(style);
    }

    public static BtnFormulaMAX createInstance(RibbonControlStyle style) {
        return new BtnFormulaMAX(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetAutoSumCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_formula_function_max;
    }

    @Override
    public int initIconResource() {
        // In ribbon-bar mode -1 is returned, and the max icon only in panel mode.
        if(mIsRibbonBar == true)
            return -1;
        else
            return R.drawable.p7_rb_btn_fxmax;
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

        // This type string is the only thing that selects max over sum, average, min or count.
        Bundle bundle = BundleUtils2.createBundle("type", "function-max");
        mListener.onCommand(mCommand, bundle);
    }
}
