/*
 * Ribbon button for the sheet calculate-now command that keeps the base click handling and shows a
 * recalculation-complete toast after it. Its style is bar when mIsRibbonBar is true and panel
 * otherwise.
 */
package com.privenex.ribbon.control.button;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnFormulaCalculateNow extends RibbonButton {

    public BtnFormulaCalculateNow() {
        super();
    }

    public BtnFormulaCalculateNow(RibbonControlStyle style) {
        super(style);
    }

    public static BtnFormulaCalculateNow createInstance(RibbonControlStyle style) {
        return new BtnFormulaCalculateNow(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.sheetCalculateNowCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_formula_calculate_now;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_calculate_now;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar == true)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public void onDefaultRibbonControlViewClick(boolean isDrop) {
        // The base handling runs first, so the toast appears only after it returns; an exception
        // thrown there skips the toast.
        super.onDefaultRibbonControlViewClick(isDrop);
        // The toast uses mContext and is shown on every click, with no check on the outcome of the
        // command.
        ToastManager.INSTANCE.onMessage(mContext, R.string.dm_recalculation_complete);
    }
}
