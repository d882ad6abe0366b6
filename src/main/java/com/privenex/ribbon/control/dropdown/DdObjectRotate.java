/*
 * Shows a bar drop-down with one compact row of four small-icon buttons: rotate right, rotate
 * left, flip vertical and flip horizontal. The buttons are placed in a compound control inside the
 * panel box. Each button gets this object as its dismiss listener, so a button's action ends with
 * onDismissRibbonDropDown closing the drop-down by its tag. Layout depends on the properties that
 * mListener reports for mCommand. Without them nothing is built. Both flip buttons are disabled
 * when "doc-ext-type" equals 29.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnObjectFlipHorizontal;
import com.privenex.ribbon.control.button.BtnObjectFlipVertical;
import com.privenex.ribbon.control.button.BtnObjectRotateLeft;
import com.privenex.ribbon.control.button.BtnObjectRotateRight;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdObjectRotate extends RibbonDropDown implements DropDownDismissListener
{
	public DdObjectRotate()
	{
		super();
	}

	public DdObjectRotate(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}

	public static DdObjectRotate createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new DdObjectRotate(ribbonControlStyle);
	}

	/**
	 * Only the ribbon-bar click opens the drop-down here; the quick-access and panel entry points
	 * are left to the base class.
	 */
	@Override
	public void onRibbonControlClick(View v)
	{
		createDropDown(v);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// Always bar style, whatever mIsRibbonBar holds.
		return RibbonControlStyle.BAR;
	}

	@Override
	public int initDropDownWidth()
	{
		return 248;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.objectRotateCommandName;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_roatateright90;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_object_rotate;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox)
	{
		// Properties are read before any control is built, because the flip rule below needs them.
		// When they are null, the error is logged and the method returns, leaving the panel box
		// with no controls.
		BaseBundle properties = mListener.getProperties(mCommand);
		if ( properties == null )
		{
			CMLog.e(this.getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}

		// The compound control gets no command listener. It serves as the parent row: each button
		// below is created inside its view and then added to it.
		RibbonCompoundControls rotateCompound = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		rotateCompound.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

		// Rotate Right 90
		BtnObjectRotateRight btnRotateRight90 = BtnObjectRotateRight.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		// Registering this drop-down lets the rotate button close it through
		// onDismissRibbonDropDown.
		btnRotateRight90.setDropDownDismissListener(this);
		btnRotateRight90.createRibbonControl(mContext, (ViewGroup) rotateCompound.getView(), mListener);
		rotateCompound.addRibbonControl(btnRotateRight90);

		// Rotate Left 90
		BtnObjectRotateLeft btnRotateLeft90 = BtnObjectRotateLeft.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		btnRotateLeft90.setDropDownDismissListener(this);
		btnRotateLeft90.createRibbonControl(mContext, (ViewGroup) rotateCompound.getView(), mListener);
		rotateCompound.addRibbonControl(btnRotateLeft90);

		// Flip vertical
		BtnObjectFlipVertical btnFilpVertical = BtnObjectFlipVertical.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		btnFilpVertical.setDropDownDismissListener(this);
		btnFilpVertical.createRibbonControl(mContext, (ViewGroup) rotateCompound.getView(), mListener);
		rotateCompound.addRibbonControl(btnFilpVertical);

		// Flip horizontal
		BtnObjectFlipHorizontal btnFilpHorizontal = BtnObjectFlipHorizontal.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		btnFilpHorizontal.setDropDownDismissListener(this);
		btnFilpHorizontal.createRibbonControl(mContext, (ViewGroup) rotateCompound.getView(), mListener);
		rotateCompound.addRibbonControl(btnFilpHorizontal);
		
		// Flipping is disabled for this document extension type
		if ( properties.getInt("doc-ext-type") == 29 )
		{
			btnFilpVertical.getView().setEnabled(false);
			btnFilpHorizontal.getView().setEnabled(false);
		}		

		// The compound is added to the panel box only after all four buttons are inside it and the
		// flip state has been set.
		panelBox.addRibbonControl(rotateCompound);
	}

	@Override
	public void onDismissRibbonDropDown()
	{
		// Called back by any of the four buttons; closes this drop-down by its tag.
		dismissDropDown(initDropDownTag());
	}
}
