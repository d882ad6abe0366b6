/*
 * Builds a ribbon drop-down for choosing where chart data labels go, with a separate group of
 * toggle buttons for each chart family. doLayoutDropDown creates every group once and adds them
 * all to one panel box, tagging each button view with its label type. updateDropDownState reads
 * the current chart properties through the listener and then shows only the group for the active
 * chart type, limited to the sub-types the properties allow. It also marks the button whose label
 * type ordinal equals the reported value as selected. A click closes the drop-down and sends the
 * clicked button's tag back as the "type" argument of the chart data labels command.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;

import unnamed.CommandClassNames;

/**
 * Drop-down control that owns all label-position buttons for every chart family at once and
 * switches between them by visibility rather than by rebuilding the panel. It registers itself as
 * the click listener of each button, so onClick handles them all and tells them apart only by the
 * view tag.
 */
public class DdChartDataLabels extends RibbonDropDown implements View.OnClickListener {

    /**
     * Label positions shared by every chart family; the update methods compare the incoming int
     * value against ordinal(), so the constant order is part of the protocol: HIDE is 0, OUTSIDE
     * 1, INSIDE 2, CENTER 3, AXES_SIDE 4, TOP 5, BOTTOM 6, LEFT 7, RIGHT 8, BASE_FIT 9, SHOW 10.
     * Reordering or inserting constants shifts these numbers and changes which button is selected.
     * No button in this class is tagged with BASE_FIT.
     */
    public enum CHART_DATA_LABEL_TYPE {
        HIDE, OUTSIDE, INSIDE, CENTER, AXES_SIDE, TOP, BOTTOM, LEFT, RIGHT, BASE_FIT, SHOW
    }

    /**
     * Chart families matching the button groups below; updateDropDownState itself picks the active
     * group by comparing type strings from the property bundle, not by these constants.
     */
    public enum CHART_TYPE {
        COLUMN, BAR, STOCK_RADAR_AREA, PIE, DOUGHNUT, LINE, SCATTER
    }

    /**
     * Bar group buttons; they are null until doLayoutDropDown runs, and every update method
     * dereferences its group's fields without a null check, so the layout must happen before any
     * state update.
     */
    RibbonToggleButton mTbBarChartDataLabelHide;
    RibbonToggleButton mTbBarChartDataLabelOutside;
    RibbonToggleButton mTbBarChartDataLabelInside;
    RibbonToggleButton mTbBarChartDataLabelCenter;
    RibbonToggleButton mTbBarChartDataLabelAxesSide;

    /**
     * Column group buttons, the same five positions as the bar group but built with the vertical
     * icon set.
     */
    RibbonToggleButton mTbColumnChartDataLabelHide;
    RibbonToggleButton mTbColumnChartDataLabelOutside;
    RibbonToggleButton mTbColumnChartDataLabelInside;
    RibbonToggleButton mTbColumnChartDataLabelCenter;
    RibbonToggleButton mTbColumnChartDataLabelAxesSide;

    /**
     * Stock, radar and area charts share this two-button group, which offers only hiding or
     * showing the labels, not a position.
     */
    RibbonToggleButton mTbStockRadarAreaChartDataLabelHide;
    RibbonToggleButton mTbStockRadarAreaChartDataLabelShow;

    /**
     * Pie group buttons; unlike bar and column there is no axes-side position.
     */
    RibbonToggleButton mTbPieChartDataLabelHide;
    RibbonToggleButton mTbPieChartDataLabelOutside;
    RibbonToggleButton mTbPieChartDataLabelInside;
    RibbonToggleButton mTbPieChartDataLabelCenter;

    /**
     * The doughnut group has a single hide button.
     */
    RibbonToggleButton mTbDoughnutChartDataLabelHide;

    /**
     * Line group buttons, covering hide, center and the four sides.
     */
    RibbonToggleButton mTbLineChartDataLabelHide;
    RibbonToggleButton mTbLineChartDataLabelTop;
    RibbonToggleButton mTbLineChartDataLabelBottom;
    RibbonToggleButton mTbLineChartDataLabelLeft;
    RibbonToggleButton mTbLineChartDataLabelRight;
    RibbonToggleButton mTbLineChartDataLabelCenter;

    /**
     * Scatter and bubble charts share this group, which has the same six positions as the line
     * group.
     */
    RibbonToggleButton mTbScatterBubbleChartDataLabelHide;
    RibbonToggleButton mTbScatterBubbleChartDataLabelTop;
    RibbonToggleButton mTbScatterBubbleChartDataLabelBottom;
    RibbonToggleButton mTbScatterBubbleChartDataLabelLeft;
    RibbonToggleButton mTbScatterBubbleChartDataLabelRight;
    RibbonToggleButton mTbScatterBubbleChartDataLabelCenter;

    /**
     * No-argument constructor that leaves the control style to the superclass default;
     * createInstance uses the style-taking constructor instead.
     */
    public DdChartDataLabels() {
    }

    /**
     * Passes the requested control style up to RibbonDropDown.
     */
    public DdChartDataLabels(RibbonControlStyle rcType) {
        super(rcType);
    }

