/*
 * Builds a drop-down grouping chart element controls: nested drop-downs for axes, data labels,
 * guide lines and legend, plus buttons for axis and chart titles. Every child receives the same
 * mListener. This class sends no command of its own. It lays the children out, opens on panel,
 * ribbon or onQATControlClick clicks, and in updateDropDownState hides entries that do not fit the
 * current chart. doLayoutDropDown must run before updateDropDownState, which reads the control
 * fields it fills.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.PanelStateChangeListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdChartElement extends RibbonDropDown {
	
	private RibbonDropDown mDdChartAxes;
	private RibbonButton mBtnChartAxesTitle;
	private RibbonButton mBtnChartChartTitle;
	private RibbonDropDown mDdChartDataLabels;
	private RibbonDropDown mDdChartGuideLine;

	public DdChartElement() {
		// Closes this drop-down when the ribbon panel hides; the two title buttons register this
		// listener in place of the shared mPanelStateChangeListener, and the other two callbacks
		// do nothing.
		mCustomPanelStateChangeListener = new PanelStateChangeListener() {
			
			@Override
			public void showRibbonPanel() {
				
			}

			@Override
			public void onPanelBoxChanged(String panelTag) {
				
			}

			@Override
			public void hideRibbonPanel() {
				dismissDropDown(initDropDownTag());
			}
		};
	}

	public DdChartElement(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdChartElement createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdChartElement(ribbonControlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		// All children use PANEL style regardless of this drop-down's own style.
		RibbonControlStyle ribbonControlStyle = RibbonControlStyle.PANEL;
				
		mDdChartAxes = DdChartAxes.createInstance(ribbonControlStyle);
		// Each nested drop-down gets this drop-down's own tag as its container, the shared
		// mPanelStateChangeListener, and mListener.
		mDdChartAxes.setContainerDialogFragment(initDropDownTag());
		mDdChartAxes.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		mDdChartAxes.setPanelStateChangeListener(mPanelStateChangeListener);
		ribbonPanelBox.addRibbonControl(mDdChartAxes);

		mBtnChartAxesTitle = RibbonButton.createInstance(ribbonControlStyle);
		mBtnChartAxesTitle.setIconResource(R.drawable.ribbon_big_ico_chart_element_axisname);
		mBtnChartAxesTitle.setTextResource(R.string.ribbon_chart_axes_title);
		mBtnChartAxesTitle.setCommand(CommandClassNames.uiChartAxesTitleCommandName);
		// The title buttons carry their own command names and the UI-command flag, and this class
		// has no click handler for them.
		mBtnChartAxesTitle.setUiCommand(true);
		mBtnChartAxesTitle.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		mBtnChartAxesTitle.setPanelStateChangeListener(mCustomPanelStateChangeListener);
		ribbonPanelBox.addRibbonControl(mBtnChartAxesTitle);

		mBtnChartChartTitle = RibbonButton.createInstance(ribbonControlStyle);
		mBtnChartChartTitle.setIconResource(R.drawable.ribbon_big_ico_chart_element_name);
		mBtnChartChartTitle.setTextResource(R.string.ribbon_chart_chart_title);
		mBtnChartChartTitle.setCommand(CommandClassNames.uiChartChartTitleCommandName);
		mBtnChartChartTitle.setUiCommand(true);
		mBtnChartChartTitle.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		mBtnChartChartTitle.setPanelStateChangeListener(mCustomPanelStateChangeListener);
		ribbonPanelBox.addRibbonControl(mBtnChartChartTitle);

		mDdChartDataLabels = DdChartDataLabels.createInstance(ribbonControlStyle);
		mDdChartDataLabels.setContainerDialogFragment(initDropDownTag());
		mDdChartDataLabels.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdChartDataLabels.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		ribbonPanelBox.addRibbonControl(mDdChartDataLabels);

		mDdChartGuideLine = DdChartGuideLine.createInstance(ribbonControlStyle);
		mDdChartGuideLine.setContainerDialogFragment(initDropDownTag());
		mDdChartGuideLine.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdChartGuideLine.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		ribbonPanelBox.addRibbonControl(mDdChartGuideLine);

		// The legend is held only in a local, so updateDropDownState never changes its visibility;
		// the chart title button is likewise left as laid out.
		DdChartLegend mDdChartLegend = DdChartLegend.createInstance(ribbonControlStyle);
		mDdChartLegend.setContainerDialogFragment(initDropDownTag());
		mDdChartLegend.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdChartLegend.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		ribbonPanelBox.addRibbonControl(mDdChartLegend);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.chartElementCommandName;
	}



	@Override
	public int initDropDownWidth() {
		return 280;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_chart_addelement;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar) {
			return RibbonControlStyle.BAR;		
		} else {
			return RibbonControlStyle.PANEL;		
		}
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_chart_element;
	}

	@Override
	public void onPanelControlClick(View panelControl) {
		createDropDown(panelControl);
	}
	
	@Override
	public void onQATControlClick(View qatControl) {
		// Unlike DdChartBorderOption and DdChartGuideLine, this drop-down also opens from
		// onQATControlClick.
		createDropDown(qatControl);
	}

	@Override
	public void onRibbonControlClick(View ribbonControl) {
		createDropDown(ribbonControl);
	}

	@Override
	public void updateDropDownState() {
		// No properties means no visibility change at all.
		Bundle propertyItem = mListener.getProperties(mCommand);
		if (propertyItem == null) {
			return;
		}
		String chartType = propertyItem.getString("type");
		// radar, pie and doughnut charts have no axes
		boolean showAxesTitle = !chartType.equalsIgnoreCase("radar") && 
				!chartType.equalsIgnoreCase("pie") &&
				!chartType.equalsIgnoreCase("doughnut");
		mBtnChartAxesTitle.getView().setVisibility(showAxesTitle ? View.VISIBLE : View.GONE);
		// The nested drop-downs are shown or hidden by whether mListener reports their own
		// commands enabled, independent of the chart type string.
		mDdChartAxes.getView().setVisibility(mListener.getEnabled(CommandClassNames.chartAxesCommandName) ? View.VISIBLE : View.GONE);
		mDdChartDataLabels.getView().setVisibility(mListener.getEnabled(CommandClassNames.chartDataLabelsCommandName) ? View.VISIBLE : View.GONE);
		mDdChartGuideLine.getView().setVisibility(mListener.getEnabled(CommandClassNames.chartGuideLineCommandName) ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Assigned only by the no-argument constructor; the style constructor used by createInstance
	 * does not set it.
	 */
	private PanelStateChangeListener mCustomPanelStateChangeListener;
}
