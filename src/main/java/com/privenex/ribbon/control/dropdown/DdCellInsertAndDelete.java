/*
 * Builds a drop-down of eight cell insert and delete buttons and sends every one of their clicks
 * as a single command, with the chosen action in a "type" string. doLayoutDropDown creates each
 * button in the panel box, makes this object its click listener, and tags its view with that
 * action's own command name. onClick finds the pressed button by comparing views and forwards
 * mCommand with the matching type to mListener. updateDropDownState asks mListener, per action
 * command name, whether each button is enabled and dims the ones that are not. Both of those
 * methods read the button fields, which only doLayoutDropDown fills, so layout has to run before
 * either is called.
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

public class DdCellInsertAndDelete extends RibbonDropDown implements View.OnClickListener {
	
	private RibbonButton mBtnCellPushRight;
	private RibbonButton mBtnCellPushDown;
	private RibbonButton mBtnCellInsertRow;
	private RibbonButton	mBtnCellInsertColumn;
	private RibbonButton	mBtnCellPushLeft;
	private RibbonButton	mBtnCellPushUp;
	private RibbonButton	mBtnCellDeleteRow;
	private RibbonButton	mBtnCellDeleteColumn;
	
	public static DdCellInsertAndDelete createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdCellInsertAndDelete(ribbonControlStyle);
	}
	
	public DdCellInsertAndDelete(){}
	
	public DdCellInsertAndDelete(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox rpb){

		// The buttons inside the drop-down always use PANEL style, whatever style the drop-down
		// itself gets from initRibbonControlStyle.
		RibbonControlStyle style = RibbonControlStyle.PANEL ;
		mBtnCellPushRight = RibbonButton.createInstance(style);
		mBtnCellPushRight.setTextResource(R.string.ribbon_cell_push_right);
		mBtnCellPushRight.setIconResource(R.drawable.ribbon_big_ico_shift_right);
		mBtnCellPushRight.setOnClickListener(this);
		// The third argument is null here, while DdCellProperty passes mListener; clicks on these
		// buttons come back through setOnClickListener(this). getView() is called on the next
		// line, so the view has to exist once createRibbonControl returns.
		mBtnCellPushRight.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), null);
		// The tag is the per-action command name that updateDropDownState also queries. onClick
		// does not read it and matches views by identity instead.
		mBtnCellPushRight.getView().setTag(CommandClassNames.sheetCellShiftRightCommandName);
		rpb.addRibbonControl(mBtnCellPushRight);
		
		mBtnCellPushDown = RibbonButton.createInstance(style);
		mBtnCellPushDown.setTextResource(R.string.ribbon_cell_push_down);
		mBtnCellPushDown.setIconResource(R.drawable.ribbon_big_ico_shift_down);
		mBtnCellPushDown.setOnClickListener(this);
		mBtnCellPushDown.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), null);
		mBtnCellPushDown.getView().setTag(CommandClassNames.sheetCellShiftDownCommandName);
		rpb.addRibbonControl(mBtnCellPushDown);
		
		mBtnCellInsertRow = RibbonButton.createInstance(style);
		mBtnCellInsertRow.setTextResource(R.string.ribbon_cell_insert_row);
		mBtnCellInsertRow.setIconResource(R.drawable.ribbon_big_ico_row_insert);
		mBtnCellInsertRow.setOnClickListener(this);
		mBtnCellInsertRow.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), null);
		mBtnCellInsertRow.getView().setTag(CommandClassNames.sheetCellInsertRowCommandName);
		rpb.addRibbonControl(mBtnCellInsertRow);
		
		mBtnCellInsertColumn = RibbonButton.createInstance(style);
		mBtnCellInsertColumn.setTextResource(R.string.ribbon_cell_insert_column);
		mBtnCellInsertColumn.setIconResource(R.drawable.ribbon_big_ico_column_insert);
		mBtnCellInsertColumn.setOnClickListener(this);
		mBtnCellInsertColumn.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), null);
		mBtnCellInsertColumn.getView().setTag(CommandClassNames.sheetCellInsertColumnCommandName);
		rpb.addRibbonControl(mBtnCellInsertColumn);
		
		// The separator splits the two shifts and the row and column inserts above from the two
		// shifts and the row and column deletes below.
		rpb.addSeparator(false);
		
		mBtnCellPushLeft = RibbonButton.createInstance(style);
		mBtnCellPushLeft.setTextResource(R.string.ribbon_cell_push_left);
		mBtnCellPushLeft.setIconResource(R.drawable.ribbon_big_ico_shift_left);
		mBtnCellPushLeft.setOnClickListener(this);
		mBtnCellPushLeft.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), null);
		mBtnCellPushLeft.getView().setTag(CommandClassNames.sheetCellShiftLeftCommandName);
		rpb.addRibbonControl(mBtnCellPushLeft);
		
		mBtnCellPushUp= RibbonButton.createInstance(style);
		mBtnCellPushUp.setTextResource(R.string.ribbon_cell_push_up);
		mBtnCellPushUp.setIconResource(R.drawable.ribbon_big_ico_shift_up);
		mBtnCellPushUp.setOnClickListener(this);
		mBtnCellPushUp.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), null);
		mBtnCellPushUp.getView().setTag(CommandClassNames.sheetCellShiftUpCommandName);
		rpb.addRibbonControl(mBtnCellPushUp);
		
		mBtnCellDeleteRow = RibbonButton.createInstance(style);
		mBtnCellDeleteRow.setTextResource(R.string.ribbon_cell_delete_row);
		mBtnCellDeleteRow.setIconResource(R.drawable.ribbon_big_ico_row_delete);
		mBtnCellDeleteRow.setOnClickListener(this);
		mBtnCellDeleteRow.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), null);
		mBtnCellDeleteRow.getView().setTag(CommandClassNames.sheetCellDeleteRowCommandName);
		rpb.addRibbonControl(mBtnCellDeleteRow);
		
		mBtnCellDeleteColumn= RibbonButton.createInstance(style);
		mBtnCellDeleteColumn.setTextResource(R.string.ribbon_cell_delete_column);
		mBtnCellDeleteColumn.setIconResource(R.drawable.ribbon_big_ico_column_delete);
		mBtnCellDeleteColumn.setOnClickListener(this);
		mBtnCellDeleteColumn.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), null);
		mBtnCellDeleteColumn.getView().setTag(CommandClassNames.sheetCellDeleteColumnCommandName);
		rpb.addRibbonControl(mBtnCellDeleteColumn);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_insert_and_delete;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_cellinsert;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Inside a ribbon bar the drop-down control is BAR style, otherwise PANEL.
		if(mIsRibbonBar){
			return RibbonControlStyle.BAR;
		}else {
			return RibbonControlStyle.PANEL;
		}
	}

	/**
	 * onClick sends exactly one of these eight values under the "type" key, one value per button.
	 */
	final String VALUE_CELL_SHIFT_RIGHT	= "cell-shift-right";
	final String VALUE_CELL_SHIFT_DOWN	= "cell-shift-down";
	final String VALUE_CELL_INSERT_ROWS	= "cell-insert-rows";
	final String VALUE_CELL_INSERT_COLS	= "cell-insert-cols";
	final String VALUE_CELL_SHIFT_LEFT	= "cell-shift-left";
	final String VALUE_CELL_SHIFT_UP	= "cell-shift-up";
	final String VALUE_CELL_DELETE_ROWS	= "cell-delete-rows";
	final String VALUE_CELL_DELETE_COLS	= "cell-delete-cols";
    /**
     * This one command name covers all eight actions; each button's own command name is used only
     * for its tag and its enabled check.
     */
    @Override
    public String initCommand() {
        return CommandClassNames.sheetCellInsertAndDeleteCommandName;
    }
	
	@Override
	public int initDropDownWidth() {
		// Same width as the cell property and sort drop-downs.
		return 280;
	}

	@Override
	public void onClick(View v){
		// The drop-down is dismissed before the pressed view is identified, so it closes even when
		// the view matches no button and no command is sent.
		dismissDropDown(initDropDownTag());
		Bundle b = new Bundle();
		String type;
		// The views are compared by reference in layout order. For example, a tap on the
		// delete-row button fails the first six checks and sets type to "cell-delete-rows".
		if (v == mBtnCellPushRight.getView()) {
			type = VALUE_CELL_SHIFT_RIGHT;
		} else if(v == mBtnCellPushDown.getView()) {
			type = VALUE_CELL_SHIFT_DOWN;
		} else if(v == mBtnCellInsertRow.getView()) {
			type = VALUE_CELL_INSERT_ROWS;
		} else if(v == mBtnCellInsertColumn.getView()) {
			type = VALUE_CELL_INSERT_COLS;
		} else if(v == mBtnCellPushLeft.getView()) {
			type = VALUE_CELL_SHIFT_LEFT;
		} else if(v == mBtnCellPushUp.getView()) {
			type = VALUE_CELL_SHIFT_UP;
		} else if(v == mBtnCellDeleteRow.getView()) {
			type = VALUE_CELL_DELETE_ROWS;
		} else if(v == mBtnCellDeleteColumn.getView()) {
			type = VALUE_CELL_DELETE_COLS;
		} else {
			// The view is not one of the eight buttons: return without calling mListener.
			return ;
		}

		b.putString("type", type);

		// Every action reaches the listener under the same mCommand, and the receiver tells them
		// apart only by the "type" entry of the bundle.
		mListener.onCommand(mCommand, b);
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
        // Each button is checked against its own command name, not against mCommand. Setting alpha
        // back to 1.0 in the enabled branch restores a button that an earlier update had dimmed to
        // 0.3.
        if(mListener.getEnabled(CommandClassNames.sheetCellShiftRightCommandName)){
            mBtnCellPushRight.getView().setEnabled(true);
            mBtnCellPushRight.getView().setAlpha(1.0F);
        }else{
            mBtnCellPushRight.getView().setEnabled(false);
            mBtnCellPushRight.getView().setAlpha(0.3F);
        }

        if(mListener.getEnabled(CommandClassNames.sheetCellShiftDownCommandName)){
            mBtnCellPushDown.getView().setEnabled(true);
            mBtnCellPushDown.getView().setAlpha(1.0F);
        }else{
            mBtnCellPushDown.getView().setEnabled(false);
            mBtnCellPushDown.getView().setAlpha(0.3F);
        }

        if(mListener.getEnabled(CommandClassNames.sheetCellInsertRowCommandName)){
            mBtnCellInsertRow.getView().setEnabled(true);
            mBtnCellInsertRow.getView().setAlpha(1.0F);
        }else{
            mBtnCellInsertRow.getView().setEnabled(false);
            mBtnCellInsertRow.getView().setAlpha(0.3F);
        }

        if(mListener.getEnabled(CommandClassNames.sheetCellInsertColumnCommandName)){
            mBtnCellInsertColumn.getView().setEnabled(true);
            mBtnCellInsertColumn.getView().setAlpha(1.0F);
        }else{
            mBtnCellInsertColumn.getView().setEnabled(false);
            mBtnCellInsertColumn.getView().setAlpha(0.3F);
        }

		// The second group uses the same pattern: enabled means full opacity, disabled means alpha
		// 0.3 and no clicks.
		if(mListener.getEnabled(CommandClassNames.sheetCellShiftLeftCommandName)){
			mBtnCellPushLeft.getView().setEnabled(true);
			mBtnCellPushLeft.getView().setAlpha(1.0F);
		}else{
			mBtnCellPushLeft.getView().setEnabled(false);
			mBtnCellPushLeft.getView().setAlpha(0.3F);
		}

		if(mListener.getEnabled(CommandClassNames.sheetCellShiftUpCommandName)){
			mBtnCellPushUp.getView().setEnabled(true);
			mBtnCellPushUp.getView().setAlpha(1.0F);
		}else{
			mBtnCellPushUp.getView().setEnabled(false);
			mBtnCellPushUp.getView().setAlpha(0.3F);
		}

		if(mListener.getEnabled(CommandClassNames.sheetCellDeleteRowCommandName)){
			mBtnCellDeleteRow.getView().setEnabled(true);
			mBtnCellDeleteRow.getView().setAlpha(1.0F);
		}else{
			mBtnCellDeleteRow.getView().setEnabled(false);
			mBtnCellDeleteRow.getView().setAlpha(0.3F);
		}

		// This is the last of the eight checks, and it is made in the same order the buttons were
		// laid out.
		if(mListener.getEnabled(CommandClassNames.sheetCellDeleteColumnCommandName)){
			mBtnCellDeleteColumn.getView().setEnabled(true);
			mBtnCellDeleteColumn.getView().setAlpha(1.0F);
		}else{
			mBtnCellDeleteColumn.getView().setEnabled(false);
			mBtnCellDeleteColumn.getView().setAlpha(0.3F);
		}
	}

}
