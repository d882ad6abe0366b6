/*
 * Provides a button that distributes table cell columns. Its click handler sends the table cell
 * distribute command with a Bundle whose "type" is "column". In bar mode it uses the BAR style;
 * otherwise it uses PANEL_SMALL_ICON rather than the plain panel style. Unlike several sibling
 * buttons, it does not close the ribbon panel on click.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class BtnTableCellDistributeColumns extends RibbonButton implements OnClickListener {

    public BtnTableCellDistributeColumns() {}
    public BtnTableCellDistributeColumns(RibbonControlStyle style) {
        super(style);
    }

    public static BtnTableCellDistributeColumns createInstance(RibbonControlStyle style) {
        return new BtnTableCellDistributeColumns(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_samewidth;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Outside bar mode the small-icon panel style is chosen, so this button lays out
        // differently from the PANEL buttons.
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL_SMALL_ICON;
    }

    @Override
    public OnClickListener initOnClickListener() {
        return this;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_object_alignment_distribute_horizontally;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.tableCellDistributeCommandName;
    }

    @Override
    public void onClick(View v) {
        // BundleUtils.createBundle builds the one-key Bundle carrying type=column, the only
        // parameter sent with the command.
        Bundle param = BundleUtils.createBundle("type", "column");
        mListener.onCommand(mCommand, param);
    }
}
