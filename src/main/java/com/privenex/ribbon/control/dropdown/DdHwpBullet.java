/*
 * Presents a bullet picker as a ribbon drop-down of thirteen icon toggle buttons in four rows, and
 * turns a choice into a command carrying a "type" string. doLayoutDropDown creates the buttons and
 * keeps each in a field; onClick compares the clicked view against those fields to pick the type
 * string, sends it through the listener and closes the drop-down. updateDropDownState reads the
 * current "type" back from the listener and marks the matching button selected, so it relies on
 * the layout having run. The QAT click path skips the drop-down and switches between no bullet and
 * the black circle.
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

public class DdHwpBullet extends RibbonDropDown implements View.OnClickListener {

	/**
	 * One toggle button per bullet, set in doLayoutDropDown and compared by view identity in
	 * onClick; the field order matches the on-screen order, four per row.
	 */
	private RibbonToggleButton mTbBulletNone;
	private RibbonToggleButton mTbBulletBlackCircle;
	private RibbonToggleButton mTbBulletSmallBlackCircle;

	private RibbonToggleButton mTbBulletBlackSquare;
	private RibbonToggleButton mTbBulletSmallBlackSquare;

	private RibbonToggleButton mTbBulletBlackDiamond;
	private RibbonToggleButton mTbBulletSmallBlackDiamond;
	private RibbonToggleButton mTbBulletFishEye;

	private RibbonToggleButton mTbBulletCheckBox;
	private RibbonToggleButton mTbBulletCheckMark;
	private RibbonToggleButton mTbBulletBlackStar;
	private RibbonToggleButton mTbBulletXrhombus;

	private RibbonToggleButton mTbBulletHandPTRight;

	public DdHwpBullet() {
		super();
	}

	public DdHwpBullet( RibbonControlStyle controlStyle ) {
		super(controlStyle);
	}

	public static DdHwpBullet createInstance( RibbonControlStyle controlStyle ) {
		return new DdHwpBullet(controlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.hwpBulletCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_bullet;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_bullet;
	}

	@Override
	public int initDropDownWidth() {
		return 248;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if ( mIsRibbonBar )
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public void onPanelControlClick(View view) {
		createDropDown(view);
	}

	/**
	 * Both the ribbon and panel clicks only open the drop-down; the QAT path is the one that sends
	 * a command directly.
	 */
	@Override
	public void onRibbonControlClick( View view ) {
		createDropDown( view );
		
	}

	@Override
	public void onQATControlClick( View view ) {

		Bundle bundle = new Bundle();
		// The selected state of the clicked view decides the new type: a selected view sends
		// "none", clearing the bullet, and any other state applies the black circle.
		if(view.isSelected() == true)
		{
			bundle.putString("type", "none");
		}
		else
		{
			bundle.putString("type", "black-circle");
		}
		mListener.onCommand( mCommand, bundle );
		
	} // End onQATControlClick()

	@Override
	public void doLayoutDropDown( RibbonPanelBox panelbox ) {
		// group 1
		RibbonCompoundControls cc1 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		// Each row's view is created inside the panel box's view first, because its buttons are
		// then created under that row view.
		cc1.createRibbonControl( mContext, (ViewGroup) panelbox.getBoxView(), null );

		mTbBulletNone = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletNone, R.drawable.ribbon_big_ico_none, cc1);

		mTbBulletBlackCircle = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletBlackCircle, R.drawable.ribbon_big_ico_bullet_08, cc1);

		mTbBulletSmallBlackCircle = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletSmallBlackCircle, R.drawable.ribbon_big_ico_bullet_01, cc1);

		mTbBulletBlackSquare = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletBlackSquare, R.drawable.ribbon_big_ico_bullet_09, cc1);
		// The row is added to the panel only after its four buttons are in place.
		panelbox.addRibbonControl(cc1);

		// group 2
		RibbonCompoundControls cc2 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		cc2.createRibbonControl( mContext, (ViewGroup) panelbox.getBoxView(), null );

		mTbBulletSmallBlackSquare = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletSmallBlackSquare, R.drawable.ribbon_big_ico_bullet_02, cc2);

		mTbBulletBlackDiamond = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletBlackDiamond, R.drawable.ribbon_big_ico_bullet_10, cc2);

		mTbBulletSmallBlackDiamond = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletSmallBlackDiamond, R.drawable.ribbon_big_ico_bullet_03, cc2);

		mTbBulletFishEye = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletFishEye, R.drawable.ribbon_big_ico_bullet_11, cc2);
		panelbox.addRibbonControl(cc2);

		// group 3
		RibbonCompoundControls cc3 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		cc3.createRibbonControl( mContext, (ViewGroup) panelbox.getBoxView(), null );

		mTbBulletCheckBox = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletCheckBox, R.drawable.ribbon_big_ico_bullet_12, cc3);

		mTbBulletCheckMark = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletCheckMark, R.drawable.ribbon_big_ico_bullet_04, cc3);

		mTbBulletBlackStar = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletBlackStar, R.drawable.ribbon_big_ico_bullet_13, cc3);

		mTbBulletXrhombus = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletXrhombus, R.drawable.ribbon_big_ico_bullet_07, cc3);
		panelbox.addRibbonControl(cc3);

		// group 4
		RibbonCompoundControls cc4 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		cc4.createRibbonControl( mContext, (ViewGroup) panelbox.getBoxView(), null );

		mTbBulletHandPTRight = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
		setToggleButtonSetting(mTbBulletHandPTRight, R.drawable.ribbon_big_ico_bullet_14, cc4);

		// disabled placeholders to fill the last row
		for (int i=0;i<3;i++) {
			RibbonToggleButton tb = RibbonToggleButton.createInstance( RibbonControlStyle.PANEL_SMALL_ICON );
			tb.createRibbonControl( mContext, (ViewGroup) cc4.getView(), null );
			tb.getView().setEnabled(false);
			cc4.addRibbonControl(tb);
		}
		panelbox.addRibbonControl(cc4);
	}

	/**
	 * Shared set-up for one bullet button: the icon and this click listener are set, then its view
	 * is created under the row's view and the button is added to that row.
	 */
	private void setToggleButtonSetting(RibbonToggleButton tb, int rid, RibbonCompoundControls cc) {
		tb.setIconResource(rid);
		tb.setOnClickListener(this);
		tb.createRibbonControl(mContext, (ViewGroup) cc.getView(), null);
		cc.addRibbonControl(tb);
	} 

	@Override
	public void updateDropDownState() {
		String key = "";
		// The listener supplies the current state for this command; a null bundle leaves every
		// button as it was.
		BaseBundle param = mListener.getProperties(mCommand);
		if( param != null )
		{
			// A missing "type" gives an empty key, which matches no case and selects nothing. For
			// example "fisheye" selects only mTbBulletFishEye; the strings are the same ones
			// onClick sends, and buttons that don't match are not deselected here.
			key = param.getString("type", "");
				
			switch(key)
			{
			case "none": mTbBulletNone.getView().setSelected(true); break;
			case "black-circle": mTbBulletBlackCircle.getView().setSelected(true); break;
			case "small-black-circle": mTbBulletSmallBlackCircle.getView().setSelected(true); break;
			case "black-square": mTbBulletBlackSquare.getView().setSelected(true); break;
			case "small-black-square": mTbBulletSmallBlackSquare.getView().setSelected(true); break;
			case "black-diamond": mTbBulletBlackDiamond.getView().setSelected(true); break;
			case "small-black-diamond": mTbBulletSmallBlackDiamond.getView().setSelected(true); break;
			case "fisheye": mTbBulletFishEye.getView().setSelected(true); break;
			case "check-box": mTbBulletCheckBox.getView().setSelected(true); break;
			case "check-mark": mTbBulletCheckMark.getView().setSelected(true); break;
			case "black-star": mTbBulletBlackStar.getView().setSelected(true); break;
			case "xrhombus": mTbBulletXrhombus.getView().setSelected(true); break;
			case "handptright": mTbBulletHandPTRight.getView().setSelected(true); break;
			}
		}
	};

	@Override
	public void onClick( View v ) {
		Bundle param = new Bundle();

		// The "none" branch calls the listener and dismisses only when a listener exists, then
		// returns; every other branch falls through to the shared send below.
		if ( v == mTbBulletNone.getView() ) {
			if(mListener != null) {
				param.putString("type", "none");
				mListener.onCommand( mCommand, param );
				dismissDropDown( initDropDownTag() );
			}
			return ;
		} else if ( v == mTbBulletBlackCircle.getView() ) {
			param.putString("type", "black-circle");
		} else if ( v == mTbBulletSmallBlackCircle.getView() ) {
			param.putString("type", "small-black-circle");
		} else if ( v == mTbBulletBlackSquare.getView() ) {
			param.putString("type", "black-square");
		} else if ( v == mTbBulletSmallBlackSquare.getView() ) {
			param.putString("type", "small-black-square");
		} else if ( v == mTbBulletBlackDiamond.getView() ) {
			param.putString("type", "black-diamond");
		} else if ( v == mTbBulletSmallBlackDiamond.getView() ) {
			param.putString("type", "small-black-diamond");
		} else if ( v == mTbBulletFishEye.getView() ) {
			param.putString("type", "fisheye");
		} else if ( v == mTbBulletCheckBox.getView() ) {
			param.putString("type", "check-box");
		} else if ( v == mTbBulletCheckMark.getView() ) {
			param.putString("type", "check-mark");
		} else if ( v == mTbBulletBlackStar.getView() ) {
			param.putString("type", "black-star");
		} else if ( v == mTbBulletXrhombus.getView() ) {
			param.putString("type", "xrhombus");
		} else if ( v == mTbBulletHandPTRight.getView() ) {
			param.putString("type", "handptright");
		} else {
			return;
		}
		// Unlike the "none" branch, the drop-down is dismissed here even when there is no
		// listener.
		if( mListener != null ) 
			mListener.onCommand( mCommand, param );
		dismissDropDown( initDropDownTag() );
	}

}
