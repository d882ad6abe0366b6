/*
 * Offers a ribbon drop-down of sheet-note controls: insert, edit, previous, next and show/hide
 * buttons, plus a show-all switch. doLayoutDropDown creates each control with mListener, so each
 * control sends its own command rather than this drop-down's command. updateDropDownState enables
 * each control from mListener.getEnabled for that control's own command name, so the layout must
 * be built first. The insert and edit buttons get this object as their dismiss listener, and both
 * onClick and onDismissRibbonDropDown close the drop-down through its tag.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;
import com.privenex.ribbon.control.button.BtnSheetNoteEdit;
import com.privenex.ribbon.control.button.BtnSheetNoteInsert;
import com.privenex.ribbon.control.button.BtnSheetNoteNext;
import com.privenex.ribbon.control.button.BtnSheetNotePrev;
import com.privenex.ribbon.control.button.BtnSheetNoteShowHide;
import com.privenex.ribbon.control.checkbox.SwSheetNoteShowAll;

import unnamed.CommandClassNames;

public class DdSheetNote extends RibbonDropDown implements View.OnClickListener, DropDownDismissListener {
	private RibbonButton mBtnSheetNoteInsert;
	private RibbonButton mBtnSheetNoteEdit;
	private RibbonButton mBtnSheetNotePrev;
	private RibbonButton mBtnSheetNoteNext;
	private RibbonButton mBtnSheetNoteShowHide;
	private RibbonSwitch mSwSheetNoteShowAll;
	
	public static DdSheetNote createInstance(RibbonControlStyle emControlStyle) {
		DdSheetNote ctrl = new DdSheetNote(emControlStyle);
		return ctrl;
	}
	
	public DdSheetNote(){}
	
	public DdSheetNote(RibbonControlStyle emControlStyle) {
		super(emControlStyle);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_sheet_note;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_memo_new;
	}

	@Override
	public int initDropDownWidth() {
		// Width of the drop-down panel.
		return 280;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetNoteCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public void onPanelControlClick(View View) {
		createDropDown(View);
	}

	@Override
	public void onRibbonControlClick(View View) {
		createDropDown(View);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {

		// Only the insert and edit buttons get this object as dismiss listener and get the panel
		// state listener, so they are the ones that can close the drop-down through
		// onDismissRibbonDropDown.
		mBtnSheetNoteInsert = BtnSheetNoteInsert.createInstance(RibbonControlStyle.PANEL);
		mBtnSheetNoteInsert.setDropDownDismissListener(this);
		mBtnSheetNoteInsert.setPanelStateChangeListener(mPanelStateChangeListener);
		mBtnSheetNoteInsert.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnSheetNoteInsert);
		
		mBtnSheetNoteEdit = BtnSheetNoteEdit.createInstance(RibbonControlStyle.PANEL);
		mBtnSheetNoteEdit.setDropDownDismissListener(this);
		mBtnSheetNoteEdit.setPanelStateChangeListener(mPanelStateChangeListener);
		mBtnSheetNoteEdit.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnSheetNoteEdit);

		// Previous, next, show/hide and show-all are created with the command listener only,
		// without a dismiss listener.
		mBtnSheetNotePrev = BtnSheetNotePrev.createInstance(RibbonControlStyle.PANEL);
		mBtnSheetNotePrev.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnSheetNotePrev);

		mBtnSheetNoteNext = BtnSheetNoteNext.createInstance(RibbonControlStyle.PANEL);
		mBtnSheetNoteNext.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnSheetNoteNext);

		mBtnSheetNoteShowHide = BtnSheetNoteShowHide.createInstance(RibbonControlStyle.PANEL);
		mBtnSheetNoteShowHide.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnSheetNoteShowHide);

		mSwSheetNoteShowAll = SwSheetNoteShowAll.createInstance(RibbonControlStyle.PANEL);
		mSwSheetNoteShowAll.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mSwSheetNoteShowAll);
	}

	@Override
	public void updateDropDownState() {
		// Each control's enabled state comes from its own command name, not from
		// sheetNoteCommandName.
		mBtnSheetNoteInsert.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetInsertNoteCommandName));
		mBtnSheetNoteEdit.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetEditNoteCommandName));
		mBtnSheetNotePrev.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetPrevNoteCommandName));
		mBtnSheetNoteNext.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetNextNoteCommandName));
		mBtnSheetNoteShowHide.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetNoteShowHideCommandName));
		mSwSheetNoteShowAll.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetNoteShowAllCommandName));
	}

	@Override
	public void onClick(View v) {
		// Any click closes the drop-down identified by initDropDownTag.
		dismissDropDown(initDropDownTag());
	}

	@Override
	public void onDismissRibbonDropDown() {
		// Called back by the insert and edit buttons; it closes the drop-down the same way as a
		// click.
		dismissDropDown(initDropDownTag());
	}

	@Override
	public void updateSelected(Bundle selectedBundle) {
		// Adds nothing to the superclass handling.
		super.updateSelected(selectedBundle);
	}
}
