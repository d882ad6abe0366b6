/*
 * Applies borders to sheet cells. The dropdown holds twelve border-type toggles in two rows of
 * six, then a separator, then nested dropdowns for line color and line style. All commands go out
 * through one shared bundle, mParams. initCommand seeds it with the defaults none, thin and opaque
 * black. The color and style callbacks overwrite their keys in that bundle, and each toggle click
 * adds the border type and an "on" flag before sending it. Because of this, every border command
 * carries the most recently chosen color and style. updateDropDownState selects toggles from the
 * checked-type list, selects "none" when that list is empty, and redraws the line-color bar.
 */
package com.privenex.ribbon.control.dropdown;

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
import unnamed.ColorChangeListener;
import unnamed.StyleChangeListener;

import com.jalvidor.model.BackPressCallback;
import annotation2.Dimension;
import annotation2.NonNull2;

public class DdCellBorder extends RibbonDropDown implements View.OnClickListener, ColorChangeListener, StyleChangeListener {
	/**
	 * Kept as a field so updateDropDownState can redraw its color bar; the style dropdown is
	 * needed only during layout.
	 */
	private DdCellBorderLineColor mDdCellBorderLineColor;
	/**
	 * Parallel to mBorderTypeIcon by index. Index 3 must stay "none", because updateDropDownState
	 * selects mTbList.get(3) for an empty list.
	 */
	private String[] mBorderType = {"all","outside","inside","none","top","bottom","left","right","inside-horizontal","inside-vertical","down","up"};
	private int[] mBorderTypeIcon = {
			R.drawable.ribbon_big_ico_border_06,
			R.drawable.ribbon_big_ico_border_07,
			R.drawable.ribbon_big_ico_border_08,
			R.drawable.ribbon_big_ico_border_05,
			
			R.drawable.ribbon_big_ico_border_02,
			R.drawable.ribbon_big_ico_border_01,
			R.drawable.ribbon_big_ico_border_03,
			R.drawable.ribbon_big_ico_border_04,
			
			R.drawable.ribbon_big_ico_border_09,
			R.drawable.ribbon_big_ico_border_10,
			R.drawable.ribbon_big_ico_border_11,
			R.drawable.ribbon_big_ico_border_12
			};
	/**
	 * Persists across clicks instead of being rebuilt, so color and style chosen earlier travel
	 * with later border commands.
	 */
	private Bundle mParams = new Bundle();
	private ArrayList<RibbonToggleButton> mTbList = new ArrayList<RibbonToggleButton>();
	
	public static DdWordBorders createInstance(RibbonControlStyle style) {
		return new DdWordBorders(style);
	}
	
	public DdCellBorder() {
		super();
	}
	
