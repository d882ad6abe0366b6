/*
 * Supplies the rows of the slide show settings list. The constructor builds a fixed list holding a
 * single entry, the primary display text with its icon. getView inflates a row layout or reuses a
 * recycled one through its ViewHolder tag, then fills the text and image from the item at that
 * position.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.List;

public class SlideShowSettingsAdapter extends BaseAdapter 
{
	private LayoutInflater mInflater = null;
	/**
	 * Filled only in the constructor; getCount and getItem read it and nothing changes it
	 * afterwards.
	 */
	private List<SlideShowSettingsItem> mSlideShowSettingsList = new ArrayList<SlideShowSettingsItem>();
	private Context mContext = null;
	
	public class SlideShowSettingsItem
	{
		private String mText = null;
		private Drawable mImage = null;
		
		public SlideShowSettingsItem( String text, Drawable image )
		{
			mText = text;
			mImage = image;
		}
		
		public Drawable getImage()
		{
			return mImage;
		}
		
		public String getText()
		{
			return mText;
		}
	}
	
	public SlideShowSettingsAdapter( Context context )
	{
		mInflater = LayoutInflater.from( context );
		mContext = context;
		Resources resources = context.getResources();

		mSlideShowSettingsList.add( new SlideShowSettingsItem( context.getString( R.string.dm_slideshow_primary_display ), resources.getDrawable( R.drawable.dualview_ico_settings_primary ) ) );
	}
	
	@Override
	public int getCount()
	{
		return mSlideShowSettingsList.size();
	}
	
	@Override
	public SlideShowSettingsItem getItem( int position )
	{	
		// Positions outside 0 to size-1 give null rather than an exception.
		if ( position < 0 || position >= mSlideShowSettingsList.size() )
		{
			return null;
		}
		
		return mSlideShowSettingsList.get( position );
	}
	
	@Override
	public long getItemId( int position )
	{
		// The row position doubles as its id, because the list never changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		ViewHolder holder;
		
		// A new row is inflated only when there is no recycled view; its child views are cached in
		// a ViewHolder tag so reused rows skip findViewById.
		if ( view == null )
		{
			view = mInflater.inflate( R.layout.slide_show_settings_listitem, null );
			holder = new ViewHolder();
			holder.mText = (TextView)view.findViewById( R.id.slide_show_settings_listitem_text );
			holder.mImage = (ImageView)view.findViewById( R.id.slide_show_settings_listitem_image );
			view.setTag( holder );
		}
		else
		{
			holder = (ViewHolder)view.getTag();
		}
		
		SlideShowSettingsItem item = getItem( position );
		
		holder.mText.setText( item.getText() );
		holder.mImage.setImageDrawable( item.getImage() );

		// Under the custom dialog model flag, row text uses the gray panel colour; otherwise the
		// layout's own text colour applies.
		if(CMModelDefine.B.USE_CUSTOM_DIALOG() && mContext != null )
			holder.mText.setTextColor(mContext.getResources().getColor(R.color.panel_list_gray_text_color_default));

		return view;
	}
	
	/**
	 * Static holder with no link to the adapter, stored as the row view's tag.
	 */
	public static class ViewHolder
	{
		public TextView mText = null;
		public ImageView mImage = null;
	}

}
