/*
 * Drop-down panel listing time formats as a column of toggle buttons and sending the chosen index
 * as a command. During layout it first sends a date-time item load command with the current
 * locale. It then reads the resulting string list from the listener's properties and builds one
 * button per entry, tagged with its position. A click selects only that button and sends its index
 * with the locale. updateDropDownState highlights the index reported by the listener, falling back
 * to the first item when that index is beyond the list.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.Utils;

import java.util.ArrayList;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class DdCellDisplayFormatTime extends RibbonDropDown implements View.OnClickListener {

	private ArrayList<String> mTimeItemList;
	/**
	 * One button per entry of mTimeItemList, in the same order, so an index means the same item in
	 * both.
	 */
	private RibbonToggleButton[] mTimeItemControl;
	/**
	 * Position of the chosen item, which is also the value sent under the cell-display-format-time
	 * key.
	 */
	private int mTimeIndex;

	public DdCellDisplayFormatTime() {
		super();
	}

	public DdCellDisplayFormatTime(RibbonControlStyle style) {
		super(style);
	}

	public static DdCellDisplayFormatTime createInstance(RibbonControlStyle style) {
		DdCellDisplayFormatTime control = new DdCellDisplayFormatTime(style);
		return control;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellDisplayFormatTimeCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_display_format_time;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		createDateListControls(panelBox);
	}

	private void createDateListControls(RibbonPanelBox panelBox) {
		// The request bundle comes from BundleUtils and gets the locale type added. The load
		// command is sent, and the item list is then read right away through getProperties under
		// the same command name.
		Bundle bundle = BundleUtils.createBundle(5, "type");
		bundle.putInt("locale", Utils.getLocaleType(mContext.getResources().getConfiguration()));
		mListener.onCommand(CommandClassNames.cellDisplayFormatDateTimeItemLoadCommandName, bundle);

		Bundle property = mListener.getProperties(CommandClassNames.cellDisplayFormatDateTimeItemLoadCommandName);

		// With no properties returned, no buttons are added to the panel.
		if (property != null) {
			mTimeItemList = property.getStringArrayList("cell-display-format-date-time-item-list");
			mTimeItemControl = new RibbonToggleButton[mTimeItemList.size()];
			for (int i = 0 ; i < mTimeItemList.size(); i++) {
				mTimeItemControl[i] = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
				mTimeItemControl[i].setOnClickListener(this);
				mTimeItemControl[i].setText(mTimeItemList.get(i));
				mTimeItemControl[i].createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
				// The tag stores i as an Integer, which onClick casts back to find the pressed
				// button.
				mTimeItemControl[i].getView().setTag(i);
				panelBox.addRibbonControl(mTimeItemControl[i]);
			}
		}
	}

	@Override
	public void onPanelControlClick(View view) {
		pushDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view) {
		pushDropDown(view);
	}

	@Override
	public void onClick(View view) {
		mTimeIndex = (Integer) view.getTag();
		// Every button is deselected first so exactly one item shows as selected.
		for (int i = 0; i < mTimeItemControl.length; i++) {
			mTimeItemControl[i].getView().setSelected(false);
		}
		mTimeItemControl[mTimeIndex].getView().setSelected(true);

		onCommand();
	}

	public void onCommand() {
		Bundle bundle = new Bundle();
		// The locale type goes with the index, as it did when the items were loaded.
		bundle.putInt("locale", Utils.getLocaleType(mContext.getResources().getConfiguration()));
		bundle.putInt("cell-display-format-time", mTimeIndex);
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateDropDownState() {
		Bundle property = mListener.getProperties(mCommand);
		if (property == null) {
			return;
		}

		int index = property.getInt("cell-display-format-time");
		mTimeIndex = index;
		// An index past the end, e.g. 5 with three items, falls back to the first item, and
		// mTimeIndex is reset to match.
		if (mTimeItemControl.length <= index) {
			index = 0;
			mTimeIndex = 0;
		}
		mTimeItemControl[index].getView().setSelected(true);
	}
}
