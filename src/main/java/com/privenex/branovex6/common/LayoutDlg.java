/*
 * Shows a list dialog of insert actions built from the layout_list string array and reports the
 * chosen one to a Handler. createView loads the labels and skips footnote and endnote for
 * extension type 29. It then hands them to LayoutDlgAdapter, which pairs each label with an
 * enabled flag and may drop further entries. The adapter and the dialog share the listItems list.
 * A tap is resolved by its label through getEvent and sent as a Message whose what is the event
 * type given to the constructor. The dialog registers with the fragment's configuration notifier
 * on creation and unregisters in dismiss.
 */
package com.privenex.branovex6.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.dialog.ConfigurationChangeNotifier;
import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;

public class LayoutDlg extends AlertDialog implements ConfigurationChangeObserver {
	private EvBaseViewerFragment mFragment;
	/**
	 * Labels shown in the list. createView fills it, and the adapter constructor reassigns it to
	 * the list it receives and removes entries from that same list, so dialog and adapter always
	 * see the same contents.
	 */
	private List<String> listItems;
	private Handler mHandler;
	private ListView mListView;
	/**
	 * Sent back as Message.what on selection, so the receiver can tell this dialog's result apart
	 * from other messages on the same Handler.
	 */
	public int mEventType;
	public class Holder {
		public TextView txt;

		private Holder() {}
	}
	/**
	 * Backs the ListView with the shared labels plus one enabled flag per row, and applies
	 * disabled styling when rows are inflated.
	 */
	public class LayoutDlgAdapter extends BaseAdapter {
		/**
		 * Enabled flag per row, kept index-aligned with listItems: every removal in the
		 * constructor is done on both lists at the same index.
		 */
		private ArrayList<Boolean> mData = new ArrayList<Boolean>();
		private LayoutInflater m_oInflater;

		public LayoutDlgAdapter(Context context, int eventType, List<String> layoutlist, ArrayList<Boolean> initItemEnable) {
			m_oInflater = LayoutInflater.from(context);
			listItems = layoutlist;
			// Copies one flag per label, so initItemEnable must hold at least as many entries as
			// listItems has after the footnote/endnote filtering in createView.
			for (int i = 0; i < listItems.size(); i++)
				mData.add(i, initItemEnable.get(i));

			// remove the hyperlink entry when hyperlinks are not available
			if(CMModelDefine.B.USE_HYPERLINK() == false || B2BConfig.USE_DisableHyperLinkMenu())
			{
				// Index 2 is removed before index 1, so the second removal still targets the entry
				// that was at position 1. Reversing the order would shift the list and remove the
				// wrong label.
				listItems.remove(2);
				mData.remove(2);
			}
			
			// doc type 6: drop the header/footer entry
			if(mFragment.getDocInfo().getDocType() == 6)
			{
				listItems.remove(1);
				mData.remove(1);
			}
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list instead of indexing into it.
			if( listItems.size() == 0 )
				return null;

			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public boolean getItemEnabled(int position) {
			// An empty flag list reads as disabled rather than throwing.
			if( mData.size() == 0 )
				return false;

			return mData.get(position);
		}

		public List<String> getListItems() {
			return listItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// A new row is inflated only when there is no view to recycle. In that branch the
			// text, enabled state, colours and click behaviour are applied, and the holder is
			// stored in the view's tag.
			if (convertView == null) {
				convertView = m_oInflater.inflate(R.layout.layout_item, null);
				holder = new Holder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				boolean enable = mData.get(position);
				holder.txt.setEnabled(enable);
				holder.txt.setText((String) getItem(position));
				if(CMModelDefine.B.USE_CUSTOM_DIALOG())
				{
					holder.txt.setTextColor(getContext().getResources().getColor(R.color.custom_dialog_text_color_default));
				}
				convertView.setSelected(false);
				if (!enable)
				{
					if(CMModelDefine.B.USE_CUSTOM_DIALOG())
					{
						holder.txt.setTextColor(getContext().getResources().getColor(R.color.custom_dialog_text_color_disable));
					}
					// Making a disabled row clickable lets the row view consume the tap, so the
					// ListView's OnItemClickListener is not triggered for it.
					convertView.setClickable(true);
				}
				convertView.setTag(holder);
			} else {
				// Recycled rows reuse the holder from the tag and only get their label replaced.
				holder = (Holder) convertView.getTag();
				holder.txt.setText((String) getItem(position));
			}
			return convertView;
		}
	}

	/**
	 * Builds the view right away and subscribes to configuration changes. dismiss removes the
	 * subscription.
	 */
	public LayoutDlg(EvBaseViewerFragment fragment, int event, ArrayList<Boolean> initItemEnable) {
		super(fragment.getActivity());

		mFragment = fragment;
		mEventType = event;

		createView(initItemEnable);
		if(mFragment!=null)
		{
			ConfigurationChangeNotifier notifier = mFragment.mConfigurationChangeNotifier;
			if(notifier!=null){
				notifier.registerObserver(this);
			}
		}
	}

