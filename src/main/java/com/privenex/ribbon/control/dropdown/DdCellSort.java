/*
 * Builds a sort drop-down with ascending and descending buttons and a nested sort-option control
 * below a separator. Each sort button's view is tagged with that button's own command. onClick
 * reads the tag and sends that command with an empty bundle, so mCommand is not sent from here.
 * The sort-option control is given this drop-down's tag through setContainerDialogFragment, and
 * only its view is kept, so that updateDropDownState can enable or dim it.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnCellSortAsc;
import com.privenex.ribbon.control.button.BtnCellSortDesc;

import unnamed.CommandClassNames;

public class DdCellSort extends RibbonDropDown implements View.OnClickListener {
	
	private View mSortOptionView;
	
	public static DdCellSort createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdCellSort(ribbonControlStyle);
	}
	
	public DdCellSort(){}
	
	public DdCellSort(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox rpb){
		
		RibbonControlStyle style = RibbonControlStyle.PANEL ;
		BtnCellSortAsc rcSortAsc = BtnCellSortAsc.createInstance(style);
		rcSortAsc.setTextResource(R.string.dm_sort_asc);
		rcSortAsc.setOnClickListener(this);
		rcSortAsc.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		// The tag is the button's own command id, which onClick sends as is. Both buttons are
		// local variables, so the tags are the only link back to them.
		rcSortAsc.getView().setTag(rcSortAsc.getCommand());
		rpb.addRibbonControl(rcSortAsc);
		
		BtnCellSortDesc rcSortDesc = BtnCellSortDesc.createInstance(style);
		rcSortDesc.setTextResource(R.string.dm_sort_desc);
		rcSortDesc.setOnClickListener(this);
		rcSortDesc.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		rcSortDesc.getView().setTag(rcSortDesc.getCommand());
		rpb.addRibbonControl(rcSortDesc);

		rpb.addSeparator(false);
		
		DdCellSortOption rcSortOption = DdCellSortOption.createInstance(style);
		// Passes this drop-down's tag to the nested option control.
		rcSortOption.setContainerDialogFragment(initDropDownTag());
		rcSortOption.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		// This field is set only here, and updateDropDownState dereferences it, so layout has to
		// run first.
		this.mSortOptionView = rcSortOption.getView();
		rpb.addRibbonControl(rcSortOption);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_sort;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_alignsort;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar){
			return RibbonControlStyle.BAR;
		}else {
			return RibbonControlStyle.PANEL;
		}
	}

    @Override
    public String initCommand() {
        // A click dispatches each button's tagged command rather than this one.
        return CommandClassNames.sheetSortAscendingCommandName;
    }
	
	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public void onClick(View v) {
		dismissDropDown(initDropDownTag());
		// A null or empty tag means no command is sent, but the drop-down has already been
		// dismissed by then.
		String cmdId = (String) v.getTag();
		if (TextUtils.isEmpty(cmdId)) {
			return; 
		}
		mListener.onCommand(cmdId, new Bundle());
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}
	
	@Override
	public void updateDropDownState(){
		// Only the sort-option view is updated: full opacity when enabled, alpha 0.3 when not. The
		// two sort buttons are not touched by this method.
		if(mListener.getEnabled(CommandClassNames.sheetSortOptionCommandName)){
			mSortOptionView.setEnabled(true);
			mSortOptionView.setAlpha(1.0F);
		}else{
			mSortOptionView.setEnabled(false);
			mSortOptionView.setAlpha(0.3F);
		}
	}

}
