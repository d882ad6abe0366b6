/*
 * Provides a ribbon drop-down in which the user picks a cell border line style from twelve toggle
 * buttons. doLayoutDropDown builds the buttons in two rows from the parallel name and icon arrays
 * and tags each button's view with its style name. updateDropDownState reads the current style
 * from the listener's properties and selects the matching button. onClick closes the drop-down,
 * sends the tagged name as the command's cell-border-style value and passes it to the style-change
 * listener. mList is shared between layout and state update, so layout has to run before any
 * update.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;

import unnamed.CommandClassNames;
import unnamed.BundleUtils;
import unnamed.StyleChangeListener;

import annotation.NonNull2;
import annotation.ResourceId;

public class DdCellBorderLineStyle extends RibbonDropDown implements View.OnClickListener {

	/**
	 * Style names sent as the cell-border-style value; entry i pairs with mLineStyleIcon[i], so
	 * both arrays must keep the same length and order.
	 */
	private String[] mLineStyle = { "thin", "hair", "dotted", "dashed",
			"dash-dot", "dash-dot-dot", "medium-dash-dot-dot",
			"medium-dash-dot", "medium-dash", "medium", "solid", "thin-thick" };
	private int[] mLineStyleIcon = { R.drawable.p7_rb_ico_line01,
			R.drawable.p7_rb_ico_line05, R.drawable.p7_rb_ico_line16,
			R.drawable.p7_rb_ico_line17, R.drawable.p7_rb_ico_line07,
			R.drawable.p7_rb_ico_line08, R.drawable.p7_rb_ico_line20,
			R.drawable.p7_rb_ico_line11, R.drawable.p7_rb_ico_line21,
			R.drawable.p7_rb_ico_line22, R.drawable.p7_rb_ico_line03,
			R.drawable.p7_rb_ico_line02, };

	/**
	 * Buttons from the latest layout; cleared at the start of doLayoutDropDown so a second layout
	 * does not leave stale buttons for updateDropDownState to select.
	 */
	private ArrayList<RibbonToggleButton> mList = new ArrayList<RibbonToggleButton>();

	private StyleChangeListener mCellBorderLineStyleListener;

	public DdCellBorderLineStyle() {
		super();
	}

	public DdCellBorderLineStyle(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdCellBorderLineStyle createInstance(
			RibbonControlStyle ribbonControlStyle) {
		DdCellBorderLineStyle control = new DdCellBorderLineStyle(ribbonControlStyle);
		return control;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		RibbonControlStyle style;
		// BAR when hosted in the ribbon bar, otherwise PANEL.
		if (mIsRibbonBar)
			style = RibbonControlStyle.BAR;
		else
			style = RibbonControlStyle.PANEL;
		return style;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellBorderLineStyleCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_borders;
	}

	@Override
	public int initIconResource() {
		return R.drawable.p7_rb_ico_dash;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public void onPanelControlClick(View v) {
		// Panel clicks push the drop-down, while ribbon bar clicks create it through
		// onRibbonControlClick; onClick closes it with popBackStackDropDown.
		pushDropDown(v);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		RibbonCompoundControls controls = RibbonCompoundControls
				.createInstance(RibbonControlStyle.NONE);
		controls.createRibbonControl(mContext, (ViewGroup) box.getBoxView(),
				null);

		mList.clear();
		// The twelve styles split into two rows: indices 0 to 5 go into the first compound control
		// and 6 to 11 into the second; with an odd count the integer division would give the extra
		// item to the second row.
		int first_half = mLineStyle.length / 2;
		for (int i = 0; i < first_half; i++) {
			addChildButton(controls, mLineStyle[i], mLineStyleIcon[i]);
		}
		box.addRibbonControl(controls);

		controls = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		controls.createRibbonControl(mContext, (ViewGroup) box.getBoxView(),
				null);

		for (int i = mLineStyle.length / 2; i < mLineStyle.length; i++) {
			addChildButton(controls, mLineStyle[i], mLineStyleIcon[i]);
		}
		box.addRibbonControl(controls);
	}

	private void addChildButton(RibbonCompoundControls controls, String tag,
			@ResourceId int iconRes) {
		RibbonToggleButton btnBorderStyle = RibbonToggleButton
				.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		btnBorderStyle.setIconResource(iconRes);
		btnBorderStyle.setOnClickListener(this);
		btnBorderStyle.createRibbonControl(mContext,
				(ViewGroup) controls.getView(), null);
		// The tag holds the style name that onClick sends and updateDropDownState compares
		// against.
		btnBorderStyle.getView().setTag(tag);
		controls.addRibbonControl(btnBorderStyle);

		mList.add(btnBorderStyle);
	}

	@Override
	public void updateDropDownState() {
		super.updateDropDownState();
		BaseBundle bundle = mListener.getProperties(mCommand);
		if (bundle != null) {
			// A missing key yields the sentinel error, which leaves every button's selection as it
			// was rather than clearing them.
			String type = bundle.getString("cell-border-style", "error");
			if (!"error".equals(type)) {
				for (RibbonToggleButton container : mList) {
					// Because the names are distinct, a known style selects exactly one button,
					// and an unknown name deselects them all.
					if (type.equals(container.getView().getTag())) {
						container.getView().setSelected(true);
					} else {
						container.getView().setSelected(false);
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// setStyleChangedListener must be called before any click reaches here, because the style
		// listener is invoked directly after the command is sent.
		popBackStackDropDown(mContainerDialogTag);
		String type = (String) v.getTag();
		Bundle bundle = BundleUtils.createBundle("cell-border-style", type);
		mListener.onCommand(mCommand, bundle);
		mCellBorderLineStyleListener.onStyleChanged(type);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	public void setStyleChangedListener(
			@NonNull2 StyleChangeListener styleChangedListener) {
		mCellBorderLineStyleListener = styleChangedListener;
	}

}