	/**
	 * Same as the other constructor, but applies the given dialog theme.
	 */
	public LayoutDlg(EvBaseViewerFragment fragment, int theme, int event, ArrayList<Boolean> initItemEnable) {
		super(fragment.getActivity(), theme);

		mFragment = fragment;
		mEventType = event;

		createView(initItemEnable);
		if(mFragment!=null)
		{
			ConfigurationChangeNotifier notifier = mFragment.mConfigurationChangeNotifier;
			if(notifier!=null){
				notifier.registerObserver(this);
			}
		}
	}

	private void createView(ArrayList<Boolean> initItemEnable) {
		CMLog.d("LayoutDlg ", " ");

		 LayoutInflater inflater = LayoutInflater.from(getContext());
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.layout_dlg, null);
		setView(layout);
		mListView = (ListView)layout.findViewById(android.R.id.list);

		String[] layoutItems = (getContext().getResources()).getStringArray(R.array.layout_list);
		listItems = new ArrayList<String>(6);
		// Labels are compared with the resource text of footnote and endnote, so the filtering
		// follows the strings of the current locale.
		for(String item : layoutItems)
		{
			// ext type 29: footnote and endnote are not offered
			if(mFragment.getDocInfo().getDocExtType() == 29)
			{
				String footnote = mFragment.getResources().getString(R.string.dm_footnote);
				String endnote  = mFragment.getResources().getString(R.string.dm_endnote);
				if(TextUtils.equals(item, footnote) ||
				   TextUtils.equals(item, endnote))
				{
					continue;
				}
			}
			listItems.add(item);
		}
		this.setTitle(R.string.dm_etc);
		
		// In custom-dialog mode, the content background, list selector and title view are
		// replaced, and list dividers are hidden by giving them a height of 0.
		if(CMModelDefine.B.USE_CUSTOM_DIALOG())
		{
			LinearLayout view = (LinearLayout)layout.findViewById(R.id.list_view_dialog);
			view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));			
			mListView.setSelector(R.drawable.cm_dialog_list_bg_selector);
			
			mListView.setDividerHeight(0);
			
			
			
			View myTitle = (View)inflater.inflate(R.layout.dialog_custom_title, null);
			((TextView)myTitle.findViewById(R.id.myTitle)).setText(R.string.dm_etc);
			setCustomTitle(myTitle);
		}
		
		LayoutDlgAdapter layoutAdapter = new LayoutDlgAdapter(getContext(), mEventType, listItems, initItemEnable);
		mListView.setAdapter(layoutAdapter);
		// Selection sends mEventType as what and the mapped label code as arg1. The dialog then
		// dismisses itself whether or not a handler is set.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {

				CMLog.d("LayoutDlg", " , select pos : " + position);
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = mEventType;
					// Resolving by label rather than by position keeps the codes stable after
					// entries are removed. For example, with the hyperlink entry dropped, position
					// 2 shows the bookmark label and getEvent returns 3.
					msg.arg1 = getEvent(listItems.get(position));
					mHandler.sendMessage(msg);
				}
				dismiss();
			}

		});

		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	// maps a menu label to its event code, -1 if unknown
	private int getEvent(String layout)
	{
		// Each comparison reloads the string from resources, so matching uses the current locale's
		// text; any label outside these six yields -1.
		Resources res = getContext().getResources();
		
		if (TextUtils.equals(layout, res.getString(R.string.str_insert_new_page)))
			return 0;
		else if (TextUtils.equals(layout, res.getString(R.string.dm_page_header_footer)))
			return 1;
		else if (TextUtils.equals(layout, res.getString(R.string.dm_hyperlink)))
			return 2;
		else if (TextUtils.equals(layout, res.getString(R.string.dm_bookmark)))
			return 3;
		else if(TextUtils.equals(layout, res.getString(R.string.dm_footnote)))
			return 4;
		else if(TextUtils.equals(layout, res.getString(R.string.dm_endnote)))
			return 5;
		return -1;
	}
	
	/**
	 * Dismisses the dialog when attached as a button listener.
	 */
	public DialogInterface.OnClickListener mCancelClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregistering after the platform dismiss stops further configuration callbacks from
		// reaching a closed dialog.
		ConfigurationChangeNotifier notifier = mFragment.mConfigurationChangeNotifier;
		if(notifier!=null){
			notifier.removeObserver(this);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		this.setTitle(R.string.dm_etc);

		// Reloads the labels from the string array for the new configuration, overwriting each
		// shown entry with the array item at the same index, then redraws the list.
		LayoutDlgAdapter adapter  = (LayoutDlgAdapter)mListView.getAdapter();
		if( adapter != null ) {
			String[] layoutItems = (getContext().getResources()).getStringArray(R.array.layout_list);
			List<String> dataList = adapter.getListItems();
			for( int i=0; i<dataList.size(); i++ )
				dataList.set(i, layoutItems[i]);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns this so the call can be chained before show().
	 */
	public AlertDialog setEventHandler(Handler handler) {
		this.mHandler = handler;
		return this;
	}
	
	@Override
	public void show() {
		super.show();
		if(CMModelDefine.B.USE_CUSTOM_DIALOG())
		{
			// The platform title divider exists only after super.show() builds the window. It is
			// therefore looked up by its framework id name here and recoloured to match the
			// content background.
			int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDivider = findViewById(dividerId);
			titleDivider.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
		}
	}

}
