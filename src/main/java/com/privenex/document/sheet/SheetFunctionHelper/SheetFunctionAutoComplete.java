/*
 * Shows a pop-up list of spreadsheet function names that match what the user is typing in a cell,
 * and inserts the chosen name into the cell. The constructor loads two parallel string arrays,
 * names and formats, which share the same index. It then builds the pop-up and adds it, hidden, to
 * the editor's document layout. updateView filters the shared item list by prefix, refreshes the
 * adapter and places the pop-up below the cell. A click or an Enter key then builds the formula
 * text, passes it to the fragment's insertFunction and hides the pop-up.
 */
package com.privenex.document.sheet.SheetFunctionHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.branovex6.R;

import e.b.i0;

import java.util.ArrayList;

public class SheetFunctionAutoComplete implements AdapterView.OnItemClickListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
	
	/**
	 * Each row shows the item's format string, not its name, in the functionFormat text view of
	 * the row layout.
	 */
	public class FunctionListAdapter extends ArrayAdapter<FunctionListItem> {
		private ArrayList<FunctionListItem> mItems;
		private int mItemLayoutId;
		
		public FunctionListAdapter(Context context, int textViewResourceId, ArrayList<FunctionListItem> items) {
			super(context, textViewResourceId, items);
	        this.mItems = items;
	        this.mItemLayoutId = textViewResourceId;
	    }
		
	    @Override
	    public @i0 View getView( int position, View convertView, @i0 ViewGroup parent ) {
	    	 // A recycled row is reused when the list supplies one, and a new row is inflated only
	    	 // when convertView is null.
	    	 View v = convertView;
	        if ( v == null ) {
	            v = View.inflate(mActivity, mItemLayoutId, null);
	        }
	        TextView textview_function_format = (TextView)v.findViewById(R.id.functionFormat);
	        textview_function_format.setText(mItems.get(position).getFunctionFormat());
	        
	        return v;
	    }
	}
	
	private Activity mActivity;
	private SheetEditorFragment mSheetEditorFragment;
	private View mAutoCompleteView;
	private RelativeLayout mParentView;
	private ListView mFunctionListView;
	private FunctionListAdapter mFunctionListAdapter;
	/**
	 * This is the same list instance the adapter was built on, so updateView edits it in place and
	 * then only needs notifyDataSetChanged.
	 */
	private ArrayList<FunctionListItem> mFunctionListItems;
	private String[] mArrFuncName;
	private String[] mArrFuncFormat;
	/**
	 * Holds the index of the keyboard-highlighted row, or -1 when nothing is selected; onKey reads
	 * it for Enter and Up.
	 */
	private int m_nFocusedPosition = -1;	
	
	public SheetFunctionAutoComplete(SheetEditorFragment fragment) {
		mSheetEditorFragment = fragment;
		mActivity = fragment.getActivity();		
		mArrFuncName = mSheetEditorFragment.getResources().getStringArray(R.array.all);	
		mArrFuncFormat = mSheetEditorFragment.getResources().getStringArray(R.array.sub_all);
		// This list must exist before createView runs, because the adapter is constructed around
		// it.
		mFunctionListItems = new ArrayList<SheetFunctionAutoComplete.FunctionListItem>();
		createView();
	}
	
	private void createView() {
		mAutoCompleteView = View.inflate(mActivity, R.layout.popover_function_auto_complete, null);	
		mFunctionListView = (ListView)mAutoCompleteView.findViewById(R.id.function_list);
		mFunctionListAdapter = new FunctionListAdapter(mActivity, R.layout.listitem_function_auto_complete, mFunctionListItems);
		mFunctionListView.setAdapter(mFunctionListAdapter);
		mFunctionListView.setOnItemClickListener(this);
		
		// The pop-up becomes a child of this RelativeLayout, so it is positioned later through the
		// leftMargin and topMargin of its layout params.
		mParentView = (RelativeLayout)mSheetEditorFragment.findViewById(R.id.docViewLayout);
		RelativeLayout.LayoutParams auotoCompleteLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		mParentView.addView(mAutoCompleteView, auotoCompleteLayoutParams);
		
		hide();
	}
	
	public void hide() {
		if(mAutoCompleteView == null)
			return;		
		if(isVisible())
			mAutoCompleteView.setVisibility(View.GONE);
	}
	
	public boolean isVisible() {
		if(mAutoCompleteView == null)
			return false;		
		if(mAutoCompleteView.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		String strCellText = mSheetEditorFragment.getCellText();		
		String chosenFunction;
		// When the cell has text, subStringRemoveLastWord is applied to it and the chosen name
		// plus empty parentheses is appended. An empty cell instead starts a new formula, so
		// choosing SUM gives "=SUM()".
		if(strCellText != null && strCellText.length() > 0) {
			chosenFunction = SheetFunctionHelperController.subStringRemoveLastWord(strCellText);
			chosenFunction += mFunctionListItems.get(position).getFunctionName() + "()";
		} else {
			chosenFunction = "=" + mFunctionListItems.get(position).getFunctionName() + "()";
		}
		mSheetEditorFragment.insertFunction(chosenFunction);
		hide();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		m_nFocusedPosition = position;		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {			
		m_nFocusedPosition = -1;
	}
	
	public void show() {
		if(mAutoCompleteView == null)
			return;
		
		// An empty match list keeps the pop-up hidden.
		if(mFunctionListItems.size() > 0)
			mAutoCompleteView.setVisibility(View.VISIBLE);
	}
	
	public void updateRect( Rect rcCell ) {
		// Anchors the pop-up's top-left corner at the cell's bottom-left corner.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mAutoCompleteView.getLayoutParams();
		lp.leftMargin = rcCell.left;
		lp.topMargin = rcCell.bottom;
		mAutoCompleteView.setLayoutParams(lp);
	}
	
	public void updateView( String strCellText, Rect rcCell ) {		
		if(mFunctionListItems == null)
			return;
		
		mFunctionListItems.clear();
		
		// The leading '=' is dropped so that only the typed name is matched; for "=su" the prefix
		// is "su".
		if(strCellText.startsWith("="))
			strCellText = strCellText.substring(1);
		
		if(strCellText.equals(""))
			mFunctionListItems.clear();
		else {
			for(int i = 0; i < mArrFuncName.length; ++i) {
				// The match is a case-insensitive prefix test. The same index pulls the format
				// from the parallel array, so both arrays must keep the same order and length.
				if(mArrFuncName[i].toLowerCase().startsWith(strCellText.toLowerCase())) {
					mFunctionListItems.add(new FunctionListItem(mArrFuncName[i], mArrFuncFormat[i]));
				}
			}
		}
		
		if(mFunctionListAdapter != null)
			mFunctionListAdapter.notifyDataSetChanged();
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mAutoCompleteView.getLayoutParams();
		lp.leftMargin = rcCell.left;
		lp.topMargin = rcCell.bottom;
		mAutoCompleteView.setLayoutParams(lp);
		
		// No matches hide the pop-up, and any match shows it.
		if(mFunctionListItems.size() == 0)
			hide();
		else
			show();
	}
	
	public class FunctionListItem{
		private String mFunctionName;
		private String mFunctionFormat;
		
		public FunctionListItem(String strFunctionName, String strFunctionFormat) {
			mFunctionName = strFunctionName;
			mFunctionFormat = strFunctionFormat;			
		}
		
		public String getFunctionFormat() {			
			return mFunctionFormat;
		}
		
		public String getFunctionName() {			
			return mFunctionName;			
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
		    // Up on the first row hands focus back to the formula edit field through an activity
		    // message and consumes the key.
		    if( keyCode == KeyEvent.KEYCODE_DPAD_UP && m_nFocusedPosition == 0) {
		    	mSheetEditorFragment.onActivityEvent(PhBaseDefine.ActivityMsg.REQUEST_FOCUS_MAIN_FUNCTION_EDIT, 0, 0, 0, 0);
		    	return true;
		    }
			else if( keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ) {
				onItemClick(mFunctionListView, v, m_nFocusedPosition, 0);
				return true;
			}
		}
		
		return false;
	}
		

}
