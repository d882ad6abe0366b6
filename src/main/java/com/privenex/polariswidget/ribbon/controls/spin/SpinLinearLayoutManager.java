/*
 * Drives a horizontal spin RecyclerView. Scrolling can be switched off, each scroll step clears
 * the enlarged selected look from visible items, and when scrolling stops the child whose center
 * is nearest the view's center is reported. setSpinRecyclerView and setOnItemSelectedListener must
 * both be called before the first scroll, since the scroll callbacks use both without checking.
 */
package com.privenex.polariswidget.ribbon.controls.spin;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polariswidget.R;

public class SpinLinearLayoutManager extends LinearLayoutManager
{
	private boolean mIsEnabled = true;
	private RecyclerView mSpinView;
	private ItemSelectedListener mItemSelectedListener;
	
	public interface ItemSelectedListener
	{
		void onItemSelected(View view, int position);
	}
	
	public SpinLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
	{
		super(context, orientation, reverseLayout);
	}
	
	@Override
	public boolean canScrollHorizontally()
	{
		// When disabled, RecyclerView sees no horizontal scrolling, so touch drags do not move the
		// list.
		return mIsEnabled && super.canScrollHorizontally();
	}

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout pass is printed and not rethrown, so
        // the pass returns normally.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
	
	@Override
	public void onScrollStateChanged(int state)
	{
		super.onScrollStateChanged(state);
		
		if (state == RecyclerView.SCROLL_STATE_IDLE) {
			int centerX = mSpinView.getWidth() / 2;
			int specPos = -1;
			View nearestChild = null;
			// Starting at the full width means a child counts only if its center is less than a
			// width away; if none is, the listener gets null and -1. Example: width 600 gives
			// centerX 300, and a child at left 250 with width 100 has center 300, distance 0.
			int minDistance = mSpinView.getWidth();
			
			for (int i = 0; i < mSpinView.getChildCount(); i++) {
				View child = mSpinView.getChildAt(i);
				int childCenterX = this.getDecoratedLeft(child) + this.getDecoratedMeasuredWidth(child) / 2;
				int newDistance = Math.abs(childCenterX - centerX);
	
				if (newDistance < minDistance) {
					minDistance = newDistance;
					nearestChild = child;
					specPos = mSpinView.getChildLayoutPosition(child);
				}
			}
			
			mItemSelectedListener.onItemSelected(nearestChild, specPos);
		}
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state)
	{
		int scrolled = 0;
		
		if (this.getOrientation() == HORIZONTAL)
		{
			scrolled = super.scrollHorizontallyBy(dx, recycler, state);
			// Runs on every scroll step, so the selected item drops back to 18sp as soon as the
			// list moves.
			unselectedView();
		}
		
		return scrolled;
	}
	
	public void setEnabled(boolean isEnabled)
	{
		mIsEnabled = isEnabled;
	}
	
	public void setOnItemSelectedListener(ItemSelectedListener listener)
	{
		mItemSelectedListener = listener;
	}
	
	public void setSpinRecyclerView(RecyclerView spinView)
	{
		mSpinView = spinView;
	}
	
	public void unselectedView()
	{
		for (int i = 0; i < mSpinView.getChildCount(); i++) {
			View v = mSpinView.getChildAt(i);
			
			if (v.isSelected()) {
				((AppCompatTextView)v.findViewById(R.id.ribbonPanelSpinItemTextView)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				v.setSelected(false);
			}
		}
	}
}
