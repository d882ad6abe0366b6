/*
 * Builds a drop-down of row and column format buttons in three separated groups, followed by a
 * protect-worksheet button whose label flips with the sheet's protection state. The eight format
 * buttons are their own control classes and are created with mListener. Each also gets this object
 * as its dismiss listener, so when one of them calls onDismissRibbonDropDown the whole drop-down
 * closes. Only the protect button uses this object's onClick, which sends mCommand with type
 * "protect-worksheet". updateDropDownState enables the eight format buttons from their command
 * names and relabels the protect button from the "on" property of mCommand.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnCellFormatAutoSizeColumns;
import com.privenex.ribbon.control.button.BtnCellFormatAutoSizeRows;
import com.privenex.ribbon.control.button.BtnCellFormatColumnWidth;
import com.privenex.ribbon.control.button.BtnCellFormatHideColumns;
import com.privenex.ribbon.control.button.BtnCellFormatHideRows;
import com.privenex.ribbon.control.button.BtnCellFormatRowHeight;
import com.privenex.ribbon.control.button.BtnCellFormatShowHiddenColumns;
import com.privenex.ribbon.control.button.BtnCellFormatShowHiddenRows;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdCellProperty extends RibbonDropDown implements View.OnClickListener, DropDownDismissListener {
	
	private RibbonButton mBtnCellFormatRowHeight;
	private RibbonButton mBtnCellFormatAutoSizeRows;
	private RibbonButton mBtnCellFormatColumnWidth;
	private RibbonButton mBtnCellFormatAutoSizeColumns;
	private RibbonButton mBtnCellFormatHideRows;
	private RibbonButton mBtnCellFormatShowHiddenRows;
	private RibbonButton mBtnCellFormatHideColumns;
	private RibbonButton mBtnCellFormatShowHiddenColumns;
	private RibbonButton mBtnProtectWorkSheet;
	
	private ArrayList<View> mViewList = new ArrayList<View>();
	
	public static DdCellProperty createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdCellProperty(ribbonControlStyle);
	}
	
	public DdCellProperty(){}
	
	public DdCellProperty(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox rpb){

		// Every child button is created in PANEL style.
		RibbonControlStyle style = RibbonControlStyle.PANEL ;
		mBtnCellFormatRowHeight = BtnCellFormatRowHeight.createInstance(style);
		// The dismiss listener is set before createRibbonControl, so this drop-down is already
		// registered when the control is created.
		mBtnCellFormatRowHeight.setDropDownDismissListener(this);
		// mListener is passed here, unlike the protect button below, which is given null and
		// routes its clicks through setOnClickListener(this).
		mBtnCellFormatRowHeight.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		rpb.addRibbonControl(mBtnCellFormatRowHeight);
		
		mBtnCellFormatAutoSizeRows = BtnCellFormatAutoSizeRows.createInstance(style);
		mBtnCellFormatAutoSizeRows.setDropDownDismissListener(this);
		mBtnCellFormatAutoSizeRows.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		rpb.addRibbonControl(mBtnCellFormatAutoSizeRows);
		
		// The first separator closes the row-height group; the next one closes the column-width
		// group.
		rpb.addSeparator(false);
		
		mBtnCellFormatColumnWidth = BtnCellFormatColumnWidth.createInstance(style);
		mBtnCellFormatColumnWidth.setDropDownDismissListener(this);
		mBtnCellFormatColumnWidth.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		rpb.addRibbonControl(mBtnCellFormatColumnWidth);
		
		mBtnCellFormatAutoSizeColumns = BtnCellFormatAutoSizeColumns.createInstance(style);
		mBtnCellFormatAutoSizeColumns.setDropDownDismissListener(this);
		mBtnCellFormatAutoSizeColumns.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		rpb.addRibbonControl(mBtnCellFormatAutoSizeColumns);
		
		rpb.addSeparator(false);
		
		mBtnCellFormatHideRows = BtnCellFormatHideRows.createInstance(style);
		mBtnCellFormatHideRows.setDropDownDismissListener(this);
		mBtnCellFormatHideRows.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		rpb.addRibbonControl(mBtnCellFormatHideRows);
		
		mBtnCellFormatShowHiddenRows= BtnCellFormatShowHiddenRows.createInstance(style);
		mBtnCellFormatShowHiddenRows.setDropDownDismissListener(this);
		mBtnCellFormatShowHiddenRows.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		rpb.addRibbonControl(mBtnCellFormatShowHiddenRows);
		
		mBtnCellFormatHideColumns= BtnCellFormatHideColumns.createInstance(style);
		mBtnCellFormatHideColumns.setDropDownDismissListener(this);
		mBtnCellFormatHideColumns.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		rpb.addRibbonControl(mBtnCellFormatHideColumns);
		
		mBtnCellFormatShowHiddenColumns= BtnCellFormatShowHiddenColumns.createInstance(style);
		mBtnCellFormatShowHiddenColumns.setDropDownDismissListener(this);
		mBtnCellFormatShowHiddenColumns.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), mListener);
		rpb.addRibbonControl(mBtnCellFormatShowHiddenColumns);
		
		rpb.addSeparator(false);
		
		// This is a plain RibbonButton rather than a dedicated control class, so its click and its
		// label are handled in this class.
		mBtnProtectWorkSheet = RibbonButton.createInstance(style);
		mBtnProtectWorkSheet.setTextResource(R.string.ribbon_protect_worksheet);
		mBtnProtectWorkSheet.setIconResource(R.drawable.ribbon_big_ico_sheetprotection);
		mBtnProtectWorkSheet.setOnClickListener(this);
		mBtnProtectWorkSheet.createRibbonControl(mContext, (ViewGroup)rpb.getBoxView(), null);
		// onClick does not read this tag, because the protect button is the only view registered
		// with this listener.
		mBtnProtectWorkSheet.getView().setTag("protect-worksheet");
		rpb.addRibbonControl(mBtnProtectWorkSheet);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_property;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_cell_format;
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

    @Override
    public String initCommand() {
        // mCommand is the command that onClick sends for protection and that updateDropDownState
        // queries for the "on" property.
        return CommandClassNames.sheetCellFormatCommandName;
    }
	
	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public void onDismissRibbonDropDown() {
		// Called by the format buttons, through the listener set in doLayoutDropDown, to close
		// this drop-down.
		dismissDropDown(initDropDownTag());		
	}

	@Override
	public void onClick(View v){
		// There is no check on the view because only the protect button is registered with this
		// listener. Dismissing comes first, then the command is sent.
		dismissDropDown(initDropDownTag());
		Bundle b = new Bundle();
		b.putString("type", "protect-worksheet");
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
	public void updateSelected(Bundle b) {}
	
	@Override
	public void updateDropDownState(){
		// Only the enabled flag is set here, with no alpha dimming as in DdCellInsertAndDelete.
		// The protect button's enabled state is never changed.
		mBtnCellFormatRowHeight.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetCellFormatRowHeightCommandName));
		mBtnCellFormatAutoSizeRows.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetCellFormatAutoSizeRowsCommandName));
		mBtnCellFormatColumnWidth.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetCellFormatColumnWidthCommandName));
		mBtnCellFormatAutoSizeColumns.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetCellFormatAutoSizeColumnsCommandName));
		mBtnCellFormatHideRows.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetCellFormatHideRowsCommandName));
		mBtnCellFormatShowHiddenRows.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetCellFormatShowHiddenRowsCommandName));
		mBtnCellFormatHideColumns.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetCellFormatHideColumnsCommandName));
		mBtnCellFormatShowHiddenColumns.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetCellFormatShowHiddenColumnsCommandName));
		
		// When mListener returns no properties for mCommand, the protect label keeps its previous
		// text, while the eight enabled states above have already been applied.
		BaseBundle b = mListener.getProperties(mCommand);
		if (b == null) {
			return;
		}

		// A missing "on" key counts as false. For example, "on" = true shows the unprotect text,
		// and false or missing shows the protect-worksheet text.
		boolean visible	= b.getBoolean("on", false);

		mBtnProtectWorkSheet.setText(visible ? mContext.getResources().getString(R.string.dm_unprotect_sheet) : mContext.getResources().getString(R.string.ribbon_protect_worksheet));
	}

}
