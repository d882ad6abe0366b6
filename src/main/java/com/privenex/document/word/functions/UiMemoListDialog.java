/*
 * Shows a titled list dialog of memo delete choices whose row labels come from the caller, and
 * runs the matching MemoAPI delete when a row is tapped. The constructor stores the fragment, its
 * activity, the title and the labels, then builds the view. It registers the dialog as a
 * configuration observer when the fragment has a notifier, and dismiss removes it again. The click
 * handler compares the tapped label, ignoring case, with localized memo strings to choose the
 * delete call, then always dismisses. MemoListAdapter shows each label in a row view that is
 * reused through a Holder kept in the view's tag.
 */
package com.privenex.document.word.functions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UiMemoListDialog extends AlertDialog implements ConfigurationChangeObserver {
	
	/**
	 * The fragment's activity, used to resolve the memo strings that tapped labels are compared
	 * against and for the tablet check in getView.
	 */
	private Context mContext = null;

	/**
	 * Row labels; a label triggers a delete only if it equals one of the memo_delete strings
	 * ignoring case, otherwise a tap just closes the dialog.
	 */
	private String[] mItems = null;
	private int mTitleId = 0;
	private EvBaseViewerFragment mFragment;
	
	/**
	 * The fragment must be attached, because its activity is passed to the dialog and used as the
	 * context.
	 */
	public UiMemoListDialog(EvBaseViewerFragment fragment, int titleId, String[] items ) {
		super(fragment.getActivity());
		
		mFragment = fragment;
		mContext = fragment.getActivity();
		mTitleId = titleId;
		mItems = items;
		
		// Must run after mItems and mTitleId are assigned, since createView reads both.
		createView();
		
		// Paired with removeObserver in dismiss.
		if( fragment.mConfigurationChangeNotifier != null )
			fragment.mConfigurationChangeNotifier.registerObserver(this);
		
		
	}
	
	private void createView() {
		CMLog.d("UiTraceListDialog ", " ");
		
		// Inflated with no parent; the layout must contain a ListView with the id
		// android.R.id.list.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_dlg, null);
		this.setView(layout);
		
		ListView listView = (ListView) layout.findViewById(android.R.id.list);
		
		if( CMModelDefine.B.USE_FRAGMENT() )
		{
			listView.setBackgroundColor(Color.WHITE);
		}
		
		// Collections.addAll throws NullPointerException if mItems is null.
		ArrayList<String> list = new ArrayList<String>();
		Collections.addAll(list, mItems);
		
		this.setTitle(mTitleId);
		
		MemoListAdapter adapter = new MemoListAdapter(getContext(), list);	
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					CMLog.d("UiTraceListDialog", " , select pos : " + position);
				
					// The action is chosen by the displayed text, not by position, so the caller
					// may order or omit labels freely.
					String sTypeName = (String)parent.getItemAtPosition(position);
					if(sTypeName.equalsIgnoreCase(mContext.getString(R.string.memo_delete_current))){
						MemoAPI.getInstance().deleteMemo();
					}else if(sTypeName.equalsIgnoreCase(mContext.getString(R.string.memo_delete_all))){
						MemoAPI.getInstance().deleteAllMemo();
					}else if(sTypeName.equalsIgnoreCase(mContext.getString(R.string.memo_delete_current))){
						MemoAPI.getInstance().deleteMemo();
					}else if(sTypeName.equalsIgnoreCase(mContext.getString(R.string.memo_delete_current_slide))){
						MemoAPI.getInstance().deleteCurrentSlideMemo();
					}else if(sTypeName.equalsIgnoreCase(mContext.getString(R.string.memo_delete_all))){
						MemoAPI.getInstance().deleteAllMemo();
					}
				// Reached whether or not a label matched; dismiss also unregisters the observer.
				UiMemoListDialog.this.dismiss();
				}
		 	});
		
		// Lets the back key and a touch outside the dialog close it.
		setCancelable(true);
        setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Caches a row's TextView so a reused row view is rebound without another findViewById.
	 */
	public class Holder {
		public TextView txt;

		private Holder() {}
	}
	
	public class MemoListAdapter extends BaseAdapter {
		private List<String> mListItem;
		private LayoutInflater m_oInflater;
		
		public MemoListAdapter(Context context, List<String> items) {
			super();
			mListItem = new ArrayList<String>();
			m_oInflater = LayoutInflater.from(context);
			// The adapter keeps the caller's list itself, so getListItems returns that same list.
			mListItem = items;
			for(int i=0; i < items.size(); i++)
	        {
	            
	        }
			
		}

		public int getCount() {
			return mListItem.size();
		}

		/**
		 * Returns null for an empty list; an out-of-range position on a non-empty list throws from
		 * List.get.
		 */
		public Object getItem(int position) {
			if (mListItem.size() == 0)
				return null;
			return mListItem.get(position);
		}
		
		public List<String> getListItems() {
			 return mListItem;
			}
		
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated only when convertView is null; otherwise its Holder is read from
		 * the tag and only the text is replaced.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
					
				convertView = m_oInflater.inflate(R.layout.layout_item, null);
				Holder holder = new Holder();
				 holder.txt = (TextView) convertView.findViewById(R.id.txt);
				 holder.txt.setText((String)getItem(position));
			           
				 // On tablets the row text is drawn in white.
				 if( Utils.isTablet(mContext) )
					 holder.txt.setTextColor(Color.WHITE);
		         
				convertView.setTag(holder);
			}else{
				Holder holder = (Holder)convertView.getTag();
				 holder.txt.setText((String)getItem(position));
			}
			return convertView;
		}
		
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		if( mFragment.mConfigurationChangeNotifier != null )
			mFragment.mConfigurationChangeNotifier.removeObserver(this);
	}

	/**
	 * The dialog is registered as an observer but takes no action on a configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		
	}
	
	 /**
	  * A click listener that closes this dialog, for use as a button handler.
	  */
	 public DialogInterface.OnClickListener mCancelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismiss();
        }
    };
}
