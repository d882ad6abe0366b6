/*
 * Picks the line color for cell borders. The dropdown shows a palette filled from the
 * palette_color resource array, then a separator, then a DdMoreColors sub-dropdown. A palette pick
 * or the more-colors apply button sends the color under "cell-border-color" with mCommand, redraws
 * this control's color bar, and passes the color to the ColorChangeListener given through
 * setColorChangedListener. In panel mode a click pushes this dropdown onto its container's stack
 * instead of creating a new one, and picks pop it back off. updateDropDownState refreshes the
 * recent colors and the palette selection from mListener's properties.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;

import unnamed.CommandClassNames;
import unnamed.ColorChangeListener;

import com.jalvidor.model.BackPressCallback;
import annotation2.NonNull2;

public class DdCellBorderLineColor extends DdRecentColorDropDown 
									implements AdapterView.OnItemClickListener, DropDownPopBackStackListener {
	/**
	 * Called without a null check by both pick paths, so setColorChangedListener must run before
	 * any color can be chosen.
	 */
	private ColorChangeListener mCellBorderLineColorListener;
	private RibbonColorPalette mCpFontColorPalette;
	
	public static DdCellBorderLineColor createInstance(RibbonControlStyle style) {
		return new DdCellBorderLineColor(style);
	}
	
	public DdCellBorderLineColor() {
		super();
	}
	
	public DdCellBorderLineColor(RibbonControlStyle style) {
		super(style);
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.cellBorderLineColorCommandName;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_drop_down_cell_border_line_color_layer_list;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar) return RibbonControlStyle.BAR;
		else return RibbonControlStyle.PANEL;
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_border_line_color;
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
		// In a panel, the dropdown is pushed onto the container stack, and popBackStackDropDown
		// later returns to the parent.
		pushDropDown(v);
	}
	
	@Override
	public void onQATControlClick(View v) {
		createDropDown(v);
	}
	
	public void setColorChangedListener(@NonNull2 ColorChangeListener colorChangeListener)
	{
	    mCellBorderLineColorListener = colorChangeListener;
	}

	@Override
	public void updateDropDownState() {
		Bundle param = mListener.getProperties(mCommand);
		if (param == null)
			return;
		
		// Recent colors come from the DdRecentColorDropDown base class and are refreshed on every
		// update.
		mCpFontColorPalette.notifyRecentColorPalette(getRecentColorList());
		
		// Falls back to 0 when the properties bundle has no color key.
		int color = param.getInt("cell-border-color", 0);
		mCpFontColorPalette.setSelectedColor(color);
		drawColorBar(color, color, R.ResourceIds.cellBorderLineColor);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		int[] colorSet = mContext.getResources().getIntArray(R.array.palette_color);
		mCpFontColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpFontColorPalette.setColorSet(colorSet);
		mCpFontColorPalette.setOnItemClickListener(this);
		mCpFontColorPalette.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mCpFontColorPalette);
		
		box.addSeparator(false);

		// Declared final so the apply-button listener below can read its selected color.
		final DdMoreColors ddMoreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		ddMoreColors.setContainerDialogFragment(mContainerDialogTag);
		// Shares mCommand, so the sub-dropdown works on the same command as this one.
		ddMoreColors.setCommand(mCommand);
		ddMoreColors.setPanelStateChangeListener(mPanelStateChangeListener);
		ddMoreColors.setDropDownPopBackStackListener(this);
		ddMoreColors.setApplyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle params = new Bundle();
				int selectedColor = ddMoreColors.getSelectedColor();
				params.putInt("cell-border-color", selectedColor);
				mListener.onCommand(mCommand, params);
				drawColorBar(selectedColor, selectedColor, R.ResourceIds.cellBorderLineColor);
				// Notifies the same listener as onItemClick, reached through the static accessor
				// from inside the anonymous class.
				getCellBorderLineColorListener(DdCellBorderLineColor.this).onColorChanged(selectedColor);
				ddMoreColors.popBackStackDropDown(mContainerDialogTag);
			}
		});
		ddMoreColors.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), mListener);
		box.addRibbonControl(ddMoreColors);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dropdown is popped before the command is sent, the same order the apply button uses
		// after sending.
		popBackStackDropDown(mContainerDialogTag);
		Bundle params = new Bundle();
		// Each adapter item is a boxed Integer color value.
		int selectedColor = (Integer)parent.getAdapter().getItem(position);
		params.putInt("cell-border-color", selectedColor);
		mListener.onCommand(mCommand, params);
		
		drawColorBar(selectedColor, selectedColor, R.ResourceIds.cellBorderLineColor);
		mCellBorderLineColorListener.onColorChanged(selectedColor);
	}
	
	/**
	 * Single-color form, used by DdCellBorder to show the current line color.
	 */
	public void drawColorBar(@BackPressCallback int color) {
		drawColorBar(color, color, R.ResourceIds.cellBorderLineColor);
	}
	
	public static ColorChangeListener getCellBorderLineColorListener(DdCellBorderLineColor dd) {
		return dd.mCellBorderLineColorListener;
	}
	
	@Override
	public void onPopBackStackRibbonDropDown() {
		// A Handler created here binds to the calling thread's Looper, so the pop runs after the
		// current callback returns instead of during it.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				popBackStackDropDown(mContainerDialogTag);
			}
		});
		
	}

}
