/*
 * Sets the horizontal and vertical alignment of sheet cells from six icon toggles arranged in two
 * rows. Each toggle's view tag holds its alignment string, and both onClick and
 * updateDropDownState read that tag back. updateDropDownState reads the current horizontal and
 * vertical alignment from mListener's properties for mCommand and selects every toggle whose tag
 * matches either value. A click sends the tag under the horizontal or vertical key, together with
 * an "on" flag that inverts the toggle's current selection, and then closes the dropdown.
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

import annotation2.Dimension;
import annotation2.NonNull2;

public class DdCellAlign extends RibbonDropDown implements View.OnClickListener {
	/**
	 * mAlignment and mAlignmentIcon are parallel by index; the first half holds horizontal values
	 * and the second half vertical ones, and doLayoutDropDown splits the rows at length / 2.
	 */
	private String[] mAlignment = {"left","center","right","top","middle","bottom"};
	private int[] mAlignmentIcon = {
			R.drawable.ribbon_big_ico_alignleft,
			R.drawable.ribbon_big_ico_aligncenter,
			R.drawable.ribbon_big_ico_alignright,
			R.drawable.ribbon_big_ico_aligntop,
			R.drawable.ribbon_big_ico_alignmiddle,
			R.drawable.ribbon_big_ico_alignbottom
			};
	/**
	 * Collects each created toggle so updateDropDownState can match their tags against the current
	 * alignment.
	 */
	private ArrayList<RibbonToggleButton> mTbList = new ArrayList<RibbonToggleButton>();
	
	public static DdCellAlign createInstance(RibbonControlStyle style) {
		return new DdCellAlign(style);
	}
	
	public DdCellAlign() {
		super();
	}
	
	public DdCellAlign(RibbonControlStyle style) {
		super(style);
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.sheetAlignmentCommandName;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_alignleft;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.BAR;
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_align;
	}
	
	@Override
	public int initDropDownWidth() {
		return 192;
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
	public void updateDropDownState() {
		// If the properties bundle is null, the toggles keep their current selection.
		Bundle param = mListener.getProperties(mCommand);
		if (param != null) {
			String horizontalAlign = param.getString("sheet-horizontal-align");
			String verticalAlign = param.getString("sheet-vertical-align");
			for (RibbonToggleButton toggle : mTbList) {
				String tag = (String) toggle.getView().getTag();
				// Up to one toggle per row can be selected, since one value is compared for each
				// axis; a null value from the bundle matches no tag.
				if (tag.equals(horizontalAlign) || tag.equals(verticalAlign))
					toggle.getView().setSelected(true);
				else
					toggle.getView().setSelected(false);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		String align = (String) v.getTag();
		
		Bundle params = new Bundle();
		// Only left, center and right go under the horizontal key; any other tag is treated as a
		// vertical alignment.
		if(align.equals("left") || align.equals("center") || align.equals("right"))
			params.putString("sheet-horizontal-align", align);
		else
			params.putString("sheet-vertical-align", align);
		// The flag is the inverse of the current selection; for example, tapping an already
		// selected "left" sends on=false.
		params.putBoolean("on",!v.isSelected());
		mListener.onCommand(mCommand, params);
		// The dropdown closes only after the command has been sent.
		dismissDropDown(initDropDownTag());
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {

		RibbonCompoundControls hlist = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		hlist.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		// For example, 6 / 2 = 3, so the first row gets indices 0 to 2 (left, center, right).
		int count = mAlignment.length / 2;
		for (int i = 0; i < count; i++)
			addChildButton(hlist, mAlignment[i], mAlignmentIcon[i]);
		box.addRibbonControl(hlist);
		
		RibbonCompoundControls hlist2 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		hlist2.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		count = mAlignment.length;
		// The second row starts where the first stopped, taking indices 3 to 5 (top, middle,
		// bottom).
		for (int i = mAlignment.length / 2; i < count; i++)
			addChildButton(hlist2, mAlignment[i], mAlignmentIcon[i]);
		box.addRibbonControl(hlist2);
	}
	
	/**
	 * Creates one small-icon toggle inside the given row's view, tags it with its alignment
	 * string, and registers it both in the row and in mTbList.
	 */
	private void addChildButton(RibbonCompoundControls hlist, @NonNull2 String tag, @Dimension int resId) {
		RibbonToggleButton toggle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		toggle.setIconResource(resId);
		toggle.setOnClickListener(this);
		toggle.createRibbonControl(mContext, (ViewGroup)hlist.getView(), null);
		toggle.getView().setTag(tag);
		hlist.addRibbonControl(toggle);
		mTbList.add(toggle);
	}

}
