/*
 * Shows the function categories from the function string array and opens SheetInsertFunction for
 * the tapped one, passing the list position as its key_sortType code. The array's order must
 * therefore match the codes SheetInsertFunction.onMakeList handles: 0 for all functions, 1 for
 * recent functions, and 2 onward for single categories. When that screen returns RESULT_OK with a
 * bundle, this screen passes the bundle on as its own result and closes, so its caller gets the
 * chosen function directly.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.BaseViewListActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionTitleBar;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SheetInsertFunctionList extends BaseViewListActivity implements EvBaseE.EV_ACTIONBAR_EVENT {
	/**
	 * Request code used when starting SheetInsertFunction and checked in onActivityResult.
	 */
	private static final int REQUEST_OK = 0;
	private ArrayList<String> list = null;
	private FunctionListAdapter adapter = null;
	
	public class FunctionListAdapter extends BaseAdapter {
		private LayoutInflater m_oInflater;
		private ArrayList<String> m_oListItem = new ArrayList<String>();

		public TextView m_tvItem = null;
				
		public FunctionListAdapter(Context c, ArrayList<String> oListItem) {
			m_oInflater = LayoutInflater.from(c);
			m_oListItem = oListItem;
		}

		public int getCount() {
			return m_oListItem.size(); 
		}

		/**
		 * Returns null when the list is empty instead of indexing it.
		 */
		public Object getItem(int position) {
			if( m_oListItem.size() == 0 )
				return null;
			else
				return m_oListItem.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int nPosition, View oConvertView, ViewGroup parent) {
			View oView;
			if (oConvertView == null)
			{
				// Rows are inflated without a parent and reused whenever the list offers a
				// convertView.
				oView = m_oInflater.inflate(R.layout.sheet_list_popup, null);
			}
			else
				oView = oConvertView;

			m_tvItem = (TextView) oView.findViewById(R.id.tv_sheet_list_popup);
			
			m_tvItem.setText((String) getItem(nPosition));
			
			return oView;
		}
	}
	
	/******************************************************
     * Library Actionbar start
     ******************************************************/ 
    private void addActionBar()
    {
		mActionTitleBar = new ActionTitleBar( this, R.id.actiontitlebar_layout);
		mActionTitleBar.setTitle(R.string.dm_function);
		mActionTitleBar.show();
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results or other request codes leave this screen open.
		if (requestCode == REQUEST_OK && resultCode == RESULT_OK)
		{
			Bundle b= data.getBundleExtra(Intent.EXTRA_INTENT);
			
			if (b!=null)
			{
				String result1 = b.getString("function");
				
				Intent resultIntent = new Intent("result");
				// The same bundle is forwarded, so the functionTitle and functionDef entries
				// written by SheetInsertFunction reach the caller unchanged.
				b.putString("function", result1);

				resultIntent.putExtra(Intent.EXTRA_INTENT, b);
				setResult(RESULT_OK, resultIntent);
		 		finish();
			}
		}
	}

	@Override
	public void onLocaleChanged(int nLocaleID)
	{
		setTitle(R.string.dm_function);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_function_main_list);
        addActionBar();
		setTitle(R.string.dm_function);
		
		Resources res = getResources();
		
		String[] upList = res.getStringArray(R.array.function);
		
		int lengthU = upList.length;
		
		list = new ArrayList<String>();
		
		// Copies the resource titles in order, so a list position equals the array index.
		for (int i = 0; i < lengthU; i++)
		{
			list.add(i, upList[i]);
		}
		adapter = new FunctionListAdapter(this, list);
		setListAdapter(adapter);
	}

	@Override
	public void onDestroy()
	{
		View view = findViewById( R.id.actiontitlebar_layout );
		if( view != null )
			Utils.unbindDrawables( (View) view.getRootView() );	
		
		super.onDestroy();
	}
	
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		Intent intent = new Intent(this, SheetInsertFunction.class);
		// The position becomes the sort type code read by SheetInsertFunction.onMakeList; position
		// 1 opens the recent functions.
		intent.putExtra("key_sortType", position);
		
		startActivityForResult(intent, REQUEST_OK);
	}
	
}
