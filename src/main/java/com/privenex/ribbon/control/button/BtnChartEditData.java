/*
 * Ribbon button that, on click, asks the listener for properties under the chart edit-data name
 * and, only if a bundle comes back, runs its command with it and closes the ribbon panel. It acts
 * as its own click listener and takes bar or panel style from mIsRibbonBar.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnChartEditData extends RibbonButton implements View.OnClickListener {

    public BtnChartEditData() {
        super();
    }

    public BtnChartEditData(RibbonControlStyle style) {
        super(style);
    }

    public static BtnChartEditData createInstance(RibbonControlStyle style) {
        return new BtnChartEditData(style);
    }

    @Override
    public String initCommand() {
        // The UI-command flag is set inside initCommand, so it is applied each time this method
        // runs, before the name is returned.
        setUiCommand(true);
        return CommandClassNames.uiChartEditDataCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_chart_edit_data;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_data_edit;
    }

    @Override
    public View.OnClickListener initOnClickListener() {
        return this;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar == true)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public void onClick(View v) {
        // The lookup uses chartEditDataCommandName, not the UI command name that is passed to
        // onCommand below.
        Bundle bundle = mListener.getProperties(CommandClassNames.chartEditDataCommandName);
        // With a null bundle nothing is sent and the panel stays open.
        if(bundle != null) {
            mListener.onCommand(mCommand, bundle);
            if (mPanelStateChangeListener != null)
                mPanelStateChangeListener.hideRibbonPanel();
        }
    }
}
