/*
 * A ribbon drop-down panel for editing four integer margins (top, left, bottom, right).
 * doLayoutDropDown builds one spin per margin under its subtitle. A ribbon or panel click pushes
 * the drop-down and then copies the stored margins into the spins. The apply button, handled by
 * this class's onClick, copies the spin values back into the fields and closes the drop-down.
 * Outside code reads and seeds the margins through the getters and setters, so the stored values
 * change only when the user applies.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;

public class DdWordBorderOption extends RibbonDropDown implements View.OnClickListener{
	
	/**
	 * Stored margins, pushed into the spins each time the drop-down opens and overwritten only on
	 * apply; the setters below write these same fields.
	 */
	private int mTopMargin;
	private int mLeftMargin;
	private int mBottomMargin;
	private int mRightMargin;
	
	/**
	 * Created in doLayoutDropDown; initBorderOption and onClick dereference them, so both need the
	 * layout to have run first.
	 */
	private RibbonSpin mSpWordBorderOptionTop;
	private RibbonSpin mSpWordBorderOptionLeft;
	private RibbonSpin mSpWordBorderOptionBottom;
	private RibbonSpin mSpWordBorderOptionRight;
	
	public DdWordBorderOption() {
		super();
	}
	
	public DdWordBorderOption(RibbonControlStyle style) {
		super(style);
	}
	
	public static DdWordBorderOption createInstance(RibbonControlStyle style){
		return new DdWordBorderOption(style);
	};
	
	/**
	 * Shows the last applied or externally set margins rather than whatever the user left in the
	 * spins before closing without applying.
	 */
	private void initBorderOption(){
		mSpWordBorderOptionTop.setSelectedValue(mTopMargin);
		mSpWordBorderOptionLeft.setSelectedValue(mLeftMargin);
		mSpWordBorderOptionBottom.setSelectedValue(mBottomMargin);
		mSpWordBorderOptionRight.setSelectedValue(mRightMargin);
	}
	
	@Override
	public View.OnClickListener initApplyButtonClickListener() {
		return this;
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		Resources res = mContext.getResources();
		
		ribbonPanelBox.addSubtitle(res.getString(R.string.ribbon_word_border_option_text_margin));
		ribbonPanelBox.addSubtitle(res.getString(R.string.ribbon_word_border_option_text_margin_top));
		
		// All four spins use the same setup: integers from 0 to 31 in steps of 1, each as wide as
		// the drop-down (360 from initDropDownWidth). A stored margin outside 0–31 therefore has
		// no matching spin entry.
		mSpWordBorderOptionTop = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpWordBorderOptionTop.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 31, 1);
		mSpWordBorderOptionTop.setSpinWidth(initDropDownWidth());
		// The spin's view is built inside the panel's box view before the control is registered
		// with the panel box.
		mSpWordBorderOptionTop.createRibbonControl(mContext, (ViewGroup)ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mSpWordBorderOptionTop);		
		
		ribbonPanelBox.addSubtitle(res.getString(R.string.ribbon_word_border_option_text_margin_left));
		
		mSpWordBorderOptionLeft = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpWordBorderOptionLeft.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 31, 1);
		mSpWordBorderOptionLeft.setSpinWidth(initDropDownWidth());
		mSpWordBorderOptionLeft.createRibbonControl(mContext, (ViewGroup)ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mSpWordBorderOptionLeft);
		
		ribbonPanelBox.addSubtitle(res.getString(R.string.ribbon_word_border_option_text_margin_bottom));
		
		mSpWordBorderOptionBottom = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpWordBorderOptionBottom.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 31, 1);
		mSpWordBorderOptionBottom.setSpinWidth(initDropDownWidth());
		mSpWordBorderOptionBottom.createRibbonControl(mContext, (ViewGroup)ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mSpWordBorderOptionBottom);
		
		ribbonPanelBox.addSubtitle(res.getString(R.string.ribbon_word_border_option_text_margin_right));
		
		mSpWordBorderOptionRight = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpWordBorderOptionRight.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 31, 1);
		mSpWordBorderOptionRight.setSpinWidth(initDropDownWidth());
		mSpWordBorderOptionRight.createRibbonControl(mContext, (ViewGroup)ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mSpWordBorderOptionRight);
	}
	
	@Override
	public int initDropDownWidth() {
		return 360;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}
	
	@Override
	public String initCommand() {
		return "";
	}

	@Override
	public void onRibbonControlClick(View v) {
		// Margins are loaded after pushing, so every opening re-syncs the spins with the stored
		// fields.
		pushDropDown(v);
		initBorderOption();
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_option;
	}
	
	@Override
	public void onPanelControlClick(View v) {
		// Same open-and-load sequence as onRibbonControlClick.
		pushDropDown(v);
		initBorderOption();
	}
	
	public int getWordBorderOptionTopMargin() {
		return mTopMargin;
	}

	public void setWordBorderOptionTopMargin(int mTopMargin) {
		this.mTopMargin = mTopMargin;
	}

	public int getWordBorderOptionLeftMargin() {
		return mLeftMargin;
	}

	public void setWordBorderOptionLeftMargin(int mLeftMargin) {
		this.mLeftMargin = mLeftMargin;
	}

	public int getWordBorderOptionBottomMargin() {
		return mBottomMargin;
	}

	public void setWordBorderOptionBottomMargin(int mBottomMargin) {
		this.mBottomMargin = mBottomMargin;
	}

	public int getWordBorderOptionRightMargin() {
		return mRightMargin;
	}

	/**
	 * Writes the right margin.
	 */
	public void setSpWordBorderOptionRightMargin(int mRightMargin) {
		this.mRightMargin = mRightMargin;
	}
	
	@Override
	public void onClick(View v) {
		// The spins hold only integers from 0 to 31, so each current value string parses as an
		// int. The drop-down is then popped using the container dialog tag.
		mTopMargin = Integer.parseInt(mSpWordBorderOptionTop.getCurrentValue());
		mLeftMargin = Integer.parseInt(mSpWordBorderOptionLeft.getCurrentValue());
		mBottomMargin = Integer.parseInt(mSpWordBorderOptionBottom.getCurrentValue());
		mRightMargin = Integer.parseInt(mSpWordBorderOptionRight.getCurrentValue());
		
		popBackStackDropDown(mContainerDialogTag);
	}

}
