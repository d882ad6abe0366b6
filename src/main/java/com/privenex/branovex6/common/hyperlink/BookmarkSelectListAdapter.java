/*
 * Shows each string of a list as a single-choice radio row and marks the row at mSelectedPosition
 * as selected. The radio image follows mStyleType, so setStyleType must be called before rows are
 * first created. Callers change the selection with setSelectedPosition and then call
 * notifyDataSetChanged to redraw.
 */
package com.privenex.branovex6.common.hyperlink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.branovex6.R;

import e.b.i0;

import java.util.List;

public class BookmarkSelectListAdapter extends ArrayAdapter<String>
{
	private List<String> mList;
	private int mTextViewId;
	/**
	 * Defaults to 0, so the first row shows as selected until a position is set.
	 */
	private int mSelectedPosition;
	private Context mContext;
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	public BookmarkSelectListAdapter(Context context, int textViewId, List<String> objects)
	{
		super(context, textViewId, objects);
		this.mContext = context;
		this.mTextViewId = textViewId;
		this.mList = objects;
	}

	@Override
	@i0
	public View getView(int position, View convertView, @i0 ViewGroup parent)
	{
		// The radio image is set only when a row is inflated, so a recycled row keeps the image it
		// was created with even after a style change.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_single_radio_button, parent, false);

			int resid = GUIStyleInfo.getRadioRes(mStyleType);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.radio_btn);
			imageView.setImageResource(resid);
		}

		String str = mList.get(position);
		TextView textView = (TextView) convertView.findViewById(mTextViewId);
		if (str != null && textView != null)
		{
			textView.setText(str);
		}

		LinearLayout item = (LinearLayout) convertView.findViewById(R.id.item);

		// The state is set on every bind because a recycled view still carries the previous row's
		// selection.
		if (position == mSelectedPosition)
		{
			item.setSelected(true);
		}
		else
		{
			item.setSelected(false);
		}

		return convertView;
	}

	public void setSelectedPosition(int position)
	{
		this.mSelectedPosition = position;
	}

	public void setStyleType(GUIStyleInfo.StyleType styleType)
	{
		this.mStyleType = styleType;
	}
}
