/*
 * Builds a ribbon drop-down that offers a "no 3D rotation" choice and ten rotation presets as
 * toggle buttons, and reports the chosen preset to a command listener. doLayoutDropDown creates
 * every button, keeps ten in fields, and arranges them as one large button followed by two
 * compound rows of small icons. onClick turns the clicked view into an integer "type" code and
 * sends it with mCommand through mListener.onCommand. updateDropDownState reads the "on" and
 * "type" keys back from mListener.getProperties(mCommand) and marks the matching button selected,
 * so both methods must use the same code table.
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

import unnamed.CommandClassNames;

public class DdShapeEffect3DRotation extends RibbonDropDown implements View.OnClickListener {
	
	/**
	 * Large "none" button: onClick sends type 0 for it, and updateDropDownState selects it
	 * whenever the property bundle's "on" flag is false, whatever the type is.
	 */
	private RibbonToggleButton mTbShapeEffectNo3DRotation;
	
	/**
	 * Off-axis preset buttons, with the codes onClick sends: 1 Left is 6, 1 Right is 7, 1 Top is
	 * 8, 2 Left is 9, 2 Right is 10 and 2 Top is 11.
	 */
	private RibbonToggleButton mTbShapeEffect3DRotationOffAxis1Left;
	private RibbonToggleButton mTbShapeEffect3DRotationOffAxis1Right;
	private RibbonToggleButton mTbShapeEffect3DRotationOffAxis1Top;
	private RibbonToggleButton mTbShapeEffect3DRotationOffAxis2Left;
	private RibbonToggleButton mTbShapeEffect3DRotationOffAxis2Right;
	private RibbonToggleButton mTbShapeEffect3DRotationOffAxis2Top;
	
	/**
	 * Isometric preset buttons, with codes 2 for Left Down, 3 for Right Up, 4 for Top Up and 5 for
	 * Bottom Down.
	 */
	private RibbonToggleButton mTbShapeEffect3DRotationIsometricLeftDown;
	private RibbonToggleButton mTbShapeEffect3DRotationIsometricRightUp;
	private RibbonToggleButton mTbShapeEffect3DRotationIsometricTopUp;
	private RibbonToggleButton mTbShapeEffect3DRotationIsometricBottomDown;
	
	public DdShapeEffect3DRotation() {
		super();
	}

	public DdShapeEffect3DRotation(RibbonControlStyle style) {
		super(style);
	}

	public static DdShapeEffect3DRotation createInstance(RibbonControlStyle style) {
		return new DdShapeEffect3DRotation(style);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		//No 3D Rotation
		mTbShapeEffectNo3DRotation = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbShapeEffectNo3DRotation.setTextResource(R.string.ribbon_no_3d_rotation);
		mTbShapeEffectNo3DRotation.setIconResource(R.drawable.p7_rb_ico_effectnone);
		mTbShapeEffectNo3DRotation.setOnClickListener(this);
		// The control's view is created with the box's view as parent before the control is added
		// to the box; onClick and updateDropDownState later reach each button through getView(),
		// so these views must exist before either runs.
		mTbShapeEffectNo3DRotation.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mTbShapeEffectNo3DRotation);
		
		//Off-Axis 1,Off-Axis 2
		RibbonCompoundControls coffAxis1 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		// Compound row whose children are created with the row's own view as parent; the row
		// itself is added to the box only after all its children.
		coffAxis1.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		
		//Off-Axis 2 Left
		mTbShapeEffect3DRotationOffAxis2Left = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffect3DRotationOffAxis2Left.setIconResource(R.drawable.p7_rb_ico_3drotate01);
		mTbShapeEffect3DRotationOffAxis2Left.setOnClickListener(this);
		mTbShapeEffect3DRotationOffAxis2Left.createRibbonControl(mContext, (ViewGroup) coffAxis1.getView(), null);
		coffAxis1.addRibbonControl(mTbShapeEffect3DRotationOffAxis2Left);
		
		//Off-Axis 1 Right
		mTbShapeEffect3DRotationOffAxis1Right = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffect3DRotationOffAxis1Right.setIconResource(R.drawable.p7_rb_ico_3drotate02);
		mTbShapeEffect3DRotationOffAxis1Right.setOnClickListener(this);
		mTbShapeEffect3DRotationOffAxis1Right.createRibbonControl(mContext, (ViewGroup) coffAxis1.getView(), null);
		coffAxis1.addRibbonControl(mTbShapeEffect3DRotationOffAxis1Right);
		
		//Isometric Left Down
		mTbShapeEffect3DRotationIsometricLeftDown = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffect3DRotationIsometricLeftDown.setIconResource(R.drawable.p7_rb_ico_3drotate03);
		mTbShapeEffect3DRotationIsometricLeftDown.setOnClickListener(this);
		mTbShapeEffect3DRotationIsometricLeftDown.createRibbonControl(mContext, (ViewGroup) coffAxis1.getView(), null);
		coffAxis1.addRibbonControl(mTbShapeEffect3DRotationIsometricLeftDown);
		
		//isometric Right Up
		mTbShapeEffect3DRotationIsometricRightUp = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);   
		mTbShapeEffect3DRotationIsometricRightUp.setIconResource(R.drawable.p7_rb_ico_3drotate04);
		mTbShapeEffect3DRotationIsometricRightUp.setOnClickListener(this);
		mTbShapeEffect3DRotationIsometricRightUp.createRibbonControl(mContext, (ViewGroup) coffAxis1.getView(), null);
		coffAxis1.addRibbonControl(mTbShapeEffect3DRotationIsometricRightUp);

		//Off-Axis 1 Left
		mTbShapeEffect3DRotationOffAxis1Left = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffect3DRotationOffAxis1Left.setIconResource(R.drawable.p7_rb_ico_3drotate05);
		mTbShapeEffect3DRotationOffAxis1Left.setOnClickListener(this);
		mTbShapeEffect3DRotationOffAxis1Left.createRibbonControl(mContext, (ViewGroup) coffAxis1.getView(), null);
		coffAxis1.addRibbonControl(mTbShapeEffect3DRotationOffAxis1Left);
		
		//Off-Axis 2 Right
		mTbShapeEffect3DRotationOffAxis2Right = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffect3DRotationOffAxis2Right.setIconResource(R.drawable.p7_rb_ico_3drotate06);
		mTbShapeEffect3DRotationOffAxis2Right.setOnClickListener(this);
		mTbShapeEffect3DRotationOffAxis2Right.createRibbonControl(mContext, (ViewGroup) coffAxis1.getView(), null);
		coffAxis1.addRibbonControl(mTbShapeEffect3DRotationOffAxis2Right);
		
		// Row one is complete with six icon buttons.
		box.addRibbonControl(coffAxis1);
		
		
		
		// Row two holds icons 07 to 10, which send codes 4, 5, 11 and 8.
		RibbonCompoundControls coffAxis2 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		coffAxis2.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		//Isometric Top Up
		mTbShapeEffect3DRotationIsometricTopUp = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffect3DRotationIsometricTopUp.setIconResource(R.drawable.p7_rb_ico_3drotate07);
		mTbShapeEffect3DRotationIsometricTopUp.setOnClickListener(this);
		mTbShapeEffect3DRotationIsometricTopUp.createRibbonControl(mContext, (ViewGroup) coffAxis2.getView(), null);
		coffAxis2.addRibbonControl(mTbShapeEffect3DRotationIsometricTopUp);
		
		//Isometric Bottom Down
		mTbShapeEffect3DRotationIsometricBottomDown = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);   
		mTbShapeEffect3DRotationIsometricBottomDown.setIconResource(R.drawable.p7_rb_ico_3drotate08);
		mTbShapeEffect3DRotationIsometricBottomDown.setOnClickListener(this);
		mTbShapeEffect3DRotationIsometricBottomDown.createRibbonControl(mContext, (ViewGroup) coffAxis2.getView(), null);
		coffAxis2.addRibbonControl(mTbShapeEffect3DRotationIsometricBottomDown);
		
		//Off-Axis 2 Top
		mTbShapeEffect3DRotationOffAxis2Top = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffect3DRotationOffAxis2Top.setIconResource(R.drawable.p7_rb_ico_3drotate09);
		mTbShapeEffect3DRotationOffAxis2Top.setOnClickListener(this);
		mTbShapeEffect3DRotationOffAxis2Top.createRibbonControl(mContext, (ViewGroup) coffAxis2.getView(), null);
		coffAxis2.addRibbonControl(mTbShapeEffect3DRotationOffAxis2Top);
		
		//Off-Axis 1 Top	              
		mTbShapeEffect3DRotationOffAxis1Top = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffect3DRotationOffAxis1Top.setIconResource(R.drawable.p7_rb_ico_3drotate10);
		mTbShapeEffect3DRotationOffAxis1Top.setOnClickListener(this);
		mTbShapeEffect3DRotationOffAxis1Top.createRibbonControl(mContext, (ViewGroup) coffAxis2.getView(), null);
		coffAxis2.addRibbonControl(mTbShapeEffect3DRotationOffAxis1Top);
		
		// disabled placeholder buttons to fill the row
		for ( int i = 0; i < 2; i++ ) {
			RibbonToggleButton txtBox = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			txtBox.createRibbonControl(mContext, (ViewGroup) coffAxis2.getView(), null);
			txtBox.getView().setEnabled(false);
			coffAxis2.addRibbonControl(txtBox);
		}
		
		box.addRibbonControl(coffAxis2);
	}
	
	@Override
	public int initDropDownWidth() {
		// Fixed width returned to the base class for the drop-down that holds the two six-cell
		// rows.
		return 360;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_shape_effect_3d_rotation;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.p7_rb_ico_effect3d;
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.shapeEffect3DRotationCommandName;
	}
	
	@Override
	public void onClick(View v) {
		// The drop-down is dismissed before the clicked view is checked, so it closes even when
		// the view matches no button and no command is sent.
		dismissDropDown(mContainerDialogTag); 
		Bundle bun = new Bundle();
		// Views are compared by reference against each button's view. For example, clicking the
		// first icon in row one matches mTbShapeEffect3DRotationOffAxis2Left, so the bundle gets
		// type 9.
		if ( v == mTbShapeEffectNo3DRotation.getView() ) {
			bun.putInt("type", 0);
		}
		else if ( v == mTbShapeEffect3DRotationOffAxis2Left.getView() ) {
			bun.putInt("type", 9);
		}
		else if ( v == mTbShapeEffect3DRotationOffAxis1Right.getView() ) {
			bun.putInt("type", 7);
		}
		else if ( v == mTbShapeEffect3DRotationIsometricLeftDown.getView() ) {
			bun.putInt("type", 2);
		}
		else if ( v == mTbShapeEffect3DRotationIsometricRightUp.getView() ) {
			bun.putInt("type", 3);
		}
		else if ( v == mTbShapeEffect3DRotationOffAxis1Left.getView() ) {
			bun.putInt("type", 6);
		}
		else if ( v == mTbShapeEffect3DRotationOffAxis2Right.getView() ) {
			bun.putInt("type", 10);
		}
		else if ( v == mTbShapeEffect3DRotationIsometricTopUp.getView() ) {
			bun.putInt("type", 4);
		}
		else if ( v == mTbShapeEffect3DRotationIsometricBottomDown.getView() ) {
			bun.putInt("type", 5);
		}
		else if ( v == mTbShapeEffect3DRotationOffAxis2Top.getView() ) {
			bun.putInt("type", 11);
		}
		else if ( v == mTbShapeEffect3DRotationOffAxis1Top.getView() ) {
			bun.putInt("type", 8);
		}
		else {
			// A view that matches none of the eleven buttons ends the method without calling the
			// listener.
			return;
		}
		// The outgoing bundle carries only "type"; switching the effect off is expressed as type 0
		// rather than through an "on" key.
		mListener.onCommand(mCommand, bun);
	}
	
	@Override
	public void updateDropDownState() {
		// When the listener has no properties for this command, the result is null and no button's
		// selection is changed.
		BaseBundle bun = mListener.getProperties(mCommand);
		if ( bun != null ) {
			boolean on = bun.getBoolean("on");
			// "on" is checked first; when it is false, only the none button is selected and "type"
			// is not read.
			if ( !on ) {
				mTbShapeEffectNo3DRotation.getView().setSelected(true);
				return;
			}
			// These codes mirror onClick. For example, a stored type 11 selects the Off-Axis 2 Top
			// button. A type of 0 while "on" is true, or any code outside 2 to 11, selects
			// nothing.
			int type = bun.getInt("type");
			if ( type == 9 ) {
				mTbShapeEffect3DRotationOffAxis2Left.getView().setSelected(true);
			}
			else if ( type == 7 ) {
				mTbShapeEffect3DRotationOffAxis1Right.getView().setSelected(true);
			}
			else if ( type == 2 ) {
				mTbShapeEffect3DRotationIsometricLeftDown.getView().setSelected(true);
			}
			else if ( type == 3 ) {
				mTbShapeEffect3DRotationIsometricRightUp.getView().setSelected(true);
			}
			else if ( type == 6 ) {
				mTbShapeEffect3DRotationOffAxis1Left.getView().setSelected(true);
			}
			else if ( type == 10 ) {
				mTbShapeEffect3DRotationOffAxis2Right.getView().setSelected(true);
			}
			else if ( type == 4 ) {
				mTbShapeEffect3DRotationIsometricTopUp.getView().setSelected(true);
			}
			else if ( type == 5 ) {
				mTbShapeEffect3DRotationIsometricBottomDown.getView().setSelected(true);
			}
			else if ( type == 11 ) {
				mTbShapeEffect3DRotationOffAxis2Top.getView().setSelected(true);
			}
			else if ( type == 8 ) {
				mTbShapeEffect3DRotationOffAxis1Top.getView().setSelected(true);
			}		
		}
	}

	/**
	 * The panel click path and the ribbon click path both hand the clicked view to pushDropDown,
	 * so this control behaves the same in either placement.
	 */
	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}
	
	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}
}
