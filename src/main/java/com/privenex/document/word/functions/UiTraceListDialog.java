/*
 * Shows a titled list dialog of revision accept and reject choices and applies the chosen one
 * through TraceAPI.setRevisionState. The constructor stores the fragment, its activity, the title
 * and the labels, builds the view, and registers the dialog as a configuration observer when the
 * fragment has a notifier; dismiss removes it. A tapped label is compared, ignoring case, with
 * localized trace strings: the single-change choices accept or reject the current change and move
 * to the next, and the all-change choices apply to every change with no movement. The dialog
 * always dismisses after a tap. TraceListAdapter shows the labels in rows that are reused through
 * a Holder kept in the view's tag.
 */
package com.privenex.document.word.functions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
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
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UiTraceListDialog extends AlertDialog implements ConfigurationChangeObserver {

	/**
	 * The fragment's activity, used to resolve the trace strings that tapped labels are compared
	 * against.
	 */
	public Context mContext = null;

	/**
	 * Row labels; only labels equal to one of the word_trace strings, ignoring case, change
	 * revision state.
	 */
	public String[] mItems = null;
	public int mTitleId = 0;
	public ListView mListView = null;
	private EvBaseViewerFragment mFragment;
	
	/**
	 * The fragment must be attached, because its activity becomes the dialog's context.
	 */
	public UiTraceListDialog(EvBaseViewerFragment fragment, int titleId, String[] items ) {
		super( fragment.getActivity() );
		
		mFragment = fragment;
		mContext = fragment.getActivity();
		mTitleId = titleId;
		mItems = items;
		
		// Must follow the field assignments, since createView reads mItems and mTitleId.
		createView();
		
		if( fragment.mConfigurationChangeNotifier != null )
			fragment.mConfigurationChangeNotifier.registerObserver(this);
		
	}
	
	private void createView() {
		CMLog.d("UiTraceListDialog ", " ");
		
		// Inflated with no parent; the layout must contain a ListView with the id
		// android.R.id.list.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_dlg, null);
		this.setView(layout);
		
		mListView = (ListView) layout.findViewById(android.R.id.list);
		
		// Collections.addAll throws NullPointerException if mItems is null.
		ArrayList<String> list = new ArrayList<String>();
		Collections.addAll(list, mItems);
		
		this.setTitle(mTitleId);
		
		TraceListAdapter adapter = new TraceListAdapter(getContext(), list);	
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					CMLog.d("UiTraceListDialog", " , select pos : " + position);
				
					// Matching by text rather than position means the caller's label order does
					// not matter.
					String sTypeName = (String)parent.getItemAtPosition(position);
					if(sTypeName.equalsIgnoreCase(mContext.getString(R.string.word_trace_current_apply))){
						// Accepts the current change and moves to the next one.
						TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.ACCEPT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
					}else if(sTypeName.equalsIgnoreCase(mContext.getString(R.string.word_trace_all_apply))){
						// Accepts all changes; MOVE_TYPE.NONE means no movement follows.
						TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
					}else if(sTypeName.equalsIgnoreCase(mContext.getString(R.string.word_trace_current_cancle))){
						TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.REJECT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
					}else if(sTypeName.equalsIgnoreCase(mContext.getString(R.string.word_trace_all_cancle))){
						TraceAPI.getInstance().setRevisionState(TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
					}
					
					// Runs whether or not a label matched, and also unregisters the observer.
					UiTraceListDialog.this.dismiss();
				}
		 	});
		
		setCancelable(true);
       setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Caches a row's TextView so a reused row view is rebound without another lookup.
	 */
	public class Holder {
		public TextView txt;

		private Holder() {}
	}
	
	public class TraceListAdapter extends BaseAdapter {
		private List<String> mListItem;
		private LayoutInflater m_oInflater;
		
		public TraceListAdapter(Context context, List<String> items) {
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
		 * Returns null for an empty list; an out-of-range position otherwise throws from List.get.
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
		 * Inflates and tags a new row only when convertView is null; a reused row just gets new
		 * text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
					
				convertView = m_oInflater.inflate(R.layout.layout_item, null);
				Holder holder = new Holder();
				 holder.txt = (TextView) convertView.findViewById(R.id.txt);
				 holder.txt.setText((String)getItem(position));
			           
				convertView.setTag(holder);
			}else{
				Holder holder = (Holder)convertView.getTag();
				 holder.txt.setText((String)getItem(position));
			}
			return convertView;
		}
	}
	
	/**
	 * Calls the platform dismiss, then removes the observer if the fragment has a notifier.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		
		if( mFragment.mConfigurationChangeNotifier != null )
			mFragment.mConfigurationChangeNotifier.removeObserver(this);
	}

	/**
	 * Registered as an observer but takes no action on a configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}
}
