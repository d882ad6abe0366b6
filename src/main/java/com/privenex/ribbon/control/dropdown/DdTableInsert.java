/*
 * Offers a drop-down of four insert buttons, for a column to the left or right and a row above or
 * below, each made by its own button class. This drop-down handles no clicks itself. Each button
 * is created with the command listener mListener and is given this object as its dismiss listener.
 * When a button reports a dismissal, onDismissRibbonDropDown closes the drop-down by its tag.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnTableInsertColumnLeft;
import com.privenex.ribbon.control.button.BtnTableInsertColumnRight;
import com.privenex.ribbon.control.button.BtnTableInsertRowDown;
import com.privenex.ribbon.control.button.BtnTableInsertRowUp;

import unnamed.CommandClassNames;

public class DdTableInsert extends RibbonDropDown implements DropDownDismissListener {

	public DdTableInsert() { }
	public DdTableInsert(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdTableInsert createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdTableInsert(ribbonControlStyle);
	}

	private RibbonButton mBtnTableInsertColumnLeft;
	private RibbonButton mBtnTableInsertColumnRight;
	private RibbonButton mBtnTableInsertRowUp;
	private RibbonButton mBtnTableInsertRowDown;

	/**
	 * Each button gets its dismiss listener before createRibbonControl and is added to the panel
	 * in this order: left column, right column, row above, row below.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		mBtnTableInsertColumnLeft = BtnTableInsertColumnLeft.createInstance(RibbonControlStyle.PANEL);
		mBtnTableInsertColumnLeft.setDropDownDismissListener(this);
		mBtnTableInsertColumnLeft.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		ribbonPanelBox.addRibbonControl(mBtnTableInsertColumnLeft);

		mBtnTableInsertColumnRight = BtnTableInsertColumnRight.createInstance(RibbonControlStyle.PANEL);
		mBtnTableInsertColumnRight.setDropDownDismissListener(this);
		mBtnTableInsertColumnRight.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		ribbonPanelBox.addRibbonControl(mBtnTableInsertColumnRight);

		mBtnTableInsertRowUp = BtnTableInsertRowUp.createInstance(RibbonControlStyle.PANEL);
		mBtnTableInsertRowUp.setDropDownDismissListener(this);
		mBtnTableInsertRowUp.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		ribbonPanelBox.addRibbonControl(mBtnTableInsertRowUp);

		mBtnTableInsertRowDown = BtnTableInsertRowDown.createInstance(RibbonControlStyle.PANEL);
		mBtnTableInsertRowDown.setDropDownDismissListener(this);
		mBtnTableInsertRowDown.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		ribbonPanelBox.addRibbonControl(mBtnTableInsertRowDown);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_inserttable;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_category_tab_insert;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellInsertCommandName;
	}

	/**
	 * Only the ribbon and panel clicks are overridden here, and both pass the clicked view to
	 * createDropDown.
	 */
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	/**
	 * Any of the four buttons can call this back, because each holds this object as its dismiss
	 * listener. It closes the drop-down by the same tag the click handlers in this document use.
	 */
	@Override
	public void onDismissRibbonDropDown() {
		dismissDropDown(initDropDownTag());
	}
}
