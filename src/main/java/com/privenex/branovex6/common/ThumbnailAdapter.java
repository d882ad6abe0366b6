/*
 * Supplies a list of Bitmaps to an AdapterView as fixed-size, center-cropped ImageViews; SetBitmap
 * appends a bitmap and GetLastBitmap returns the newest one.
 */
package com.privenex.branovex6.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.util.CMLog;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter
{
	final private String LOG_CAT = "ThumnailAdapter";

	private Context	mContext;
	private ArrayList<Bitmap> mThumbsDataList;
	public ThumbnailAdapter(Context context)
	{
		mContext = context;
		
		mThumbsDataList = new ArrayList<Bitmap>();
	}


	@Override
	public int getCount()
	{
		return mThumbsDataList.size();
	}


	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the Bitmap, the same value as getItemId.
		return position;
	}


	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public void SetBitmap( Bitmap bitmap )
	{
		mThumbsDataList.add( bitmap );
	}
	
	public Bitmap GetLastBitmap()
	{
		// Throws IndexOutOfBoundsException when no bitmap has been added.
		return mThumbsDataList.get( mThumbsDataList.size() - 1 );
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView 		imageView;
		
		// Only a fresh view gets the size and padding, 147 by 207 pixels with no density scaling;
		// a recycled view keeps them and just receives the new bitmap.
		if( convertView == null )
		{
			imageView = new ImageView( mContext );
			imageView.setLayoutParams(new AbsListView.LayoutParams(147, 207));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding( 7, 8, 7, 8 );
			
		}
		else
		{
			imageView = (ImageView) convertView;
		}
		
		CMLog.d(LOG_CAT , "imageView Position = " + position );
		imageView.setImageBitmap( mThumbsDataList.get( position ) );
		
		return imageView;
	}
}
