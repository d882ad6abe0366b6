/*
 * Shows a ribbon drop-down with two buttons that send the delete-memo and delete-all-memos
 * commands. The ribbon control is enabled when either command is enabled, and each button follows
 * its own command's enabled state. The buttons exist only after doLayoutDropDown has run, so
 * updateState checks them for null while updateDropDownState and onClick assume the layout is
 * built.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdMemoDelete extends RibbonDropDown implements View.OnClickListener {

	/**
	 * Null until doLayoutDropDown creates them.
	 */
	RibbonButton mBtnMemoDelete;
	RibbonButton mBtnMemoDeleteAll;

	public DdMemoDelete() {
		super();
	}

	public DdMemoDelete(RibbonControlStyle style) {
		super(style);
	}

	public static DdMemoDelete createInstance(RibbonControlStyle style) {
		return new DdMemoDelete(style);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_memo_delete;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.memoDeleteCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_memo_delete;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public void onRibbonControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void onPanelControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void updateState() {
		// Skipped while no context is attached; otherwise the current configuration is passed on
		// before command state is read.
		if (mContext != null) {
			onConfigurationChanged(mContext.getResources().getConfiguration());
		}

		boolean enableMemoDelete = mListener.getEnabled(CommandClassNames.memoDeleteCommandName);
		boolean enableMemoDeleteAll = mListener.getEnabled(CommandClassNames.memoDeleteAllCommandName);

		// With only delete-all enabled, for example, the ribbon control stays enabled so the
		// drop-down can still open.
		mRibbonControlView.setEnabled(enableMemoDelete || enableMemoDeleteAll);
		if (mBtnMemoDelete != null && mBtnMemoDelete.getView() != null) {
			mBtnMemoDelete.getView().setEnabled(enableMemoDelete);
		}
		
		if (mBtnMemoDeleteAll != null && mBtnMemoDeleteAll.getView() != null) {
			mBtnMemoDeleteAll.getView().setEnabled(enableMemoDeleteAll);
		}
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		mBtnMemoDelete = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnMemoDelete.setTextResource(R.string.ribbon_memo_delete);
		mBtnMemoDelete.setIconResource(R.drawable.ribbon_big_ico_memo_delete);
		mBtnMemoDelete.setOnClickListener(this);
		mBtnMemoDelete.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mBtnMemoDelete);
		
		mBtnMemoDeleteAll = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnMemoDeleteAll.setTextResource(R.string.ribbon_memo_delete_all);
		mBtnMemoDeleteAll.setIconResource(R.drawable.ribbon_big_ico_memo_delete_all);
		mBtnMemoDeleteAll.setOnClickListener(this);
		mBtnMemoDeleteAll.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mBtnMemoDeleteAll);
	}

	@Override
	public void onClick(View view) {
        // The drop-down is closed before the command is sent; a view that matches neither button
        // sends nothing.
        dismissDropDown(initDropDownTag());
		
		if (mBtnMemoDelete.getView() == view) {
			mListener.onCommand(CommandClassNames.memoDeleteCommandName, new Bundle());
		} else if (mBtnMemoDeleteAll.getView() == view) {
            mListener.onCommand(CommandClassNames.memoDeleteAllCommandName, new Bundle());
		}
	}

	@Override
	public void updateDropDownState() {
		// Both buttons start disabled and are enabled only for the commands the listener reports
		// as enabled.
		mBtnMemoDelete.getView().setEnabled(false);
		mBtnMemoDeleteAll.getView().setEnabled(false);

		if (mListener.getEnabled(CommandClassNames.memoDeleteCommandName)) {
			mBtnMemoDelete.getView().setEnabled(true);
		}
		
		if (mListener.getEnabled(CommandClassNames.memoDeleteAllCommandName)) {
			mBtnMemoDeleteAll.getView().setEnabled(true);
		}
	}
}