	public DdCellBorder(RibbonControlStyle style) {
		super(style);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_border_01;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar) return RibbonControlStyle.BAR;
		else return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_borders;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}
	
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}
	
	@Override
	public void onQATControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		Bundle param = mListener.getProperties(mCommand);
		if (param != null) {
			ArrayList<String> checkedList = param.getStringArrayList("cell-border-checked-type-list");
			for (RibbonToggleButton toggle : mTbList) {
				String tag = (String) toggle.getView().getTag();
				if (checkedList.contains(tag))
					toggle.getView().setSelected(true);
				else
					toggle.getView().setSelected(false);
			}
			// With no checked types, the "none" toggle at index 3 is selected; this works only
			// while mTbList is built in the same order as mBorderType.
			if (checkedList.isEmpty()){
				mTbList.get(3).getView().setSelected(true); // "none" toggle
			}
			
			// The line color is read separately under its own command name, not from this
			// dropdown's properties.
			Bundle param2 = mListener.getProperties(CommandClassNames.cellBorderLineColorCommandName);
			
			if (param2 != null) {
				int color = param2.getInt("cell-border-color");
                // Relies on doLayoutDropDown having already created mDdCellBorderLineColor.
                mDdCellBorderLineColor.drawColorBar(color);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		dismissDropDown(initDropDownTag());
		String borderType = (String) v.getTag();
		
		// "none" always sends on=false. Other types invert their selection: tapping a selected
		// "top" sends false, and tapping an unselected one sends true.
		if (borderType.equals("none")) {
			mParams.putBoolean("on",false);
		} else {
			boolean isSelected = v.isSelected();
			if (isSelected)
				mParams.putBoolean("on",false);
			else
				mParams.putBoolean("on",true);
		}
		// Only the type key is replaced here; the color and style keys keep whatever the last
		// callbacks or initCommand stored.
		mParams.putString("cell-border-type", borderType);
		mListener.onCommand(mCommand, mParams);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		// Cleared before rebuilding so the indices in mTbList line up with the new toggles and
		// index 3 remains "none".
		mTbList.clear();
		
		RibbonCompoundControls hlist = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		hlist.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		// 12 / 2 = 6, so the first row gets all, outside, inside, none, top and bottom.
		int count = mBorderType.length / 2;
		for (int i = 0; i < count; i++)
			addChildButton(hlist, mBorderType[i], mBorderTypeIcon[i]);
		box.addRibbonControl(hlist);
		
		RibbonCompoundControls hlist2 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		hlist2.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		count = mBorderType.length;
		for (int i = mBorderType.length / 2; i < count; i++)
			addChildButton(hlist2, mBorderType[i], mBorderTypeIcon[i]);
		box.addRibbonControl(hlist2);
		
		box.addSeparator(false);
		
		// The nested color dropdown lives inside this dropdown's container and reports picks back
		// through onColorChanged.
		mDdCellBorderLineColor = DdCellBorderLineColor.createInstance(RibbonControlStyle.PANEL);
		mDdCellBorderLineColor.setContainerDialogFragment(initDropDownTag());
		mDdCellBorderLineColor.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellBorderLineColor.setColorChangedListener(this);
		mDdCellBorderLineColor.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
		mDdCellBorderLineColor.getView().setTag(initDropDownTag());
		box.addRibbonControl(mDdCellBorderLineColor);
		
		// The style dropdown is wired the same way but reports through onStyleChanged.
		DdCellBorderLineStyle mDdCellBorderLineStyle = DdCellBorderLineStyle.createInstance(RibbonControlStyle.PANEL);
		mDdCellBorderLineStyle.setContainerDialogFragment(initDropDownTag());
		mDdCellBorderLineStyle.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellBorderLineStyle.setStyleChangedListener(this);
		mDdCellBorderLineStyle.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
		mDdCellBorderLineStyle.getView().setTag(initDropDownTag());
		box.addRibbonControl(mDdCellBorderLineStyle);
		
	}
	
	@Override
	public void onColorChanged(@BackPressCallback int selectedColor) {
		// Only stores the color; nothing is sent until the next border-type click.
		mParams.putInt("cell-border-color", selectedColor);
	}
	
	@Override
	public void onStyleChanged(String selectedStyle) {
		mParams.putString("cell-border-style", selectedStyle);
	}
	
	private void addChildButton(RibbonCompoundControls hlist, @NonNull2 String tag, @Dimension int resId) {
		RibbonToggleButton toggle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		toggle.setIconResource(resId);
		toggle.setOnClickListener(this);
		toggle.createRibbonControl(mContext, (ViewGroup)hlist.getView(), null);
		toggle.getView().setTag(tag);
		hlist.addRibbonControl(toggle);
		mTbList.add(toggle);
	}

	@Override
	public String initCommand() {
		// Defaults are written each time initCommand runs, and they overwrite any color or style
		// stored earlier.
		mParams.putString("cell-border-type", "none");
		mParams.putString("cell-border-style", "thin");
		mParams.putInt("cell-border-color", 0xff000000);
		return CommandClassNames.cellBorderTypeCommandName;
	}
}
