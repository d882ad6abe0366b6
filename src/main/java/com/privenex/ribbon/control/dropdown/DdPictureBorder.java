/*
 * Builds and drives the ribbon drop-down for a picture's border, sending mCommand with an "on"
 * flag and, when a color is chosen, a "color" long. Every tap on the collapsed control opens the
 * drop-down. doLayoutDropDown builds a color palette, a no-line toggle, a more-colors entry, and
 * for most document types thickness and dash entries, then updateDropDownState marks the current
 * border choice from the host's properties. Both click handlers close the drop-down before sending
 * their command.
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
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;
import unnamed.BundleUtils3;

public class DdPictureBorder extends DdRecentColorDropDown implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private RibbonToggleButton mTbPictureNoBorder;
	private RibbonColorPalette mCpPictureBorderColorPalette;

    public DdPictureBorder() {
	}

    public DdPictureBorder(RibbonControlStyle style) {
		
		super(style);
    }

    public static DdPictureBorder createInstance(RibbonControlStyle style) {
		
		return new DdPictureBorder(style);
	}
    
	/****************************************************************************************************
	 * Abstract Method
	 ****************************************************************************************************/
	@Override
	public String initCommand() {
		return CommandClassNames.objectBorderColorCommandName;
	}
	
	@Override
	public int initIconResource() {
		
		return R.drawable.ribbon_big_ico_image_outline;
	}

	@Override
	public int initTextResource() {
		
		return R.string.ribbon_picture_border;
	}
	
	@Override
	public int initDropDownWidth() {
		
		return 360;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}
	
	/****************************************************************************************************
	 * Override Method
	 ****************************************************************************************************/
	@Override
	public void doLayoutDropDown(RibbonPanelBox parent) {

		// Without host properties nothing is built and the palette and toggle fields stay
		// unassigned.
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null)	{
			CMLog.e(this.getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}
		
		int[] palette_color = mContext.getResources().getIntArray(R.array.palette_color);
		mCpPictureBorderColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpPictureBorderColorPalette.setColorSet(palette_color);
		mCpPictureBorderColorPalette.setOnItemClickListener(this);
		mCpPictureBorderColorPalette.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		
		parent.addRibbonControl(mCpPictureBorderColorPalette);
		parent.addSeparator(false);
		
		// No Line
		mTbPictureNoBorder = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbPictureNoBorder.setIconResource(R.drawable.p7_rb_ico_colornone);
		mTbPictureNoBorder.setTextResource(R.string.ribbon_no_line);
		mTbPictureNoBorder.setOnClickListener(this);
		mTbPictureNoBorder.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		parent.addRibbonControl(mTbPictureNoBorder);
		
		// Here is morecolorDropDown!
		DdMoreColors moreColorDialog = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		moreColorDialog.setContainerDialogFragment(initDropDownTag());
		moreColorDialog.setCommand(mCommand);
		moreColorDialog.setPanelStateChangeListener(mPanelStateChangeListener);
		moreColorDialog.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), mListener);
		parent.addRibbonControl(moreColorDialog);
		
		// Border thickness and dash are not offered for document type 10
		int doc_type = properties.getInt("doc-type", 1);
		if (doc_type == 10)
			return;

		DdShapeBorderThickness borderWidth = DdShapeBorderThickness.createInstance(RibbonControlStyle.PANEL);
		borderWidth.setContainerDialogFragment(initDropDownTag());
		borderWidth.setPanelStateChangeListener(mPanelStateChangeListener);
		borderWidth.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), mListener);
		parent.addRibbonControl(borderWidth);
		DdShapeBorderDash borderDash = DdShapeBorderDash.createInstance(RibbonControlStyle.PANEL);
		borderDash.setContainerDialogFragment(initDropDownTag());
		borderDash.setPanelStateChangeListener(mPanelStateChangeListener);
		borderDash.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), mListener);
		parent.addRibbonControl(borderDash);
	}
	
	@Override
	public void updateDropDownState() {
		
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null)
			return;
		
		// Recent colors are refreshed on every call, so colors picked through more-colors appear
		// here the next time the drop-down updates.
		mCpPictureBorderColorPalette.notifyRecentColorPalette(getRecentColorList());
		// When the border is off, the no-line toggle is selected; otherwise the stored color,
		// defaulting to 0 when absent, is narrowed to int and marked in the palette.
		boolean on = properties.getBoolean("on");
		if ( !on )
		{
			mTbPictureNoBorder.getView().setSelected(true);
		}
		else
		{
			long color = properties.getLong("color", 0);
			
			mCpPictureBorderColorPalette.setSelectedColor((int)color);
		}
	}
	
	/**
	 * Picture border has no selected state to reflect, so host selection updates are ignored.
	 */
	@Override
	public void updateSelected(Bundle properties) {
	}

	@Override
	public void onRibbonControlClick(View v) {
		
		createDropDown(v);
	}

	@Override
	public void onQATControlClick(View v) {
		
		createDropDown(v);
	}
	
	@Override
	public void onPanelControlClick(View v) {
		
		createDropDown(v);
	}

	@Override
	public void onClick(View v) {
		
		dismissDropDown(initDropDownTag());	// Dialog 종료.
		
		Bundle properties = new Bundle();
		
		// Only the no-line toggle sends a command; it turns the border off without sending a
		// color.
		if ( v == mTbPictureNoBorder.getView() ) {
			
			properties.putBoolean("on", false);
			mListener.onCommand(mCommand, properties);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		dismissDropDown(initDropDownTag());	// Dialog 종료.

		int color = (Integer) parent.getAdapter().getItem(position);
		// A palette pick always turns the border on as well as setting its color, so choosing a
		// color after no-line restores the border.
		Bundle properties = BundleUtils3.createBundle("on", true);
		properties.putLong("color", color);
		mListener.onCommand(mCommand, properties);
	}
}