    /**
     * Creates the five bar buttons in the order hide, center, inside, axes side, outside, and adds
     * each one to panelBox in that order. Each button follows the same sequence: create with PANEL
     * style, set icon and text, set this as the click listener, build its view inside the box
     * view, tag that view with its label type, then add it to the box.
     */
    private void createBarChartDataLabels(RibbonPanelBox panelBox) {
        mTbBarChartDataLabelHide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbBarChartDataLabelHide.setIconResource(R.drawable.ribbon_big_ico_chart_idx_hori_none);
        mTbBarChartDataLabelHide.setTextResource(R.string.ribbon_chart_data_labels_none);
        mTbBarChartDataLabelHide.setOnClickListener(this);
        // The view must be built here before getView is called on the next step, because the tag
        // is attached to that view and the panel control is only added afterwards.
        mTbBarChartDataLabelHide.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);

        View hideBtn = mTbBarChartDataLabelHide.getView();
        // onClick casts this view's tag to Integer and forwards it as the command's "type", so the
        // tag set here is what decides which position a click requests.
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.HIDE, hideBtn);
        // The button stays visible at this point; updateBarChartDataLabelsState hides it later
        // unless the active chart is a bar chart.
        panelBox.addRibbonControl(mTbBarChartDataLabelHide);

        // The inside and axes-side buttons below reuse the hori_top and hori_bottom icons; only
        // the tag, not the icon, decides what the button sends.
        mTbBarChartDataLabelCenter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbBarChartDataLabelCenter.setIconResource(R.drawable.ribbon_big_ico_chart_idx_hori_center);
        mTbBarChartDataLabelCenter.setTextResource(R.string.ribbon_chart_data_labels_center);
        mTbBarChartDataLabelCenter.setOnClickListener(this);
        mTbBarChartDataLabelCenter.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View centerBtn = mTbBarChartDataLabelCenter.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.CENTER, centerBtn);
        panelBox.addRibbonControl(mTbBarChartDataLabelCenter);

        mTbBarChartDataLabelInside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbBarChartDataLabelInside.setIconResource(R.drawable.ribbon_big_ico_chart_idx_hori_top);
        mTbBarChartDataLabelInside.setTextResource(R.string.ribbon_chart_data_labels_inside);
        mTbBarChartDataLabelInside.setOnClickListener(this);
        mTbBarChartDataLabelInside.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View insideBtn = mTbBarChartDataLabelInside.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.INSIDE, insideBtn);
        panelBox.addRibbonControl(mTbBarChartDataLabelInside);

        mTbBarChartDataLabelAxesSide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbBarChartDataLabelAxesSide.setIconResource(R.drawable.ribbon_big_ico_chart_idx_hori_bottom);
        mTbBarChartDataLabelAxesSide.setTextResource(R.string.ribbon_chart_data_labels_axes_side);
        mTbBarChartDataLabelAxesSide.setOnClickListener(this);
        mTbBarChartDataLabelAxesSide.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View axesSideBtn = mTbBarChartDataLabelAxesSide.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.AXES_SIDE, axesSideBtn);
        panelBox.addRibbonControl(mTbBarChartDataLabelAxesSide);

        mTbBarChartDataLabelOutside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbBarChartDataLabelOutside.setIconResource(R.drawable.ribbon_big_ico_chart_idx_hori_above);
        mTbBarChartDataLabelOutside.setTextResource(R.string.ribbon_chart_data_labels_outside);
        mTbBarChartDataLabelOutside.setOnClickListener(this);
        mTbBarChartDataLabelOutside.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View outsideBtn = mTbBarChartDataLabelOutside.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.OUTSIDE, outsideBtn);
        panelBox.addRibbonControl(mTbBarChartDataLabelOutside);
    }

    /**
     * Same structure and order as the bar group, but with the vert_ icon set and the column
     * fields; its buttons are added to the panel before the bar buttons because doLayoutDropDown
     * calls this method first.
     */
    private void createColumnChartDataLabels(RibbonPanelBox panelBox) {
        mTbColumnChartDataLabelHide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbColumnChartDataLabelHide.setIconResource(R.drawable.ribbon_big_ico_chart_idx_vert_none);
        mTbColumnChartDataLabelHide.setTextResource(R.string.ribbon_chart_data_labels_none);
        mTbColumnChartDataLabelHide.setOnClickListener(this);
        mTbColumnChartDataLabelHide.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View hideBtn = mTbColumnChartDataLabelHide.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.HIDE, hideBtn);
        panelBox.addRibbonControl(mTbColumnChartDataLabelHide);

        mTbColumnChartDataLabelCenter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbColumnChartDataLabelCenter.setIconResource(R.drawable.ribbon_big_ico_chart_idx_vert_center);
        mTbColumnChartDataLabelCenter.setTextResource(R.string.ribbon_chart_data_labels_center);
        mTbColumnChartDataLabelCenter.setOnClickListener(this);
        mTbColumnChartDataLabelCenter.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View centerBtn = mTbColumnChartDataLabelCenter.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.CENTER, centerBtn);
        panelBox.addRibbonControl(mTbColumnChartDataLabelCenter);

        mTbColumnChartDataLabelInside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbColumnChartDataLabelInside.setIconResource(R.drawable.ribbon_big_ico_chart_idx_vert_top);
        mTbColumnChartDataLabelInside.setTextResource(R.string.ribbon_chart_data_labels_inside);
        mTbColumnChartDataLabelInside.setOnClickListener(this);
        mTbColumnChartDataLabelInside.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View insideBtn = mTbColumnChartDataLabelInside.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.INSIDE, insideBtn);
        panelBox.addRibbonControl(mTbColumnChartDataLabelInside);

        mTbColumnChartDataLabelAxesSide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbColumnChartDataLabelAxesSide.setIconResource(R.drawable.ribbon_big_ico_chart_idx_vert_bottom);
        mTbColumnChartDataLabelAxesSide.setTextResource(R.string.ribbon_chart_data_labels_axes_side);
        mTbColumnChartDataLabelAxesSide.setOnClickListener(this);
        mTbColumnChartDataLabelAxesSide.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View axesSideBtn = mTbColumnChartDataLabelAxesSide.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.AXES_SIDE, axesSideBtn);
        panelBox.addRibbonControl(mTbColumnChartDataLabelAxesSide);

        mTbColumnChartDataLabelOutside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbColumnChartDataLabelOutside.setIconResource(R.drawable.ribbon_big_ico_chart_idx_vert_above);
        mTbColumnChartDataLabelOutside.setTextResource(R.string.ribbon_chart_data_labels_outside);
        mTbColumnChartDataLabelOutside.setOnClickListener(this);
        mTbColumnChartDataLabelOutside.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View outsideBtn = mTbColumnChartDataLabelOutside.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.OUTSIDE, outsideBtn);
        panelBox.addRibbonControl(mTbColumnChartDataLabelOutside);
    }

    /**
     * Builds the doughnut group's single hide button, reusing the circle_none icon that the pie
     * group's hide button also uses.
     */
    private void createDoughnutChartDataLabels(RibbonPanelBox panelBox) {
        mTbDoughnutChartDataLabelHide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbDoughnutChartDataLabelHide.setIconResource(R.drawable.ribbon_big_ico_chart_idx_circle_none);
        mTbDoughnutChartDataLabelHide.setTextResource(R.string.ribbon_chart_data_labels_none);
        mTbDoughnutChartDataLabelHide.setOnClickListener(this);
        mTbDoughnutChartDataLabelHide.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View hideBtn = mTbDoughnutChartDataLabelHide.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.HIDE, hideBtn);
        panelBox.addRibbonControl(mTbDoughnutChartDataLabelHide);
    }

    /**
     * Static factory that just calls the style-taking constructor; no layout happens until
     * doLayoutDropDown is called.
     */
    public static DdChartDataLabels createInstance(RibbonControlStyle _type) {
        return new DdChartDataLabels(_type);
    }

    /**
     * Builds the six line buttons and adds them in the order hide, center, left, right, top,
     * bottom, each tagged with its own label type so LEFT, RIGHT, TOP and BOTTOM reach onClick as
     * ordinals 7, 8, 5 and 6.
     */
    private void createLineChartDataLabels(RibbonPanelBox panelBox) {
        mTbLineChartDataLabelHide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbLineChartDataLabelHide.setIconResource(R.drawable.ribbon_big_ico_chart_idx_line_none);
        mTbLineChartDataLabelHide.setTextResource(R.string.ribbon_chart_data_labels_none);
        mTbLineChartDataLabelHide.setOnClickListener(this);
        mTbLineChartDataLabelHide.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View hideBtn = mTbLineChartDataLabelHide.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.HIDE, hideBtn);
        panelBox.addRibbonControl(mTbLineChartDataLabelHide);

        mTbLineChartDataLabelCenter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbLineChartDataLabelCenter.setIconResource(R.drawable.ribbon_big_ico_chart_idx_line_center);
        mTbLineChartDataLabelCenter.setTextResource(R.string.ribbon_chart_data_labels_center);
        mTbLineChartDataLabelCenter.setOnClickListener(this);
        mTbLineChartDataLabelCenter.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View centerBtn = mTbLineChartDataLabelCenter.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.CENTER, centerBtn);
        panelBox.addRibbonControl(mTbLineChartDataLabelCenter);

        mTbLineChartDataLabelLeft = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbLineChartDataLabelLeft.setIconResource(R.drawable.ribbon_big_ico_chart_idx_line_left);
        mTbLineChartDataLabelLeft.setTextResource(R.string.ribbon_chart_data_labels_left);
        mTbLineChartDataLabelLeft.setOnClickListener(this);
        mTbLineChartDataLabelLeft.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View leftBtn = mTbLineChartDataLabelLeft.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.LEFT, leftBtn);
        panelBox.addRibbonControl(mTbLineChartDataLabelLeft);

        mTbLineChartDataLabelRight = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbLineChartDataLabelRight.setIconResource(R.drawable.ribbon_big_ico_chart_idx_line_right);
        mTbLineChartDataLabelRight.setTextResource(R.string.ribbon_chart_data_labels_right);
        mTbLineChartDataLabelRight.setOnClickListener(this);
        mTbLineChartDataLabelRight.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View rightBtn = mTbLineChartDataLabelRight.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.RIGHT, rightBtn);
        panelBox.addRibbonControl(mTbLineChartDataLabelRight);

        mTbLineChartDataLabelTop = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbLineChartDataLabelTop.setIconResource(R.drawable.ribbon_big_ico_chart_idx_line_top);
        mTbLineChartDataLabelTop.setTextResource(R.string.ribbon_chart_data_labels_top);
        mTbLineChartDataLabelTop.setOnClickListener(this);
        mTbLineChartDataLabelTop.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View topBtn = mTbLineChartDataLabelTop.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.TOP, topBtn);
        panelBox.addRibbonControl(mTbLineChartDataLabelTop);

        mTbLineChartDataLabelBottom = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbLineChartDataLabelBottom.setIconResource(R.drawable.ribbon_big_ico_chart_idx_line_bottom);
        mTbLineChartDataLabelBottom.setTextResource(R.string.ribbon_chart_data_labels_bottom);
        mTbLineChartDataLabelBottom.setOnClickListener(this);
        mTbLineChartDataLabelBottom.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View bottomBtn = mTbLineChartDataLabelBottom.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.BOTTOM, bottomBtn);
        panelBox.addRibbonControl(mTbLineChartDataLabelBottom);
    }

    /**
     * Builds the four pie buttons in the order hide, center, inside, outside, using the circle
     * icon set; the outside and inside icons are the circle_outer and circle_inner drawables.
     */
    private void createPieChartDataLabels(RibbonPanelBox panelBox) {
        mTbPieChartDataLabelHide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbPieChartDataLabelHide.setIconResource(R.drawable.ribbon_big_ico_chart_idx_circle_none);
        mTbPieChartDataLabelHide.setTextResource(R.string.ribbon_chart_data_labels_none);
        mTbPieChartDataLabelHide.setOnClickListener(this);
        mTbPieChartDataLabelHide.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View hideBtn = mTbPieChartDataLabelHide.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.HIDE, hideBtn);
        panelBox.addRibbonControl(mTbPieChartDataLabelHide);

        mTbPieChartDataLabelCenter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbPieChartDataLabelCenter.setIconResource(R.drawable.ribbon_big_ico_chart_idx_circle_center);
        mTbPieChartDataLabelCenter.setTextResource(R.string.ribbon_chart_data_labels_center);
        mTbPieChartDataLabelCenter.setOnClickListener(this);
        mTbPieChartDataLabelCenter.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View centerBtn = mTbPieChartDataLabelCenter.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.CENTER, centerBtn);
        panelBox.addRibbonControl(mTbPieChartDataLabelCenter);

        mTbPieChartDataLabelInside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbPieChartDataLabelInside.setIconResource(R.drawable.ribbon_big_ico_chart_idx_circle_inner);
        mTbPieChartDataLabelInside.setTextResource(R.string.ribbon_chart_data_labels_inside);
        mTbPieChartDataLabelInside.setOnClickListener(this);
        mTbPieChartDataLabelInside.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View insideBtn = mTbPieChartDataLabelInside.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.INSIDE, insideBtn);
        panelBox.addRibbonControl(mTbPieChartDataLabelInside);

        mTbPieChartDataLabelOutside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbPieChartDataLabelOutside.setIconResource(R.drawable.ribbon_big_ico_chart_idx_circle_outer);
        mTbPieChartDataLabelOutside.setTextResource(R.string.ribbon_chart_data_labels_outside);
        mTbPieChartDataLabelOutside.setOnClickListener(this);
        mTbPieChartDataLabelOutside.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View outsideBtn = mTbPieChartDataLabelOutside.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.OUTSIDE, outsideBtn);
        panelBox.addRibbonControl(mTbPieChartDataLabelOutside);
    }

    /**
     * Same six positions and addition order as the line group, with the dot icon set, for the
     * shared scatter and bubble group.
     */
    private void createScatterBubbleChartDataLabels(RibbonPanelBox panelBox) {
        mTbScatterBubbleChartDataLabelHide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbScatterBubbleChartDataLabelHide.setIconResource(R.drawable.ribbon_big_ico_chart_idx_dot_none);
        mTbScatterBubbleChartDataLabelHide.setTextResource(R.string.ribbon_chart_data_labels_none);
        mTbScatterBubbleChartDataLabelHide.setOnClickListener(this);
        mTbScatterBubbleChartDataLabelHide.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View hideBtn = mTbScatterBubbleChartDataLabelHide.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.HIDE, hideBtn);
        panelBox.addRibbonControl(mTbScatterBubbleChartDataLabelHide);

        mTbScatterBubbleChartDataLabelCenter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbScatterBubbleChartDataLabelCenter.setIconResource(R.drawable.ribbon_big_ico_chart_idx_dot_center);
        mTbScatterBubbleChartDataLabelCenter.setTextResource(R.string.ribbon_chart_data_labels_center);
        mTbScatterBubbleChartDataLabelCenter.setOnClickListener(this);
        mTbScatterBubbleChartDataLabelCenter.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View centerBtn = mTbScatterBubbleChartDataLabelCenter.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.CENTER, centerBtn);
        panelBox.addRibbonControl(mTbScatterBubbleChartDataLabelCenter);

        mTbScatterBubbleChartDataLabelLeft = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbScatterBubbleChartDataLabelLeft.setIconResource(R.drawable.ribbon_big_ico_chart_idx_dot_left);
        mTbScatterBubbleChartDataLabelLeft.setTextResource(R.string.ribbon_chart_data_labels_left);
        mTbScatterBubbleChartDataLabelLeft.setOnClickListener(this);
        mTbScatterBubbleChartDataLabelLeft.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View leftBtn = mTbScatterBubbleChartDataLabelLeft.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.LEFT, leftBtn);
        panelBox.addRibbonControl(mTbScatterBubbleChartDataLabelLeft);

        mTbScatterBubbleChartDataLabelRight = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbScatterBubbleChartDataLabelRight.setIconResource(R.drawable.ribbon_big_ico_chart_idx_dot_right);
        mTbScatterBubbleChartDataLabelRight.setTextResource(R.string.ribbon_chart_data_labels_right);
        mTbScatterBubbleChartDataLabelRight.setOnClickListener(this);
        mTbScatterBubbleChartDataLabelRight.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View rightBtn = mTbScatterBubbleChartDataLabelRight.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.RIGHT, rightBtn);
        panelBox.addRibbonControl(mTbScatterBubbleChartDataLabelRight);

        mTbScatterBubbleChartDataLabelTop = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbScatterBubbleChartDataLabelTop.setIconResource(R.drawable.ribbon_big_ico_chart_idx_dot_top);
        mTbScatterBubbleChartDataLabelTop.setTextResource(R.string.ribbon_chart_data_labels_top);
        mTbScatterBubbleChartDataLabelTop.setOnClickListener(this);
        mTbScatterBubbleChartDataLabelTop.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View topBtn = mTbScatterBubbleChartDataLabelTop.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.TOP, topBtn);
        panelBox.addRibbonControl(mTbScatterBubbleChartDataLabelTop);

        mTbScatterBubbleChartDataLabelBottom = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbScatterBubbleChartDataLabelBottom.setIconResource(R.drawable.ribbon_big_ico_chart_idx_dot_bottom);
        mTbScatterBubbleChartDataLabelBottom.setTextResource(R.string.ribbon_chart_data_labels_bottom);
        mTbScatterBubbleChartDataLabelBottom.setOnClickListener(this);
        mTbScatterBubbleChartDataLabelBottom.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View bottomBtn = mTbScatterBubbleChartDataLabelBottom.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.BOTTOM, bottomBtn);
        panelBox.addRibbonControl(mTbScatterBubbleChartDataLabelBottom);
    }

    /**
     * Builds the two-button stock, radar and area group, a hide button and a show button tagged
     * SHOW, so a click on the latter sends ordinal 10.
     */
    private void createStockRadarAreaChartDataLabels(RibbonPanelBox panelBox) {
        mTbStockRadarAreaChartDataLabelHide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbStockRadarAreaChartDataLabelHide.setIconResource(R.drawable.ribbon_big_ico_chart_idx_vert_none);
        mTbStockRadarAreaChartDataLabelHide.setTextResource(R.string.ribbon_chart_data_labels_none);
        mTbStockRadarAreaChartDataLabelHide.setOnClickListener(this);
        mTbStockRadarAreaChartDataLabelHide.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View hideBtn = mTbStockRadarAreaChartDataLabelHide.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.HIDE, hideBtn);
        panelBox.addRibbonControl(mTbStockRadarAreaChartDataLabelHide);

        mTbStockRadarAreaChartDataLabelShow = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        // The show button reuses the vertical center icon; its text comes from the separate show
        // string.
        mTbStockRadarAreaChartDataLabelShow.setIconResource(R.drawable.ribbon_big_ico_chart_idx_vert_center);
        mTbStockRadarAreaChartDataLabelShow.setTextResource(R.string.ribbon_chart_data_labels_show);
        mTbStockRadarAreaChartDataLabelShow.setOnClickListener(this);
        mTbStockRadarAreaChartDataLabelShow.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        View showBtn = mTbStockRadarAreaChartDataLabelShow.getView();
        ChartDataLabelTags.setLabelTypeTag(CHART_DATA_LABEL_TYPE.SHOW, showBtn);
        panelBox.addRibbonControl(mTbStockRadarAreaChartDataLabelShow);
    }

    /**
     * Hides all five bar buttons first, so that a call with isShow false leaves the whole group
     * hidden and a call with isShow true starts from a clean state. When shown, only the positions
     * named in subType become visible, and selection is recomputed from value.
     */
    private void updateBarChartDataLabelsState(boolean isShow, ArrayList<String> subType, int value) {
        mTbBarChartDataLabelHide.getView().setVisibility(View.GONE);
        mTbBarChartDataLabelCenter.getView().setVisibility(View.GONE);
        mTbBarChartDataLabelInside.getView().setVisibility(View.GONE);
        mTbBarChartDataLabelAxesSide.getView().setVisibility(View.GONE);
        mTbBarChartDataLabelOutside.getView().setVisibility(View.GONE);

        // When isShow is false the selected flags are left as they were; only visibility changes,
        // and the next true call overwrites them.
        if (isShow) {
            // Strings not listed below are ignored, and a repeated string just sets the same
            // button visible again; matching is case sensitive, so "Center" would not show
            // anything.
            for (String stype : subType) {
                switch (stype) {
                    case "hide" :
                        mTbBarChartDataLabelHide.getView().setVisibility(View.VISIBLE);
                        break;
                    case "center":
                        mTbBarChartDataLabelCenter.getView().setVisibility(View.VISIBLE);
                        break;
                    case "inside":
                        mTbBarChartDataLabelInside.getView().setVisibility(View.VISIBLE);
                        break;
                    case "outside":
                        mTbBarChartDataLabelOutside.getView().setVisibility(View.VISIBLE);
                        break;
                    case "axes-side":
                        mTbBarChartDataLabelAxesSide.getView().setVisibility(View.VISIBLE);
                        break;
                }
            }
            // Each button compares value with its own label ordinal, so at most one button in the
            // group ends up selected; for value 4 only the axes-side button matches, and a value
            // with no button here, such as 5, leaves all five unselected.
            mTbBarChartDataLabelHide.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.HIDE.ordinal());
            mTbBarChartDataLabelCenter.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.CENTER.ordinal());
            mTbBarChartDataLabelInside.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.INSIDE.ordinal());
            mTbBarChartDataLabelAxesSide.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.AXES_SIDE.ordinal());
            mTbBarChartDataLabelOutside.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.OUTSIDE.ordinal() ? true : false);
        }
    }
    /**
     * Column counterpart of the bar update, with the same hide-all-then-reveal sequence, the same
     * recognised strings and the same ordinal comparison for selection.
     */
    private void updateColumnChartDataLabelsState(boolean isShow, ArrayList<String> subType, int value) {
        mTbColumnChartDataLabelHide.getView().setVisibility(View.GONE);
        mTbColumnChartDataLabelCenter.getView().setVisibility(View.GONE);
        mTbColumnChartDataLabelInside.getView().setVisibility(View.GONE);
        mTbColumnChartDataLabelAxesSide.getView().setVisibility(View.GONE);
        mTbColumnChartDataLabelOutside.getView().setVisibility(View.GONE);

        if (isShow) {
            for (String stype : subType) {
                switch (stype) {
                    case "hide" :
                        mTbColumnChartDataLabelHide.getView().setVisibility(View.VISIBLE);
                        break;
                    case "center":
                        mTbColumnChartDataLabelCenter.getView().setVisibility(View.VISIBLE);
                        break;
                    case "inside":
                        mTbColumnChartDataLabelInside.getView().setVisibility(View.VISIBLE);
                        break;
                    case "outside":
                        mTbColumnChartDataLabelOutside.getView().setVisibility(View.VISIBLE);
                        break;
                    case "axes-side":
                        mTbColumnChartDataLabelAxesSide.getView().setVisibility(View.VISIBLE);
                        break;
                }
            }
            mTbColumnChartDataLabelHide.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.HIDE.ordinal());
            mTbColumnChartDataLabelCenter.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.CENTER.ordinal());
            mTbColumnChartDataLabelInside.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.INSIDE.ordinal());
            mTbColumnChartDataLabelAxesSide.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.AXES_SIDE.ordinal());
            mTbColumnChartDataLabelOutside.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.OUTSIDE.ordinal() ? true : false);
        }
    }
    /**
     * The doughnut group has one button, so the sub-type list cannot narrow the choice. Unlike the
     * other groups, the hide button is set visible whenever isShow is true, before the list is
     * read.
     */
    private void updateDoughnutChartDataLabelsState(boolean isShow, ArrayList<String> subType, int value) {
        // When isShow is false this hides the button, which keeps the doughnut group out of view
        // for every other chart type.
        mTbDoughnutChartDataLabelHide.getView().setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            for (String stype : subType) {
                switch (stype) {
                    case "hide" :
                        mTbDoughnutChartDataLabelHide.getView().setVisibility(View.VISIBLE);
                        break;
                }
            }
            // Selected only when value is 0, the HIDE ordinal, which is also the default
            // updateDropDownState uses when "value" is missing.
            mTbDoughnutChartDataLabelHide.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.HIDE.ordinal());
        }
    }
    /**
     * Line counterpart of the bar update; it recognises "hide", "center", "left", "right", "top"
     * and "bottom" and starts with all six buttons hidden.
     */
    private void updateLineChartDataLabelsState(boolean isShow, ArrayList<String> subType, int value) {
        mTbLineChartDataLabelHide.getView().setVisibility(View.GONE);
        mTbLineChartDataLabelCenter.getView().setVisibility(View.GONE);
        mTbLineChartDataLabelLeft.getView().setVisibility(View.GONE);
        mTbLineChartDataLabelRight.getView().setVisibility(View.GONE);
        mTbLineChartDataLabelTop.getView().setVisibility(View.GONE);
        mTbLineChartDataLabelBottom.getView().setVisibility(View.GONE);

        if (isShow) {
            for (String stype : subType) {
                switch (stype) {
                    case "hide":
                        mTbLineChartDataLabelHide.getView().setVisibility(View.VISIBLE);
                        break;
                    case "center":
                        mTbLineChartDataLabelCenter.getView().setVisibility(View.VISIBLE);
                        break;
                    case "left":
                        mTbLineChartDataLabelLeft.getView().setVisibility(View.VISIBLE);
                        break;
                    case "right":
                        mTbLineChartDataLabelRight.getView().setVisibility(View.VISIBLE);
                        break;
                    case "top":
                        mTbLineChartDataLabelTop.getView().setVisibility(View.VISIBLE);
                        break;
                    case "bottom" :
                        mTbLineChartDataLabelBottom.getView().setVisibility(View.VISIBLE);
                        break;
                }
            }
            // For value 5 only the top button is selected, while 1 (OUTSIDE) has no line button
            // and leaves all six unselected.
            mTbLineChartDataLabelHide.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.HIDE.ordinal());
            mTbLineChartDataLabelCenter.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.CENTER.ordinal());
            mTbLineChartDataLabelLeft.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.LEFT.ordinal());
            mTbLineChartDataLabelRight.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.RIGHT.ordinal());
            mTbLineChartDataLabelTop.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.TOP.ordinal());
            mTbLineChartDataLabelBottom.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.BOTTOM.ordinal() ? true : false);
        }
    }
    /**
     * Pie counterpart of the bar update, recognising "hide", "center", "inside" and "outside"; an
     * "axes-side" entry is ignored here because the pie group has no such button.
     */
    private void updatePieChartDataLabelsState(boolean isShow, ArrayList<String> subType, int value) {
        mTbPieChartDataLabelHide.getView().setVisibility(View.GONE);
        mTbPieChartDataLabelCenter.getView().setVisibility(View.GONE);
        mTbPieChartDataLabelInside.getView().setVisibility(View.GONE);
        mTbPieChartDataLabelOutside.getView().setVisibility(View.GONE);

        if (isShow) {
            for (String stype : subType) {
                switch (stype) {
                    case "hide" :
                        mTbPieChartDataLabelHide.getView().setVisibility(View.VISIBLE);
                        break;
                    case "center":
                        mTbPieChartDataLabelCenter.getView().setVisibility(View.VISIBLE);
                        break;
                    case "inside":
                        mTbPieChartDataLabelInside.getView().setVisibility(View.VISIBLE);
                        break;
                    case "outside":
                        mTbPieChartDataLabelOutside.getView().setVisibility(View.VISIBLE);
                        break;
                }
            }
            mTbPieChartDataLabelHide.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.HIDE.ordinal());
            mTbPieChartDataLabelCenter.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.CENTER.ordinal());
            mTbPieChartDataLabelInside.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.INSIDE.ordinal());
            mTbPieChartDataLabelOutside.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.OUTSIDE.ordinal() ? true : false);
        }
    }
    /**
     * Used for both scatter and bubble charts; otherwise it works exactly like the line update,
     * with the same six recognised strings and ordinal comparisons.
     */
    private void updateScatterBubbleChartDataLabelsState(boolean isShow, ArrayList<String> subType, int value) {
        mTbScatterBubbleChartDataLabelHide.getView().setVisibility(View.GONE);
        mTbScatterBubbleChartDataLabelCenter.getView().setVisibility(View.GONE);
        mTbScatterBubbleChartDataLabelLeft.getView().setVisibility(View.GONE);
        mTbScatterBubbleChartDataLabelRight.getView().setVisibility(View.GONE);
        mTbScatterBubbleChartDataLabelTop.getView().setVisibility(View.GONE);
        mTbScatterBubbleChartDataLabelBottom.getView().setVisibility(View.GONE);

        if (isShow) {
            for (String stype : subType) {
                switch (stype) {
                    case "hide" :
                        mTbScatterBubbleChartDataLabelHide.getView().setVisibility(View.VISIBLE);
                        break;
                    case "center":
                        mTbScatterBubbleChartDataLabelCenter.getView().setVisibility(View.VISIBLE);
                        break;
                    case "left":
                        mTbScatterBubbleChartDataLabelLeft.getView().setVisibility(View.VISIBLE);
                        break;
                    case "right":
                        mTbScatterBubbleChartDataLabelRight.getView().setVisibility(View.VISIBLE);
                        break;
                    case "top":
                        mTbScatterBubbleChartDataLabelTop.getView().setVisibility(View.VISIBLE);
                        break;
                    case "bottom" :
                        mTbScatterBubbleChartDataLabelBottom.getView().setVisibility(View.VISIBLE);
                        break;
                }
            }
            mTbScatterBubbleChartDataLabelHide.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.HIDE.ordinal());
            mTbScatterBubbleChartDataLabelCenter.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.CENTER.ordinal());
            mTbScatterBubbleChartDataLabelLeft.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.LEFT.ordinal());
            mTbScatterBubbleChartDataLabelRight.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.RIGHT.ordinal());
            mTbScatterBubbleChartDataLabelTop.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.TOP.ordinal());
            mTbScatterBubbleChartDataLabelBottom.getView().setSelected(value == DdChartDataLabels.CHART_DATA_LABEL_TYPE.BOTTOM.ordinal() ? true : false);
        }
    }
    /**
     * Used for stock, radar and area charts; it recognises only "hide" and "show", so a position
     * string such as "center" leaves both buttons hidden.
     */
    private void updateStockRadarAreaChartDataLabelsState(boolean isShow, ArrayList<String> subType, int value) {
        mTbStockRadarAreaChartDataLabelHide.getView().setVisibility(View.GONE);
        mTbStockRadarAreaChartDataLabelShow.getView().setVisibility(View.GONE);

        if (isShow) {
            for (String stype : subType) {
                switch (stype) {
                    case "hide":
                        mTbStockRadarAreaChartDataLabelHide.getView().setVisibility(View.VISIBLE);
                        break;
                    case "show" :
                        mTbStockRadarAreaChartDataLabelShow.getView().setVisibility(View.VISIBLE);
                        break;
                }
            }
            // Selection uses the HIDE ordinal 0 and the SHOW ordinal 10, so a value of 3 selects
            // neither button.
            mTbStockRadarAreaChartDataLabelHide.getView().setSelected(value == CHART_DATA_LABEL_TYPE.HIDE.ordinal());
            mTbStockRadarAreaChartDataLabelShow.getView().setSelected(value == CHART_DATA_LABEL_TYPE.SHOW.ordinal());
        }
    }

    /**
     * Builds every group into the same panel box, in the order column, bar, stock/radar/area,
     * line, pie, doughnut, scatter/bubble. All buttons are visible after this call until
     * updateDropDownState hides the ones that don't belong to the current chart.
     */
    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        createColumnChartDataLabels(panelBox);
        createBarChartDataLabels(panelBox);
        createStockRadarAreaChartDataLabels(panelBox);
        createLineChartDataLabels(panelBox);
        createPieChartDataLabels(panelBox);
        createDoughnutChartDataLabels(panelBox);
        createScatterBubbleChartDataLabels(panelBox);
    }

    /**
     * The command name returned here is passed back in onClick and updateDropDownState through
     * mCommand, an inherited field not declared in this class.
     */
    @Override
    public String initCommand() {
        return CommandClassNames.chartDataLabelsCommandName;
    }

    /**
     * Fixed drop-down width returned to the superclass.
     */
    @Override
    public int initDropDownWidth() {
        return 280;
    }

    /**
     * Icon shown on the collapsed control; it is the vertical above icon that the column outside
     * button also uses.
     */
    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_chart_idx_vert_above;
    }

    /**
     * Chooses BAR style when the inherited mIsRibbonBar flag is set and PANEL style otherwise.
     */
    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    /**
     * Text resource for the control's own caption, separate from the per-button strings.
     */
    @Override
    public int initTextResource() {
        return R.string.ribbon_chart_data_labels;
    }

    /**
     * Shared click handler for every label button created in this class.
     */
    @Override
    public void onClick(View view) {
        // The drop-down is closed before the command is sent.
        dismissDropDown(mContainerDialogTag);
        Bundle args = new Bundle();
        // The tag cast to Integer is the label type set through setLabelTypeTag when the button
        // was built; a view without an Integer tag would fail this cast.
        args.putInt("type", (Integer)view.getTag());
        mListener.onCommand(mCommand, args);
    }

    /**
     * Panel and ribbon clicks on the control itself both open the drop-down through pushDropDown
     * with the clicked view.
     */
    @Override
    public void onPanelControlClick(View view) {
        pushDropDown(view);
    }

    /**
     * Same behaviour as the panel click above.
     */
    @Override
    public void onRibbonControlClick(View view) {
        pushDropDown(view);
    }

    /**
     * Pulls the current chart properties and updates every group in one pass. Each update method
     * is called exactly once, and at most one is given a true flag for a given chart type string,
     * so only one group can become visible. For example, a "radar" type with sub-types
     * ["hide","show"] and value 10 shows the stock group with its show button selected. A type
     * string matching none of the names leaves every group hidden.
     */
    @Override
    public void updateDropDownState() {
        // The properties come from the listener for this control's command; a null bundle leaves
        // all buttons as they were.
        Bundle bundle = mListener.getProperties(mCommand);
        if (bundle != null) {
            String chartType = bundle.getString("type", "");
            // An empty or absent "type" skips the update, so the previous visibility and selection
            // stay unchanged.
            if (!TextUtils.isEmpty(chartType)) {
                ArrayList<String> subType = bundle.getStringArrayList("sub-type");
                // An empty sub-type list also skips the update entirely rather than hiding every
                // group.
                if (!subType.isEmpty()) {
                    // A missing "value" defaults to 0, which is the HIDE ordinal, so the hide
                    // button of the active group becomes selected.
                    int value = bundle.getInt("value", 0);

                    // Chart type names are compared case-insensitively, so "Column" and "COLUMN"
                    // both activate the column group, while the sub-type strings inside each
                    // update method are matched exactly.
                    updateColumnChartDataLabelsState(chartType.equalsIgnoreCase("column"), subType, value);
                    updateBarChartDataLabelsState(chartType.equalsIgnoreCase("bar"), subType, value);
                    // Three chart type names map to the one stock/radar/area group; any one of
                    // them shows it.
                    updateStockRadarAreaChartDataLabelsState(chartType.equalsIgnoreCase("stock")
                            || chartType.equalsIgnoreCase("radar")
                            || chartType.equalsIgnoreCase("area"), subType, value);
                    updatePieChartDataLabelsState(chartType.equalsIgnoreCase("pie"), subType, value);
                    updateDoughnutChartDataLabelsState(chartType.equalsIgnoreCase("doughnut"), subType, value);
                    updateLineChartDataLabelsState(chartType.equalsIgnoreCase("line"), subType, value);
                    // Scatter and bubble charts share one button group, so either name shows the
                    // same six buttons.
                    updateScatterBubbleChartDataLabelsState(chartType.equalsIgnoreCase("scatter")
                            || chartType.equalsIgnoreCase("bubble"), subType, value);
                }
            }
        }
    }
}
