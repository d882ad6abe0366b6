/*
 * Binds the spin strings into fixed-width items where one selected position is drawn larger, and
 * reports taps and typed values as a target position through ItemMoveListener. The selected
 * position starts at -1, so nothing is highlighted until selectPosition is called. selectPosition,
 * setEnabled, setItemViewWidth and setSpinList only store values, and visible items show the
 * change only when they are bound again.
 */
package com.privenex.polariswidget.ribbon.controls.spin;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.utils.Utils;

import java.util.ArrayList;

public class SpinRecyclerViewAdapter extends RecyclerView.Adapter<SpinRecyclerViewAdapter.SpinRecyclerViewHolder>
{
	private Context mContext = null;
	private ArrayList<String> mSpinList = null;
	private ItemMoveListener mListener = null;
	private int mItemViewWidth = 0;
	private int mSelectedPosition = 0;
	private boolean mIsEnabled = true;

	public interface ItemMoveListener
	{
		void onItemMove(int position, boolean isInput);
	}
	
	public SpinRecyclerViewAdapter(Context context, ArrayList<String> list, int itemViewWidth)
	{
		mContext = context;
		mSpinList = list;
		mItemViewWidth = itemViewWidth;
		mSelectedPosition = -1;
	}
	
	@Override
	@NonNull
	public SpinRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_spin_item, parent, false);
		
		SpinRecyclerViewHolder holder = new SpinRecyclerViewHolder(view);
		
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull SpinRecyclerViewHolder holder, int position)
	{
		// Params are replaced only when the wanted width differs from the measured one; a freshly
		// inflated view has not been measured and reports 0, so it gets them unless the width is
		// 0.
		if (mItemViewWidth != holder.mSpinItemFrame.getMeasuredWidth()) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mItemViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.mSpinItemFrame.setLayoutParams(params);
		}
		
		holder.mSpinItemFrame.setEnabled(mIsEnabled);
		holder.mSpinItemFrame.setClickable(mIsEnabled);
		// Selected state and the 21sp versus 18sp text size both follow mSelectedPosition; 18sp
		// matches the size SpinLinearLayoutManager restores on scroll.
		holder.mSpinItemFrame.setSelected((mSelectedPosition == position) ? true : false);
		holder.mSpinItemTextView.setEnabled(mIsEnabled);
		holder.mSpinItemTextView.setClickable(mIsEnabled);
		holder.mSpinItemTextView.setText(mSpinList.get(position));
		holder.mSpinItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (mSelectedPosition == position) ? 21 : 18);
		holder.mSpinItemTextView.setTextColor(mContext.getColorStateList(R.color.ribbon_spin_text_color_selector));
	}
	
	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}
	
	@Override
	public int getItemCount()
	{
		return mSpinList.size();
	}
	
	public int getSelectedPosition()
	{
		return mSelectedPosition;
	}
	
	public void selectPosition(int position)
	{
		mSelectedPosition = position;
	}
	
	public void setEnabled(boolean isEnabled)
	{
		mIsEnabled = isEnabled;
	}
	
	public void setItemViewWidth(int width)
	{
		mItemViewWidth = width;
	}
	
	public void setOnItemMoveListener(ItemMoveListener l)
	{
		mListener = l;
	}
	
	public void setSpinList(ArrayList<String> list)
	{
		mSpinList = list;
	}

	public class SpinRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener
	{
		FrameLayout mSpinItemFrame;
		AppCompatTextView mSpinItemTextView;
		AppCompatEditText mSpinItemEditText;
		
		public SpinRecyclerViewHolder(@NonNull View itemView)
		{
			super(itemView);
			
			mSpinItemFrame = (FrameLayout)itemView;
			
			mSpinItemTextView = (AppCompatTextView)itemView.findViewById(R.id.ribbonPanelSpinItemTextView);
			mSpinItemTextView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			// The position comes from comparing the shown text with the list entries, not from the
			// holder's adapter position.
			mListener.onItemMove(mSpinList.indexOf(mSpinItemTextView.getText()), false);
		}
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			boolean isHandled = false;

			if (actionId == EditorInfo.IME_ACTION_DONE) {
				String inputString = v.getText().toString();

				double currentValue = Utils.getDoubleValue(inputString);
				
				// A minDiff of -1 marks that no distance has been recorded yet.
				double minDiff = -1d;
				// With an empty list the loop never runs and position 0 is reported.
				int specPosition = 0;

				// Walk the list until the distance to the entered value stops shrinking
				for( int i = 0 ; i < mSpinList.size() ; i++ ) {	
					double value = Math.min(
								Math.abs(currentValue - Utils.getDoubleValue(mSpinList.get(i))),
								Math.abs(currentValue - Utils.getDoubleValue(mSpinList.get(i+1)))
								);
					
					// Each step takes the smaller distance to entry i or i+1. Example: list 8, 10,
					// 12, 14 and input 9: i=0 gives min(1, 1)=1, i=1 gives min(1, 3)=1, which is
					// not smaller, so position 1 is chosen.
					if( minDiff != -1 && !(value < minDiff) ) {
						specPosition = i;
						break;
					}

					minDiff = value;
				}
				
				// Focus is cleared before the move is reported, and returning true marks the Done
				// action as consumed.
				v.clearFocus();
				mListener.onItemMove(specPosition, false);
				
				isHandled = true;
			}
			
			return isHandled;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (hasFocus == false) {
				mSpinItemFrame.removeView(mSpinItemEditText);
				mSpinItemTextView.setVisibility(View.VISIBLE);
			}
		}
	}
}
