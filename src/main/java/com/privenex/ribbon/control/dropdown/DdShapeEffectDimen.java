/*
 * A ribbon drop-down that lets the user pick one of thirteen dimension effects and a depth, and
 * reports both to a listener as a command bundle. doLayoutDropDown builds the panel: a standalone
 * "none" toggle, two rows of six small-icon toggles, a subtitle and a depth spin. onClick turns
 * the tapped toggle into an integer type from 0 to 12, sends it with the current depth and closes
 * the drop-down. onValueChanged sends the new depth with the current type and leaves the drop-down
 * open. updateDropDownState reads the listener's properties back into the toggles and spin, so it
 * needs the controls that doLayoutDropDown creates.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdShapeEffectDimen extends RibbonDropDown implements View.OnClickListener, RibbonSpin.ValueChangedListener {

	/**
	 * Each toggle stays null until doLayoutDropDown runs, and both onClick and updateDropDownState
	 * dereference every one of them.
	 */
	private RibbonToggleButton mTbShapeEffectNoDimen = null;
	private RibbonToggleButton mTbShapeEffectDimenCircle = null;
	private RibbonToggleButton mTbShapeEffectDimenRelaxedInsert = null;
	private RibbonToggleButton mTbShapeEffectDimenCross = null;
	private RibbonToggleButton mTbShapeEffectDimenCoolSlant = null;
	private RibbonToggleButton mTbShapeEffectDimenAngle = null;
	private RibbonToggleButton mTbShapeEffectDimenSoftRound = null;
	private RibbonToggleButton mTbShapeEffectDimenConvex = null;
	private RibbonToggleButton mTbShapeEffectDimenSlope = null;
	private RibbonToggleButton mTbShapeEffectDimenDivot = null;
	private RibbonToggleButton mTbShapeEffectRiblet = null;
	private RibbonToggleButton mTbShapeEffectDimenHardEdge = null;
	private RibbonToggleButton mTbShapeEffectDimenArtDeco = null;
	
	private RibbonSpin mSpShapeEffectDimenDepth = null;
	/**
	 * 0 means no effect and 1 to 12 follow the toggles in layout order; onClick, onValueChanged
	 * and updateDropDownState share it, so a depth change always carries the last chosen type.
	 */
	private int mDimenType = 0;
	/**
	 * Last known depth, sent with every type click; the spin sets it, and so does
	 * updateDropDownState, but only when an effect type is on.
	 */
	private float mDimenDepth = 0;
	
	public DdShapeEffectDimen() {}
	
	public DdShapeEffectDimen(RibbonControlStyle style){
		super(style);
	}
	
	public static DdShapeEffectDimen createInstance(RibbonControlStyle style){
		return new DdShapeEffectDimen(style);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		
		// The "none" toggle uses the larger PANEL style and sits directly in the box, ahead of
		// both icon rows.
		mTbShapeEffectNoDimen = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbShapeEffectNoDimen.setIconResource(R.drawable.p7_rb_ico_effectnone);
		mTbShapeEffectNoDimen.setTextResource(R.string.ribbon_no_dimen);
		mTbShapeEffectNoDimen.setOnClickListener(this);
		// Each control is created with its parent view and then registered: the box view for
		// top-level controls, the row's view for toggles inside a row.
		mTbShapeEffectNoDimen.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);	
		box.addRibbonControl(mTbShapeEffectNoDimen);
		
		// The row container is created first because its six toggles use its view as their parent.
		RibbonCompoundControls upperCompoundCtrl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		upperCompoundCtrl.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);

		mTbShapeEffectDimenCircle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenCircle.setIconResource(R.drawable.p7_rb_ico_cubic01);
		mTbShapeEffectDimenCircle.setOnClickListener(this);
		mTbShapeEffectDimenCircle.createRibbonControl(mContext, (ViewGroup)upperCompoundCtrl.getView(), null);	
		upperCompoundCtrl.addRibbonControl(mTbShapeEffectDimenCircle);
		
		mTbShapeEffectDimenRelaxedInsert = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenRelaxedInsert.setIconResource(R.drawable.p7_rb_ico_cubic02);
		mTbShapeEffectDimenRelaxedInsert.setOnClickListener(this);
		mTbShapeEffectDimenRelaxedInsert.createRibbonControl(mContext, (ViewGroup)upperCompoundCtrl.getView(), null);	
		upperCompoundCtrl.addRibbonControl(mTbShapeEffectDimenRelaxedInsert);
		
		mTbShapeEffectDimenCross = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenCross.setIconResource(R.drawable.p7_rb_ico_cubic03);
		mTbShapeEffectDimenCross.setOnClickListener(this);
		mTbShapeEffectDimenCross.createRibbonControl(mContext, (ViewGroup)upperCompoundCtrl.getView(), null);	
		upperCompoundCtrl.addRibbonControl(mTbShapeEffectDimenCross);
		
		mTbShapeEffectDimenCoolSlant = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenCoolSlant.setIconResource(R.drawable.p7_rb_ico_cubic04);
		mTbShapeEffectDimenCoolSlant.setOnClickListener(this);
		mTbShapeEffectDimenCoolSlant.createRibbonControl(mContext, (ViewGroup)upperCompoundCtrl.getView(), null);	
		upperCompoundCtrl.addRibbonControl(mTbShapeEffectDimenCoolSlant);

		mTbShapeEffectDimenAngle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenAngle.setIconResource(R.drawable.p7_rb_ico_cubic05);
		mTbShapeEffectDimenAngle.setOnClickListener(this);
		mTbShapeEffectDimenAngle.createRibbonControl(mContext, (ViewGroup)upperCompoundCtrl.getView(), null);	
		upperCompoundCtrl.addRibbonControl(mTbShapeEffectDimenAngle);
		
		mTbShapeEffectDimenSoftRound = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenSoftRound.setIconResource(R.drawable.p7_rb_ico_cubic06);
		mTbShapeEffectDimenSoftRound.setOnClickListener(this);
		mTbShapeEffectDimenSoftRound.createRibbonControl(mContext, (ViewGroup)upperCompoundCtrl.getView(), null);	
		upperCompoundCtrl.addRibbonControl(mTbShapeEffectDimenSoftRound);
		
		// The row is added to the box only after all six toggles have been placed in it.
		box.addRibbonControl(upperCompoundCtrl);
		
		RibbonCompoundControls lowerCompoundCtrl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		lowerCompoundCtrl.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);

		mTbShapeEffectDimenConvex = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenConvex.setIconResource(R.drawable.p7_rb_ico_cubic07);
		mTbShapeEffectDimenConvex.setOnClickListener(this);
		mTbShapeEffectDimenConvex.createRibbonControl(mContext, (ViewGroup)lowerCompoundCtrl.getView(), null);	
		lowerCompoundCtrl.addRibbonControl(mTbShapeEffectDimenConvex);
		
		mTbShapeEffectDimenSlope = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenSlope.setIconResource(R.drawable.p7_rb_ico_cubic08);
		mTbShapeEffectDimenSlope.setOnClickListener(this);
		mTbShapeEffectDimenSlope.createRibbonControl(mContext, (ViewGroup)lowerCompoundCtrl.getView(), null);	
		lowerCompoundCtrl.addRibbonControl(mTbShapeEffectDimenSlope);
		
		mTbShapeEffectDimenDivot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenDivot.setIconResource(R.drawable.p7_rb_ico_cubic09);
		mTbShapeEffectDimenDivot.setOnClickListener(this);
		mTbShapeEffectDimenDivot.createRibbonControl(mContext, (ViewGroup)lowerCompoundCtrl.getView(), null);	
		lowerCompoundCtrl.addRibbonControl(mTbShapeEffectDimenDivot);
		
		mTbShapeEffectRiblet = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectRiblet.setIconResource(R.drawable.p7_rb_ico_cubic10);
		mTbShapeEffectRiblet.setOnClickListener(this);
		mTbShapeEffectRiblet.createRibbonControl(mContext, (ViewGroup)lowerCompoundCtrl.getView(), null);	
		lowerCompoundCtrl.addRibbonControl(mTbShapeEffectRiblet);
		
		mTbShapeEffectDimenHardEdge = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenHardEdge.setIconResource(R.drawable.p7_rb_ico_cubic11);
		mTbShapeEffectDimenHardEdge.setOnClickListener(this);
		mTbShapeEffectDimenHardEdge.createRibbonControl(mContext, (ViewGroup)lowerCompoundCtrl.getView(), null);	
		lowerCompoundCtrl.addRibbonControl(mTbShapeEffectDimenHardEdge);
		
		mTbShapeEffectDimenArtDeco = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectDimenArtDeco.setIconResource(R.drawable.p7_rb_ico_cubic12);
		mTbShapeEffectDimenArtDeco.setOnClickListener(this);
		mTbShapeEffectDimenArtDeco.createRibbonControl(mContext, (ViewGroup)lowerCompoundCtrl.getView(), null);	
		lowerCompoundCtrl.addRibbonControl(mTbShapeEffectDimenArtDeco);
		
		box.addRibbonControl(lowerCompoundCtrl);
		
		// The subtitle is the depth label formatted with the unit string as its argument.
		Resources resources = mContext.getResources();
		String title = String.format(resources.getString(R.string.ribbon_shape_effect_dimen_depth)
							, resources.getString(R.string.ribbon_unit_pt));
		
		box.addSubtitle(title);
		
		// The spin holds integer values from 0 to 200; onValueChanged receives the chosen value as
		// a string.
		mSpShapeEffectDimenDepth = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpShapeEffectDimenDepth.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 200, 1);
		// The spin takes the same width as the drop-down itself, 360.
		mSpShapeEffectDimenDepth.setSpinWidth(initDropDownWidth());
		mSpShapeEffectDimenDepth.setValueChangedListener(this);
		// Passes on the base class flag, so the spin's ribbon-bar setting matches the drop-down's.
		mSpShapeEffectDimenDepth.setIsRibbonBar(mIsRibbonBar);
		mSpShapeEffectDimenDepth.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mSpShapeEffectDimenDepth);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.shapeEffectDimenCommandName;
	}

	@Override
	public int initDropDownWidth() {
		// Also used as the width of the depth spin in doLayoutDropDown.
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.p7_rb_ico_effectcubic;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_shape_effect_dimen;
	}

	@Override
	public void onClick(View v) {
		
		// The clicked view is matched by identity against each toggle's view, and the branch order
		// sets the type; for example, a tap on the Slope toggle gives 8.
		if(v == mTbShapeEffectNoDimen.getView()) {
			mDimenType = 0;
		} else if(v == mTbShapeEffectDimenCircle.getView()) {
			mDimenType = 1;
		} else if(v == mTbShapeEffectDimenRelaxedInsert.getView()) {
			mDimenType = 2;
		} else if(v == mTbShapeEffectDimenCross.getView()) {
			mDimenType = 3;
		} else if(v == mTbShapeEffectDimenCoolSlant.getView()) {
			mDimenType = 4;
		} else if(v == mTbShapeEffectDimenAngle.getView()) {
			mDimenType = 5;
		} else if(v == mTbShapeEffectDimenSoftRound.getView()) {
			mDimenType = 6;
		} else if(v == mTbShapeEffectDimenConvex.getView()) {
			mDimenType = 7;
		} else if(v == mTbShapeEffectDimenSlope.getView()) {
			mDimenType = 8;
		} else if(v == mTbShapeEffectDimenDivot.getView()) {
			mDimenType = 9;
		} else if(v == mTbShapeEffectRiblet.getView()) {
			mDimenType = 10;
		} else if(v == mTbShapeEffectDimenHardEdge.getView()) {
			mDimenType = 11;
		} else if(v == mTbShapeEffectDimenArtDeco.getView()) {
			mDimenType = 12;
		} else {
			// A view that matches no toggle returns early, with no command sent and the drop-down
			// left open.
			return;
		}
		
		// The depth is the stored mDimenDepth, not a fresh read from the spin.
		Bundle args = new Bundle();
		args.putInt("type", mDimenType);
		args.putFloat("depth", mDimenDepth);
		mListener.onCommand(mCommand, args);
		// Picking a type closes the drop-down, but a depth change does not.
		dismissDropDown(mContainerDialogTag);
	}

	@Override
	public void onPanelControlClick(View v) {
		// The panel and ribbon click paths both just open the drop-down.
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onValueChanged(View v, String value) {
		
		Bundle args = new Bundle();
		args.putInt("type", mDimenType);
		// Float.parseFloat throws on non-numeric text; an integer string such as "12" becomes
		// 12.0f. The field is set before it is put in the bundle, so the command carries the new
		// depth.
		mDimenDepth = Float.parseFloat(value);
		args.putFloat("depth", mDimenDepth);

		// Unlike onClick, the drop-down is not dismissed, so the user can keep adjusting the spin.
		mListener.onCommand(mCommand, args);
	}

	@Override
	public void updateDropDownState() {
		
		// With null properties the method returns and every control keeps its current state.
		Bundle properties = mListener.getProperties(mCommand);
		
		if (properties == null){
			return;
		}
		// When "on" is false, only the "none" toggle is marked, and the spin and stored fields are
		// left unchanged.
		if (properties.getBoolean("on")) {
			
			// Any type outside 1 to 12, including 0, falls through to the final else branch.
			mDimenType = properties.getInt("type");
			
			// Only the matching toggle is set to selected; no branch clears selection on the
			// others.
			if(mDimenType == 1) {
				mTbShapeEffectDimenCircle.getView().setSelected(true);
			} else if(mDimenType == 2) {
				mTbShapeEffectDimenRelaxedInsert.getView().setSelected(true);
			} else if(mDimenType == 3) {
				mTbShapeEffectDimenCross.getView().setSelected(true);
			} else if(mDimenType == 4) {
				mTbShapeEffectDimenCoolSlant.getView().setSelected(true);
			} else if(mDimenType == 5) {
				mTbShapeEffectDimenAngle.getView().setSelected(true);
			} else if(mDimenType == 6) {
				mTbShapeEffectDimenSoftRound.getView().setSelected(true);
			} else if(mDimenType == 7) {
				mTbShapeEffectDimenConvex.getView().setSelected(true);
			} else if(mDimenType == 8) {
				mTbShapeEffectDimenSlope.getView().setSelected(true);
			} else if(mDimenType == 9) {
				mTbShapeEffectDimenDivot.getView().setSelected(true);
			} else if(mDimenType == 10) {
				mTbShapeEffectRiblet.getView().setSelected(true);
			} else if(mDimenType == 11) {
				mTbShapeEffectDimenHardEdge.getView().setSelected(true);
			} else if(mDimenType == 12) {
				mTbShapeEffectDimenArtDeco.getView().setSelected(true);
			} else {
				// With no effect, the spin is disabled and the depth is not read, so mDimenDepth
				// keeps its earlier value.
				mTbShapeEffectNoDimen.getView().setSelected(true);
				mSpShapeEffectDimenDepth.setEnabled(false);
				return;
			}
			
			// The depth is read only for a real effect; for example, type 3 with depth 6.0 selects
			// the Cross toggle and shows 6 in an enabled spin.
			mDimenDepth = properties.getFloat("depth");
			mSpShapeEffectDimenDepth.setEnabled(true);
			mSpShapeEffectDimenDepth.setSelectedValue(mDimenDepth);
			
			return;
		}
		// Reached only when "on" is false.
		mTbShapeEffectNoDimen.getView().setSelected(true);
	}
	
}
