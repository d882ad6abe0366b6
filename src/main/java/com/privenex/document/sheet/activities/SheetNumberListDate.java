/*
 * Activity where the user picks a date, time or fraction display format for sheet cells. onCreate
 * reads the current cell format from SheetCellAPI and finds the list panel. layout() then reads
 * the "number_type" extra, matches it against the engine's date, time and fraction codes, fills
 * the list with that kind's entries and marks the current choice. Row taps arrive through
 * mHandler, which moves the highlight. On an action-bar event the list selection is written back
 * to the engine, and the activity finishes with RESULT_OK and the type in the result intent.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelList;
import com.privenex.util.Utils;

public class SheetNumberListDate extends CommonActivity implements
											EvBaseE.PopupDialogEventType,
											EvBaseE.EV_ACTIONBAR_EVENT,
											EvBaseE.EV_WHEEL_BUTTON_TYPE,
											PhTitleViewActionBar.ActionItemListener

{
	/**
	 * One row per format choice; its getSelection() is the value applied in onActionBarEvent.
	 */
	private PanelList mNumberPanelList = null;
	
	/**
	 * Format code taken from the "number_type" extra. It picks which list layout() builds and
	 * which engine setter runs, and it is returned to the caller as "type".
	 */
	private int nFormatType = 0;
	
	/**
	 * Locale passed to the engine setters; onLocaleChanged refreshes it so a later apply uses the
	 * new locale.
	 */
	private int mLocaleCode;
	/**
	 * Button indices of the time format list
	 */
	public interface TIME
	{
		/**
		 * Zero-based row positions in the time list. BUTTON_8 and BUTTON_9 are the rows
		 * preselected when the cell holds date format 12 or 13.
		 */
		int BUTTON_1 = 0;
		int BUTTON_2 = 1;
		int BUTTON_3 = 2;
		int BUTTON_4 = 3;
		int BUTTON_5 = 4;
		int BUTTON_6 = 5;
		int BUTTON_7 = 6;
		int BUTTON_8 = 7;
		int BUTTON_9 = 8;
	}
	
	/**
	 * Snapshot of the current cell format, read once in onCreate before layout() needs it. Its
	 * nFormat, nDate, nTime and nFraction fields choose the initially highlighted row.
	 */
	private SheetCellAPI.SheetFormatInfo mSheetFormatInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_numbers_list_date);
		
		mSheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
		
		mNumberPanelList = (PanelList)findViewById(R.id.sheetNumberList);
		mNumberPanelList.setStyleType(GUIStyleInfo.StyleType.eSheet);
		mLocaleCode = Utils.getCurrentLocaleType(getResources());

		layout();
	}
	
	/**
	 * Receives row clicks from the list registered by addHandler. It clears every row's selected
	 * state first so that only one row stays highlighted.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			for (LinearLayout layout : mNumberPanelList.getLinearBtnList())
			{
				if (layout != null)
					layout.setSelected(false);
			}
			
			// msg.arg1 is one-based, so arg1 must be at least 1; for example arg1 = 3 highlights
			// index 2.
			LinearLayout selectorLayout = mNumberPanelList.getLinearBtnList().get(msg.arg1 - 1);
			if (selectorLayout != null)
				selectorLayout.setSelected(true);
			
			super.handleMessage(msg);
		}
	};
	
	private void layout()
	{
		Bundle bundle = getIntent().getExtras();
		nFormatType = bundle.getInt("number_type");

		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.SHEET_NUMBER_LIST_DATE, GUIStyleInfo.StyleType.eSheet);
		
		// Engine codes for the three supported kinds. An incoming type that matches none of them
		// builds no list, but the action bar is still shown.
		int nDateType = SheetCellAPI.getInstance().getCellFormatValue( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_DATE );
		int nTimeType = SheetCellAPI.getInstance().getCellFormatValue( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_TIME );
		int nFractionType = SheetCellAPI.getInstance().getCellFormatValue( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_FRACTION );
		
		int nLocaleType = 0;
		
		if ( nFormatType == nDateType)
		{
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.po_menu_item_sort_date);

			nLocaleType = Utils.getCurrentLocaleType(getResources());
			int nCodeCount = 0;
			// The second argument, 0, must match the one passed to getSheetDateFormatCodeList so
			// the count and the code array line up.
			nCodeCount = SheetCellAPI.getInstance().getSheetDateFormatCodeCount( nLocaleType, 0 );
			
			String[] sDateCodeList = SheetCellAPI.getInstance().getSheetDateFormatCodeList( nLocaleType, 0 );
			mNumberPanelList.initializeSheetCellFormatArray( R.layout.edit_panel_common_list_sheet_date, nCodeCount, -1, sDateCodeList );
			mNumberPanelList.setSelection(mSheetFormatInfo.nDate);
			// setSelection gets the raw stored index, but the highlight is only set when that
			// index falls inside the list.
			if (mSheetFormatInfo.nDate < nCodeCount)
				mNumberPanelList.getLinearBtnList().get(mSheetFormatInfo.nDate).setSelected(true);
			mNumberPanelList.addHandler(mHandler, nFormatType);
			
		}
		else if ( nFormatType == nTimeType)
		{
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_format_time);
			
			nLocaleType = Utils.getCurrentLocaleType(getResources());
			int nCodeCount = 0;
			nCodeCount = SheetCellAPI.getInstance().getSheetTimeFormatCodeCount( nLocaleType );
			
			String[] sTimeCodeList = SheetCellAPI.getInstance().getSheetTimeFormatCodeList( nLocaleType );
			mNumberPanelList.initializeSheetCellFormatArray( R.layout.edit_panel_common_list_sheet_time, nCodeCount, -2, sTimeCodeList );
			
			// While the cell is still in date format, only date formats 12 and 13 map to time rows
			// (indices 7 and 8). Any other date format leaves no row highlighted.
			if ( mSheetFormatInfo.nFormat == nDateType )
			{
				if (mSheetFormatInfo.nDate == SheetCellAPI.getInstance().getDateFormatValue(SheetCellAPI.SheetDateFormatType.SHEET_DATE_12) )
				{
					mNumberPanelList.setSelection(TIME.BUTTON_8);
					mNumberPanelList.getLinearBtnList().get(TIME.BUTTON_8).setSelected(true);
				}
				else if (mSheetFormatInfo.nDate == SheetCellAPI.getInstance().getDateFormatValue(SheetCellAPI.SheetDateFormatType.SHEET_DATE_13) )
				{
					mNumberPanelList.setSelection(TIME.BUTTON_9);
					mNumberPanelList.getLinearBtnList().get(TIME.BUTTON_9).setSelected(true);
				}
			}
			else
			{
				// The stored time index is used directly as the row position.
				mNumberPanelList.setSelection(mSheetFormatInfo.nTime);
				mNumberPanelList.getLinearBtnList().get(mSheetFormatInfo.nTime).setSelected(true);
			}
			mNumberPanelList.addHandler(mHandler, nFormatType);
		}
		else if (nFormatType == nFractionType)
		{
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_fraction);
			// The fraction list is fixed at 9 rows taken from R.array.fraction, so the check below
			// accepts nFraction values 0 to 8.
			mNumberPanelList.initializeSheetCellFormatArray( R.layout.edit_panel_common_list_sheet_fraction, 9, R.array.fraction );
			mNumberPanelList.setSelection(mSheetFormatInfo.nFraction);
			if (mSheetFormatInfo.nFraction < 9)
				mNumberPanelList.getLinearBtnList().get(mSheetFormatInfo.nFraction).setSelected(true);
			mNumberPanelList.addHandler(mHandler, nFormatType);
		}
		
		mActionBar.show();
	}

	@Override
	public void onLocaleChanged(int nLCID)
	{
		mLocaleCode = Utils.getCurrentLocaleType(getResources());
		if (mNumberPanelList != null)
			mNumberPanelList.onLocaleChanged();
	}
	
	
	@Override
	public void onActionBarEvent(int commandId)
	{
		// Maps the int code back to the enum so the switch can route it. Every action-bar command
		// applies the selection, because commandId is not inspected.
		SheetCellAPI.SheetCellFormatType nType = SheetCellAPI.getInstance().getSheetCellFormatType( nFormatType );
		
		switch ( nType )
		{
			case SHEET_FORMAT_DATE :
			{
				SheetCellAPI.getInstance().setCellDateFormat(	mNumberPanelList.getSelection(), mLocaleCode);	
			}
			break;
			case SHEET_FORMAT_TIME :
			{
				SheetCellAPI.getInstance().setCellTimeFormat(	mNumberPanelList.getSelection(), mLocaleCode);	
			}
			break;
			case SHEET_FORMAT_FRACTION :
			{
				SheetCellAPI.getInstance().setCellFractionFormat( mNumberPanelList.getSelection(), mLocaleCode);
			}
			break;
			default:
			break;
		}
		
		// Reuses the launching intent as the result and adds "type" so the caller knows which
		// format kind changed.
		Intent intent = getIntent();
		intent.putExtra("type", nFormatType);
		this.setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onDestroy() {
		
	    // Unbinds drawables across the whole view tree before super.onDestroy, but only when the
	    // title bar view is found.
	    View contentView = findViewById( R.id.actiontitlebar_layout );
	    if( null != contentView ) {
	    	Utils.unbindDrawables( contentView.getRootView() );
	    }
		super.onDestroy();
	}
}
