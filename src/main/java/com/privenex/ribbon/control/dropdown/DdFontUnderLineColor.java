/*
 * Builds the underline-color dropdown: an automatic toggle, a palette loaded from a color resource
 * array and refreshed with recent colors, a separator, and a more-colors control. The toggle and
 * palette swatches close the dropdown and send the underline color command with an "on" flag, plus
 * "color" for a swatch. updateDropDownState reads those same two keys back to mark the current
 * choice.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdFontUnderLineColor extends DdRecentColorDropDown implements View.OnClickListener, AdapterView.OnItemClickListener
{
	public DdFontUnderLineColor() { super(); }
	public DdFontUnderLineColor(RibbonControlStyle eRbnStyle) { super(eRbnStyle); }
	public static DdFontUnderLineColor createInstance(RibbonControlStyle eRbnStyle)
	{
		return new DdFontUnderLineColor(eRbnStyle);
	}
	
	/**
	 * Both controls are assigned only in doLayoutDropDown, so the click handlers and
	 * updateDropDownState expect layout to have run first.
	 */
	private RibbonToggleButton mTbFontUnderLineColorAuto;
	private RibbonColorPalette mCpFontUnderLineColorPalette;
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox vParentBox)
	{
		// Controls appear in the order they are added: toggle, palette, separator, more colors.
		mTbFontUnderLineColorAuto = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbFontUnderLineColorAuto.setTextResource(R.string.ribbon_automatic);
		mTbFontUnderLineColorAuto.setIconResource(R.drawable.ribbon_panel_toggle_button_auto_color_shape);
		mTbFontUnderLineColorAuto.setOnClickListener(this);
		mTbFontUnderLineColorAuto.createRibbonControl(mContext, (ViewGroup)vParentBox.getBoxView(), null);
		vParentBox.addRibbonControl(mTbFontUnderLineColorAuto);
		
		int[] arrPalette = mContext.getResources().getIntArray(R.array.palette_color);
		mCpFontUnderLineColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpFontUnderLineColorPalette.setColorSet(arrPalette);
		mCpFontUnderLineColorPalette.setOnItemClickListener(this);
		mCpFontUnderLineColorPalette.createRibbonControl(mContext, (ViewGroup)vParentBox.getBoxView(), null);
		vParentBox.addRibbonControl(mCpFontUnderLineColorPalette);
		
		vParentBox.addSeparator(false);
		
		// Shares this dropdown's container tag, command and listener, so a color picked there goes
		// through the same command.
		DdMoreColors cFontUnderLineColor = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		cFontUnderLineColor.setContainerDialogFragment(mContainerDialogTag);
		cFontUnderLineColor.setCommand(mCommand);
		cFontUnderLineColor.setPanelStateChangeListener(mPanelStateChangeListener);
		cFontUnderLineColor.createRibbonControl(mContext, (ViewGroup)vParentBox.getBoxView(), mListener);
		vParentBox.addRibbonControl(cFontUnderLineColor);	
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.fontUnderLineColorCommandName;
	}

	@Override
	public int initDropDownWidth()
	{		
		return 360;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_underline;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_font_underline_color;
	}

	@Override
	public void onClick(View v)
	{
		// The dropdown closes first; in the layout, only the automatic toggle registers this
		// listener.
		dismissDropDown(mContainerDialogTag);
		Bundle bundle = new Bundle();
		
		//auto_color
		if (v == mTbFontUnderLineColorAuto.getView())	
		{
			// Clearing the palette selection and sending on=false switches the underline back to
			// automatic color.
			mCpFontUnderLineColorPalette.clearSelectedItem();
			bundle.putBoolean("on", false);
			mListener.onCommand(mCommand, bundle);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		dismissDropDown(mContainerDialogTag);
		Bundle bundle = new Bundle();
		bundle.putBoolean("on", true);
		// The boxed int color is widened to long here and narrowed with (int) in
		// updateDropDownState. For example, 0xFF0000FF (-16776961) keeps its sign and round-trips
		// unchanged.
		bundle.putLong("color", (Integer)parent.getAdapter().getItem(position));
		mListener.onCommand(mCommand, bundle);	
	}

	@Override
	public void onPanelControlClick(View vClicked)
	{
		pushDropDown(vClicked);
	}

	@Override
	public void updateDropDownState()
	{
		BaseBundle bundle = mListener.getProperties(mCommand);
		// Without properties, even the recent colors are left unrefreshed.
		if (bundle == null)
			return;
		mCpFontUnderLineColorPalette.notifyRecentColorPalette(getRecentColorList());
		if (bundle.getBoolean("on"))
		{
			long lColor = bundle.getLong("color", 0);
			mCpFontUnderLineColorPalette.setSelectedColor((int)lColor);
		}				
		else
		{
			// on=false means automatic color, which is shown by selecting the toggle instead of a
			// swatch.
			mTbFontUnderLineColorAuto.getView().setSelected(true);
		}
	}
}
