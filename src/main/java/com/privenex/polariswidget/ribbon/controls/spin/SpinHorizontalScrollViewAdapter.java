/*
 * Turns each string in the list into an inflated spin item of a fixed width, for
 * SpinHorizontalScrollView.setAdapter to append. The width must be set with setItemViewWidth
 * before views are created, because it is read when each view is inflated.
 */
package com.privenex.polariswidget.ribbon.controls.spin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatEditText;

import com.privenex.polariswidget.R;

import java.util.ArrayList;

public class SpinHorizontalScrollViewAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<String> mSpinList;
	/**
	 * Width in pixels for each new item's layout params; stays 0 until setItemViewWidth is called.
	 */
	private int mItemViewWidth = 0;
	
	public SpinHorizontalScrollViewAdapter(Context context, ArrayList<String> list)
	{
		mContext = context;
		mSpinList = list;
	}

	@Override
	public int getCount()
	{
		return mSpinList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mSpinList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every item reports id 0, so ids do not tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Layout params and text are applied only to a view inflated here; a passed-in view is
		// returned as it is.
		if(convertView == null) {
			convertView = (View) LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_spin_item, parent, false);
			convertView.setLayoutParams(new ViewGroup.LayoutParams(mItemViewWidth, ViewGroup.LayoutParams.FILL_PARENT));
			((AppCompatEditText)convertView).setText(mSpinList.get(position));
		}
		
		
		return convertView;
	}
	
	public void setItemViewWidth(int width)
	{
		mItemViewWidth = width;
	}
}
