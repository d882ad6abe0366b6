/*
 * Shows a list dialog of cell or table operations picked by an integer event type and reports the
 * user's choice through a Handler. setDialog must run first: it stores the event type and handler
 * and picks the title string. inflate then loads the string array for that type, fills the list
 * through CellEventAdapter, and on a click sends a Message before dismissing. The adapter picks an
 * icon per position for each type, and for type 59 it enables or disables rows from the active
 * cell range and the table's range and style bits. onStart restyles the built dialog when
 * CMModelDefine.B.USE_CUSTOM_DIALOG() is true.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhCellDialog extends PhBaseDialog {
	
	/**
	 * Handler given to setDialog. It receives one message per item click; when it is null, a click
	 * only dismisses the dialog.
	 */
	private Handler mHandler;
	/**
	 * Event type from setDialog. It selects the title, string array, icons and the message's what.
	 * The values handled are 14, 18, 19, 50, 58 and 59.
	 */
	private int mEventType;
	
	/**
	 * Holds a row's two child views in the row's tag, so a recycled row skips findViewById.
	 */
	public class CellViewHolder {
        public TextView		txt_sheet_insertcells;      // 셀 설정 이벤트 텍스트
        public ImageView	img_sheet_insertcells;      // Insert cell, Delete cell, Clear cell

        private CellViewHolder() {}
    }
	
	/**
	 * Adapter over the label list. Its list type picks the icons and, for type 59, each row's
	 * enabled state.
	 */
	public class CellEventAdapter extends BaseAdapter{
	    
	    private LayoutInflater 		m_oInflater;
	    private int mListType;
	    /**
	     * The constructor replaces this with the list it is given, so that list is used directly.
	     */
	    private List<String> mListItem = new ArrayList<String>();
	    
	    @SuppressWarnings("unused")
		public CellEventAdapter(Context context, int Dialogtype, List<String> item){
	        m_oInflater = LayoutInflater.from(context);
	        mListType = Dialogtype;
	        mListItem = item;
	    }
	    
	    @Override
	    public int getCount() {
	    	return mListItem.size();
	    }

	    @Override
	    public Object getItem(int position) {
	    	// An empty list yields null; any other out-of-range position throws from List.get.
	    	if (mListItem.size() == 0)
	    		return null;
			return mListItem.get(position);
	    }

	    @Override
	    public long getItemId(int position) {	// position과 일치(?)
	    	return position;
	    }

	    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CellViewHolder holder;
	        View v = convertView; 
	        
	        // A row is inflated only when no recycled view is given, and its holder is stored as
	        // the tag so the else branch can reuse it.
	        if (v == null){
	            v = m_oInflater.inflate(R.layout.sheet_insertcell_item, null);
	        	holder = new CellViewHolder();
	        	
	        	holder.txt_sheet_insertcells = (TextView)v.findViewById(R.id.txt_sheet_insertcells);
	        	holder.img_sheet_insertcells = (ImageView)v.findViewById(R.id.img_sheet_insertcells);
	        	v.setTag(holder);
	        }
	        else{
	            holder = (CellViewHolder)v.getTag();
	        }
	        
	        
	        Drawable icon = null;
	        
	        // The icon depends on the pair of type and position. Positions with no case, and types
	        // with no case such as 58, leave icon null, and the image keeps whatever background it
	        // already had.
	        switch(mListType){
		        case 14 :	// 셀 삽입 리스트
		        	switch(position){
			        	case 0 :			// Shift Cell Right
			        		icon = getResources().getDrawable(R.drawable.sheet_insertcells_right_selector);
			        		break;	        		
			        	case 1 :			// Shift Cell Down
			        		icon = getResources().getDrawable(R.drawable.sheet_insertcells_down_selector);
			        		break;	        		
			        	case 2 :			// Entire row
			        		icon = getResources().getDrawable(R.drawable.sheet_insertcells_above_selector);			
			        		break;	        		
			        	case 3 :			// Entire column
			        		icon = getResources().getDrawable(R.drawable.sheet_insertcells_left_selector);			
			        		break;
		        	}
		        	break;
		        case 19 :			// 셀 삭제 리스트
		        	switch(position){
			        	case 0 :			// Shift Cell Left
			        		icon = getResources().getDrawable(R.drawable.sheet_deletecells_left_selector);
			        		break;	        		
			        	case 1 :		// Shift Cell Up
			        		icon = getResources().getDrawable(R.drawable.sheet_deletecells_up_selector);
			        		break;	        		
			        	case 2 :			// Entire row
			        		icon = getResources().getDrawable(R.drawable.sheet_deletecells_row_selector);			
			        		break;			        		
			        	case 3 :			// Entire column
			        		icon = getResources().getDrawable(R.drawable.sheet_deletecells_column_selector);			
			        		break;	
		        	}
		        	break;
		        case 18 :			// 셀 정리 리스트
		        	switch(position){
			        	case 0 :			// All
			        		icon = getResources().getDrawable(R.drawable.sheet_clearcell_all_selector);			
			        		break;	        		
			        	case 1 :			// Contends
			        		icon = getResources().getDrawable(R.drawable.sheet_clearcell_contents_selector);
			        		break;	        		
			        	case 2 :			// Formats
			        		icon = getResources().getDrawable(R.drawable.sheet_clearcell_formats_selector);			
			        		break;	        		
		        	}
		        	break;
		        case 50: // 테이블 셀 삽입 
		        	switch(position){
			    		case 0: // Left
			    			icon = getResources().getDrawable(R.drawable.ico_insertcell_left_selector);
			    			break;
			    		case 1: // above
			    			icon = getResources().getDrawable(R.drawable.ico_insertcell_above_selector);
			    			break;
			    		case 2: // right
			    			icon = getResources().getDrawable(R.drawable.ico_insertcell_right_selector);
			    			break;
			    		case 3: // below
			    			icon = getResources().getDrawable(R.drawable.ico_insertcell_below_selector);
			    			break;
		        	}
		        	break;
		        // Type 59 uses the same four icons as type 50 at the same positions.
		        case 59://테이블  
		        	switch(position){
			    		case 0:
			    			icon = getResources().getDrawable(R.drawable.ico_insertcell_left_selector);
			    			
			    			break;
			    		case 1:
			    			icon = getResources().getDrawable(R.drawable.ico_insertcell_above_selector);
			    			break;
			    		case 2:
			    			icon = getResources().getDrawable(R.drawable.ico_insertcell_right_selector);
			    			break;
			    		case 3:
			    			icon = getResources().getDrawable(R.drawable.ico_insertcell_below_selector);
			    			break;
		        	}
		        	break;
	    		default:
	    			break;
	        }
	        
			if ( icon != null )
				holder.img_sheet_insertcells.setBackground(icon);
	        
	        // The label comes from the same position as the icon, so the string array's order must
	        // match the icon order in the switch above.
	        holder.txt_sheet_insertcells.setText((String)getItem(position));
	        
	        // 표 안의 선택 위치에 따라 삽입 항목을 활성/비활성화 처리 합니다.
	        if (mListType == 59)
	        {
				// The active range and table info are read again for every row bound, so the
				// enabled states follow their values at bind time.
				SheetCellAPI.SheetCellInfo oCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
				TableAPI.TableInfo oTableInfo = TableAPI.getInstance().getTableInfo();
				// Bit 0 of nTableStyleAtt marks a header row and bit 1 a total row. For example, 3
				// sets both, and 2 sets only the total row.
				boolean hasHeaderRow = (oTableInfo.nTableStyleAtt & 1) != 0;
				boolean hasTotalRow = (oTableInfo.nTableStyleAtt & 2) != 0;
				boolean isAtBegin = oCellInfo.tActiveRange.nRow1 == oTableInfo.tableRange.nRow1;
				boolean isAtEnd = oCellInfo.tActiveRange.nRow2 == oTableInfo.tableRange.nRow2;
				// True when the selection ends one row above the table's last row. For example,
				// with table rows 1 to 10, the selection must end at row 9.
				boolean isAtTail2 =  oCellInfo.tActiveRange.nRow2 == (oTableInfo.tableRange.nRow2-1);
				boolean isColEnd = oCellInfo.tActiveRange.nCol2 == oTableInfo.tableRange.nCol2;
				
				// Branches are tested in order: header row with the selection at the first table
				// row, then any total row, then selection at the last table row, then the default.
				// In every branch, position 2 is enabled only when the selection ends at the
				// table's last column. With a header row and the selection at the top, positions 1
				// and 3 are disabled.
				if (hasHeaderRow && isAtBegin) 
				{
					switch (position)
					{
					case 0: 
						enableListItem(v, holder);
	        			break;
					case 1: 
						disableListItem(v, holder);
	        			break;
					case 2: 
						if (isColEnd) enableListItem(v, holder);
	        			else disableListItem(v, holder);
	        			break;
					case 3: 
						disableListItem(v, holder);
	        			break;
	        		}
				}
				else if (hasTotalRow)
				{
					switch (position)
					{
					case 0: 
						enableListItem(v, holder); 
						break;
					case 1: 
						enableListItem(v, holder); 
						break;
					case 2: 
						if (isColEnd) enableListItem(v, holder);
	        			else disableListItem(v, holder);
	        			break;
					case 3: 
						if (isAtTail2) enableListItem(v, holder);
	        			else disableListItem(v, holder);
	        			break;
					}
				}
				else if (isAtEnd)
				{
					switch (position)
					{
					case 0: 
						enableListItem(v, holder); 
						break;
					case 1: 
						enableListItem(v, holder); 
						break;
					case 2: 
						if (isColEnd) enableListItem(v, holder);
	        			else disableListItem(v, holder);
						 break;
					case 3: 
						enableListItem(v, holder); 
						break;
					}
				}
				else
				{
					switch (position)
					{
					case 0: enableListItem(v, holder); break;
					case 1: enableListItem(v, holder); break;
					case 2: 
						if (isColEnd) enableListItem(v, holder);
	        			else disableListItem(v, holder);
						break;
					case 3: disableListItem(v, holder); break;
					}
				}
	        }
	        
	        // This overrides the text color from the row layout only when the custom dialog flag
	        // is on.
	        if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
		        holder.txt_sheet_insertcells.setTextColor(getResources().getColor(R.color.panel_list_gray_text_color_default));
	        }

	        // Clears the selected state on every bind, so a recycled row does not keep the look it
	        // had for an earlier position.
	        v.setSelected(false);
	        
	        return v;
		}
		
	}

	
	@Override
	public AlertDialog inflate() {
		String[] items = null;
		// A type with no case here logs an error and leaves items null, which gives an empty list.
		switch ( mEventType ) {
		case 14: 
			items =  getResources().getStringArray(R.array.insertcells);
			break;
		case 50:
			items = getResources().getStringArray(R.array.insert_cells_table);
			break;
		case 19:	// 다중선택 시 테이블 셀 삭제
			items = getResources().getStringArray(R.array.delete_cell);
			break;
		case 18:	// 표(table) 셀 지우기
			items = getResources().getStringArray(R.array.clear);
			break;
		case 58: 
			items =  getResources().getStringArray(R.array.select_table_cell);
			break;
		case 59:	// 셀 삽입
			items = getResources().getStringArray(R.array.sheet_insert_table_cell);
			
			break;
		default:
			CMLog.e("PhCellDialog", "inflate error");
			break;
		}
		
		ArrayList<String> drawerItem = new ArrayList<String>();
		
		if(items != null)
			Collections.addAll(drawerItem, items);
		
		LinearLayout frame = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.cell_event_dlg, null);
        // The adapter gets the same event type, so its icons match the array loaded above.
        CellEventAdapter listAdapter = new CellEventAdapter(getActivity(), mEventType, drawerItem);
        ListView listView = (ListView) frame.findViewById(android.R.id.list); 
        listView.setAdapter(listAdapter);
        // For example, with type 19, clicking the third item sends what 19 and arg1 2. dismiss
        // runs whether or not a handler is set.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CMLog.d("CELL_EVENT", "EventType : " + mEventType + " , select pos : " + position);
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = mEventType;
                    msg.arg1 = position;
                    mHandler.sendMessage(msg);
                }
                dismiss();
            }
        });
        
		setCancelable(true);
		
		AlertDialog.Builder mBuilder = null;
		if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
			mBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
		} else {
	        mBuilder = new AlertDialog.Builder(getActivity(), CMModelDefine.I.DIALOG_THEME());
		}
		
		// The title is applied only when setDialog set a positive id. Types with no case in
		// setDialog keep whatever mTitleId already held.
		if(mTitleId > 0) {
			if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
				// With the custom dialog, the list selector and the zero divider height are
				// applied only here, when a title is present.
				listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
		        listView.setDividerHeight(0);

				View titleView = (LayoutInflater.from(getActivity())).inflate(R.layout.dialog_custom_title, null);

				mCustomTitle = (TextView)titleView.findViewById(R.id.myTitle);
				mCustomTitle.setText(mTitleId);

				mBuilder.setCustomTitle(titleView);
			} else {
	        mBuilder.setTitle(mTitleId);
			}
		}
        mBuilder.setView(frame);

		return mBuilder.create();
	}

	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... args) {
		// args[0] must be a non-null Integer and args[1] a Handler or null. Otherwise the cast or
		// unboxing throws, and fewer than two arguments throws ArrayIndexOutOfBoundsException.
		mEventType = (Integer) args[0];
		mHandler = (Handler) args[1];
		
		// Types 50 and 59 share the same title.
		switch(mEventType) {
		case 14:
			mTitleId = R.string.dm_insert_cells;
			break;
		
		case 58:
			mTitleId = R.string.cm_btn_select;
			break;
		case 59:
			mTitleId = R.string.dm_insert;
			break;
		case 19:	// 다중선택 시 테이블 셀 삭제
			mTitleId = R.string.dm_delete_cells;
			break;
		case 18:	// 표(table) 셀 지우기
			mTitleId = R.string.dm_clear;
			break;
		case 50:
			mTitleId = R.string.dm_insert;
			break;
		default:
			break;
		}
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		// The restyling below looks up the dialog's views after super.onStart has run.
		super.onStart();
		if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
			// This dimension is read as a pixel size and applied with COMPLEX_UNIT_PX, so it is
			// not scaled a second time.
			float titleDividerMargin = mDialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
			mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDividerMargin);
			mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDividerMargin);
			mDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDividerMargin);

			// Framework ids are resolved by name at runtime. getIdentifier returns 0 for an
			// unknown name and findViewById then gives null, which is why each view is checked.
			int titleDividerId = mDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDivider  = mDialog.findViewById(titleDividerId);
			if (titleDivider != null)
				titleDivider.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));

			int contentPanelId = mDialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
			View contentPanel  = mDialog.findViewById(contentPanelId);
			int scrollViewId = mDialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
			View scrollView  = mDialog.findViewById(scrollViewId);
			// The scroll area gets the content background, and its minimum height is copied from
			// the content panel when that panel is found.
			if (scrollView != null)
			{
				scrollView.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
				if (contentPanel != null)
					scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
			}

			int customPanelId = mDialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
			View customPanel  = mDialog.findViewById(customPanelId);
			int customId = mDialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
			View custom  = mDialog.findViewById(customId);
			// The custom view area is treated the same way, taking its minimum height from
			// customPanel.
			if (custom != null) {
				custom.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
				if (customPanel != null)
					custom.setMinimumHeight(customPanel.getMinimumHeight());
			}
		}
	}

	/**
	* @brief  시트 > 표(table) 선택 off
	* @remark 표(table)의 셀 선택 기능 off 비활성화 
	*/
	private boolean disableListItem(View v, CellViewHolder holder)
	{
		// The row and both of its child views are marked disabled, so their enabled-state styling
		// changes together. Always returns true.
		v.setEnabled(false);
		v.setClickable(true);
		holder.img_sheet_insertcells.setEnabled(false);
		holder.txt_sheet_insertcells.setEnabled(false);

		return true;
	}

	/**
	* @brief  시트 > 표(table) 선택 on
	* @remark 표(table)의 셀 선택 기능 on 활성화 
	*/
	private boolean enableListItem(View v, CellViewHolder holder)
	{
		// Reverses disableListItem for the row and both child views. Always returns true.
		v.setEnabled(true);
		v.setClickable(false);
		holder.img_sheet_insertcells.setEnabled(true);
		holder.txt_sheet_insertcells.setEnabled(true);

		return true;
	}
}
