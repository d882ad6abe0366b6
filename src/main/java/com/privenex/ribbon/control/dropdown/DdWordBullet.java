/*
 * Builds the bullet drop-down as two rows of toggle buttons: none plus three shapes, then three
 * more shapes and a disabled filler. Each shape button sends its bullet type string through
 * mListener.onCommand and closes the drop-down. updateDropDownState marks the button that matches
 * the current type. A quick-access click skips the grid and switches between "none" and
 * "big-circle".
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

public class DdWordBullet extends RibbonDropDown implements View.OnClickListener {

	private RibbonToggleButton mTbWordBulletNone;
	private RibbonToggleButton mTbWordBulletBigCircle;
	private RibbonToggleButton mTbWordBulletSquare;
	private RibbonToggleButton mTbWordBulletDiamond;
	private RibbonToggleButton mTbWordBulletCheckMark;
	private RibbonToggleButton mTbWordBulletRightArrow;
	private RibbonToggleButton mTbWordBulletWindings178;
	
	public DdWordBullet() {}
	
	public DdWordBullet(RibbonControlStyle enStyle) {
		super(enStyle);
	}

	public static DdWordBullet createInstance(RibbonControlStyle enStyle) {
		return new DdWordBullet(enStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox rpbParent) {
		// The compound row is created before its buttons because each button uses ccAll.getView()
		// as its parent view.
		RibbonCompoundControls ccAll = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ccAll.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), null);
		
		RibbonControlStyle enChildStyle = RibbonControlStyle.PANEL_SMALL_ICON;
		mTbWordBulletNone = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBulletNone.setIconResource(R.drawable.ribbon_big_ico_none);
		mTbWordBulletNone.setOnClickListener(this);
		mTbWordBulletNone.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBulletNone);
		
		mTbWordBulletBigCircle = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBulletBigCircle.setIconResource(R.drawable.ribbon_big_ico_bullet_01);
		mTbWordBulletBigCircle.setOnClickListener(this);
		mTbWordBulletBigCircle.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBulletBigCircle);
		
		mTbWordBulletSquare = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBulletSquare.setIconResource(R.drawable.ribbon_big_ico_bullet_02);
		mTbWordBulletSquare.setOnClickListener(this);
		mTbWordBulletSquare.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBulletSquare);
		
		mTbWordBulletDiamond = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBulletDiamond.setIconResource(R.drawable.ribbon_big_ico_bullet_03);
		mTbWordBulletDiamond.setOnClickListener(this);
		mTbWordBulletDiamond.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBulletDiamond);
		
		rpbParent.addRibbonControl(ccAll);
		
		// The variable is reused for the second row. The first row is already attached to
		// rpbParent, so replacing the reference does not remove it.
		ccAll = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ccAll.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), null);
		
		mTbWordBulletCheckMark = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBulletCheckMark.setIconResource(R.drawable.ribbon_big_ico_bullet_04);
		mTbWordBulletCheckMark.setOnClickListener(this);
		mTbWordBulletCheckMark.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBulletCheckMark);
		
		mTbWordBulletRightArrow = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBulletRightArrow.setIconResource(R.drawable.ribbon_big_ico_bullet_05);
		mTbWordBulletRightArrow.setOnClickListener(this);
		mTbWordBulletRightArrow.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBulletRightArrow);
		
		mTbWordBulletWindings178 = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBulletWindings178.setIconResource(R.drawable.ribbon_big_ico_bullet_06);
		mTbWordBulletWindings178.setOnClickListener(this);
		mTbWordBulletWindings178.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBulletWindings178);
		
		// Disabled placeholder to fill the second row
		RibbonToggleButton ribbonToggleButton = RibbonToggleButton.createInstance(enChildStyle);
		ribbonToggleButton.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ribbonToggleButton.getView().setEnabled(false);
		ccAll.addRibbonControl(ribbonToggleButton);
		
		rpbParent.addRibbonControl(ccAll);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordBulletCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 248;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_bullet;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return this.mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_bullet;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		
		// The none branch sends and dismisses on its own and returns. The shape branches only set
		// the type and share the send at the end.
		if(v == mTbWordBulletNone.getView()) {
			bundle.putString("type", "none");
			mListener.onCommand(mCommand, bundle);
			dismissDropDown(initDropDownTag());
			return;
		} else if(v == mTbWordBulletBigCircle.getView()) {
			bundle.putString("type", "big-circle");
		} else if(v == mTbWordBulletSquare.getView()) {
			bundle.putString("type", "square");
		} else if(v == mTbWordBulletDiamond.getView()) {
			bundle.putString("type", "diamond");
		} else if(v == mTbWordBulletCheckMark.getView()) {
			bundle.putString("type", "check-mark");
		} else if(v == mTbWordBulletRightArrow.getView()) {
			bundle.putString("type", "right-arrow");
		} else if(v == mTbWordBulletWindings178.getView()) {
			bundle.putString("type", "windings178");
		} else {
			// A view that matches no button sends nothing and leaves the drop-down open.
			return;
		}

		mListener.onCommand(mCommand, bundle);
		dismissDropDown(initDropDownTag());
	}
	
	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}
	 
	@Override
	public void onQATControlClick(View v) {
		// The quick-access button switches without opening the drop-down. If its view is selected,
		// that is, bullets are on, it sends "none"; otherwise it sends "big-circle". It does not
		// dismiss anything, because no drop-down is open.
		Bundle bundle = new Bundle();
		if(v.isSelected()) {
			bundle.putString("type", "none");
		} else {
			bundle.putString("type", "big-circle");
		}
		
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		BaseBundle properties = mListener.getProperties(mCommand);
		
		if( null == properties )
			return;
		
		// The "" default keeps the switch from getting a null string when "type" is missing. A
		// missing or unknown type matches no case, so no button gets marked.
		String type = properties.getString("type", "");
		switch(type) {
		// Only the matching button is set to selected. Buttons selected earlier are not cleared
		// here.
		case "none":
			mTbWordBulletNone.getView().setSelected(true);
			break;
		case "big-circle":
			mTbWordBulletBigCircle.getView().setSelected(true);
			break;
		case "square":
			mTbWordBulletSquare.getView().setSelected(true);
			break;
		case "diamond":
			mTbWordBulletDiamond.getView().setSelected(true);
			break;
		case "check-mark":
			mTbWordBulletCheckMark.getView().setSelected(true);
			break;
		case "right-arrow":
			mTbWordBulletRightArrow.getView().setSelected(true);
			break;
		case "windings178":
			mTbWordBulletWindings178.getView().setSelected(true);
			break;
		}
	}
	
}
