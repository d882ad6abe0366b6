/*
 * Drop-down that lets the user choose where a chart legend sits: none, right, top, left or bottom,
 * shown as five toggle buttons. Clicking the ribbon or panel control opens it with pushDropDown,
 * and doLayoutDropDown builds the buttons into the panel box with this class as their click
 * listener. updateDropDownState reads the current "type" string from the listener's properties for
 * the command and marks the matching button selected. onClick closes the drop-down and sends the
 * chosen position back through onCommand under the same "type" key. The five button fields stay
 * null until doLayoutDropDown runs, so layout must come before state updates or clicks.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdChartLegend extends RibbonDropDown implements View.OnClickListener {

    /**
     * One toggle per legend position; onClick tells them apart by comparing the clicked view
     * against each button's view.
     */
    private RibbonToggleButton mTbChartLegendNone;
    private RibbonToggleButton mTbChartLegendRight;
    private RibbonToggleButton mTbChartLegendTop;
    private RibbonToggleButton mTbChartLegendLeft;
    private RibbonToggleButton mTbChartLegendBottom;

    public DdChartLegend() {}

    public DdChartLegend(RibbonControlStyle style) {
        super(style);
    }

    public static DdChartLegend createInstance(RibbonControlStyle style) {
        return new DdChartLegend(style);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Bar style when hosted in the ribbon bar, panel style otherwise.
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_chart_element_mark;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_chart_legend;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.chartLegendCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public void onRibbonControlClick(View v) {
        // Ribbon and panel clicks both open the same drop-down.
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        pushDropDown(v);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox boxView) {
        // Each button is built the same way: a panel-style toggle gets its icon and label, then
        // this class as listener so taps reach onClick, then a view created under the box's view
        // group, and finally it is added to the box.
        mTbChartLegendNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbChartLegendNone.setIconResource(R.drawable.ribbon_big_ico_chart_regend_none);
        mTbChartLegendNone.setTextResource(R.string.ribbon_chart_legend_none);
        mTbChartLegendNone.setOnClickListener(this);
        mTbChartLegendNone.createRibbonControl(mContext, (ViewGroup) boxView.getBoxView(), null);
        boxView.addRibbonControl(mTbChartLegendNone);

        mTbChartLegendRight = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbChartLegendRight.setIconResource(R.drawable.ribbon_big_ico_chart_regend_right);
        mTbChartLegendRight.setTextResource(R.string.ribbon_chart_legend_right);
        mTbChartLegendRight.setOnClickListener(this);
        mTbChartLegendRight.createRibbonControl(mContext, (ViewGroup) boxView.getBoxView(), null);
        boxView.addRibbonControl(mTbChartLegendRight);

        mTbChartLegendTop = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbChartLegendTop.setIconResource(R.drawable.ribbon_big_ico_chart_regend_top);
        mTbChartLegendTop.setTextResource(R.string.ribbon_chart_legend_top);
        mTbChartLegendTop.setOnClickListener(this);
        mTbChartLegendTop.createRibbonControl(mContext, (ViewGroup) boxView.getBoxView(), null);
        boxView.addRibbonControl(mTbChartLegendTop);

        mTbChartLegendLeft = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbChartLegendLeft.setIconResource(R.drawable.ribbon_big_ico_chart_regend_left);
        mTbChartLegendLeft.setTextResource(R.string.ribbon_chart_legend_left);
        mTbChartLegendLeft.setOnClickListener(this);
        mTbChartLegendLeft.createRibbonControl(mContext, (ViewGroup) boxView.getBoxView(), null);
        boxView.addRibbonControl(mTbChartLegendLeft);

        mTbChartLegendBottom = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbChartLegendBottom.setIconResource(R.drawable.ribbon_big_ico_chart_regend_down);
        mTbChartLegendBottom.setTextResource(R.string.ribbon_chart_legend_bottom);
        mTbChartLegendBottom.setOnClickListener(this);
        mTbChartLegendBottom.createRibbonControl(mContext, (ViewGroup) boxView.getBoxView(), null);
        boxView.addRibbonControl(mTbChartLegendBottom);
    }

    @Override
    public void updateDropDownState() {
        //1. get current State
        BaseBundle data = mListener.getProperties(mCommand);
        // With no properties for the command, no button is marked.
        if (data == null)
            return;

        String type = data.getString("type");
        //2.select Item
        if (TextUtils.isEmpty(type))
            return;

        // Only the matching button is set selected and none is cleared here; for example "top"
        // selects mTbChartLegendTop, while an unknown string changes nothing.
        switch (type) {
            case "right":
                mTbChartLegendRight.getView().setSelected(true);
                break;
            case "top":
                mTbChartLegendTop.getView().setSelected(true);
                break;
            case "left":
                mTbChartLegendLeft.getView().setSelected(true);
                break;
            case "bottom":
                mTbChartLegendBottom.getView().setSelected(true);
                break;
            case "none":
                mTbChartLegendNone.getView().setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The drop-down closes before the clicked view is checked, so even an unrecognised view
        // closes it.
        dismissDropDown(mContainerDialogTag);
        Bundle extra = new Bundle();
        String type;

        // Views are compared by identity, so each button must already have been created by
        // doLayoutDropDown.
        if (v == mTbChartLegendNone.getView()) {
            type = "none";
        } else if (v == mTbChartLegendRight.getView()) {
            type = "right";
        } else if (v == mTbChartLegendTop.getView()) {
            type = "top";
        } else if (v == mTbChartLegendLeft.getView()) {
            type = "left";
        } else if (v == mTbChartLegendBottom.getView()) {
            type = "bottom";
        } else {
            // A view that belongs to none of the five buttons sends no command.
            return;
        }
        // These are the same strings that updateDropDownState matches, so the position sent here
        // is reselected the next time state is read.
        extra.putString("type", type);
        mListener.onCommand(mCommand, extra);
    }
}
