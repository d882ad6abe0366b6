/*
 * Adds one view per adapter item to the scroll view's first child, which must be a ViewGroup, and
 * scrolls smoothly to a chosen item. setAdapter needs that child to exist already. setCenter reads
 * the item's laid-out position, so it only gives a useful target once layout has run.
 */
package com.privenex.polariswidget.ribbon.controls.spin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class SpinHorizontalScrollView extends HorizontalScrollView
{
	Context mContext;
	
	int mPrevIndex = 0;
	
	public SpinHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		setSmoothScrollingEnabled(true);
	}
	
	public SpinHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
	}
	

	public void setAdapter(SpinHorizontalScrollViewAdapter adapter)
	{
		ViewGroup parent = (ViewGroup)this.getChildAt(0);
		
		// Each item is created with no recycled view and appended, so a second call adds a second
		// full set after the first.
		for(int i=0; i<adapter.getCount(); i++)
			parent.addView( adapter.getView(i, null, parent) );
	}
	
	public void setCenter(int index)
	{
		final ViewGroup parent = (ViewGroup)this.getChildAt(0);
		View prev = parent.getChildAt(index);
		
		this.smoothScrollTo(prev.getLeft() - (prev.getWidth()/2) + (prev.getWidth()/2), 0);
		
		// Only stored; nothing in this class reads it back.
		mPrevIndex = index;

	}
}
