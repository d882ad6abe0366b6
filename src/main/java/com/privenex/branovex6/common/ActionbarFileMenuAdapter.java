/*
 * Adapts parallel lists of icon resource ids, titles and optional enabled flags into rows of a
 * menu list, reusing row views through a ViewHolder stored as each view's tag. getView fills the
 * icon and title, shows a submenu arrow only on the row whose title matches the localized Send
 * string, and applies the enabled flag when one was supplied.
 */
package com.privenex.branovex6.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

public class ActionbarFileMenuAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<Integer> mImg;
	private ArrayList<String> mStr;
	private ArrayList<Boolean> mEnable = null;
	

	public ActionbarFileMenuAdapter(Context context, ArrayList<Integer> img, ArrayList<String> str)
	{
		mContext = context;
		mImg   = img;
		mStr   = str;
	}
	
	public ActionbarFileMenuAdapter(Context context, ArrayList<Integer> img, ArrayList<String> str, ArrayList<Boolean> enable)
	{
		this(context, img, str);
		mEnable = enable;
	}
	
	@Override
	public int getCount() 
	{
		// The row count comes from mImg alone, so mStr and any mEnable list must have at least as
		// many entries, or get(position) throws.
		return mImg.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mStr.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A non-null convertView was built here earlier and already carries its ViewHolder tag, so
		// the findViewById lookups run only once per inflated row.
		View pv = convertView;
		

		ViewHolder viewHolder = null;
		
		if( pv == null )
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			pv = inflater.inflate(R.layout.actionbar_menu_listitem, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.m_layout = (LinearLayout) pv.findViewById(R.id.item);
			viewHolder.m_image  = (ImageView) pv.findViewById(R.id.menu_actionbar_image);
			viewHolder.m_subMenu  = (ImageView) pv.findViewById(R.id.callsubmenu);
			viewHolder.m_title  = (TextView) pv.findViewById( R.id.menu_actionbar_title );	
			
			pv.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();			
		}
		
		
		
		viewHolder.m_image.setImageResource(mImg.get(position).intValue());
		viewHolder.m_title.setText(mStr.get(position));
		
		// findViewById returns null when the inflated layout has no callsubmenu view, so the arrow
		// handling is skipped then.
		if(viewHolder.m_subMenu != null)
		{
			// The row's title is compared case-insensitively with the localized cm_btn_send text,
			// so a row titled "SEND" matches "Send".
			if(getItem(position).toString().equalsIgnoreCase(mContext.getString(R.string.cm_btn_send)))
			{
				// For LANRILOR_OFFICE the Send row gets no arrow.
				if(B2BConfig.COMPANY_LIST.LANRILOR_OFFICE == B2BConfig.COMPANY)
					viewHolder.m_subMenu.setVisibility(View.GONE);
				else
				{
					viewHolder.m_subMenu.setVisibility(View.VISIBLE);
					viewHolder.m_subMenu.setImageResource(R.drawable.filemenu_arrow_selector);
				}
			}
			else
			{
				// Recycled rows may come from an earlier Send row with the arrow visible, so every
				// other row must hide it explicitly.
				viewHolder.m_subMenu.setVisibility(View.GONE);
			}
		}

		// With the three-argument constructor mEnable is null and rows keep the layout's default
		// enabled state.
		if(mEnable != null)
		{
			pv.setEnabled(mEnable.get(position));
			
			if(!mEnable.get(position))
			{
				pv.setClickable(false);
			}
				
		}
		return pv;
	}
	
	public class ViewHolder
	{
		public LinearLayout m_layout;
		public ImageView m_image;
		public ImageView m_subMenu;
		public TextView m_title;

		private ViewHolder()
		{
		}
	}
}
