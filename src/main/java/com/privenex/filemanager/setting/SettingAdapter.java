/*
 * Feeds a ListView of settings rows from a list of SettingItem objects, drawing each as either a
 * section header or an item with a title, a summary and an optional checkbox. getView reads
 * current values from RuntimeConfig preferences to fill in summaries and check states for certain
 * item ids. A checkbox click is passed to the supplied Handler as an empty message whose what
 * value is the item id, which leaves the actual change to the handler's owner. setList replaces
 * the backing list, and the adapter does not notify observers itself.
 */
package com.privenex.filemanager.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
	
	private LayoutInflater m_oInflater;
	private ArrayList<SettingItem> m_oItemList = new ArrayList<SettingItem>();
	
	private ColorStateList colorTitle = null;
	private ColorStateList colorSummary = null;
	private Context m_oContext;
	private Handler m_oHandler;
	
	public SettingAdapter(Context context, Handler handler)
	{
		m_oInflater = (LayoutInflater.from(context));
		m_oItemList = new ArrayList<SettingItem>();
		// Without a context the two color lists stay null.
		if ( context != null )
		{
			colorTitle = context.getResources().getColorStateList(R.color.cm_list_item_name);
			colorSummary = context.getResources().getColorStateList(R.color.cm_list_item_info);
		}
		m_oContext = context;
		m_oHandler = handler;
	}
	
	@Override
	public int getCount() {
		
		if(m_oItemList == null || m_oItemList.isEmpty())
			return 0;
		
		return m_oItemList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// A position at or past the end yields null rather than an exception.
		if(m_oItemList == null || m_oItemList.isEmpty() || m_oItemList.size() <= position)
			return null;
		
		return m_oItemList.get(position);
	}

	/**
	 * Searches linearly by m_nId, not by position, and returns the first match or null.
	 */
	public SettingItem getItemById(int id) {
		
		if(m_oItemList == null || m_oItemList.isEmpty())
			return null;
		
		for( int i=0; i<m_oItemList.size(); ++i )
		{
			SettingItem item = m_oItemList.get(i);
			
			if( item.m_nId == id )
				return item;
		}
		
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// A new row is inflated and its child views are cached in a ViewHolder stored as the
		// view's tag; a recycled row reuses that holder.
		if(convertView == null)
		{
			convertView = m_oInflater.inflate(R.layout.cm_settings_item, null);
			holder = new ViewHolder();
			holder.m_title = (TextView)convertView.findViewById(R.id.cm_btn_sign_up);
			holder.m_itemTitle = (TextView)convertView.findViewById(R.id.settings_item_title);
			holder.m_itemSummary = (TextView)convertView.findViewById(R.id.settings_item_sub_title);
			holder.m_checkBox = (CheckBox)convertView.findViewById(R.id.settings_item_selected);
			
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		
		final SettingItem setting = m_oItemList.get(position);
		
		// A header row shows only the header text and is made non-clickable, with all other child
		// views hidden.
		if ( setting.m_IsTitle )
		{
			holder.m_title.setVisibility(View.VISIBLE);
			holder.m_title.setText( setting.m_nTitleId );
			holder.m_itemTitle.setVisibility(View.GONE);
			holder.m_itemSummary.setVisibility(View.GONE);
			holder.m_checkBox.setVisibility(View.GONE);
			convertView.setClickable(false);
		}
		else
		{
			holder.m_title.setVisibility(View.GONE);
			holder.m_itemTitle.setVisibility(View.VISIBLE);
			holder.m_itemSummary.setVisibility(View.VISIBLE);
			holder.m_checkBox.setVisibility(View.VISIBLE);

			holder.m_itemTitle.setTextColor(colorTitle);
			holder.m_itemSummary.setTextColor(colorSummary);
			final RuntimeConfig config = RuntimeConfig.getInstance();
			
			holder.m_itemTitle.setText(setting.m_nTitleId);
			if ( setting.m_nSummary > 0 )
				holder.m_itemSummary.setText(setting.m_nSummary);
			
			switch ( setting.m_nId ) 
			{
				// Preference 11 defaults to 1, so an unset value shows the 2007 summary and only a
				// stored 0 shows the 2003 one.
				case 0:
					// default save format
					if ( config.getIntPreference(m_oContext, 11, 1) == 0 )
						holder.m_itemSummary.setText( R.string.cm_setting_default_format_2003 );
					else
						holder.m_itemSummary.setText( R.string.cm_setting_default_format_2007 );
					break;
				case 21:
					// version info
					StringBuilder str = new StringBuilder();
					str.append( "Version " );
					str.append( Utils.getVersionName(m_oContext) );
					// A fixed revision suffix is appended only when B2BConfig reports that build
					// flag.
					if ( B2BConfig.isBlackBerryApp() == true )
						str.append( " (rev.51655_3.4.1.78)" );
					
					holder.m_itemSummary.setText( str.toString() );
					break;
				case 4:
					if ( setting.m_bIsEnable )
					{
						if ( RecentFileManager.getInstance().isEmpty(m_oContext) == false )
							setting.m_bIsEnable = true;
					}
					break;
				default:
					break;
			}
			
			// The enabled state drives the title, the summary, the checkbox and the row itself
			// together.
			holder.m_itemTitle.setEnabled(setting.m_bIsEnable);
			holder.m_itemSummary.setEnabled(setting.m_bIsEnable);
			holder.m_checkBox.setEnabled(setting.m_bIsEnable);
			convertView.setEnabled(setting.m_bIsEnable);
			holder.m_checkBox.setVisibility(setting.m_nCheckShow);
			
			if ( setting.m_nCheckShow == View.VISIBLE )
			{
				holder.m_checkBox.setButtonDrawable( m_oContext.getResources().getDrawable(R.drawable.btn_check) );
				final ViewHolder finalHolder = holder;
				holder.m_checkBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The item id becomes the message's what value, so the handler's owner
						// decides how to apply the change; with no handler nothing is sent.
						if ( m_oHandler != null )
							m_oHandler.sendEmptyMessage( (int)setting.m_nId );
						
						if ( setting.m_nId == 11 )
						{
							final boolean bLockMode = config.getBooleanPreference(m_oContext, 18, false);
							
							if (bLockMode)
								finalHolder.m_checkBox.setChecked(!bLockMode);
							else
								finalHolder.m_checkBox.setChecked(bLockMode);
						}
					}
				});
				
				// The check state is read again from preferences on every bind, with per-id
				// defaults: id 1 false, id 2 true and id 8 from B2BConfig.useAutoRecovery(); an id
				// with no case stays unchecked.
				boolean bCheck = false;
				switch ( (int)setting.m_nId ) 
				{
					case 1:
						bCheck = config.getBooleanPreference(m_oContext, 12, false);
						break;
					case 2:
						bCheck = config.getBooleanPreference(m_oContext, 13, true);
						break;
					case 8:
						bCheck = config.getBooleanPreference(m_oContext, 16, B2BConfig.useAutoRecovery());
						break;
					case 11:
						bCheck = config.getBooleanPreference(m_oContext, 18, false);
					default:
						break;
				}
				holder.m_checkBox.setChecked(bCheck);
			}
		}
		
		// A spec of 0 is MeasureSpec.UNSPECIFIED, so the row is measured at its natural size
		// before it is returned.
		convertView.measure(0, 0);
		return convertView;
	}
	
	/**
	 * Stores the given list itself, not a copy, and puts an empty list in place of null so the
	 * other methods never see null.
	 */
	public void setList( ArrayList<SettingItem> list )
	{
		m_oItemList = list;
		if ( m_oItemList == null )
			m_oItemList = new ArrayList<SettingItem>();
	}

	/**
	 * An inner class with a private constructor, so only this adapter creates holders.
	 */
	public class ViewHolder
	{
		public TextView m_title;
		public TextView m_itemTitle;
		public TextView m_itemSummary;
		public CheckBox m_checkBox;

		private ViewHolder() {}
	}
}
