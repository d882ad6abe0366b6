/*
 * Ribbon toggle button for the image-crop command, whose style depends on whether it sits in the
 * ribbon bar. After the base state update it can refresh its selection from the command listener.
 */
package com.privenex.ribbon.control.togglebutton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbImageCrop extends RibbonToggleButton {
	public TbImageCrop() {}
	public TbImageCrop( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }
	public static TbImageCrop createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbImageCrop( ribbonControlStyle ); }

	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_crop; }
	@Override public int initTextResource() { return R.string.ribbon_crop; }
	@Override public String initCommand() { return CommandClassNames.imageCropCommandName; }
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// BAR style is used inside the ribbon bar and PANEL style everywhere else.
		if( mIsRibbonBar )	return RibbonControlStyle.BAR;
		else				return RibbonControlStyle.PANEL;
	}

	@Override
	public void updateState() {
		super.updateState();

		// The refresh runs only for a view shown as selected but disabled, while the listener
		// reports the command unselected. The null checks come before any use of the view or the
		// listener.
		if(mRibbonControlView != null && mRibbonControlView.isSelected() && !mRibbonControlView.isEnabled() && mListener != null && mListener.getSelected( mCommand ) == false) {
			updateSelected( mListener.getProperties( mCommand ) );
		}
	}
}
